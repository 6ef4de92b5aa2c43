/*
 * Upgrades the local database from a stored version to a newer one, doing the work on a background
 * scheduler. migrate returns at once when the versions match and throws when the target is lower;
 * otherwise it subscribes a Completable on bgScheduler. Inside it, a database below version 1 is
 * seeded from three bundled JSON assets: professions and countries through ProfessionRepository
 * and search terms through SearchTermRepository, each parsed with the shared Gson and a matching
 * type token. The new version is then saved to preferences, whether or not seeding ran, and the
 * Completable completes.
 */
package com.velvilor.medpage.app;

import android.content.res.AssetManager;

import com.google.gson.Gson;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.db.ProfessionRepository;
import com.velvilor.medpage.db.SearchTermRepository;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.List;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

public final class DbMigration {
    /**
     * Version the database is at now; a value below 1 triggers seeding from the assets.
     */
    private final int oldVersion;
    /**
     * Target version, written to preferences once the migration body finishes.
     */
    private final int newVersion;
    /**
     * Scheduler that runs the migration body; migrate itself does not wait for the body to finish.
     */
    private final Scheduler bgScheduler;

    public DbMigration(int oldVersion, int newVersion, Scheduler bgScheduler) {
        // The scheduler is checked for null here, when the object is built, not later when migrate
        // subscribes.
        Intrinsics.checkParameterIsNotNull(bgScheduler, "bgScheduler");
        this.oldVersion = oldVersion;
        this.newVersion = newVersion;
        this.bgScheduler = bgScheduler;
    }

    // Uses the computation scheduler when bit 4 of the mask marks the scheduler as omitted.
    public DbMigration(int oldVersion, int newVersion, Scheduler bgScheduler, int defaultsMask, DefaultConstructorMarker marker) {
        this(oldVersion, newVersion, (defaultsMask & 4) != 0 ? Schedulers.computation() : bgScheduler);
    }

    /**
     * Example: old 0, new 2 seeds all three assets and stores 2; old 1, new 2 skips seeding and
     * just stores 2; old 2, new 1 throws IllegalStateException on the calling thread before
     * anything is scheduled.
     */
    public final void migrate() {
        if (newVersion == oldVersion) {
            return;
        } else if (newVersion < oldVersion) {
            throw new IllegalStateException("new version of DB is lower than old one");
        }
        // Nothing here runs until the subscribe call below. An exception from opening or parsing
        // any asset leaves this method before the version is saved, so the stored version keeps
        // its old value.
        Completable.create((CompletableOnSubscribe) (new CompletableOnSubscribe() {
            @Override
            public final void subscribe(CompletableEmitter it) throws IOException {
                Intrinsics.checkParameterIsNotNull(it, "it");
                ServiceLocator.getLogger().logVerbose("DB Migration started");
                // Databases older than version 1 are seeded from the bundled JSON assets.
                if (oldVersion < 1) {
                    ProfessionRepository repo = new ProfessionRepository();
                    AssetManager assets = ServiceLocator.getApp().getAssets();
                    Intrinsics.checkExpressionValueIsNotNull(assets, "app.assets");
                    // Stream and reader are closed in nested finally blocks, reader first;
                    // closeFinally gets the failure caught in the body, so a close error is added
                    // to it as suppressed and does not hide it.
                    Closeable streamCloseable = (Closeable) assets.open("regwall.json");
                    Throwable streamError = (Throwable) null;

                    Object professions;
                    try {
                        InputStream stream = (InputStream) streamCloseable;
                        Intrinsics.checkExpressionValueIsNotNull(stream, "it");
                        // Decodes the asset as UTF-8 instead of the platform default charset.
                        Object readerObject = new InputStreamReader(stream, Charsets.UTF_8);
                        Closeable readerCloseable = (Closeable) readerObject;
                        Throwable readerError = (Throwable) null;

                        try {
                            InputStreamReader reader = (InputStreamReader) readerCloseable;
                            Gson gson = ServiceLocator.getGson();
                            // The type token keeps the list's element type, which erasure would
                            // drop, so Gson builds ProfessionDTO objects and not generic maps.
                            Type type = (new RegwallTypeToken()).getType();
                            professions = gson.fromJson(reader, type);
                        } catch (Throwable readFailure) {
                            readerError = readFailure;
                            throw readFailure;
                        } finally {
                            CloseableKt.closeFinally(readerCloseable, readerError);
                        }
                    } catch (Throwable openFailure) {
                        streamError = openFailure;
                        throw openFailure;
                    } finally {
                        CloseableKt.closeFinally(streamCloseable, streamError);
                    }

                    // Professions are stored only after both the reader and the stream for this
                    // asset are closed.
                    repo.saveProfessions((List) professions);
                    assets = ServiceLocator.getApp().getAssets();
                    Intrinsics.checkExpressionValueIsNotNull(assets, "app.assets");
                    // Same open, parse and close sequence as above, now for the country list.
                    streamCloseable = (Closeable) assets.open("countries.json");
                    streamError = (Throwable) null;

                    Object countries;
                    try {
                        InputStream stream = (InputStream) streamCloseable;
                        Intrinsics.checkExpressionValueIsNotNull(stream, "it");
                        Object readerObject = new InputStreamReader(stream, Charsets.UTF_8);
                        Closeable readerCloseable = (Closeable) readerObject;
                        Throwable readerError = (Throwable) null;

                        try {
                            InputStreamReader reader = (InputStreamReader) readerCloseable;
                            Gson gson = ServiceLocator.getGson();
                            Type type = (new CountriesTypeToken()).getType();
                            countries = gson.fromJson(reader, type);
                        } catch (Throwable readFailure) {
                            readerError = readFailure;
                            throw readFailure;
                        } finally {
                            CloseableKt.closeFinally(readerCloseable, readerError);
                        }
                    } catch (Throwable openFailure) {
                        streamError = openFailure;
                        throw openFailure;
                    } finally {
                        CloseableKt.closeFinally(streamCloseable, streamError);
                    }

                    // Countries go to the same ProfessionRepository instance that stored the
                    // professions.
                    repo.saveCountries((List) countries);
                    assets = ServiceLocator.getApp().getAssets();
                    Intrinsics.checkExpressionValueIsNotNull(assets, "app.assets");
                    streamCloseable = (Closeable) assets.open("search_terms.json");
                    streamError = (Throwable) null;

                    Object searchTerms;
                    try {
                        InputStream stream = (InputStream) streamCloseable;
                        Intrinsics.checkExpressionValueIsNotNull(stream, "it");
                        Object readerObject = new InputStreamReader(stream, Charsets.UTF_8);
                        Closeable readerCloseable = (Closeable) readerObject;
                        Throwable readerError = (Throwable) null;

                        try {
                            InputStreamReader reader = (InputStreamReader) readerCloseable;
                            Gson gson = ServiceLocator.getGson();
                            Type type = (new SearchTermsTypeToken()).getType();
                            searchTerms = gson.fromJson(reader, type);
                        } catch (Throwable readFailure) {
                            readerError = readFailure;
                            throw readFailure;
                        } finally {
                            CloseableKt.closeFinally(readerCloseable, readerError);
                        }
                    } catch (Throwable openFailure) {
                        streamError = openFailure;
                        throw openFailure;
                    } finally {
                        CloseableKt.closeFinally(streamCloseable, streamError);
                    }

                    // Search terms are plain strings and go to their own repository.
                    List searchTermList = (List) searchTerms;
                    (new SearchTermRepository()).saveSearchTerms(searchTermList);
                }
                // Reached both after seeding and when oldVersion is already 1 or more, so a
                // migration body that runs through moves the stored version to newVersion.
                ServiceLocator.getPreferences().edit().setDbVersion(newVersion).apply();
                ServiceLocator.getLogger().logVerbose("DB Migration finished");
                // Signals completion; the subscribe call below passes no callbacks.
                it.onComplete();
            }
        }))
                .subscribeOn(bgScheduler)
                .subscribe();
    }

}
