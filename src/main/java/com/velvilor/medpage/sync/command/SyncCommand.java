/*
 * Base class for commands that can run as scheduled jobs. On API 21 or higher with the scheduler
 * enabled, start schedules the job using the subclass's job id, network need and latency.
 * Otherwise it falls back to BaseCommand.start. run calls execute2 and drops its boolean result.
 */
package com.velvilor.medpage.sync.command;

import android.content.Context;
import android.os.Build;
import android.os.PersistableBundle;

import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.sync.MptJobService;

public abstract class SyncCommand extends BaseCommand {
    private PersistableBundle extras;
    private boolean schedulerEnabled = true;

    /**
     * Stays 0 unless a subclass overrides getLatencyMillis.
     */
    private long latencyMillis;
    public SyncCommand() {
        context = (Context) ServiceLocator.getApp();
    }

    public abstract boolean execute2();

    public abstract boolean needsNetwork();

    public abstract int getJobId();

    protected long getLatencyMillis() {
        return latencyMillis;
    }

    @Override
    public void start() {
        if (Build.VERSION.SDK_INT >= 21 && isSchedulerEnabled()) {
            MptJobService.SchedulerHelper.scheduleJob(getJobId(), needsNetwork(), getLatencyMillis(), extras);
        } else {
            super.start();
        }
    }

    protected boolean isSchedulerEnabled() {
        return this.schedulerEnabled;
    }

    @Override
    public void run() {
        execute2();
    }
}
