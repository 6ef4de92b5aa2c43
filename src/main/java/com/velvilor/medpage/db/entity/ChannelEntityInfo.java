/*
 * Declares the ObjectBox schema of a Channel: store names, entity id 17, nine typed properties,
 * the key reader and the cursor factory. The getters hand out these static constants unchanged, so
 * a property change must keep its position, its id and its ALL_PROPERTIES entry in step.
 */
package com.velvilor.medpage.db.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.Date;

/** ObjectBox entity metadata for {@link Channel}. */
public final class ChannelEntityInfo implements EntityInfo<Channel> {
    public ChannelEntityInfo() {
    }

    /** Reads the id of a Channel. */
    static final class ChannelIdGetter implements IdGetter<Channel> {
        @Override
        public long getId(Channel entity) {
            return entity.getId();
        }
    }

    public static final ChannelEntityInfo INSTANCE = new ChannelEntityInfo();

    /**
     * Key property: the true flag and the stored name "id" mark it as primary, and __ID_PROPERTY
     * refers to this same object.
     */
    public static final Property id = new Property(0, 1, long.class, "id", true, "id");

    public static final Property channelID = new Property(1, 2, String.class, "channelID");

    public static final Property desc = new Property(2, 3, String.class, "desc");

    public static final Property url = new Property(3, 4, String.class, "url");

    /**
     * Primitive boolean via Boolean.TYPE, so isFavorite cannot be null; isDefault below works the
     * same way.
     */
    public static final Property isFavorite = new Property(4, 5, Boolean.TYPE, "isFavorite");

    /**
     * Integer.TYPE is primitive int, so ledeArticleId always holds a number.
     */
    public static final Property ledeArticleId = new Property(5, 6, Integer.TYPE, "ledeArticleId");

    public static final Property adSlot = new Property(6, 7, String.class, "adSlot");

    /**
     * Date.class is a reference type, so unlike the boolean and int properties channelPubDate can
     * be null.
     */
    public static final Property channelPubDate = new Property(7, 8, Date.class, "channelPubDate");

    public static final Property isDefault = new Property(8, 9, Boolean.TYPE, "isDefault");

    /**
     * Nine entries in the order of each Property's first argument, 0 to 8; ObjectBox receives this
     * same array from getAllProperties.
     */
    public static final Property[] ALL_PROPERTIES = new Property[]{
            id,
            channelID,
            desc,
            url,
            isFavorite,
            ledeArticleId,
            adSlot,
            channelPubDate,
            isDefault
    };

    public static final Property __ID_PROPERTY = id;

    /**
     * One shared reader for all Channel objects; it calls Channel.getId and is returned by
     * getIdGetter.
     */
    static final ChannelIdGetter idGetter = new ChannelIdGetter();

    /**
     * Returned by getCursorFactory; ObjectBox uses it to build the cursor that reads and writes
     * Channel objects.
     */
    public static final CursorFactory<Channel> cursorFactory = new ChannelCursor.ChannelCursorFactory();

    /**
     * Returns the same entity name as getDbName().
     */
    @Override
    public String getEntityName() {
        return "Channel";
    }

    @Override
    public int getEntityId() {
        return 17;
    }

    @Override
    public Class<Channel> getEntityClass() {
        return entityClass;
    }

    public static final Class<Channel> entityClass = Channel.class;

    /**
     * Returns the same entity name as getEntityName().
     */
    @Override
    public String getDbName() {
        return "Channel";
    }

    @Override
    public Property[] getAllProperties() {
        return ALL_PROPERTIES;
    }

    @Override
    public IdGetter<Channel> getIdGetter() {
        return idGetter;
    }

    @Override
    public CursorFactory<Channel> getCursorFactory() {
        return cursorFactory;
    }
}
