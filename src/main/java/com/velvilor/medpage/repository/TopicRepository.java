/*
 * Each method streams topics as lists of Kotlin Pair values, each holding an Integer and a String.
 * The lists can be narrowed by category id or topic id, and featured variants are also available.
 */
package com.velvilor.medpage.repository;

import kotlin.Pair;

import io.reactivex.Observable;

import java.util.List;

public interface TopicRepository {

    Observable<List<Pair<Integer, String>>> loadTopics();

    Observable<List<Pair<Integer, String>>> loadTopicsByCategory(int categoryId);

    Observable<List<Pair<Integer, String>>> loadFeaturedTopics();

    Observable<List<Pair<Integer, String>>> loadFeaturedTopicsByCategory(int categoryId);

    Observable<List<Pair<Integer, String>>> loadTopicDetails(int topicId);

}
