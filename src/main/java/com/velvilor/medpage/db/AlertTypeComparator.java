/*
 * Orders AlertType entities by their type value in compareTo order; the raw compare casts both
 * arguments to AlertType, and AlertTypeDao.getAllSorted uses it as its query sort.
 */
package com.velvilor.medpage.db;

import com.velvilor.medpage.db.entity.AlertType;

import java.util.Comparator;

final class AlertTypeComparator implements Comparator  {
   public static final AlertTypeComparator INSTANCE;

   public final int compareTypes(AlertType first, AlertType second) {
      return first.getType().compareTo(second.getType());
   }

   @Override
   public int compare(Object first, Object second) {
      return this.compareTypes((AlertType)first, (AlertType)second);
   }

   static {
      AlertTypeComparator instance = new AlertTypeComparator();
      INSTANCE = instance;
   }
}
