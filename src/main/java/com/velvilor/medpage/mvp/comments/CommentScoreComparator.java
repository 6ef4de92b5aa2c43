/*
 * Casts both arguments to Comment, whatever T is.
 */
package com.velvilor.medpage.mvp.comments;

import com.velvilor.medpage.db.entity.Comment;

import java.util.Comparator;

// Orders comments by recommendation count, highest first.
public final class CommentScoreComparator<T> implements Comparator<T> {
  @Override
  public int compare(T lhs, T rhs) {
    // rhs goes first to reverse the order: counts 5 and 2 give compareValues(2, 5) < 0, so 5 sorts
    // first.
    return kotlin.comparisons.ComparisonsKt.compareValues(((Comment) rhs).getRecommendedNum(), ((Comment) lhs).getRecommendedNum());
  }
}
