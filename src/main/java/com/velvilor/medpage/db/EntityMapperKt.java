/*
 * Static mappers turn server DTOs into new alert-type, comment-notification and comment entities
 * by passing the DTO's values by position to each entity constructor. A null DTO fails with
 * NullPointerException.
 */
package com.velvilor.medpage.db;

import com.velvilor.medpage.db.entity.AlertType;
import com.velvilor.medpage.db.entity.Comment;
import com.velvilor.medpage.db.entity.CommentsNotification;
import com.velvilor.medpage.dto.AlertTypeDTO;
import com.velvilor.medpage.dto.CommentDTO;
import com.velvilor.medpage.dto.CommentNotificationDTO;

/** Builds new store entities (id 0) from the server's DTOs. */
public final class EntityMapperKt {
    private EntityMapperKt() {
    }

    /** A type the server sends starts enabled. */
    public static AlertType toAlertType(AlertTypeDTO dto) {
        return new AlertType(0L, dto.getId(), dto.getName(), dto.getDescription(), dto.getType(), true);
    }

    public static CommentsNotification toCommentsNotification(CommentNotificationDTO dto) {
        return new CommentsNotification(0L, dto.getTbId(), dto.getTitle());
    }

    public static Comment toComment(CommentDTO dto, long tbid) {
        // The tbid comes from the caller rather than the DTO, so the caller decides which value
        // every comment in a batch carries.
        return new Comment(0L, tbid, dto.getCommentId(), dto.getParentCommentId(), dto.getCommentAuthor(),
                dto.getCommentDate(), dto.getCommentBody(), dto.getRecommendCount(), dto.isRecommended());
    }
}
