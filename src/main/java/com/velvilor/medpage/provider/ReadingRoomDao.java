/*
 * Keeps reading room categories in ReadingRoomTable, where each row holds category metadata plus
 * the whole category as Gson JSON in its content column. syncCategories inserts or refreshes rows
 * from list data, and isStale compares a row's dlm with its dlu. applyUpdate merges a further page
 * of abstracts or critiques into the stored JSON and saves it with writeCategory, which also
 * stamps dlu.
 */
package com.velvilor.medpage.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.dto2.MoreRrDTO;
import com.velvilor.medpage.dto2.ReadingRoomList;
import com.velvilor.medpage.dto2.TopCategory;
import com.velvilor.medpage.datamodel.storage.ContentUris2;
import com.velvilor.medpage.utils.TextUtil;

import java.util.Iterator;
import java.util.List;

public class ReadingRoomDao {
	public static final Uri readingRoomUri = ContentUris2.buildPathUri("ReadingRoomTable");
	private final ContentResolver resolver;
	public ReadingRoomDao(){
		this.resolver = ServiceLocator.getContentResolver();
	}

	/**
	 * Returns the content column of the first matching row, or null when there is no cursor or no
	 * row.
	 */
	private String getContent(String categoryId) {
		String[] projection= new String[] {"content"};
		String[] args = new String[] {categoryId};
		Cursor cursor = resolver.query(readingRoomUri, projection, "categoryId = ?", args, null);
		String content = null;
		if(cursor != null) {
			if(cursor.moveToFirst()) {
				content = cursor.getString(0);
			}
			cursor.close();
		}
		return content;
	}

	public void applyUpdate(MoreRrDTO newItems, String parentCategoryId, String categoryId, boolean isAbstracts) {
		// The parent's row is loaded even for a subcategory because subcategories live inside the
		// parent's JSON, and the whole parent is written back at the end.
		String content = getContent(parentCategoryId);
		TopCategory topCat = ServiceLocator.getGson().fromJson(content, TopCategory.class);
		TopCategory.SectionsContainer topCatSections = null;
		//filter items if we're on a subcat
		if(!TextUtil.isEmptyText(categoryId)) {
			// Takes the sections of the first subcategory whose id matches; if none matches,
			// topCatSections stays null and the method returns without writing.
			Iterator<TopCategory.SubCategory> i = topCat.subCats.iterator();
			TopCategory.SubCategory subCategory;
			while (i.hasNext()) {
				subCategory = i.next();
				if (subCategory.categoryId.equals(categoryId)) {
					topCatSections = subCategory.sections;
					break;
				}
			}
		} else {
			topCatSections = topCat.sections;
		}
		if(topCatSections == null) return;

		if(isAbstracts) {
			if(newItems.getAbstracts() != null) {
				for (TopCategory.JournalArticle i : newItems.getAbstracts()) {
					// contains relies on the element type's equals, so items already stored are
					// skipped and a repeated page adds nothing; new items are appended in page
					// order.
					if (!topCatSections.abstractSection.items.contains(i)) {
						topCatSections.abstractSection.items.add(i);
					}
				}
			}
			// isEof turns off hasMore only for the section that was requested.
			if(newItems.isEof()) {
				topCatSections.abstractSection.hasMore = false;
			}
		} else {
			if(newItems.getCritiques() != null) {
				for (TopCategory.ArticleSummary i : newItems.getCritiques()) {
					if (!topCatSections.critiques.items.contains(i)) {
						topCatSections.critiques.items.add(i);
					}
				}
			}
			if(newItems.isEof()) {
				topCatSections.critiques.hasMore = false;
			}
		}
		writeCategory(topCat, parentCategoryId);
	}

	public void writeCategory(TopCategory topCategory, String categoryId) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("topcatTitle", topCategory.landingPageTitle);
		contentValues.put("adZone", topCategory.adZones);
		String content = ServiceLocator.getGson().toJson(topCategory);
		contentValues.put("content", content);
		contentValues.put("dlu", System.currentTimeMillis());
		// Only an existing row is updated; with no matching categoryId nothing is written. dlu is
		// set to the current time, which isStale reads.
		resolver.update(readingRoomUri, contentValues, "categoryId = ? ", new String[]{ categoryId });
	}

	/*
		Insert new reading room categories or update stored ones that are older
	 */
	public void syncCategories(List<ReadingRoomList> items) {
		for(ReadingRoomList i : items) {
			ContentValues contentValues = new ContentValues();
			contentValues.put("_id", i.getReadingRoomId());
			contentValues.put("title", i.getTitle());
			contentValues.put("dlm", i.getLastModified().getTime());
			contentValues.put("categoryId", i.getCategoryId());
			contentValues.put("disclaimer", i.getDisclaimer());
			contentValues.put("reviewerDisclaimer", i.getReviewerDisclaimer());
			contentValues.put("abstractCount", i.getAbstractCount());
			contentValues.put("critiqueCount", i.getCritiqueCount());
			contentValues.put("abstractMoreCount", i.getAbstractMoreCount());
			contentValues.put("critiqueMoreCount", i.getCritiqueMoreCount());
			contentValues.put("abstractHeader", i.getAbstractHeader());
			contentValues.put("critiqueHeader", i.getCritiqueHeader());
			contentValues.put("trendingCMEHeader", i.getTrendingCmeHeader());
			contentValues.put("surveyTBID", i.getSurveyTbId());

			String[] projection = new String[]{"dlm"};
			String[] args = new String[]{String.valueOf(i.getReadingRoomId())};
			Cursor cursor = resolver.query(readingRoomUri, projection, "_id = ?", args, null);
			if(cursor != null) {
				//update if it exists and is older, insert if it doesn't
				if(cursor.moveToFirst()) {
					long date = cursor.getLong(0);
					if(date < i.getLastModified().getTime()) {
						resolver.update(readingRoomUri, contentValues, "_id = ?", args);
					}
				} else {
					resolver.insert(readingRoomUri, contentValues);
				}
				cursor.close();
			}
		}
	}

	public boolean isStale(String categoryId) {
		String[] projection = new String[]{"dlm", "dlu"};
		boolean isStale = false;
		Cursor cursor = resolver.query(readingRoomUri, projection, "categoryId = ?", new String[]{categoryId}, null);
		if(cursor != null) {
			if(cursor.moveToFirst()) {
				long dlm = cursor.getLong(cursor.getColumnIndex("dlm"));
				long dlu = cursor.getLong(cursor.getColumnIndex("dlu"));
				// Stale unless the row was written at least once (dlu nonzero) and dlm is not
				// newer than dlu; dlm 2000 with dlu 1500 is stale, with dlu 2500 it is not. A
				// missing row reports not stale.
				isStale = !(dlu != 0 && dlm <= dlu);
			}
			cursor.close();
		}
		return isStale;
	}
}
