/*
 * Saves a list of alert-type settings and reads two Boolean flags wrapped in Result, plus an
 * integer setting looked up by an integer argument.
 */
package com.velvilor.medpage.repository;

import com.velvilor.medpage.dto.AlertTypeDTO;
import com.velvilor.medpage.result.Result;

import java.util.List;

public interface SettingsRepository {

    void saveSettings(List<AlertTypeDTO> items);

    Result<Boolean> observeNotificationsEnabled();

    Result<Boolean> observePushEnabled();

    int getSettingValue(int value);
}
