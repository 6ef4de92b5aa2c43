/*
 * Opens the medpage2.db database at schema version 30, creating every table and a default channel
 * on first use. Any version change runs onUpgrade, which discards all data instead of migrating
 * it: it drops the schema, resets the GCM helper, rebuilds through onCreate and clears stored
 * preferences.
 */
package com.velvilor.medpage.datamodel.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.provider.ChannelDataStore;
import com.velvilor.medpage.utils.GcmHelper;

public final class MedpageOpenHelper extends SQLiteOpenHelper {
    private final Context appContext;

    public static final Companion companion = new Companion();

    public MedpageOpenHelper(Context context) {
        super(context, "medpage2.db", null, 30);
        this.appContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        MedPageSchema.SchemaHolder.INSTANCE.createAll(db);
        ChannelDataStore.Companion.insertDefaultChannel(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        ServiceLocator.getLogger().logVerbose("MedpageOpenHelper",
                "Update DB from version " + oldVersion + " to " + newVersion);

        MedPageSchema.SchemaHolder.INSTANCE.dropAll(db);
        GcmHelper.INSTANCE.reset();
        // Reusing onCreate means a fresh install and an upgrade end with the same schema and
        // default channel.
        onCreate(db);

        ServiceLocator.getPreferences().clear();
    }


    public static final class Companion {
        private Companion() {
        }
    }
}
