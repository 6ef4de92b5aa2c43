package com.velvilor.medpage.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.PersistableBundle;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.support.v4.util.LruCache;

import com.velvilor.medpage.ads.AdCache;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.media.PlaybackManager;
import com.velvilor.medpage.sync.MptJobService;
import com.velvilor.medpage.tts.PlaybackQueue2;
import com.velvilor.medpage.tts.engine.TextToSpeechPlayer;

import com.velvilor.medpage.server.MedPageServer;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;
import okhttp3.Request;
import okhttp3.Response;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part of running the app under Robolectric, shared by the start and the tests: brings
 * the replacement server up, starts activities the way Android does (one that finishes in onCreate
 * is not resumed), and plays the system's part for the app's started services and scheduled jobs.
 */
public final class Host {
    private static final Map<ComponentName, Service> startedServices = new HashMap<>();
    private static final Map<Activity, ActivityController<? extends Activity>> controllers = new WeakHashMap<>();
    private static int startId;
    private static final AtomicInteger rxRunning = new AtomicInteger();
    /** Rx tasks handed to a scheduler to run now that have not started yet (nor been dropped). */
    private static final AtomicInteger rxWaiting = new AtomicInteger();
    /** The application the device was last made ready for; each run gets a new one. */
    private static Application prepared;

    private Host() {
    }

    /**
     * Brings the replacement server up and, once per run, makes the device ready: the id a real
     * one has, services the app binds created and bound as Android does, and the rest below.
     */
    public static MedPageServer server() throws Exception {
        if (prepared != RuntimeEnvironment.getApplication()) {
            prepared = RuntimeEnvironment.getApplication();
            prepareDevice();
        }
        return MedPageServer.start();
    }

    private static void prepareDevice() throws Exception {
        System.setProperty("robolectric.bindRealServices", "true");
        // Each run is a new process on a device: no job is still pending from an earlier one.
        jobIdsInFlight().clear();
        // The app's background work on its Rx schedulers is counted while it runs, so pump waits for it.
        RxJavaPlugins.setScheduleHandler(work -> () -> {
            rxRunning.incrementAndGet();
            try {
                work.run();
            } finally {
                rxRunning.decrementAndGet();
            }
        });
        // Work handed to the app's Rx schedulers is counted from then on, not only once its thread takes it up.
        RxJavaPlugins.setIoSchedulerHandler(Host::counted);
        RxJavaPlugins.setComputationSchedulerHandler(Host::counted);
        RxJavaPlugins.setNewThreadSchedulerHandler(Host::counted);
        // Nor does it hold an earlier run's ad views.
        Method views = AdCache.class.getDeclaredMethod("getCachedViews");
        views.setAccessible(true);
        ((LruCache<?, ?>) views.invoke(ServiceLocator.getAdCache())).evictAll();
        // Nor its playlist, which is read from the store again, nor its speech engine or media player.
        Field queue = PlaybackQueue2.class.getDeclaredField("instance");
        queue.setAccessible(true);
        Constructor<PlaybackQueue2> fresh = PlaybackQueue2.class.getDeclaredConstructor();
        fresh.setAccessible(true);
        queue.set(null, fresh.newInstance());
        Field player = TextToSpeechPlayer.class.getDeclaredField("instance");
        player.setAccessible(true);
        player.set(null, null);
        Field media = PlaybackManager.class.getDeclaredField("instance");
        media.setAccessible(true);
        media.set(null, null);
        // The device granted the manifest's install-time permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.WAKE_LOCK, Manifest.permission.FOREGROUND_SERVICE);
        // The device streams what the app plays from the server; its length gives the duration.
        ShadowMediaPlayer.setMediaInfoProvider(Host::streamed);
        // The device has a text-to-speech engine installed.
        ResolveInfo engine = new ResolveInfo();
        engine.serviceInfo = new ServiceInfo();
        engine.serviceInfo.packageName = "com.example.tts";
        engine.serviceInfo.name = "com.example.tts.SpeechEngine";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE), engine);
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        // It has a browser for web links.
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addCategory(Intent.CATEGORY_BROWSABLE);
        web.addDataScheme("http");
        web.addDataScheme("https");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, web);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5f1c2a9e07d3b468");
    }

    /** Starts the activity the intent names, and pumps until the app is idle. */
    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
        if (!controller.get().isFinishing()) {
            controller.start().postCreate(null).resume().visible();
        }
        controllers.put(controller.get(), controller);
        pump();
        return controller.get();
    }

    /** Follows the activity the app started from this one, pausing and then stopping the one it leaves, as Android does. */
    public static Activity leave(Activity from) throws Exception {
        controllers.get(from).pause();
        Activity next = follow(from);
        controllers.get(from).stop();
        pump();
        return next;
    }

    /** Goes back from the activity on top to the one under it that it left: the top one pauses, the other comes back, the top one ends. */
    public static Activity back(Activity top, Activity under) throws Exception {
        top.finish();
        controllers.get(top).pause();
        controllers.get(under).restart().resume();
        controllers.get(top).stop().destroy();
        pump();
        return under;
    }

    /** Plays the push service's part: hands the message to the app's service that receives pushes. */
    @SuppressWarnings("unchecked")
    public static void push(Map<String, String> data) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent receive = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName());
        ResolveInfo receiver = app.getPackageManager().queryIntentServices(receive, 0).get(0);
        Intent message = receive.setClassName(app, receiver.serviceInfo.name).putExtra("from", "push");
        for (Map.Entry<String, String> entry : data.entrySet()) message.putExtra(entry.getKey(), entry.getValue());
        Robolectric.buildService((Class<? extends Service>) Class.forName(receiver.serviceInfo.name), message).create().startCommand(0, 1);
        pump();
    }

    /** Follows the next activity the app started, if any, and returns the one now on screen. */
    public static Activity follow(Activity from) throws Exception {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null || next.getComponent() == null) return from;
        return launch(next);
    }

    /**
     * Runs the main looper, the services the app started and the jobs it scheduled, waiting for
     * their background work (HTTP calls, Rx tasks from when they are handed over, a started
     * service's own pool), until nothing new turns up.
     */
    public static void pump() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int quiet = 0;
        for (int round = 0; round < 1200 && quiet < 20; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean worked = runStartedServices(app) | runJobs(app, quiet >= 10) | jobsRunning(app) | servicesBusy(app) | rxRunning.get() > 0 | rxWaiting.get() > 0
                    | ServiceLocator.getHttpClient().dispatcher().runningCallsCount() > 0;
            quiet = worked ? 0 : quiet + 1;
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The scheduler, with each task it is to run now counted in rxWaiting until the task starts,
     * or until it or its worker is disposed first and the task is dropped. Delayed tasks are counted
     * only while they run, as before.
     */
    private static Scheduler counted(Scheduler scheduler) {
        return new Scheduler() {
            @Override
            public Worker createWorker() {
                Worker worker = scheduler.createWorker();
                Set<AtomicBoolean> waiting = ConcurrentHashMap.newKeySet();
                return new Worker() {
                    @Override
                    public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
                        if (delay > 0) return worker.schedule(run, delay, unit);
                        AtomicBoolean handedOver = new AtomicBoolean(true);
                        waiting.add(handedOver);
                        rxWaiting.incrementAndGet();
                        Disposable task = worker.schedule(() -> {
                            started(handedOver, waiting);
                            run.run();
                        });
                        if (worker.isDisposed()) started(handedOver, waiting);
                        return new Disposable() {
                            @Override
                            public void dispose() {
                                started(handedOver, waiting);
                                task.dispose();
                            }

                            @Override
                            public boolean isDisposed() {
                                return task.isDisposed();
                            }
                        };
                    }

                    @Override
                    public void dispose() {
                        worker.dispose();
                        for (AtomicBoolean handedOver : waiting) started(handedOver, waiting);
                    }

                    @Override
                    public boolean isDisposed() {
                        return worker.isDisposed();
                    }
                };
            }
        };
    }

    private static void started(AtomicBoolean handedOver, Set<AtomicBoolean> waiting) {
        if (handedOver.compareAndSet(true, false)) {
            waiting.remove(handedOver);
            rxWaiting.decrementAndGet();
        }
    }

    /**
     * The media info of a URL as the device finds it when it streams the file from the server (an
     * MP3 at 128 kbit/s lasts its length in bytes / 16 ms; an MP4 says its duration and picture
     * size in its headers, and the player reports the size once it plays), or none where the
     * server serves nothing.
     */
    private static ShadowMediaPlayer.MediaInfo streamed(DataSource source) {
        try {
            String url = (String) field(source, "dataSource");
            Request request = new Request.Builder().url(ServiceLocator.serverUrl(url)).build();
            try (Response response = ServiceLocator.getHttpClient().newCall(request).execute()) {
                if (!response.isSuccessful()) return null;
                byte[] bytes = response.body().bytes();
                if (!url.endsWith(".mp4")) return new ShadowMediaPlayer.MediaInfo(url.endsWith(".mp3") ? bytes.length / 16 : 0, 0);
                int[] headers = new int[3];
                mp4Boxes(ByteBuffer.wrap(bytes), 0, bytes.length, headers);
                ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(headers[0], 0);
                info.scheduleEventAtOffset(0, (player, shadow) -> {
                    try {
                        MediaPlayer.OnVideoSizeChangedListener listener =
                                (MediaPlayer.OnVideoSizeChangedListener) field(player, "mOnVideoSizeChangedListener");
                        if (listener != null) listener.onVideoSizeChanged(player, headers[1], headers[2]);
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                });
                return info;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /** Reads an MP4's duration in ms (movie header) and its picture's width and height (the first track header with one). */
    private static void mp4Boxes(ByteBuffer data, int start, int end, int[] headers) {
        for (int at = start; at + 8 <= end; ) {
            long size = data.getInt(at) & 0xffffffffL;
            int header = 8;
            if (size == 1) {
                size = data.getLong(at + 8);
                header = 16;
            }
            String type = new String(data.array(), at + 4, 4, StandardCharsets.US_ASCII);
            if (type.equals("moov") || type.equals("trak")) {
                mp4Boxes(data, at + header, (int) (at + size), headers);
            } else if (type.equals("mvhd")) {
                boolean wide = data.get(at + 8) == 1;
                long scale = data.getInt(at + (wide ? 28 : 20)) & 0xffffffffL;
                long duration = wide ? data.getLong(at + 32) : data.getInt(at + 24) & 0xffffffffL;
                headers[0] = (int) (duration * 1000 / scale);
            } else if (type.equals("tkhd") && headers[1] == 0) {
                headers[1] = data.getInt((int) (at + size - 8)) >>> 16;
                headers[2] = data.getInt((int) (at + size - 4)) >>> 16;
            }
            if (size < header) return;
            at += size;
        }
    }

    /** The app's job ids that are scheduled or running and not yet finished. */
    @SuppressWarnings("unchecked")
    private static Collection<Integer> jobIdsInFlight() throws Exception {
        Field pending = MptJobService.class.getDeclaredField("pendingJobIds");
        pending.setAccessible(true);
        return (Collection<Integer>) pending.get(null);
    }

    /** Whether a job the host started is still running (one held for the network is not). */
    private static boolean jobsRunning(Application app) throws Exception {
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        Collection<Integer> running = new ArrayList<>(jobIdsInFlight());
        for (JobInfo held : scheduler.getAllPendingJobs()) running.remove((Integer) held.getId());
        return !running.isEmpty();
    }

    @SuppressWarnings("unchecked")
    private static boolean runStartedServices(Application app) throws Exception {
        boolean worked = false;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent() == null) continue;
            // As on a device, a service that is running (bound or started) gets the command itself.
            Service service = runningService(app, intent.getComponent());
            if (service == null) {
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                service = Robolectric.buildService(type, intent).create().get();
                startedServices.put(intent.getComponent(), service);
            }
            service.onStartCommand(intent, 0, ++startId);
            worked = true;
        }
        return worked;
    }

    /** Whether a service the host started still has tasks on its own thread pool (CommandService's commands). */
    private static boolean servicesBusy(Application app) throws Exception {
        for (Service service : startedServices.values()) {
            if (service.getApplication() != app) continue;
            for (Field field : service.getClass().getDeclaredFields()) {
                if (!ThreadPoolExecutor.class.isAssignableFrom(field.getType())) continue;
                field.setAccessible(true);
                ThreadPoolExecutor pool = (ThreadPoolExecutor) field.get(service);
                if (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) return true;
            }
        }
        return false;
    }

    /** The instance of the service that runs now, bound through Robolectric or started by the host. */
    @SuppressWarnings("unchecked")
    private static Service runningService(Application app, ComponentName component) throws Exception {
        Object bound = field(Shadow.extract(ShadowInstrumentation.getInstrumentation()), "realBoundServices");
        Object record = ((Map<ComponentName, ?>) field(bound, "records")).get(component);
        if (record != null && field(record, "service") != null) return (Service) field(record, "service");
        Service started = startedServices.get(component);
        boolean running = started != null && started.getApplication() == app && !shadowOf(started).isStoppedBySelf();
        return running ? started : null;
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @SuppressWarnings("unchecked")
    private static boolean runJobs(Application app, boolean latencyPassed) throws Exception {
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean online = network.getActiveNetworkInfo() != null && network.getActiveNetworkInfo().isConnected();
        List<JobInfo> pending = new ArrayList<>();
        for (JobInfo job : scheduler.getAllPendingJobs()) {
            // As on a device, a job that needs the network waits while there is none, and one with a
            // minimum latency runs after the work at hand: once the app has been quiet a while.
            boolean due = latencyPassed || job.getMinLatencyMillis() == 0;
            if (due && (online || job.getNetworkType() == JobInfo.NETWORK_TYPE_NONE)) pending.add(job);
        }
        for (JobInfo job : pending) {
            scheduler.cancel(job.getId());
            Class<? extends JobService> type = (Class<? extends JobService>) Class.forName(job.getService().getClassName());
            JobService service = Robolectric.buildService(type).create().get();
            service.onStartJob(parameters(job.getId(), job.getExtras()));
        }
        return !pending.isEmpty();
    }

    private static JobParameters parameters(int jobId, PersistableBundle extras) throws Exception {
        Constructor<?> widest = null;
        for (Constructor<?> c : JobParameters.class.getDeclaredConstructors()) {
            if (widest == null || c.getParameterCount() > widest.getParameterCount()) widest = c;
        }
        Class<?>[] types = widest.getParameterTypes();
        Object[] args = new Object[types.length];
        boolean idSet = false;
        for (int i = 0; i < types.length; i++) {
            if (types[i] == int.class) {
                args[i] = idSet ? 0 : jobId;
                idSet = true;
            } else if (types[i] == PersistableBundle.class) {
                args[i] = extras;
            } else if (types[i] == boolean.class) {
                args[i] = false;
            } else if (types[i] == long.class) {
                args[i] = 0L;
            }
        }
        widest.setAccessible(true);
        return (JobParameters) widest.newInstance(args);
    }
}
