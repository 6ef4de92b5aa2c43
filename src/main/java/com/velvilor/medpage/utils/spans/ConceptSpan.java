/*
 * Makes text clickable so that a tap starts KeyConceptsActivity, through its companion, with the
 * stored concept, and draws the text without the usual underline.
 */
package com.velvilor.medpage.utils.spans;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.velvilor.medpage.dto.RelatedArticlesDTO;
import com.velvilor.medpage.mvp.activity.KeyConceptsActivity;

public final class ConceptSpan extends ClickableSpan {
    private final RelatedArticlesDTO.Concept concept;

    public ConceptSpan(RelatedArticlesDTO.Concept concept) {
        this.concept = concept;
    }

    @Override
    public void onClick(View widget) {
        KeyConceptsActivity.Companion companion = KeyConceptsActivity.Companion;
        Context context = widget.getContext();
        companion.start(context,concept);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // super applies the link color and turns the underline on, so the underline is switched
        // off after that call and only the color remains.
        ds.setUnderlineText(false);
    }
}
