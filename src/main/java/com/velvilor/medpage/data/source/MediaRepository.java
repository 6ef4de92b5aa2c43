/*
 * Looks up a news item by media id, saves four kinds of model objects, and answers status queries
 * by int id (downloaded, favorite, read, hidden) or by item (playing).
 */
package com.velvilor.medpage.data.source;

import com.velvilor.medpage.content.NewsItem;
import com.velvilor.medpage.content.WriterInfo;
import com.velvilor.medpage.datamodel.Expose;
import com.velvilor.medpage.datamodel.FunderInfo;
import com.velvilor.medpage.datamodel.PartnerLogo;

public interface MediaRepository{

    NewsItem getMedia(long mediaId);

    void saveAlbum(Expose expose);

    void saveTrack(FunderInfo funder);

    void saveSource(PartnerLogo source);

    void saveProgress(WriterInfo writer);

    boolean isDownloaded(int id);

    boolean isPlaying(NewsItem item);

    boolean isFavorite(int id);

    boolean isRead(int id);

    boolean isHidden(int id);
}
