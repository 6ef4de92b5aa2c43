/*
 * No-argument function object that returns the DmuStorage held by ServiceLocator. Its single
 * shared INSTANCE is passed to a lazy holder, so the lookup happens when the value is first
 * needed.
 */
package com.velvilor.medpage.sync.command;

import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.dmu.DmuStorage;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DmuStorageFactory extends Lambda implements Function0 {
   public static final DmuStorageFactory INSTANCE = new DmuStorageFactory();

   DmuStorageFactory() {
      // Arity 0 matches the no-argument Function0 it implements.
      super(0);
   }

   @Override
   public Object invoke() {
      return this.create();
   }

   public final DmuStorage create() {
      return ServiceLocator.getDmuStorage();
   }
}
