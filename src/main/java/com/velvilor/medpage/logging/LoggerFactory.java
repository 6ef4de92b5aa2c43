/*
 * Zero-argument function that LoggerProvider's lazy delegate calls to build its logger; each
 * invoke returns a new AndroidLogger.
 */
package com.velvilor.medpage.logging;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class LoggerFactory extends Lambda implements Function0 {
   public static final LoggerFactory INSTANCE = new LoggerFactory();

   @Override
   public Object invoke() {
      return create();
   }

   public final Logger create() {
      return new LoggerProvider.AndroidLogger();
   }

   LoggerFactory() {
      super(0);
   }
}
