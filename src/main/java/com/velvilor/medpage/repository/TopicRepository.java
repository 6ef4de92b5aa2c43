package com.velvilor.medpage.repository;

import a.i_2;

import io.a.n;

import java.util.List;

public interface TopicRepository {

    /**
     * Every loader returns the same list type; the ByCategory variants narrow it by categoryId.
     */
    n<List<i_2<Integer, String>>> loadTopics();

    n<List<i_2<Integer, String>>> loadTopicsByCategory(int categoryId);

    n<List<i_2<Integer, String>>> loadFeaturedTopics();

    n<List<i_2<Integer, String>>> loadFeaturedTopicsByCategory(int categoryId);

    n<List<i_2<Integer, String>>> loadTopicDetails(int topicId);

}
