/*
 * Logging contract with verbose, error and warning levels, each taking a message plus an optional
 * tag or Throwable and returning an int.
 */
package com.velvilor.medpage.logging;

public interface Logger {
    int logVerbose(String param);

    int logVerbose(String param, String msg);

    int logVerbose(Throwable tr, String msg);

    int logError(Throwable tr, String tag, String msg);

    int logError(String param);

    int logError(String param, String msg);

    int logError(Throwable tr, String msg);

    int logWarning(String param, String msg);

    int logWarning(Throwable tr, String msg);
}
