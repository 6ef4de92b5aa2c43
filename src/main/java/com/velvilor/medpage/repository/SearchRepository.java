package com.velvilor.medpage.repository;

import com.velvilor.medpage.content.NewsItem;

import io.a.w;

import java.util.List;

public interface SearchRepository {

    /**
     * Returns the news items for the given query text.
     */
    w<List<NewsItem>> searchItems(String query);

}
