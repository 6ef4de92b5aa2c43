/*
 * Synchronously returns a Boolean flag for a given Date, wrapped in a Result.
 */
package com.velvilor.medpage.repository;

import com.velvilor.medpage.result.Result;

import java.util.Date;

public interface DateFlagRepository {

    Result<Boolean> loadFlagForDate(Date date);
}
