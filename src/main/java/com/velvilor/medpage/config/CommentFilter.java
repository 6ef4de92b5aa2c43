/*
 * RxJava map step that keeps, from a comment list, the comment whose own id equals the given id
 * plus every comment whose parent id equals it, in input order.
 */
package com.velvilor.medpage.config;

import com.velvilor.medpage.db.entity.Comment;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

final class CommentFilter<T, R> implements Function<List<Comment>, List<Comment>> {
   /**
    * The id matched against both a comment's own id and its parent id.
    */
   private final long parentId;

   CommentFilter(long parentId) {
      super();
      this.parentId = parentId;
   }

   public final List<Comment> filterByParentId(List<Comment> list) {
      Iterable<Comment> source = (Iterable) list;
      Collection<Comment> destination = new ArrayList<>();
      for (Comment element : source) {
         long connected = element.getCommentID();
         long other = parentId;
         // The null check comes first, so the parent id is never unboxed when it is null. For
         // example, with id 5, comment 5 and comment 9 with parent 5 are kept, while comment 7
         // with no parent is dropped.
         if (connected == other ||
              ((element.getParentCommentID() != null) && ((element.getParentCommentID() == other)))) {
            destination.add(element);
         }
      }
      return (List<Comment>) destination;
   }

   @Override
   public List<Comment> apply(List<Comment> list) {
      return filterByParentId(list);
   }
}
