/*
 * Decides whether an alert is valid; it returns true only for alert types 1 and 6.
 */
package com.velvilor.medpage.extensions2;

import com.velvilor.medpage.dto2.Alert;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class AlertExtensionsKt {
    public static final boolean isValidAlert(@NotNull Alert isValidAlert) {
        Intrinsics.checkParameterIsNotNull(isValidAlert, "$receiver");
        if (isValidAlert.getAlertType() != 1) {
            if (isValidAlert.getAlertType() != 6) {
                return false;
            }
            return true;
        }
        return true;
    }
}
