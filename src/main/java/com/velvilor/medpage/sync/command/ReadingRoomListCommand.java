/*
 * Downloads the reading room category list, passes it to a ReadingRoomDao, and then, for each
 * category that has a survey id, rebuilds that category's channel in ItemListStore and fetches the
 * full news item for that id. execute2 returns false when the list call fails, returns no body, or
 * throws an IOException. Item fetch failures are logged inside syncItem and do not stop the loop.
 * The command has no per-instance state, so parcelling only recreates a blank instance.
 */
package com.velvilor.medpage.sync.command;

import kotlin.Lazy;

import android.os.Parcel;
import android.os.Parcelable;

import com.velvilor.medpage.content.NewsItem;
import com.velvilor.medpage.content.NewsItemDTO;
import com.velvilor.medpage.dto2.ReadingRoomList;
import com.velvilor.medpage.extensions.LazyKt;
import com.velvilor.medpage.model.BaseModel;
import com.velvilor.medpage.provider.ItemListStore;
import com.velvilor.medpage.provider.NewsItemStore;
import com.velvilor.medpage.provider.ReadingRoomDao;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import retrofit2.Response;

public final class ReadingRoomListCommand extends SyncCommand {

    public static final CommandCreator CREATOR = new CommandCreator();

    /**
     * Built from ReadingRoomRepoFactory.INSTANCE, whose invoke creates a new ReadingRoomDao;
     * getRepo casts the Lazy's value back to that type.
     */
    private final Lazy repo = LazyKt.lazyNone(ReadingRoomRepoFactory.INSTANCE);

    @Override public int getJobId() {
        return -12;
    }

    @Override public boolean execute2() {

        try {
            Response<List<ReadingRoomList>> response = getApi().getReadingRooms().execute();

            List<ReadingRoomList> body = response.body();

            if (!response.isSuccessful() || body == null) return false;

            // Categories are synced only after the response passed both checks, and before any
            // channel is touched.
            getRepo().syncCategories(body);

            for (ReadingRoomList item: body) {
                // Categories with a survey id of zero or below get no channel change and no item
                // fetch.
                if (item.getSurveyTbId() <= 0) continue;
                // channel ids of reading room categories are offset by 90000
                int channelId = 90000 + Integer.parseInt(item.getCategoryId());
                ItemListStore categoryContents = new ItemListStore();
                // Deleting first means each sync rebuilds the channel from the current response
                // instead of adding to what was there.
                categoryContents.deleteChannelItems(channelId);
                categoryContents.addItemToChannel(item.getSurveyTbId(), channelId);
                // syncItem catches its own IOException, so one failed fetch leaves the loop
                // running for the remaining categories.
                syncItem(item.getSurveyTbId());
            }

            return true;
        } catch (IOException ex) {
            BaseCommand.log.logError(ex, "ReadingRoomListCommand failed");
            return false;
        }

    }

    private void syncItem(long id) {
        try {
            Response<NewsItemDTO> response = getApi().getFullNewsItem(id, getPrefs().getUserId()).execute();

            if (!response.isSuccessful() || response.body() == null) return;

            // Reached only when the response succeeded and had a body.
            NewsItem item = response.body().getItem();
            // set end date to the far past
            item.setEndDate(new Date(0));

            // The modified item is handed to NewsItemStore.isPlaying, and the return value is not
            // used.
            new NewsItemStore().isPlaying(item);
        } catch (IOException ex) {
            BaseCommand.log.logError(ex, getName() + " : Failed to get item");
        }


    }

    @Override public boolean needsNetwork() {
        return true;
    }

    @Override public String getName() {
        return getCommandName();
    }

    public String getCommandName() {
        return "ReadingRoomListCommand";
    }

    @Override public BaseModel createResult() {
        // getResult always returns null, so this cast yields a null result.
        return (BaseModel) (Object) getResult();
    }

    public Void getResult() {
        return null;
    }

    private ReadingRoomDao getRepo() {
        return (ReadingRoomDao)repo.getValue();
    }

    public static final class CommandCreator implements Parcelable.Creator<ReadingRoomListCommand> {

        /**
         * Nothing is read from the parcel because the command holds no state.
         */
        @Override public ReadingRoomListCommand createFromParcel(Parcel source) {
            return new ReadingRoomListCommand();
        }

        @Override public ReadingRoomListCommand[] newArray(int size) {
            return new ReadingRoomListCommand[size];
        }

    }

}
