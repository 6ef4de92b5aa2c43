/*
 * Fetches one page of reading room articles for a section and query, then passes the outcome to
 * ReadingRoomDao.applyUpdate. The five constructor arguments form the whole request and are also
 * the whole parcelled state. run sends the request synchronously and turns an HTTP failure into a
 * MoreRrDTO built with true and two nulls. It then applies whichever DTO results, but after an
 * IOException it only logs, and nothing is applied.
 */
package com.velvilor.medpage.sync.command;

import android.os.Parcel;
import android.os.Parcelable;

import com.velvilor.medpage.dto2.MoreRrDTO;
import com.velvilor.medpage.model.BaseModel;
import com.velvilor.medpage.provider.ReadingRoomDao;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class ReadingRoomMoreCommand extends BaseCommand {

    private String section;
    private String query;
    private int page;
    private int pageSize;
    private boolean descending;

    public ReadingRoomMoreCommand(String section, String query, int page, int pageSize, boolean descending) {
        super();
        this.section = section;
        this.query = query;
        this.page = page;
        this.pageSize = pageSize;
        this.descending = descending;
    }

    @Override BaseModel createResult() {
        return null;
    }

    @Override String getName() {
        return "ReadingRoomMoreCommand";
    }

    @Override public void run() {
        ReadingRoomDao repo = new ReadingRoomDao();

        Call<MoreRrDTO> call = getApi().getMoreReadingRoomArticles(section, query, page, pageSize, descending);
        try {
            // execute blocks the calling thread until the response or an IOException arrives.
            Response<MoreRrDTO> response  = call.execute();

            MoreRrDTO dto;
            if (!response.isSuccessful()) {
                dto = new MoreRrDTO(true, null, null);
            } else {
                // A successful response with no body is passed on as null.
                dto = response.body();
            }

            repo.applyUpdate(dto, section, query, descending);

        } catch (IOException ex) {
            log.logError(ex, getName(), ex.getMessage());
        }
    }

    @Override public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(section);
        parcel.writeString(query);
        parcel.writeInt(page);
        parcel.writeInt(pageSize);
        // Written as 1 or 0 because it is read back as readInt() == 1.
        parcel.writeInt(descending ? 1 : 0);
    }

    public final static Parcelable.Creator<ReadingRoomMoreCommand> CREATOR = new Parcelable.Creator<ReadingRoomMoreCommand>() {

        @Override public ReadingRoomMoreCommand createFromParcel(Parcel parcel) {
            // Java evaluates arguments from left to right, so these reads follow the write order
            // in writeToParcel: section, query, page, pageSize, descending.
            return new ReadingRoomMoreCommand(parcel.readString(), parcel.readString(), parcel.readInt(), parcel.readInt(), parcel.readInt() == 1);
        }

        @Override public ReadingRoomMoreCommand[] newArray(int size) {
            return new ReadingRoomMoreCommand[size];
        }

    };
}
