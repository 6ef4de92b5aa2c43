/*
 * Runs parcelable commands in a background Android service. Companion.sendCommand puts the command
 * into an Intent under EXTRA_COMMAND and starts the service. onStartCommand queues the start id
 * and hands a task to a thread pool; the task runs the command with the service as context and
 * then calls stopSelf with the oldest queued id. Binding is not supported, and destroying the
 * service shuts the pool down.
 */
package com.velvilor.medpage.sync;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcelable;

import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.sync.command.BaseCommand;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class CommandService extends Service {
    public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
    /**
     * FIFO of start ids; each finished task removes the head, not necessarily its own id, and
     * stopSelf(int) only stops the service when the given id is the latest start received.
     */
    private final ConcurrentLinkedQueue<Integer> startIds = new ConcurrentLinkedQueue<>();
    private final ThreadPoolExecutor executor;

    private final void executeCommand(Intent intent) {
        // An intent without the extra does nothing; a failing command is logged and swallowed, so
        // the task's finally step still runs.
        BaseCommand command = (BaseCommand)intent.getParcelableExtra("EXTRA_COMMAND");
        if (command != null) {
            try {
                Context context = (Context)this;
                command.runWithContext(context);
            } catch (Exception e) {
                ServiceLocator.getLogger().logVerbose("CommandService", "Cannot execute " + command.getClass().getName() + " exception = " + e);
            }

        }
    }

    public Void getBinder(Intent intent) {
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        return null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return (IBinder)(Object)this.getBinder(intent);
    }

    @Override
    public void onDestroy() {
        // Interrupts running tasks and drops queued ones.
        this.executor.shutdownNow();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        this.startIds.add(startId);
        // Runs the command off the main thread and then stops the oldest pending start id
        Runnable runnable = new Runnable() {
            @Override
            public final void run() {
                try {
                    CommandService.runCommand(CommandService.this, intent);
                } finally {
                    CommandService.this.stopSelf(((Number)CommandService.getStartIds(CommandService.this).remove()).intValue());
                }
            }
        };
        this.executor.execute(runnable);
        // 2 is START_NOT_STICKY: after being killed, the service is not restarted unless new start
        // requests arrive.
        return 2;
    }

    public static final ConcurrentLinkedQueue getStartIds(CommandService service) { return service.startIds; }

    public static final void runCommand(CommandService service, Intent intent) { service.executeCommand(intent); }

    public CommandService() {
        super();
        // 4 core threads, up to 20, with a one-second keep-alive; because the LinkedBlockingQueue
        // is unbounded, extra tasks wait in it and the pool does not grow past 4 threads.
        this.executor = new ThreadPoolExecutor(4, 20, 1L, TimeUnit.SECONDS, (BlockingQueue)(new LinkedBlockingQueue()));
    }

    public static final class Companion {
        public final void sendCommand(Context context, BaseCommand command) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(command, "command");
            try {
                Intent intent = (new Intent(context, CommandService.class)).putExtra("EXTRA_COMMAND", (Parcelable)command);
                context.startService(intent);
            } catch (IllegalStateException e) {
                // startService can throw this when the app is not allowed to start a service at
                // that moment; the command is then dropped after logging.
                ServiceLocator.getLogger().logVerbose("Command service is not started, because of " + e.getMessage());
            }

        }

        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
