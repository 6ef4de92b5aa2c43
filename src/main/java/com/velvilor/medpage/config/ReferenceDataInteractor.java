/*
 * Adapts the topic-repository interface onto a profession repository: each load method hands back
 * the repository's observable list of (id, title) pairs, for countries, for professions, or for
 * the specialties, occupations or degrees of one profession id. The no-argument constructor
 * supplies its own repository.
 */
package com.velvilor.medpage.config;

import com.velvilor.medpage.repository.TopicRepository;
import com.velvilor.medpage.db.ProfessionRepository;

import io.reactivex.Observable;

import java.util.List;

import kotlin.Pair;

public final class ReferenceDataInteractor implements TopicRepository {

    private final ProfessionRepository repo;

    public ReferenceDataInteractor() {
        // Bit 1 is set, so the private constructor swaps the null for a new ProfessionRepository.
        this(null, 1);
    }

    public ReferenceDataInteractor(ProfessionRepository repo) {
        this.repo = repo;
    }

    // A set bit in defaults replaces the repository with a new instance.
    private ReferenceDataInteractor(ProfessionRepository repo, int defaults) {
        this((defaults & 1) != 0 ? new ProfessionRepository() : repo);
    }

    @Override
    public Observable<List<Pair<Integer, String>>> loadTopics() {
        return repo.observeCountryTitles();
    }

    @Override
    public Observable<List<Pair<Integer, String>>> loadTopicsByCategory(int categoryId) {
        // The category id is passed through unchanged as a profession id.
        return repo.observeSpecialtiesByProfession(categoryId);
    }

    @Override
    public Observable<List<Pair<Integer, String>>> loadFeaturedTopics() {
        return repo.observeProfessionTitles();
    }
    
    @Override
    public Observable<List<Pair<Integer, String>>> loadFeaturedTopicsByCategory(int categoryId) {
        return repo.observeOccupationsByProfession(categoryId);
    }

    @Override
    public Observable<List<Pair<Integer, String>>> loadTopicDetails(int categoryId) {
        return repo.observeDegreesByProfession(categoryId);
    }
}
