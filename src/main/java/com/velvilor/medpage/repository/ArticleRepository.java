/*
 * Declares article storage: saving article fields, loading records as a Completable, clearing, and
 * exposing the current item both as a UserProfile snapshot and as a Subject that callers can
 * subscribe to. The five tag operations share the same tagId and url signature.
 */
package com.velvilor.medpage.repository;

import com.velvilor.medpage.datamodel.UserProfile;

import io.reactivex.Completable;
import io.reactivex.subjects.Subject;

public interface ArticleRepository {

    void saveArticle(String title, String tbId, String articleLink, String summary);

    Completable loadArticleRecords();

    void clearArticles();

    Subject<UserProfile> observeArticle();

    UserProfile getArticle();

    void saveArticleTag(int tagId, String url);

    void deleteArticleTag(int tagId, String url);

    void updateArticleTag(int tagId, String url);

    void archiveArticleTag(int tagId, String url);

    void removeArticleTag(int tagId, String url);

}
