/*
 * Reads and writes channel rows in the provider's ChannelTable and reconciles them with channel
 * lists from the server. updateChannels loads the stored rows through loadChannels and updates or
 * inserts each incoming ChannelDTO. It then deletes the stored rows that were not matched, always
 * sparing the fixed default channel with ID 180. Batch writes in updateChannels and
 * setChannelNames go through channelUriNoNotify, and setChannelNames then calls notifyChange on
 * channelUri once. The static block builds the URIs and the default Channel; Companion exposes
 * them, and insertDefaultChannel writes that channel with raw SQL.
 */
package com.velvilor.medpage.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.velvilor.medpage.dto.ChannelDTO;
import com.velvilor.medpage.data.DatabaseMapper;
import com.velvilor.medpage.datamodel.Channel;
import com.velvilor.medpage.datamodel.storage.ContentUris2;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.dto2.LatestNewsItemsDTO;
import com.velvilor.medpage.extensions.ContentResolverKt;
import com.velvilor.medpage.data.source.ChannelSource;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ChannelDataStore implements ChannelSource {

    /**
     * Created in the static block and used from outside as the static access point to the URIs,
     * the default channel and insertDefaultChannel.
     */
    public static final Companion Companion;

    private static final Uri channelUri;

    /**
     * Built with ContentUris2.buildSkipNotifyUri on the same table; updateChannels and
     * setChannelNames write through it.
     */
    private static final Uri channelUriNoNotify;

    private static final Uri countersReadUri;

    /**
     * Channel ID 180, which updateChannels never deletes and which insertDefaultChannel writes
     * into a new database.
     */
    private static final Channel defaultChannel;

    private final ContentResolver contentResolver;

    @Override
    public List getChannels(int userDefaultChannelId) {
        return loadChannels(userDefaultChannelId);
    }

    @Override
    public boolean updateChannels(List<ChannelDTO> items,
                                     int userDefaultChannelId) {
        /*
            to run this algorithm keep an in memory array of all the Channel objects loaded from persistence.
            then iterate the new ChannelDTO items and compare them to the channels in the persistent list to
            determine what to update and what to insert into ChannelTable. Matched channels are removed from
            array "loadedChannels". At the end of the process iterate what is left in the array: it is missing
            from the current exchange and is deleted from persistent storage. The default channel is never
            deleted this way; it is updated or inserted as the current channelDTO list dictates.
         */
        boolean channelMissing;

        List<Channel> loadedChannels = loadChannels(userDefaultChannelId);

        for (ChannelDTO item : items) {

            Channel loadedChannel = null;
            // Linear search by channel ID, so reconciling n incoming items against m stored
            // channels costs up to n times m comparisons.
            Iterator candidateIterator = loadedChannels.iterator();
            while (candidateIterator.hasNext()) {
                Channel candidate = (Channel)candidateIterator.next();
                if (candidate.getChannelId() == item.getChannelId()) {
                    loadedChannel = candidate;
                    break;
                }
            }

            /*
                if channel exists then update it, else insert it
            */
            if (loadedChannel != null) {

                Uri target;
                if (item.getChannelId() == defaultChannel.getChannelId()) {

                    /*
                        always keep the default channel's description
                     */
                    ChannelDTO linearizedDefaultChannel = ChannelDTO.copy$default(item,
                                                                          0,
                                                                          defaultChannel.getChannelDesc(), null, 5, null);
                    ContentValues values = DatabaseMapper.buildTopicValues(linearizedDefaultChannel);

                    // Both branches update by _id with the int ID concatenated into the where
                    // clause; only the source of the values differs.
                    target = channelUriNoNotify;
                    String where = "_id=" + item.getChannelId();
                    contentResolver.update(target,
                                             values,
                                             where,
                            null);
                }
                else {
                    ContentValues values = DatabaseMapper.buildTopicValues(item);
                    Uri uri = channelUriNoNotify;
                    ContentValues vaules2 = values ;
                    String where = "_id=" + item.getChannelId();
                    contentResolver.update(uri,
                                             vaules2,
                                             where,
                            null);
                }

                /*
                    mark item loadedChannels & remove item
                */

                loadedChannels.remove(loadedChannel);
            } else {
                // An ID with no stored match is inserted as a new row; because matched channels
                // are removed from loadedChannels, a second DTO with an already matched ID also
                // lands here and is sent to insert.
                ContentValues values = DatabaseMapper.buildTopicValues(item);
                Uri uri = channelUriNoNotify;
                ContentValues values2 = values;
                contentResolver.insert(uri,
                                         values2);
            }
        }

        // Becomes true only if a deleted channel's ID equals userDefaultChannelId. Example: stored
        // {180, 7, 9}, items {180, 7} and user default 9 delete channel 9 and return true. A user
        // default of 180 always yields false, because that channel is skipped.
        channelMissing = false;
        Iterator remaining = loadedChannels.iterator();

        while(remaining.hasNext()) {
            Channel channel = (Channel)remaining.next();
            if (channel.getChannelId() != defaultChannel.getChannelId()) {
                contentResolver.delete(channelUriNoNotify,
                                         "_id=" + channel.getChannelId(),
                                         null);
                if (!channelMissing && channel.getChannelId() == userDefaultChannelId) {
                    channelMissing = true;
                }
            }
        }

        return channelMissing;
    }

    /**
     * Returns null when there is no cursor or no row; the finally block closes the cursor on both
     * return paths.
     */
    public Channel getChannel(String channelID) {
        Cursor cursor = ContentResolverKt.query$default(this.contentResolver,
                channelUri,
                null,
                "_id=?",
                new String[] {channelID},
                null,
                18,
                null);
        if (cursor  == null) {
            return null;
        }

        try {
            Channel channel = null;
            if (cursor.moveToFirst()) {
                channel = DatabaseMapper.readChannel(cursor);
            }
            return channel;
        } finally {
            cursor.close();
        }
    }

    /**
     * -1 stands for a missing cursor, a missing row and a stored -1 alike, so callers cannot tell
     * these cases apart.
     */
    public int getSessionId(int channelID) {
        Cursor cursor = ContentResolverKt.query$default(this.contentResolver,
                                                   channelUri,
                                                   new String[] {"sessionId"},
                                                   "_id=" + channelID,
                null,
                null,
                24,
                null);
        if (cursor == null) {
            return -1;
        }

        try {
            int sessionID = -1;
            if (cursor.moveToFirst())
                sessionID = cursor.getInt(0);

            return sessionID;
        } finally {
            cursor.close();
        }
    }

    public void setSessionId(int channelID,
                             int sessionId) {
        // An unknown channelID updates no row and raises no error.
        ContentValues values = new ContentValues(1);
        values.put("sessionId", sessionId);
        this.contentResolver.update(channelUri,
                                      values,
                                      "_id=" + channelID,
                null);

    }

    /**
     * Stores the channel's publication date as epoch milliseconds, along with the lede and ad
     * slot. It then notifies ItemListStore.itemsWithChannelUri rather than the channel URI. A null
     * publication date throws before anything is written.
     */
    public void updateChannelDetails( LatestNewsItemsDTO dto) {
        ContentValues values = new ContentValues();
        values.put("pubDate",
                Long.valueOf(dto.getChannelPubDate().getTime()));
        values.put("lede",
                Long.valueOf(dto.getLede()));
        values.put("adSlotChannel",
                dto.getAdSlot());
        this.contentResolver.update(channelUri,
                                      values,
                                      "_id=" + String.valueOf(dto.getChannelId()),
                null);
        this.contentResolver.notifyChange(ItemListStore.itemsWithChannelUri,
                null);
    }

    @Override
    public void setChannelNames( List<String> channelIds) {
        // Clears favorite on every row first, then sets it for each listed ID, so the stored
        // favorites end up matching the list exactly. IDs not present in the table are ignored,
        // and an empty list leaves no favorites.
        ContentValues falseValues = DatabaseMapper.buildFavoriteValues(false);
        this.contentResolver.update(channelUriNoNotify,
                                      falseValues,
                null,
                null);

        final ContentValues trueValues = DatabaseMapper.buildFavoriteValues(true);
        Iterator idIterator = channelIds.iterator();
        while (idIterator.hasNext())
        {
         String channelId = (String)idIterator.next();
            this.contentResolver.update(channelUriNoNotify,
                                          trueValues,
                                          "_id=?",
                                          new String[] { channelId });
        }
        this.contentResolver.notifyChange(channelUri,
                null);
    }

    @Override
    public List<String> getChannelNames() {
        // With a null projection, index 0 is the first column the provider returns for this table;
        // a missing cursor yields an empty list.
        List<String> names = new ArrayList();
        Cursor cursor = ContentResolverKt.query$default(this.contentResolver, channelUri, null,
                "favorite = 1" ,
                null,
                null,
                26,
                null);
        if (cursor != null)
        {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        names.add(cursor.getString(0));
                    } while (cursor.moveToNext());

                }
            } finally {
                cursor.close();
            }
        }
        return names;
    }

    @Override
    public void setChannelVisible(boolean visible,
                                  int id)
    {
        // Changes the favorite flag of a single row, writing through channelUri rather than the
        // no-notify URI.
        ContentValues values = DatabaseMapper.buildFavoriteValues(visible);
        this.contentResolver.update(channelUri,
                                      values,
                                      "_id=" + id,
                null);
    }

    /**
     * Loads every channel row and maps it through DatabaseMapper.readChannels together with
     * userDefaultChannelId. A missing cursor gives an empty list, so updateChannels treats every
     * incoming DTO as new. The finally block closes the cursor even if mapping throws.
     */
    public ArrayList<Channel> loadChannels(int userDefaultChannelId)
    {
        Cursor cursor = ContentResolverKt.query$default(this.contentResolver,
                                                   channelUri,
                null,
                null,
                null,
                null,
                30,
                null);
        if (cursor == null) {
            return new ArrayList<>();
        }

        try {
            return DatabaseMapper.readChannels(cursor,
                                               userDefaultChannelId);
        } finally {
            cursor.close();
        }

    }

    public ChannelDataStore( ContentResolver cr)
    {
        // Stores the resolver as given; the no-argument constructor reaches this with the
        // application's resolver.
        this.contentResolver = cr;
    }

    // Bit 0 of mask selects the application's content resolver as the default.
    public ChannelDataStore(ContentResolver resolver, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? ServiceLocator.getApp().getContentResolver() : resolver);
    }

    public ChannelDataStore() {
        // Mask 1 discards the null argument and uses ServiceLocator.getApp().getContentResolver()
        // instead.
        this(null, 1, null);
    }

    public static final class Companion {
        public final Uri getChannelUri()
        {
            return channelUri;
        }

        public final Uri getCountersReadUri()
         {
            return countersReadUri;
        }

        public final Channel getDefaultChannel()
        {
            return defaultChannel;
        }

        /**
         * Builds the INSERT by concatenation, with ID, description, URL and ad slot in double
         * quotes, pubDate as epoch milliseconds and favorite as 1 or 0. It runs on the
         * SQLiteDatabase it is given, not through the content resolver.
         */
        public final void insertDefaultChannel( SQLiteDatabase db)
        {
            StringBuilder sb = new StringBuilder();
            sb.append("INSERT INTO ChannelTable (_id, description, url, adSlotChannel, pubDate, favorite) VALUES (\"");
            sb.append(defaultChannel.getChannelId());
            sb.append("\", \"");
            sb.append(defaultChannel.getChannelDesc());
            sb.append("\", \"");
            sb.append(defaultChannel.getChannelUrl());
            sb.append("\", \"");
            sb.append(defaultChannel.getAdSlot());
            sb.append("\", ");
            sb.append(defaultChannel.getChannelPubDate().getTime());
            sb.append(", ");
            sb.append(defaultChannel.getFavorite() ? 1 : 0);
            sb.append(");");
            db.execSQL(sb.toString());
        }

        private Companion() {
        }

        public Companion( DefaultConstructorMarker marker) {
            this();
        }
    }

    static {
        Companion = new Companion((DefaultConstructorMarker)null);
        // The regular and no-notify URIs point at the same ChannelTable; countersReadUri is only
        // handed out through Companion here.
        Uri uri = ContentUris2.buildPathUri("ChannelTable");
        channelUri = uri;
        uri = ContentUris2.buildSkipNotifyUri("ChannelTable");
        channelUriNoNotify = uri;
        uri = ContentUris2.buildPathUri("countersRead");
        countersReadUri = uri;
        // Created once when the class loads; its ID is what updateChannels compares against, and
        // its fields are what insertDefaultChannel writes.
        defaultChannel = new Channel(180,
                                     "All News",
                                     "https://www.news-site.example/static-htmls/channels/LatestNews.json",
                false,
                0,
                "Latest-News",
                new Date(0L),
                false,
                152,
                null);
    }
}
