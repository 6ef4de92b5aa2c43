/*
 * Searches news items by concept id through the API and maps the key-concepts response to a plain
 * list of news items. The API comes from the constructor or, by default, from ServiceLocator.
 */
package com.velvilor.medpage.config;

import com.velvilor.medpage.api.ApiInterface;
import com.velvilor.medpage.repository.SearchRepository;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.content.NewsItem;

import io.reactivex.Single;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class KeyConceptsInteractor implements SearchRepository {

   private final ApiInterface api;

   public KeyConceptsInteractor() {
      this(null, 1, null);
   }

   public KeyConceptsInteractor(ApiInterface api) {
      super();
      this.api = api;
   }

   /**
    * Mask bit 1 uses ServiceLocator's API in place of the given one; the no-argument constructor
    * passes 1.
    */
   public KeyConceptsInteractor(ApiInterface apiInterface, int mask, DefaultConstructorMarker defaults) {
      this((mask & 1) != 0 ? ServiceLocator.getApi() : apiInterface);
   }

   @Override
   public Single<List<NewsItem>> searchItems(String conceptID) {
      // The request and the mapping run only when the returned Single is subscribed.
      Single<List<NewsItem>> list = this.api.getArticlesByConcept(conceptID).map(NewsItemsMapper.INSTANCE);
      return list;
   }
}
