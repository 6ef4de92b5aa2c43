package com.velvilor.medpage.repository;

import com.velvilor.medpage.datamodel.UserProfile;

import io.a.b_2;
import io.a.k.d;

/**
 * Each tag operation takes a tag id together with a URL, and observeArticle emits the same type
 * that getArticle returns.
 */
public interface ArticleRepository {

    void saveArticle(String title, String tbId, String articleLink, String summary);

    b_2 loadArticleRecords();

    void clearArticles();

    d<UserProfile> observeArticle();

    UserProfile getArticle();

    void saveArticleTag(int tagId, String url);

    void deleteArticleTag(int tagId, String url);

    void updateArticleTag(int tagId, String url);

    void archiveArticleTag(int tagId, String url);

    void removeArticleTag(int tagId, String url);

}
