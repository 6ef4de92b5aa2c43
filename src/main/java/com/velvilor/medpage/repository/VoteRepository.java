package com.velvilor.medpage.repository;

import com.velvilor.medpage.mvp.channels.Channel;

import io.a.b_2;
import io.a.w;

import java.util.List;

/**
 * The vote count is set and read directly, apart from the results from loadVoteResults.
 */
public interface VoteRepository {

    b_2 submitVote(int voteId, boolean right);

    w<List<Channel>> loadVoteResults();

    int getVoteCount();

    void setVoteCount(int count);
}
