/*
 * Returns true only for CME items whose publication date is missing or later than the current
 * time.
 */
package com.velvilor.medpage.extensions2;

import com.velvilor.medpage.content.NewsItem;
import com.velvilor.medpage.core.ServiceLocator;

import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ItemExtensionsKt {
    public static final boolean isUpcomingCme(@NotNull NewsItem isUpcomingCme) {
        Intrinsics.checkParameterIsNotNull(isUpcomingCme, "$receiver");
        if (isUpcomingCme.isCme()) {
            boolean isUpcoming;
            Date pubDate = isUpcomingCme.getPubDate();
            // A missing publication date counts as upcoming, so a CME item with no pubDate returns
            // true.
            if (pubDate != null) {
                isUpcoming = pubDate.after(new Date());
            } else {
                isUpcoming = true;
            }
            if (isUpcoming) {
                return true;
            }
        }
        return false;
    }
}
