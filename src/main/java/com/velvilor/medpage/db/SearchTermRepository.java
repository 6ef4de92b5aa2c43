/*
 * Stores a replaceable list of search terms in ObjectBox and answers substring lookups against it.
 * The box is fetched once in the constructor, so ServiceLocator's store must exist when the
 * repository is created. saveSearchTerms replaces every stored term, and findSearchTerms reads
 * back at most five matches.
 */
package com.velvilor.medpage.db;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import com.velvilor.medpage.db.entity.SearchTerm;
import com.velvilor.medpage.db.entity.SearchTermInfo;
import com.velvilor.medpage.core.ServiceLocator;

import io.objectbox.Box;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class SearchTermRepository {

    public final List<String> findSearchTerms(String filter) {
        Intrinsics.checkParameterIsNotNull(filter, "filter");
        // Offset 0 and limit 5 cap the result at five terms containing filter. No order is set, so
        // which five come back is not fixed by this query.
        List<SearchTerm> found = searchTermBox
                .query()
                .contains(SearchTermInfo.termProperty, filter)
                .build()
                .find(0L, 5L);

        List<String> terms = new ArrayList<String>(CollectionsKt.collectionSizeOrDefault(found, 10));

        for (SearchTerm searchTerm : found) {
            terms.add(searchTerm.getTerm());
        }

        return terms;
    }

    public final void saveSearchTerms(List<String> terms) {
        Intrinsics.checkParameterIsNotNull(terms, "terms");
        Box<SearchTerm> box = searchTermBox;
        // Clearing first means an empty terms list removes every stored term.
        box.removeAll();
        List<SearchTerm> searchTerms = new ArrayList<SearchTerm>(CollectionsKt.collectionSizeOrDefault(terms, 10));

        for (String term : terms) {
            // ID 0 marks each SearchTerm as new, so ObjectBox assigns the box ID on put. Duplicate
            // strings in terms are stored as separate objects.
            searchTerms.add(new SearchTerm(0L, term, 1, null));
        }

        box.put((Collection<SearchTerm>) searchTerms);
    }

    private final Box<SearchTerm> searchTermBox;

    public SearchTermRepository() {
        this.searchTermBox = ServiceLocator.getBoxStore()
                .boxFor(SearchTerm.class);
    }
}
