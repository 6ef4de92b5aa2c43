/*
 * Lists an article's related concepts as one line of tappable "#name" tags. bindViewHolder passes
 * the stored list to ConceptsHolder.bindConcepts. That method builds a single spannable string
 * with one ConceptSpan per concept and puts it in the holder's TextView.
 */
package com.velvilor.medpage.ui.reading.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.View;
import android.widget.TextView;

import com.velvilor.medpage.R;
import com.velvilor.medpage.dto.RelatedArticlesDTO.Concept;
import com.velvilor.medpage.utils.spans.ConceptSpan;

import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class ConceptsItem extends ReadingItem
{
  private final List<Concept> concepts;

  @Override
  public void bindViewHolder(@NotNull RecyclerView.ViewHolder holder)
  {
    Intrinsics.checkParameterIsNotNull(holder, "holder");
    ConceptsItem.ConceptsHolder conceptsHolder = (ConceptsItem.ConceptsHolder)holder;
    conceptsHolder.bindConcepts(this.concepts, this.getTextSize());
  }

  public ConceptsItem(@NotNull List<Concept> concepts, float textSize)
  {
    super(24, textSize);
    Intrinsics.checkParameterIsNotNull(concepts, "concepts");
    this.concepts = concepts;

  }

  public static final class ConceptsHolder extends RecyclerView.ViewHolder
  {
    @NotNull
    private final TextView conceptsView;

    public final void bindConcepts(@NotNull List<Concept> concepts, float textSize)
    {
      Intrinsics.checkParameterIsNotNull(concepts, "concepts");
      SpannableStringBuilder builder = new SpannableStringBuilder();
      Iterator<Concept> iterator = concepts.iterator();

      while(iterator.hasNext())
      {
        Concept concept = (Concept)iterator.next();
        // Each entry is "#" plus the name plus four spaces; the span ends at length - 3, so it
        // covers the hash, the name and the first space. Example: "flu" gives "#flu    " of length
        // 8 and a span from 0 to 5 over "#flu ". 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
        Spannable spannable = (Spannable)(new SpannableString((CharSequence)("#" + concept.getConcept() + "    ")));
        spannable.setSpan(new ConceptSpan(concept), 0, spannable.length() - 3, 33);
        builder.append((CharSequence)spannable);
      }

      // An empty concept list leaves the view with empty text.
      this.conceptsView.setText((CharSequence)builder);
      this.conceptsView.setTextSize(textSize);
      // LinkMovementMethod routes taps on the text to the clickable spans inside it.
      this.conceptsView.setMovementMethod((MovementMethod) new LinkMovementMethod());
    }

    public ConceptsHolder(@NotNull View itemView)
    {
      super(itemView);
      Intrinsics.checkParameterIsNotNull(itemView, "itemView");
      View view = itemView.findViewById(R.id.concepts);
      Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.concepts)");
      this.conceptsView = (TextView)view;
    }
  }
}
