/*
 * Each sync call creates a new FirstStartInitCommand and starts it, keeping no state between
 * calls.
 */
package com.velvilor.medpage.config;

import com.velvilor.medpage.repository.SyncRepository;
import com.velvilor.medpage.sync.command.FirstStartInitCommand;

public final class SyncTrigger implements SyncRepository {

    @Override
    public void sync() {
        new FirstStartInitCommand().start();
    }
}
