/*
 * Orders Channel objects by their description text using Kotlin's compareValues, which puts a null
 * description before any non-null one; each element is cast to Channel.
 */
package com.velvilor.medpage.config;

import com.velvilor.medpage.datamodel.Channel;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class ChannelNameComparator<T> implements Comparator<T> {
   @Override
   public final int compare(T a, T b) {
      return ComparisonsKt.compareValues((Comparable)((Channel) a).getChannelDesc(), (Comparable) ((Channel) b).getChannelDesc());
   }
}
