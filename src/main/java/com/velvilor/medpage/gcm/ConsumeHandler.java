/*
 * Success callback for the alert pipeline in GcmIntentService: it casts the emitted value to
 * AlertStrategy and calls show, returning Unit as the Kotlin function type requires.
 */
package com.velvilor.medpage.gcm;

import com.velvilor.medpage.datamodel.alert.AlertStrategy;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ConsumeHandler extends Lambda implements Function1 {
   public static final ConsumeHandler INSTANCE = new ConsumeHandler();

   @Override
   public Object invoke(Object o) {
      consume((AlertStrategy) o);
      return Unit.INSTANCE;
   }

   public final void consume(AlertStrategy strategy) {
      strategy.show();
   }

   ConsumeHandler() {
      super(1);
   }
}
