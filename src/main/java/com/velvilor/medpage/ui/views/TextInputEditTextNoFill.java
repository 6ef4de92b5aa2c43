/*
 * A TextInputEditText that reports AUTOFILL_TYPE_NONE, so the platform autofill framework treats
 * the field as not fillable. Its three constructors pass straight through, so it can be built from
 * code or from XML.
 */
package com.velvilor.medpage.ui.views;

import android.content.Context;
import android.support.design.widget.TextInputEditText;
import android.util.AttributeSet;

public class TextInputEditTextNoFill extends TextInputEditText {
    public TextInputEditTextNoFill(Context context) {
        super(context);
    }

    public TextInputEditTextNoFill(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextInputEditTextNoFill(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    // Disable autofill for this field
    public int getAutofillType() {
        return AUTOFILL_TYPE_NONE;
    }
}
