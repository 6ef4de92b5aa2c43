package com.velvilor.medpage.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/** Dates as the lists, the articles and the server show and take them. */
public final class DateTimeUtils {
    private DateTimeUtils() {
    }

    /**
     * How long ago, for list rows: "Just now" within a minute, then minutes, hours and
     * "Yesterday"; older ones, and times ahead, show the date.
     */
    public static String formatRelativeTime(long timeMillis) {
        long elapsed = System.currentTimeMillis() - timeMillis;
        if (elapsed < 0) {
            return formatDate(new Date(timeMillis));
        } else if (elapsed < TimeUnit.MINUTES.toMillis(1)) {
            return "Just now";
        } else if (elapsed < TimeUnit.HOURS.toMillis(1)) {
            return TimeUnit.MILLISECONDS.toMinutes(elapsed) + " min ago";
        } else if (elapsed < TimeUnit.DAYS.toMillis(1)) {
            return TimeUnit.MILLISECONDS.toHours(elapsed) + " hr ago";
        } else if (elapsed < TimeUnit.DAYS.toMillis(2)) {
            return "Yesterday";
        }
        return formatDate(new Date(timeMillis));
    }

    /** "March 5, 2019"; empty for no date. */
    public static String formatDate(Date date) {
        return date == null ? "" : new SimpleDateFormat("MMMM d, yyyy", Locale.US).format(date);
    }

    /** "March 5, 2019 2:30 PM", for an article's byline. */
    public static String formatArticleDate(Date date) {
        return new SimpleDateFormat("MMMM d, yyyy h:mm a", Locale.US).format(date);
    }

    public static Date sixtyHoursFromNow() {
        return new Date(System.currentTimeMillis() + TimeUnit.HOURS.toMillis(60));
    }

    /** The form the server reads dates in: "Tue, 05 Mar 2019 14:30:00 GMT". */
    public static String formatHttpDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(date);
    }
}
