/*
 * Converts network responses into local forms: topic-category DTOs become ContentValues rows, and
 * NewsResponse articles become NewsItem objects of item type 9, every one marked free access.
 * toFeedItems fills each item field by field and, when authors are present, uses formatAuthors to
 * build an HTML byline. The category rows and the NewsItem list are returned to the caller for
 * storing; this class keeps no state.
 */
package com.velvilor.medpage.database.mapper;

import android.content.ContentValues;

import com.google.gson.JsonElement;
import com.velvilor.medpage.content.NewsItem;
import com.velvilor.medpage.dto.MmlTopcatsDTO;
import com.velvilor.medpage.dto2.NewsResponse;
import com.velvilor.medpage.utils.TextUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FeedMapper {
    /**
     * The row id is the category id plus 80000, so topcat id 12 is stored as _id 80012. The
     * capacity of 3 matches the three keys written.
     */
    private ContentValues toCategoryValues(MmlTopcatsDTO.MmlTopcatDTO category) {
        ContentValues values = new ContentValues(3);
        values.put("_id", 80000 + category.getMptTopcatId());
        values.put("title", category.getMptTopcat());
        values.put("items_count", category.getArticlesCount());
        return values;
    }

    /**
     * The array keeps the list's order; an empty list gives an empty array.
     */
    public ContentValues[] toCategoriesValues(List<MmlTopcatsDTO.MmlTopcatDTO> categories) {
        int count = categories.size();
        ContentValues[] values = new ContentValues[count];
        for (int i = 0; i < count; i++) {
            values[i] = toCategoryValues(categories.get(i));
        }
        return values;
    }

    public List<NewsItem> toFeedItems(List<NewsResponse.Article> articles) {
        List<NewsItem> items = new ArrayList<>(articles.size());
        for (NewsResponse.Article article : articles) {
            NewsItem item = new NewsItem(9);
            item.setTbId(article.id);
            item.setTitle(article.title);
            item.setPubDate(article.pubDate);
            item.setRevDate(article.modDate);
            // Only the first image's url is kept; a null or empty image list leaves the image url
            // unset.
            if (article.images != null && article.images.size() > 0) {
                item.setImageUrl(article.images.get(0).url);
            }
            item.setSynopsis(article.synopsis);
            item.setFreeAccess(true);
            item.setLink(article.contentUrl);
            // The default "Latest News" stays when topcats is null or has no entries. Otherwise
            // the value of the first entry in the JSON object's iteration order is used, and
            // getAsString expects that value to be a plain primitive.
            String topCat = "Latest News";
            if (article.topcats != null) {
                Iterator<Map.Entry<String, JsonElement>> iterator = article.topcats.entrySet().iterator();
                if (iterator.hasNext()) {
                    topCat = iterator.next().getValue().getAsString();
                }
            }
            item.setTopCat(topCat);
            // Only the first content type becomes the provider.
            if (article.contentTypes != null && article.contentTypes.size() > 0) {
                item.setProvider(article.contentTypes.get(0));
            }
            if (article.authors != null && article.authors.size() > 0) {
                item.setByline(formatAuthors(article.authors));
            }
            item.setBody(article.content);

            items.add(item);
        }
        return items;
    }

    /**
     * Joins authors with ", " between entries only, wrapping each author who has a non-empty email
     * in a mailto link. For two authors, the first with an email, the result is <a
     * href="mailto:EMAIL">First Last</a>, First2 Last2, where each last name is the
     * TextUtil.slugify result.
     */
    private String formatAuthors(List<NewsResponse.Author> authors) {
        StringBuilder str = new StringBuilder();
        int size = authors.size();
        for (int i = 0; i < size; i++) {
            NewsResponse.Author author = authors.get(i);
            boolean isEmailEmpty = TextUtil.isEmptyText(author.email);
            if (!isEmailEmpty) {
                str.append(String.format("<a href=\"mailto:%s\">", author.email));
            }
            str.append(author.firstName).append(" ").append(TextUtil.slugify(author.lastName, false));
            if (!isEmailEmpty) {
                str.append("</a>");
            }
            if (i < size - 1) {
                str.append(", ");
            }
        }
        return str.toString();
    }
}
