/*
 * Syncs saved items both ways with the server, as a sync job. buildRequest gathers the local
 * saved-item transactions since the last sync, together with the highest number received so far.
 * execute2 posts them and, from the reply, stores the server's highest number and the sync time.
 * It then passes the server's saved items to the saved-items store and starts
 * DownloadNewsItemCommand. Both stores come from lazy delegates built by ListRepoInitializer and
 * SavedRepoInitializer.
 */
package com.velvilor.medpage.sync.command;

import android.os.Parcel;
import android.os.Parcelable;

import com.velvilor.medpage.dto.GetSavedItemsDTO;
import com.velvilor.medpage.dto2.PostSavedItemsDTO;
import com.velvilor.medpage.model.BaseModel;
import com.velvilor.medpage.data.source.ProgressStore;
import com.velvilor.medpage.data.source.ContentListener;
import com.velvilor.medpage.extensions.LazyKt;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import retrofit2.Call;
import retrofit2.Response;

public final class SaveItemsCommand extends SyncCommand {
    private static final int priority = 70003;

    private static final boolean enabled = true;

    /**
     * Returned by getLatencyMillis, so the scheduled job gets a latency of 2000 ms.
     */
    private long latencyMillis2 = 2000L;

    public static final SaveItemsCommandCreator CREATOR = new SaveItemsCommandCreator();

    public SaveItemsCommand() {
        super();
    }

    @Override
    public boolean execute2() {
        // Build post body
        PostSavedItemsDTO request = buildRequest();

        // Execute query
        Call<GetSavedItemsDTO> saveTransactionsCall = getApi().getSavedItems(request);

        try {
            Response<GetSavedItemsDTO> saveTransactionsResponse = saveTransactionsCall.execute();
            if (saveTransactionsResponse.isSuccessful()) {
                GetSavedItemsDTO savedItemsTransactions = saveTransactionsResponse.body();
                // A successful reply without a body returns false. A non-successful reply also
                // returns false.
                if (saveTransactionsResponse.body() != null) {

                    // Both values are written in one edit. The server's highest number sent
                    // becomes the highest number received in the next request, and the sync time
                    // becomes the next transaction cut-off.
                    getPrefs().edit().setHighestNumberReceived
                            (savedItemsTransactions.getHighestNumberSent()).setSavedLastSync(new Date().getTime()).apply();

                    // Server items are handed over only after the preferences are saved.
                    getSavedRepo2().onContentLoaded(savedItemsTransactions.getSavedItems());

                    // Started only on a successful reply with a body, after the saved items are
                    // loaded.
                    new DownloadNewsItemCommand().start();

                } else {
                    return false;
                }
            } else {
                return false;
            }
        } catch (IOException e) {
            log.logError(e, "SaveItemsCommand failed");
            return false;
        }
        return true;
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

    @Override
    protected long getLatencyMillis() {
        return latencyMillis2;
    }

    public String getDefaultName() {

        return "SaveItemsCommand";
    }

    public Void createNoPayload() {
        return null;
    }

    /**
     * ListRepoInitializer supplies an ItemListStore, which getListRepo2 reads back as a
     * ProgressStore.
     */
    private final Lazy listRepoDelegate = LazyKt.lazyNone((Function0) ListRepoInitializer.INSTANCE);

    static final /* synthetic */ KProperty[] $$delegatedProperties =
            new KProperty[]{((KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SaveItemsCommand.class),
                    "listRepo", "getListRepo()Lcom/velvilor/medpage/repo/interfaces/IListNewsItemRepo;")))

                    , ((KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SaveItemsCommand.class),
                    "savedRepo", "getSavedRepo()Lcom/velvilor/medpage/repo/interfaces/ISavedRepo;")))};

    private ProgressStore<?> getListRepo2() {
        // The cast needs the delegate's ItemListStore to be a ProgressStore.
        return (ProgressStore<?>) listRepoDelegate.getValue();
    }

    /**
     * SavedRepoInitializer supplies a SavedTransactionDao, which getSavedRepo2 uses as the
     * ContentListener for server items.
     */
    private final Lazy savedRepoDelegate = LazyKt.lazyNone((Function0) SavedRepoInitializer.INSTANCE);

    private ContentListener getSavedRepo2() {
        return (ContentListener) savedRepoDelegate.getValue();
    }

    private PostSavedItemsDTO buildRequest() {
        int isFirst2 = 0;
        // first is 1 when no highest number is stored yet (0), and 0 otherwise. Example: stored 0
        // sends first=1 with highestNum=0, and stored 57 sends first=0 with highestNum=57.
        if (getPrefs().getHighestNumberReceived() == 0) {
            isFirst2 = 1;
        }
        int first = isFirst2;
        String userId = getPrefs().getUserId();
        int highestNum = getPrefs().getHighestNumberReceived();
        // Takes the transactions since the stored last-sync time. execute2 moves that time forward
        // only after a successful reply with a body.
        List<PostSavedItemsDTO.SavedItemTransaction> transactions = getListRepo2()
                .getSegments(getPrefs().getSavedLastSync());
        PostSavedItemsDTO savedItems = new PostSavedItemsDTO(first, highestNum, userId, transactions);
        return savedItems;
    }

    public static final class SaveItemsCommandCreator implements Parcelable.Creator<SaveItemsCommand> {
        private SaveItemsCommandCreator() {
            super();
        }

        @Override
        public SaveItemsCommand createFromParcel(Parcel source) {
            return new SaveItemsCommand();
        }

        @Override
        public SaveItemsCommand[] newArray(int size) {
            return new SaveItemsCommand[size];
        }
    }

}
