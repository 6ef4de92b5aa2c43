/*
 * Backs the VoteRepository interface with channel storage and preferences. The "vote count" getter
 * and setter read and write the default channel id kept in preferences, submitVote changes a
 * channel's visibility, and loadVoteResults builds the sorted channel list for the channels
 * screen. Dependencies come from the three-argument constructor or, through the mask constructor,
 * from ServiceLocator and a new ChannelDataStore. submitVote and loadVoteResults do their
 * repository work only when the returned Completable or Single is subscribed, on whatever
 * scheduler the subscriber chooses.
 */
package com.velvilor.medpage.config;

import com.velvilor.medpage.app.App;
import com.velvilor.medpage.app.AppPreferences;
import com.velvilor.medpage.repository.VoteRepository;
import com.velvilor.medpage.provider.ChannelDataStore;
import com.velvilor.medpage.data.source.ChannelSource;
import com.velvilor.medpage.datamodel.Channel;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.sync.command.UpdateChannelCommand;
import com.velvilor.medpage.utils.DateTimeUtils;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ChannelsInteractor implements VoteRepository {

   private final App app;
   private final AppPreferences prefs;
   private final ChannelSource repo;

   public ChannelsInteractor() {
      // Mask 7 sets bits 1, 2 and 4, so all three dependencies take their defaults.
      this(null, null, null, 7, null);
   }

   public ChannelsInteractor(App app, AppPreferences prefs, ChannelSource repo) {
      super();
      this.app = app;
      this.prefs = prefs;
      this.repo = repo;
   }

   /**
    * Each mask bit swaps one argument for its default: 1 the app, 2 the preferences, 4 a new
    * ChannelDataStore. For example, mask 5 keeps only the given preferences.
    */
   public ChannelsInteractor(App app, AppPreferences prefs, ChannelSource source, int mask, DefaultConstructorMarker defaults) {
      this((mask & 1) != 0 ? ServiceLocator.getApp() : app, (mask & 2) != 0 ? ServiceLocator.getPreferences() : prefs, (mask & 4) != 0 ? new ChannelDataStore(null, 1, null) : source);
   }

   @Override
   public int getVoteCount() {
      // Returns the stored default channel id, not a number of votes.
      return prefs.getDefaultChannelId();
   }

   @Override
   public Completable submitVote(final int channelId, final boolean favorite) {
      Completable completable = Completable.create(new CompletableOnSubscribe() {
        @Override
        public final void subscribe(CompletableEmitter it) {
            // The favorite flag is passed as the visibility value. Completion is signalled only
            // after the repository call returns, and an exception thrown here reaches the
            // subscriber as an error.
            ChannelsInteractor.this.repo.setChannelVisible(favorite, channelId);
            it.onComplete();
         }
      });
      return completable;
   }

   @Override
   public void setVoteCount(int value) {
      // Stores the new default channel together with an expiry sixty hours from now in a single
      // preferences edit.
      prefs.edit().setDefaultChannelId(value).setDefaultChannelExpiry(DateTimeUtils.sixtyHoursFromNow()).apply();
      // Notifies content observers of the channel URI so that lists bound to it can query again.
      app.getContentResolver().notifyChange(ChannelDataStore.Companion.getChannelUri(), null);
      new UpdateChannelCommand(value, 0, true).start();
   }

   @Override
   public Single<List<com.velvilor.medpage.mvp.channels.Channel>> loadVoteResults() {
      Single<List<com.velvilor.medpage.mvp.channels.Channel>> results = Single.create(new SingleOnSubscribe<List<com.velvilor.medpage.mvp.channels.Channel>>() {
          @Override
         public final void subscribe(SingleEmitter<List<com.velvilor.medpage.mvp.channels.Channel>> it) {
            // Reads the current default id for the query. If the repository returns null, the
            // result is an empty list, not an error.
            List<Channel> channels = ChannelsInteractor.this.repo.getChannels(getVoteCount());
            List<com.velvilor.medpage.mvp.channels.Channel> result;
            List<Channel> sorted = channels != null ? CollectionsKt.sortedWith(channels, new ChannelNameComparator<>()) : null;
            if (sorted != null) {
               Iterable<Channel> source = sorted;
               ArrayList<com.velvilor.medpage.mvp.channels.Channel> destination = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(source, 10));
               for (Channel channel : source) {
                  // Each entry gets its id, description and favorite flag, a flag that is true
                  // only for the current default channel, and a flag that is true when the channel
                  // is not a favorite and its id is not 180. For example, a non-favorite channel
                  // 180 gets false for that flag.
                  destination.add(new com.velvilor.medpage.mvp.channels.Channel(channel.getChannelId(), channel.getChannelDesc(), channel.getFavorite(), channel.getChannelId() == getVoteCount(), !channel.getFavorite() && channel.getChannelId() != 180));
               }
               result = destination;
            } else {
               result = CollectionsKt.emptyList();
            }
            it.onSuccess(result);
         }
      });
      return results;
   }
}
