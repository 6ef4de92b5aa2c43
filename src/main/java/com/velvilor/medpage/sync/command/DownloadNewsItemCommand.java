/*
 * Downloads the full news item for each id held by the item list store, one request per id. Each
 * returned item is passed to the media repository, and observers of the ordered items URI are
 * notified. Ids above 100000 are skipped without a request. An unsuccessful response or an empty
 * body is ignored and the loop moves on, but the first IOException is logged and ends the run with
 * false, leaving later ids unfetched. Both stores are created on first use through the factory
 * singletons.
 */
package com.velvilor.medpage.sync.command;

import android.content.ContentResolver;
import android.os.Parcel;
import android.os.Parcelable;

import com.velvilor.medpage.content.NewsItem;
import com.velvilor.medpage.content.NewsItemDTO;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.extensions.LazyKt;
import com.velvilor.medpage.model.BaseModel;
import com.velvilor.medpage.provider.ItemListStore;
import com.velvilor.medpage.data.source.MediaRepository;
import com.velvilor.medpage.data.source.ProgressStore;

import java.io.IOException;
import java.util.List;

import kotlin.Lazy;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import retrofit2.Call;
import retrofit2.Response;

public final class DownloadNewsItemCommand extends SyncCommand {

    public static final DownloadNewsItemCommandCreator CREATOR = new DownloadNewsItemCommandCreator();

    private final boolean enabled = true;
    private final int priority = -10;
    /**
     * 2000 milliseconds, two seconds, returned by getLatencyMillis.
     */
    private long timeoutMillis = 2000;

    /**
     * NewsItemStoreFactory builds a NewsItemStore on the first read; getFullRepo2 reads the value
     * as a MediaRepository.
     */
    private final Lazy fullRepo$delegate = LazyKt.lazyNone(NewsItemStoreFactory.INSTANCE);
    private final Lazy listRepo$delegate = LazyKt.lazyNone(ItemListRepoFactory.INSTANCE);

    private MediaRepository getFullRepo2() {
        Lazy lazy = this.fullRepo$delegate;
        // Index 0 of delegatedProperties is the fullRepo entry.
        KProperty property = delegatedProperties[0];
        return (MediaRepository) lazy.getValue();
    }

    private ProgressStore getListRepo3() {
        Lazy lazy = this.listRepo$delegate;
        // Index 1 of delegatedProperties is the listRepo entry.
        KProperty property = delegatedProperties[1];
        return (ProgressStore) lazy.getValue();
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
    protected long getLatencyMillis() {
        return timeoutMillis;
    }

    public String getCommandName() {
        return "DownloadNewsItemCommand";
    }

    @Override
    public String getName() {
        return getCommandName();
    }

    @Override
    public BaseModel createResult() {
        return (BaseModel) (Object) createEmptyResult();
    }

    public Void createEmptyResult() {
        return null;
    }

    @Override
    public boolean execute2() {
        // The id list is read once before the loop, so ids added during the run are not fetched by
        // it.
        List<Long> empties = getListRepo3().getIds();
        for (Long emptyItem : empties) {
            // The test is strictly greater than, so id 100001 is skipped and id 100000 is
            // requested.
            if (emptyItem > 100000) continue;

            Call<NewsItemDTO> call = getApi().getFullNewsItem(emptyItem, getPrefs().getUserId());
            try {
                Response<NewsItemDTO> response = call.execute();
                if (response.isSuccessful()) {
                    NewsItemDTO responseBody = response.body();
                    if (responseBody != null) {
                        NewsItem item = responseBody.getItem();
                        getFullRepo2().isPlaying(item);
                        ContentResolver cr = ServiceLocator.getContentResolver();
                        // Sent once for each stored item, so a run that fetches five items sends
                        // five change notifications; a null observer means no registered observer
                        // is excluded.
                        cr.notifyChange(ItemListStore.orderedItemsUri, null);
                    }
                }
            } catch (IOException e) {
                log.logError(e, "Failed to get item tbid=" + emptyItem);
                // Items before the failing id have already been stored and announced, so returning
                // false here does not roll them back.
                return false;
            }
        }
        return true;
    }

    public static final class DownloadNewsItemCommandCreator implements Parcelable.Creator<DownloadNewsItemCommand> {
        private DownloadNewsItemCommandCreator() {
        }

        @Override
        public DownloadNewsItemCommand createFromParcel(Parcel source) {
            return new DownloadNewsItemCommand();
        }

        @Override
        public DownloadNewsItemCommand[] newArray(int size) {
            return new DownloadNewsItemCommand[size];
        }
    }

    /**
     * Order must match the indices read in getFullRepo2 (0) and getListRepo3 (1).
     */
    static final KProperty[] delegatedProperties = new KProperty[]{(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(DownloadNewsItemCommand.class), "fullRepo", "getFullRepo()Lcom/velvilor/medpage/repo/interfaces/IFullNewsItemRepo;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(DownloadNewsItemCommand.class), "listRepo", "getListRepo()Lcom/velvilor/medpage/repo/interfaces/IListNewsItemRepo;"))};
}
