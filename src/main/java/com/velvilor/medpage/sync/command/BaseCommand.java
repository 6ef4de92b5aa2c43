/*
 * Base for background commands that are sent to a service while the device is online and then run
 * there with a Context. start checks connectivity and either hands the command to CommandService
 * or posts a Placeholder event. runWithContext sets the context only for the length of run and
 * logs any exception instead of throwing it. Subclasses supply a name and a result model. The
 * report helpers turn counts, network errors and failures into events posted through the App.
 */
package com.velvilor.medpage.sync.command;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.velvilor.medpage.api.ApiInterface;
import com.velvilor.medpage.app.App;
import com.velvilor.medpage.app.AppPreferences;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.logging.Logger;
import com.velvilor.medpage.model.BaseModel;
import com.velvilor.medpage.model.CommandCounts;
import com.velvilor.medpage.model.Placeholder;
import com.velvilor.medpage.sync.CommandService;

public abstract class BaseCommand implements Parcelable, Runnable {

    /**
     * Obtained from ServiceLocator once, when the class is loaded, and shared by every subclass.
     */
    protected static final Logger log = ServiceLocator.getLogger();
    /**
     * Non-null only while runWithContext is executing run; code in run that reads it after that
     * call returns sees null.
     */
    protected Context context;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected ApiInterface getApi() {
        return ServiceLocator.getApi();
    }

    protected AppPreferences getPrefs() {
        return ServiceLocator.getPreferences();
    }

    /**
     * Only positive counts are set: reportCounts(3, 0) sets an insert count of 3 and leaves the
     * update count at its CommandCounts default before posting.
     */
    void reportCounts(int inserted, int updated) {
        CommandCounts counts = new CommandCounts();
        if (inserted > 0) counts.setInsertCount(inserted);
        if (updated > 0) counts.setUpdateCount(updated);
        postEvent(counts);
    }

    public void start() {
        App app = ServiceLocator.getApp();
        if (app.isOnline()) {
            CommandService.Companion.sendCommand(app, this);
        } else {
            // Listeners still receive an event when the command is not sent, so they are not left
            // waiting on a command that will not run.
            postEvent(new Placeholder());
            log.logError("Command cannot be started because device is offline");
        }
    }

    public final void runWithContext(final Context context) {
        this.context = context;
        try {
            run();
        } catch (Exception e) {
            log.logError(e, "command exception in %s", getName());
        } finally {
            // Cleared in finally so the command does not keep the Context after run ends,
            // including when run throws.
            this.context = null;
        }
    }

    abstract String getName();

    void reportNetworkError(Exception e) {
        log.logError(e, "network error");
        // Posts an empty CommandCounts event, with both counts at their defaults, so listeners
        // learn that the attempt ended.
        reportCounts(0, 0);
    }

    abstract BaseModel createResult();

    void postEvent(Object event) {
        App app = ServiceLocator.getApp();
        app.post(event);
    }

    void reportFailure(String message, Exception e) {
        // Several subclasses return null here; then nothing is posted and the failure is only
        // logged.
        BaseModel result = createResult();
        if (result != null) {
            result.setLoading(false);
            result.setErrorMessage(message);
            postEvent(result);
        }
        log.logError(e, message);
    }
}
