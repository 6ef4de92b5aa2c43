/*
 * Declares the ObjectBox schema of a Comment: store names, entity id 10, nine typed properties,
 * the key reader and the cursor factory. All of them are static constants that the EntityInfo
 * getters return unchanged, and ALL_PROPERTIES must list every property in position order.
 */
package com.velvilor.medpage.db.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.Date;

/** ObjectBox entity metadata for {@link Comment}. */
public final class CommentEntityInfo implements EntityInfo<Comment> {
    public CommentEntityInfo() {
    }

    /** Reads the id of a Comment. */
    static final class CommentIdGetter implements IdGetter<Comment> {
        @Override
        public long getId(Comment entity) {
            return entity.getId();
        }
    }

    public static final CommentEntityInfo INSTANCE = new CommentEntityInfo();

    public static final Property id = new Property(0, 1, long.class, "id", true, "id");

    /**
     * Position 1 but property id 9, so position and id differ here; commentID next has position 2
     * and id 2, which shows the two numbers need not match.
     */
    public static final Property tbid = new Property(1, 9, long.class, "tbid");

    /**
     * commentID is a primitive long, a field separate from the key property id.
     */
    public static final Property commentID = new Property(2, 2, long.class, "commentID");

    /**
     * Boxed Long, so parentCommentID can hold null, unlike the primitive commentID.
     */
    public static final Property parentCommentID = new Property(3, 3, Long.class, "parentCommentID");

    public static final Property commentAuthor = new Property(4, 4, String.class, "commentAuthor");

    public static final Property commentDate = new Property(5, 5, Date.class, "commentDate");

    public static final Property commentBody = new Property(6, 6, String.class, "commentBody");

    /**
     * Primitive int, so recommendedNum always holds a number; isRecommended below is likewise a
     * primitive boolean.
     */
    public static final Property recommendedNum = new Property(7, 7, Integer.TYPE, "recommendedNum");

    public static final Property isRecommended = new Property(8, 8, Boolean.TYPE, "isRecommended");

    /**
     * Ordered by position, 0 to 8, not by property id, which runs 1, 9, 2, 3 and so on.
     */
    public static final Property[] ALL_PROPERTIES = new Property[]{
            id,
            tbid,
            commentID,
            parentCommentID,
            commentAuthor,
            commentDate,
            commentBody,
            recommendedNum,
            isRecommended
    };

    public static final Property __ID_PROPERTY = id;

    /**
     * Shared key reader returned by getIdGetter; it calls Comment.getId.
     */
    static final CommentIdGetter idGetter = new CommentIdGetter();

    public static final CursorFactory<Comment> cursorFactory = new CommentCursor.CommentCursorFactory();

    /**
     * Returns the same name as getDbName().
     */
    @Override
    public String getEntityName() {
        return "Comment";
    }

    @Override
    public int getEntityId() {
        return 10;
    }

    @Override
    public Class<Comment> getEntityClass() {
        return entityClass;
    }

    public static final Class<Comment> entityClass = Comment.class;

    /**
     * Returns the same name as getEntityName().
     */
    @Override
    public String getDbName() {
        return "Comment";
    }

    @Override
    public Property[] getAllProperties() {
        return ALL_PROPERTIES;
    }

    @Override
    public IdGetter<Comment> getIdGetter() {
        return idGetter;
    }

    @Override
    public CursorFactory<Comment> getCursorFactory() {
        return cursorFactory;
    }
}
