/*
 * An AppCompat edit text that reports AUTOFILL_TYPE_NONE, so the platform autofill framework does
 * not treat it as a fillable field; its constructors pass straight to the parent.
 */
package com.velvilor.medpage.ui.views;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class EditTextNoAutofill extends AppCompatEditText {
    public EditTextNoAutofill(Context context) {
        super(context);
    }

    public EditTextNoAutofill(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextNoAutofill(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getAutofillType() {
        return AUTOFILL_TYPE_NONE;
    }
}
