/*
 * RxJava map function that turns a key-concepts response into a list of news items, taking the
 * item from each news-item DTO in response order. Callers share the single INSTANCE.
 */
package com.velvilor.medpage.config;

import com.velvilor.medpage.dto.KeyConceptsDTO;
import com.velvilor.medpage.content.NewsItem;
import com.velvilor.medpage.content.NewsItemDTO;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

final class NewsItemsMapper<T, R> implements Function<KeyConceptsDTO, List<NewsItem>> {
   public static final NewsItemsMapper INSTANCE = new NewsItemsMapper();
   public final List<NewsItem> toNewsItems(KeyConceptsDTO it) {
      Iterable<NewsItemDTO> source = it.getNewsItems();
      // The capacity comes from the source size, or 10 when the source is not a Collection; this
      // affects only preallocation.
      ArrayList<NewsItem> destination = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(source, 10));
      for (NewsItemDTO item : source) {
         destination.add(((NewsItemDTO) item).getItem());
      }
      return destination;
   }
   @Override
   public List<NewsItem> apply(KeyConceptsDTO dto) {
      return toNewsItems(dto);
   }
}
