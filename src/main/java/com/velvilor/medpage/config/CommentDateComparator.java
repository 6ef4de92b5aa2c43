/*
 * Sorts comments by date in ascending order, putting comments with a null date after all dated
 * ones. compare casts both arguments to CommentDTO, and callers share the single INSTANCE.
 */
package com.velvilor.medpage.config;

import com.velvilor.medpage.dto.CommentDTO;

import java.util.Comparator;
import java.util.Date;

final class CommentDateComparator<T> implements Comparator<T> {
   public static final CommentDateComparator INSTANCE = new CommentDateComparator();
   public final int compareDates(CommentDTO first, CommentDTO second) {
      Date firstDate = first.getDate();
      Date secondDate = second.getDate();
      // For example, (no date, some date) gives 1, so the undated comment sorts last; two undated
      // comments compare as equal.
      if (firstDate == null) return (secondDate == null) ? 0 : 1;
      if (secondDate == null) return -1;
      return firstDate.compareTo(secondDate);
   }
   @Override
   public int compare(Object obj, Object obj2) {
      return compareDates((CommentDTO) obj, (CommentDTO) obj2);
   }
}
