/*
 * Holds the app-wide Logger singleton and its Android implementation. The logger is built once
 * through LoggerFactory. AndroidLogger drops verbose output and sends errors and warnings to
 * Android's Log under one fixed tag.
 */
package com.velvilor.medpage.logging;

import android.util.Log;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class LoggerProvider {
   public static final LoggerProvider INSTANCE = new LoggerProvider();
   // The logger is created on first access.
   private static final Lazy logger$delegate = LazyKt.lazy(LoggerFactory.INSTANCE);

   /**
    * Kotlin's lazy defaults to synchronized mode, so concurrent first calls still build only one
    * logger.
    */
   public final Logger getLogger() {
      return (Logger) logger$delegate.getValue();
   }

   private LoggerProvider() {
   }

   static final class AndroidLogger implements Logger {

      public AndroidLogger() {
      }

      @Override
      public int logVerbose(String msg) {
         // Verbose logging is a no-op; 0 stands in for the byte count that Log calls return.
         return 0;
      }

      @Override
      public int logVerbose(String tag, String msg) {
         return 0;
      }

      @Override
      public int logVerbose(Throwable tr, String msg) {
         return 0;
      }

      @Override
      public int logError(Throwable tr, String tag, String msg) {
         // The tag is prefixed to the message, e.g. tag Sync and message failed are logged as Sync
         // | failed.
         return Log.e("ClinicalNews", tag + " | " + msg, tr);
      }

      @Override
      public int logError(String msg) {
         return Log.e("ClinicalNews", msg);
      }

      @Override
      public int logError(String tag, String msg) {
         return Log.e("ClinicalNews", tag + " | " + msg);
      }

      @Override
      public int logError(Throwable tr, String msg) {
         return Log.e("ClinicalNews", msg, tr);
      }

      @Override
      public int logWarning(String tag, String msg) {
         return Log.w("ClinicalNews", tag + " | " + msg);
      }

      @Override
      public int logWarning(Throwable tr, String msg) {
         return Log.w("ClinicalNews", msg, tr);
      }
   }
}
