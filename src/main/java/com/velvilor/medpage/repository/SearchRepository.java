/*
 * Runs a text query and emits a list of NewsItem results once as a Single.
 */
package com.velvilor.medpage.repository;

import com.velvilor.medpage.content.NewsItem;

import io.reactivex.Single;

import java.util.List;

public interface SearchRepository {

    Single<List<NewsItem>> searchItems(String query);

}
