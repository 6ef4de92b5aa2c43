/*
 * Submits a vote asynchronously, loads the results once as a list of Channel, and keeps a vote
 * count that can be read and written synchronously.
 */
package com.velvilor.medpage.repository;

import com.velvilor.medpage.mvp.channels.Channel;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

public interface VoteRepository {

    Completable submitVote(int voteId, boolean right);

    Single<List<Channel>> loadVoteResults();

    int getVoteCount();

    void setVoteCount(int count);
}
