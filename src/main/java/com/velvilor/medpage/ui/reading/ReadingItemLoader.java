/*
 * Produces the full NewsItem for one id in the background, preferring the local store and falling
 * back to the API. A downloaded item has its body line breaks converted by TextUtil.toHtmlBreaks
 * and is passed to contentStore.isPlaying. For item type 1, the writer, partner logo, funder and
 * accreditor are then fetched when missing, and the item is read back from the store. Type-1 CME
 * items finally get their completion status from CmeTrackerStore in the journal name field. Every
 * network call blocks, so this work belongs off the main thread.
 */
package com.velvilor.medpage.ui.reading;

import android.content.Context;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

import com.velvilor.medpage.api.ApiInterface;
import com.velvilor.medpage.dto.AccreditorLogoDTO;
import com.velvilor.medpage.content.NewsItem;
import com.velvilor.medpage.content.NewsItemDTO;
import com.velvilor.medpage.content.WriterInfo;
import com.velvilor.medpage.datamodel.Expose;
import com.velvilor.medpage.datamodel.FunderInfo;
import com.velvilor.medpage.datamodel.PartnerLogo;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.logging.Logger;
import com.velvilor.medpage.provider.CmeTrackerStore;
import com.velvilor.medpage.provider.NewsItemStore;
import com.velvilor.medpage.data.source.MediaRepository;
import com.velvilor.medpage.ui.ContentLoader;
import com.velvilor.medpage.utils.TextUtil;

public class ReadingItemLoader extends ContentLoader {

    public static final Logger logger = ServiceLocator.getLogger();
    /**
     * The single id this loader serves, fixed at construction.
     */
    private final long itemId;
    private ApiInterface api = ServiceLocator.getApi();
    private MediaRepository contentStore;

    public ReadingItemLoader(Context context, long itemId) {
        super(context);
        this.itemId = itemId;
        this.contentStore = new NewsItemStore();
        onContentChanged();
    }

    private NewsItem downloadItem() {
        String token = ServiceLocator.getPreferences().getToken();
        // Blocking call with the token from preferences; a failed response, a null body or an
        // IOException yields null.
        Call<NewsItemDTO> call = api.getFullNewsItem(itemId, token);
        try {
            Response<NewsItemDTO> response = call.execute();
            if (response.isSuccessful()) {
                NewsItemDTO itemDTO = response.body();
                if (itemDTO == null) {
                    return null;
                }
                NewsItem item = itemDTO.getItem();
                String body = item.getBody();
                // Empty bodies are left as they are.
                if (!TextUtil.isEmptyText(body)) {
                    item.setBody(TextUtil.toHtmlBreaks(body));
                }

                contentStore.isPlaying(item);
                return item;
            }
        } catch (IOException e) {
            logger.logError(e, "item " + itemId + " unable to download");
        }
        return null;
    }

    private void downloadFunder(int funderId) {
        Call<FunderInfo> call = api.getFunder(funderId);
        try {
            // Every Exception is caught here, so a null body, which fails at setFunderId, is
            // logged like a network failure.
            FunderInfo funderInfo = call.execute().body();
            funderInfo.setFunderId(funderId);
            funderInfo.setImageData(api.downloadFile(funderInfo.getImageUrl()));
            contentStore.saveTrack(funderInfo);
        } catch (Exception e) {
            logger.logError(e, "NewsItemLoader", "download funder info failed");
        }
    }

    private void downloadRelated(int writerId, int partnerId, int funderId, int accreditorId) {
        // An id of zero or below means no related record. Each positive id is fetched only when
        // the store's check for it returns false; for example, writerId 0 skips the writer.
        if (writerId > 0 && !contentStore.isFavorite(writerId)) {
            downloadWriter(writerId);
        }

        if (partnerId > 0 && !contentStore.isRead(partnerId)) {
            downloadPartnerLogo(partnerId);
        }

        if (funderId > 0) {
            if (!contentStore.isHidden(funderId)) {
                downloadFunder(funderId);
            }
        }

        if (accreditorId > 0 && !contentStore.isDownloaded(accreditorId)) {
            downloadAccreditor(accreditorId);
        }
    }

    private void downloadPartnerLogo(int partnerId) {
        Call<PartnerLogo> call = api.getPartner(partnerId);
        try {
            PartnerLogo partnerLogo = call.execute().body();
            partnerLogo.setLogoId(partnerId);
            partnerLogo.setImageData(api.downloadFile(partnerLogo.getImageUrl()));
            contentStore.saveSource(partnerLogo);
        } catch (Exception e) {
            logger.logError(e, "NewsItemLoader", "download partner logo failed");
        }
    }

    private void downloadWriter(int writerId) {
        Call<WriterInfo> call = api.getWerpUser(writerId);
        try {
            Response<WriterInfo> response = call.execute();
            // Only IOException is caught here, so the body is checked for null first.
            if (response.isSuccessful() && response.body() != null) {
                WriterInfo writerInfo = response.body();
                writerInfo.setPhotoImageData(api.downloadFile(writerInfo.getImageURL()));
                contentStore.saveProgress(writerInfo);
            }
        } catch (IOException e) {
            logger.logError(e, "NewsItemLoader", "download writer info failed");
        }
    }

    private void downloadAccreditor(int accreditorId){
        Call<AccreditorLogoDTO> call = api.getAccreditor(accreditorId);
        try {
            Response<AccreditorLogoDTO> response = call.execute();
            if (response.isSuccessful() && response.body() != null) {
                AccreditorLogoDTO accreditorLogoDTO = response.body();
                String imageURL = accreditorLogoDTO.getImageURL();
                Expose expose = new Expose(imageURL);
                // The accreditor id is kept as the sort order, and the payload is downloaded from
                // the name the Expose reports.
                expose.setSortOrder(accreditorId);
                expose.setPayload(api.downloadFile(expose.getName()));
                contentStore.saveAlbum(expose);
            }
        } catch (Exception e) {
            logger.logError(e, "NewsItemLoader", "download accreditor logo failed");
        }
    }

    @Override
    public Object loadInBackground() {
        return getItem();
    }

    public NewsItem getItem() {
        // A stored item is used without any network access.
        NewsItem item = contentStore.getMedia(itemId);
        if (item == null) {
            item = downloadItem();
            // Related data is fetched only for item type 1; other types are returned as
            // downloaded.
            if (item != null && item.getItemType() == 1) {
                downloadRelated(item.getWriterId(), item.getPartnerId(), item.getFunderId(), item.getCmeAccreditor());

                // reload the stored item after the related data has been saved
                item = contentStore.getMedia(itemId);
            }
        }

        // The completion status is turned into a string and kept in the journal name field.
        if (item != null && item.getItemType() == 1 && item.isCme()) {
            String completionStatus = String.valueOf(new CmeTrackerStore().getCompletionStatus(itemId));
            item.setJournalName(completionStatus);
        }

        return item;
    }

}
