/*
 * Turns a Retrofit HttpException into display text by parsing the error body as AbsError JSON with
 * the shared Gson instance. It prefers message, then error, and otherwise returns "Unknown error:
 * " followed by the raw body.
 */
package com.velvilor.medpage.extensions2;

import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.dto2.AbsError;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

import retrofit2.HttpException;

public final class HttpErrorExtensionsKt {
    @NotNull
    public static final String toErrorMessage(@NotNull HttpException toErrorMessage) {
        Intrinsics.checkParameterIsNotNull(toErrorMessage, "$receiver");
        try {
            ResponseBody body = toErrorMessage.response().errorBody();
            if (body != null) {
                String errorString = body.string();
                AbsError error = ServiceLocator.getGson().fromJson(errorString, AbsError.class);
                String message = error.getMessage();
                if (message == null) {
                    message = error.getError();
                }
                return message != null ? message : "Unknown error: " + errorString;
            }
            // A null error body throws here, and like any parse or read failure it lands in the
            // catch block. That block logs the exception and returns its message, or "Network
            // error" when the message is null.
            Intrinsics.throwNpe();
            throw null;
        } catch (Exception e) {
            Exception exception = e;
            ServiceLocator.getLogger().logError(e, "HttpException.errorMessage");
            String message2 = exception.getMessage();
            return message2 != null ? message2 : "Network error";
        }
    }
}
