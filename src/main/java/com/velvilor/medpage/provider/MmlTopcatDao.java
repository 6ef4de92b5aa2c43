/*
 * Reads and rewrites the stored top-category list through the content resolver. loadById maps one
 * row into an MmlTopcat, and replaceAll converts DTOs to content values, clears the table and bulk
 * inserts the new values.
 */
package com.velvilor.medpage.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.velvilor.medpage.dto.MmlTopcatsDTO;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.datamodel.MmlTopcat;
import com.velvilor.medpage.datamodel.storage.ContentUris2;
import com.velvilor.medpage.database.mapper.FeedMapper;

import java.util.List;

public class MmlTopcatDao {
	private final ContentResolver resolver;
	private static final Uri tableUri = ContentUris2.buildConflictReplaceUri("MmlTopcatTable");
	public static final Uri contentUri = ContentUris2.buildPathUri("MmlTopcatTable");

	public MmlTopcatDao() {
		this.resolver = ServiceLocator.getContentResolver();
	}

	public MmlTopcat loadById(int id) {
		MmlTopcat mmlTopcat = null;
		// The id is bound as a selection argument; the method returns null when there is no cursor
		// or no row with that id.
		Cursor cursor = resolver.query(contentUri, null, "_id=?", new String[]{String.valueOf(id)}, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				mmlTopcat = new MmlTopcat(cursor.getInt(cursor.getColumnIndex("_id")), cursor.getString(cursor.getColumnIndex("title")), cursor.getInt(cursor.getColumnIndex("items_count")));
			}
			cursor.close();
		}
		return mmlTopcat;
	}

	public void replaceAll(List<MmlTopcatsDTO.MmlTopcatDTO> topcats) {
		FeedMapper mapper = new FeedMapper();
		// The values are built before the delete, so an exception from the mapper happens before
		// any stored rows are removed.
		ContentValues[] values = mapper.toCategoriesValues(topcats);
		resolver.delete(tableUri, null, null);
		resolver.bulkInsert(contentUri, values);
	}
}
