/*
 * Downloads the user's survey list and stores it, as a sync job. execute2 fetches the list for the
 * stored user id and marks every item with itemType 4 and free access. It saves the list through a
 * lazily created store, passing 70005 and false, and then tells the app that surveys changed.
 * SurveyResponseCommand starts this command again after the server accepts a survey answer.
 */
package com.velvilor.medpage.sync.command;

import android.os.Parcel;
import android.os.Parcelable;

import com.velvilor.medpage.content.NewsItem;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.model.BaseModel;
import com.velvilor.medpage.data.source.ProgressStore;
import com.velvilor.medpage.extensions.LazyKt;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import retrofit2.Response;

public final class SurveyListCommand extends SyncCommand {
    private static final int priority = 70005;

    private static final boolean enabled = true;

    public static final SurveyListCommandCreator CREATOR = new SurveyListCommandCreator();

    /**
     * @see SurveyResponseCommand
     */
    public SurveyListCommand() {
        super();
    }


    /**
     * Changes the items in place and returns the same list, so an empty list comes back empty and
     * unchanged.
     */
    private List<NewsItem> applySurveyFlags(List<NewsItem> items) {
        Iterator $receiver$iv = items.iterator();

        while ($receiver$iv.hasNext()) {
            NewsItem it = (NewsItem) $receiver$iv.next();
            it.setItemType(4);
            it.setFreeAccess(true);
        }
        return items;
    }

    /**
     * SurveyRepoInitializer supplies an ItemListStore, which getRepo2 reads back as a
     * ProgressStore.
     */
    private final Lazy repoDelegate = LazyKt.lazyNone((Function0) SurveyRepoInitializer.INSTANCE);

    static final /* synthetic */ KProperty[] $$delegatedProperties =
            new KProperty[]{((KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SurveyListCommand.class),
            "repo", "getRepo()Lcom/velvilor/medpage/repo/interfaces/IListNewsItemRepo;")))};

    private ProgressStore getRepo2() {
        return (ProgressStore) repoDelegate.getValue();
    }

    @Override
    public boolean execute2() {


        try {
            Response<List<NewsItem>> response = getApi().getSurveyList(getPrefs().getUserId()).execute();
            List<NewsItem> items = response.body();
            if (response.isSuccessful() && items != null) {
                List<NewsItem> applied = this.applySurveyFlags(items);
                // The 70005 passed here equals this command's job id.
                getRepo2().saveQueue(applied, 70005, false);
                // The app is notified only after the list is saved.
                ServiceLocator.getApp().onSurveysChanged();
                return true;
            }
        } catch (IOException e) {
            log.logError(e, "Unable to update SurveyList ");
            return false;
        }

        // An unsuccessful reply or a null body returns false without touching the store.
        return false;
    }

    @Override
    public boolean needsNetwork() {
        return enabled;
    }

    @Override
    public int getJobId() {
        return priority;
    }


    @Override
    public BaseModel createResult() {
        return (BaseModel) (Object) createNoPayload();
    }


    @Override
    public String getName() {
        return getDefaultName();
    }

    public String getDefaultName() {

        return "SurveyListCommand";
    }

    public Void createNoPayload() {
        return null;
    }

    public static final class SurveyListCommandCreator implements Parcelable.Creator<SurveyListCommand> {
        private SurveyListCommandCreator() {
            super();
        }

        @Override
        public SurveyListCommand createFromParcel(Parcel source) {
            return new SurveyListCommand();
        }

        @Override
        public SurveyListCommand[] newArray(int size) {
            return new SurveyListCommand[size];
        }
    }

}
