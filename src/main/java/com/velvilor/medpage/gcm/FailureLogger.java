/*
 * Error callback for the alert pipeline in GcmIntentService: it logs the Throwable through the
 * ServiceLocator logger with a fixed message and returns Unit, so a failed strategy is recorded
 * rather than shown.
 */
package com.velvilor.medpage.gcm;

import com.velvilor.medpage.core.ServiceLocator;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class FailureLogger extends Lambda implements Function1 {
   public static final FailureLogger INSTANCE = new FailureLogger();

   @Override
   public Object invoke(Object o) {
      logFailure((Throwable) o);
      return Unit.INSTANCE;
   }

   public final void logFailure(Throwable it) {
      ServiceLocator.getLogger().logError(it, "GcmIntentService AlertStrategy failed");
   }

   FailureLogger() {
      super(1);
   }
}
