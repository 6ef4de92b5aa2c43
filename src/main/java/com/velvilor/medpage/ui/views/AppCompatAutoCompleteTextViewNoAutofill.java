/*
 * An autocomplete text field that behaves like its AppCompat parent except that it reports no
 * autofill type, so the platform autofill framework does not treat it as a field to fill.
 */
package com.velvilor.medpage.ui.views;

import android.content.Context;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.util.AttributeSet;

public class AppCompatAutoCompleteTextViewNoAutofill extends AppCompatAutoCompleteTextView {


    public AppCompatAutoCompleteTextViewNoAutofill(Context context) {
        super(context);
    }

    public AppCompatAutoCompleteTextViewNoAutofill(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppCompatAutoCompleteTextViewNoAutofill(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getAutofillType() {
        return AUTOFILL_TYPE_NONE;
    }
}
