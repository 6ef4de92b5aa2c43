/*
 * Sync command whose constructor sets the network flag and prepares a lazily created DmuStorage,
 * which DmuStorageFactory obtains from ServiceLocator. Its execute2 makes no request and does not
 * read that storage. Its result model is null, and it defines no getLatencyMillis override, unlike
 * the other commands here.
 */
package com.velvilor.medpage.sync.command;

import android.os.Parcel;
import android.os.Parcelable;

import com.velvilor.medpage.extensions.LazyKt;
import com.velvilor.medpage.model.BaseModel;

import kotlin.Lazy;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

/**
 * Sync command with job id -16. Its execute reports success on every run.
 */
public final class DmuCommand extends SyncCommand {

    public static final DmuCommandCreator CREATOR = new DmuCommandCreator();

    private final Lazy store$delegate;
    private final boolean enabled;
    private final int priority = -16;

    public DmuCommand() {
        enabled = true;
        // The storage is not looked up here; DmuStorageFactory.invoke runs only when the lazy
        // value is first read.
        store$delegate = LazyKt.lazyNone(DmuStorageFactory.INSTANCE);
    }


    @Override
    public boolean needsNetwork() {
        return this.enabled;
    }

    @Override
    public int getJobId() {
        return this.priority;
    }

    @Override
    public BaseModel createResult() {
        return (BaseModel) (Object) createEmptyResult();
    }

    /**
     * Returns null, so createResult yields a null BaseModel and reportFailure only logs for this
     * command.
     */
    protected Void createEmptyResult() {
        return null;
    }

    @Override
    public boolean execute2() {
        return true;
    }

    @Override
    protected String getName() {
        return "DmuCommand";
    }

    public static final class DmuCommandCreator implements Parcelable.Creator<DmuCommand> {
        private DmuCommandCreator() {
        }

        @Override
        public DmuCommand createFromParcel(Parcel parcel) {
            return new DmuCommand();
        }

        @Override
        public DmuCommand[] newArray(int size) {
            return new DmuCommand[size];
        }
    }

    /**
     * Reflective reference to the delegated store property, kept alongside the lazy field that
     * backs it.
     */
    static final KProperty[] delegatedProperties = new KProperty[]{(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(DmuCommand.class), "store", "getStore()Lcom/velvilor/medpage/helpers/dmu/DmuStorage;"))};
}
