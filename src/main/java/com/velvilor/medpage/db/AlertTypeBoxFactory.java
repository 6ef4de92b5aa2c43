/*
 * Supplies the ObjectBox box for AlertType entities as a zero-argument function, so AlertTypeDao
 * can hand the shared INSTANCE to a lazy delegate and open the box only on first use.
 */
package com.velvilor.medpage.db;

import kotlin.jvm.internal.Lambda;

import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.db.entity.AlertType;

import io.objectbox.Box;

final class AlertTypeBoxFactory extends Lambda implements kotlin.jvm.functions.Function0 {
   public static final AlertTypeBoxFactory INSTANCE;

   AlertTypeBoxFactory() {
      super(0);
   }

   /**
    * Looks the box up through ServiceLocator's BoxStore on every call; the lazy delegate that
    * calls invoke keeps the result.
    */
   public final Box<AlertType> createBox() {
      Box<AlertType> box = ServiceLocator.getBoxStore().boxFor(AlertType.class);
      return box;
   }

   @Override
   public Object invoke() {
      return this.createBox();
   }

   static {
      AlertTypeBoxFactory instance = new AlertTypeBoxFactory();
      INSTANCE = instance;
   }
}
