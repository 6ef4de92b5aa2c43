/*
 * Fetches the featured CME list from the API and gives the items descending scores in response
 * order. It marks each item as type 5 with free access and saves the list through the item list
 * store with 70002, the same value returned as the job id. An unsuccessful response or a null body
 * saves nothing yet still returns true; only an IOException returns false. No latency override is
 * defined here.
 */
package com.velvilor.medpage.sync.command;

import android.os.Parcel;
import android.os.Parcelable;

import com.velvilor.medpage.content.NewsItem;
import com.velvilor.medpage.extensions.LazyKt;
import com.velvilor.medpage.model.BaseModel;
import com.velvilor.medpage.data.source.ProgressStore;

import java.io.IOException;
import java.util.List;

import kotlin.Lazy;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import retrofit2.Response;

public final class FeaturedCmeCommand extends SyncCommand {

    public static final FeaturedCmeCommandCreator CREATOR
            = new FeaturedCmeCommandCreator();

    private final boolean enabled = true;
    private final int priority = 70002;

    /**
     * ItemsRepoFactory builds a new ItemListStore on the first read; getItemsRepo2 reads the value
     * as a ProgressStore.
     */
    private final Lazy itemsRepo$delegate = LazyKt.lazyNone(ItemsRepoFactory.INSTANCE);

    private ProgressStore getItemsRepo2() {
        Lazy lazy = this.itemsRepo$delegate;
        KProperty property = delegatedProperties[0];
        // Index 0 of delegatedProperties is the itemsRepo entry.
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

    public String getCommandName() {
        return "FeaturedCmeCommand";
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
        try {
            Response<List<NewsItem>> response = getApi().getFeaturedCme().execute();
            // Retrofit leaves the body null for an unsuccessful response, so the two checks
            // together guard the loop.
            List<NewsItem> items = response.body();
            if (response.isSuccessful() && items != null) {
                // Three items get scores 1000, 999 and 998, because the post-decrement assigns the
                // value before lowering it; a list longer than 1001 items reaches zero and then
                // negative scores.
                double score = 1000;
                for (NewsItem item : items) {
                    item.setScore(score--);
                }
                // The same list is changed in place and returned, so items and featuredItems refer
                // to one list.
                List<NewsItem> featuredItems = applyFeaturedFlags(items);
                getItemsRepo2().saveQueue(featuredItems, 70002, true);
            }
        } catch (IOException e) {
            log.logError(e, "Unable to update FeaturedCME items");
            return false;
        }
        return true;
    }

    private List<NewsItem> applyFeaturedFlags(List<NewsItem> items) {
        for (NewsItem item : items) {
            // Overwrites whatever type and access values the server sent, for every item in the
            // list.
            item.setItemType(5);
            item.setFreeAccess(true);
        }

        return items;
    }

    public static final class FeaturedCmeCommandCreator implements Parcelable.Creator<FeaturedCmeCommand> {
        private FeaturedCmeCommandCreator() {
        }

        @Override
        public FeaturedCmeCommand createFromParcel(Parcel in) {
            return new FeaturedCmeCommand();
        }

        @Override
        public FeaturedCmeCommand[] newArray(int size) {
            return new FeaturedCmeCommand[size];
        }
    }

    /**
     * A single reflective reference, read at index 0 by getItemsRepo2.
     */
    static final KProperty[] delegatedProperties = new KProperty[]{(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(FeaturedCmeCommand.class), "itemsRepo", "getItemsRepo()Lcom/velvilor/medpage/repo/interfaces/IListNewsItemRepo;"))};
}
