/*
 * Contract that ReadingFragment drives for each item page. createView and show build and display
 * the page, resume, pause and stop follow the fragment lifecycle, and the remaining methods carry
 * visibility, text size, saved and read state, related items and event actions.
 */
package com.velvilor.medpage.ui.reading;

import android.view.View;
import android.view.ViewGroup;

import com.velvilor.medpage.content.NewsItem;

import java.util.ArrayList;

/*
 * --- DESCRIPTION
 * The ReadingStrategy interface
 * A contract for the views that present an item inside ReadingFragment
 */
public interface ReadingStrategy {
    View createView(ViewGroup parent);
    void show();

    void setCommentsVisible(boolean addComment);
    void setTextSize(int size);

    void dismissRecommendation(boolean byClick);
    void showPopupRecommendation();
    void setChannelTitle(String channelTitle);
    void setPostTestStatus(int status);
    void resumeVideo();

    void setAutoplay(boolean isAutoplay);

    void resume();
    void pause();
    void stop();

    int getTextSize();
    int getStrategyType();

    boolean isSaved();
    boolean isRead();
    void setRelatedItems(ArrayList<NewsItem> items);
}
