/*
 * Writes Channel objects into an ObjectBox store in two native collect calls. The first carries
 * the four strings. The second carries the date, the lede article number and both flags together
 * with the entity id, and its result becomes the entity's key. Column ids come from
 * ChannelEntityInfo at class load, and the nested factory builds a cursor for a transaction and
 * native handle.
 */
package com.velvilor.medpage.db.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.Date;

public final class ChannelCursor extends Cursor<Channel> {
    private static final int CHANNEL_ID_COLUMN = ChannelEntityInfo.channelID.id;
    private static final int DESC_COLUMN = ChannelEntityInfo.desc.id;
    private static final int URL_COLUMN = ChannelEntityInfo.url.id;
    private static final int IS_FAVORITE_COLUMN = ChannelEntityInfo.isFavorite.id;
    private static final int LEDE_ARTICLE_ID_COLUMN = ChannelEntityInfo.ledeArticleId.id;
    private static final int AD_SLOT_COLUMN = ChannelEntityInfo.adSlot.id;
    private static final int PUB_DATE_COLUMN = ChannelEntityInfo.channelPubDate.id;
    private static final int IS_DEFAULT_COLUMN = ChannelEntityInfo.isDefault.id;
    private static final ChannelEntityInfo.ChannelIdGetter ID_PROPERTY = ChannelEntityInfo.idGetter;

    public ChannelCursor(Transaction transaction, long cursor, BoxStore store) {
        super(transaction, cursor, ChannelEntityInfo.INSTANCE, store);
    }

    @Override
    public final long getId(Channel entity) {
        return ID_PROPERTY.getId(entity);
    }

    @Override
    public final long put(Channel entity) {
        // null values are skipped by passing 0 as their property id
        String channelID = entity.getChannelID();
        int channelIDColumn = channelID != null ? CHANNEL_ID_COLUMN : 0;
        String desc = entity.getDesc();
        int descColumn = desc != null ? DESC_COLUMN : 0;
        String url = entity.getUrl();
        int urlColumn = url != null ? URL_COLUMN : 0;
        String adSlot = entity.getAdSlot();
        int adSlotColumn = adSlot != null ? AD_SLOT_COLUMN : 0;
        // Flag 1 opens the put with key 0; adSlot is the only one of these four strings the
        // Channel constructor lets be null.
        collect400000(cursor, 0L, 1, channelIDColumn, channelID, descColumn, desc,
                urlColumn, url, adSlotColumn, adSlot);

        Date channelPubDate = entity.getChannelPubDate();
        // The date is stored as a long, so a null date takes property id 0 just as a null string
        // does.
        int intPubDate = channelPubDate != null ? PUB_DATE_COLUMN : 0;

        // Flag 2 completes the put. The date goes in as milliseconds since the epoch; for example,
        // 1500 ms after it is written as 1500. getTime() is reached only when intPubDate is
        // nonzero, which the line above sets only for a non-null date. The int lede number widens
        // to long, and each flag becomes 1 or 0.
        long assignedId = collect004000(cursor, entity.getId(), 2, intPubDate,
                intPubDate != 0 ? channelPubDate.getTime() : 0L,
                LEDE_ARTICLE_ID_COLUMN, entity.getLedeArticleId(),
                IS_FAVORITE_COLUMN, entity.isFavorite() ? 1L : 0L,
                IS_DEFAULT_COLUMN, entity.isDefault() ? 1L : 0L);
        // Recording the returned key makes a later put of this object update its row.
        entity.setId(assignedId);
        return assignedId;
    }

    static final class ChannelCursorFactory implements CursorFactory<Channel> {
        @Override
        public Cursor<Channel> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new ChannelCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
