/*
 * Synchronously returns the notification Boolean flag, wrapped in a Result that can carry an error
 * instead.
 */
package com.velvilor.medpage.repository;

import com.velvilor.medpage.result.Result;

public interface NotificationFlagRepository {

    Result<Boolean> loadNotificationFlag();
}
