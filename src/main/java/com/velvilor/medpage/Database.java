/*
 * Wraps one SQLite handle for the article reader. It marks articles read or saved, records which
 * articles were viewed with ads, loads and stores article text and image blobs, and reads the
 * profession and specialty lookup lists. The handle sits in a static field shared by every
 * instance: the constructor sets it and closeDB clears it, and the methods check it before running
 * a statement. Most writers catch SQLException and only log it, so a failure leaves the tables
 * unchanged. Readers then return empty results. A new article row is created by insertArticle with
 * its content columns blank, and updateContentForArticle fills them later.
 */
package com.velvilor.medpage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Database
{
	/**
	 * Static, so every Database instance reads and writes through whichever handle the most recent
	 * constructor stored, until closeDB nulls it.
	 */
	public static SQLiteDatabase db = null;

	/**
	 * Replaces the shared handle for all instances, not just this one.
	 */
	Database(SQLiteDatabase database)
	{
		db = database;
	}

	/**
	 * Needs db to be non-null when called. Nulling it afterwards makes the other methods' null
	 * checks skip their statements.
	 */
	public void closeDB()
	{
		db.close();
		db = null;
	}

	/**
	 * Sets the flag only on an existing row; an unknown tbid updates nothing and raises no error.
	 */
	synchronized void markArticleRead(Article a)
	{
		String sql = "UPDATE articles set isRead=1 where tbid=?";
		try
		{
			if (db != null && db.isOpen())
			{
				db.execSQL(sql, new Object[] { a.getArticleID() });
			}
		}
		catch (SQLException s)
		{
			Log.d("MarkArticleRead", s.getLocalizedMessage());
		}
	}

	/**
	 * Rows tagged LOCAL are the ones articlesViewedWithAds later reports.
	 */
	synchronized void markViewedWithAdsForArticle(Article a)
	{
		String sql =
		    "INSERT into articlesViewed (articleID, source) VALUES(?, 'LOCAL')";
		try
		{
			if (db != null && db.isOpen())
			{
				db.execSQL(sql, new Object[] { a.getArticleID() });
			}
		}
		catch (SQLException s)
		{
			Log.d("MarkViewedWithAds", s.getLocalizedMessage());
		}
	}

	/**
	 * Each id gets its own insert, so one failing row is logged and the loop goes on with the
	 * rest.
	 */
	synchronized void setArticlesViewedWithAdsFromArray(Collection<String> ids)
	{
		for (String tbid: ids)
		{
			try {
			if (db != null && db.isOpen())
			{
				String sql = "INSERT INTO articlesViewed (articleID, source) VALUES(?, 'REMOTE')";
				db.execSQL(sql, new Object[] { tbid });
			}
		} catch (SQLException s)
			{
				Log.d("SetArticlesViewedWithAds", s.getLocalizedMessage());
			}
		}
		
	}

	/**
	 * Returns LOCAL rows keyed by serialNumber, for example currentHigh 5 with serials 4, 6 and 9
	 * gives {6, 9}. The result is a HashMap, so its iteration order need not follow the ORDER BY.
	 * An error or a closed handle returns an empty map.
	 */
	synchronized Map<Integer,String> articlesViewedWithAds(int currentHigh)
	{
		Map<Integer,String> m = new HashMap<Integer,String>();
		// currentHigh is an int formatted with %d, so only digits and a minus sign reach the SQL
		// text.
		String sql = String.format("SELECT serialNumber, articleID FROM articlesViewed where source='LOCAL' and serialNumber > %d ORDER BY serialNumber", currentHigh);
		try {
			if (db != null && db.isOpen())
			{
				Cursor articleCursor = db.rawQuery(sql, null);
				articleCursor.moveToFirst();
				while (articleCursor.isAfterLast() == false)
				{
					Integer serialNumber = new Integer(articleCursor.getInt(0));
					String id = articleCursor.getString(1);
					m.put(serialNumber, id);
					articleCursor.moveToNext();
				}
				articleCursor.close();
			}
		}
		catch (SQLException s)
		{
			Log.e("ArticlesViewedWithAds", s.getLocalizedMessage());
		}
		catch (Throwable t)
		{
			Log.e("ArticlesViewedWithAds", "Exception preparing statement", t);
		}
		return m;
	}

	synchronized void markArticleSaved(Article a)
	{
		String sql = "UPDATE articles set hasBeenSaved=1 where tbid=?";
		try
		{
			if (db != null && db.isOpen())
			{
				db.execSQL(sql, new Object[] { a.getArticleID() });
			}
		}
		catch (SQLException s)
		{
			Log.d("MarkArticleSaved", s.getLocalizedMessage());
		}
	}

	synchronized void markArticleNotSaved(Article a)
	{
		String sql = "UPDATE articles set hasBeenSaved=0 where tbid=?";
		try
		{
			if (db != null && db.isOpen())
			{
				db.execSQL(sql, new Object[] { a.getArticleID() });
			}
		}
		catch (SQLException s)
		{
			Log.d("MarkArticleNotSaved", s.getLocalizedMessage());
		}
	}

	/**
	 * Fills the article from its stored row, or inserts a new row when none exists, leaving the
	 * content fields as they were.
	 */
	synchronized void readContentForArticle(Article a)
	{
		String columnList =
		  "description, " + "cmeInfo, " + "bodyText, " + "articleURL, "
		    + "imageURL, " + "videoURL, " + "videoImageURL, " + "postTestURL, "
		    + "hasBeenSaved, " + "isRead, " + "adSlot, " + "searchFlag, "
		    + "source, " + "synopsis";
		// LEFT OUTER JOIN keeps the article even with no articlesViewed row, in which case source
		// comes back null. With several viewed rows the join yields several rows, and only the
		// first is read.
		String sql =
		  String.format(
		    "SELECT %s FROM articles LEFT OUTER JOIN articlesViewed ON tbid = articlesViewed.articleID WHERE tbid=?", columnList);

		try
		{
			if (db != null && db.isOpen())
			{
				Cursor articleCursor = db.rawQuery(sql, new String[] { a.getArticleID() });
				// Cursor indexes 0 to 13 follow the order of columnList, so adding or moving a
				// column means renumbering every getter below.
				if (articleCursor.getCount() > 0)
				{
					articleCursor.moveToFirst();
					a.setDescription(articleCursor.getString(0));
					a.setCmeInfo(articleCursor.getString(1));
					a.setBodyText(articleCursor.getString(2));
					a.setArticleURL(articleCursor.getString(3));
					a.setImageURL(articleCursor.getString(4));
					a.setVideoURL(articleCursor.getString(5));
					a.setVideoImageURL(articleCursor.getString(6));
					a.setPostTestURL(articleCursor.getString(7));
					// Only a stored 1 counts as true; 0, null or any other value gives false.
					if (articleCursor.getInt(8) == 1)
					{
						a.setHasBeenSaved(true);
					}
					else
					{
						a.setHasBeenSaved(false);
					}
					if (articleCursor.getInt(9) == 1)
					{
						a.setIsRead(true);
					}
					else
					{
						a.setIsRead(false);
					}
					a.setAdSlot(articleCursor.getString(10));
					if (articleCursor.getInt(11) == 1)
					{
						a.setSearchFlag(true);
					}
					else
					{
						a.setSearchFlag(false);
					}
					// Any matching articlesViewed row, LOCAL or REMOTE, marks the article as
					// viewed with ads.
					if (articleCursor.getString(12) != null)
					{
						a.setViewedWithAds(true);
					}
					else
					{
						a.setViewedWithAds(false);
					}
					if (articleCursor.getString(13) != null)
					{
						a.setSynopsis(articleCursor.getString(13));
					}
					else
					{
						a.setSynopsis("");
					}
				}
				else
				{ // Article not stored yet, so add it
					// Called on a thread already holding this object's lock, which Java
					// re-entrancy allows.
					this.insertArticle(a);
				}
				articleCursor.close();
			}

		}
		catch (Exception e)
		{
			Log.e("Read Article Content", e.getLocalizedMessage());
		}
	}

	/**
	 * Returns the stored blob. A missing row or a closed handle gives a zero-length array. An
	 * article inserted by insertArticle has an empty-string imageData until
	 * updateArticleWithImageData runs.
	 */
	synchronized byte[] readImageDataForArticle(Article a)
	{
		byte[] b;
		String sql =
		  "SELECT LENGTH(imageData), imageData FROM articles WHERE tbid=?";

		if (db != null && db.isOpen())
		{
			Cursor imageDataCursor = db.rawQuery(sql, new String[] { a.getArticleID() });
			if (imageDataCursor.getCount() > 0)
			{
				imageDataCursor.moveToFirst();
				b = new byte[imageDataCursor.getInt(0)];
				b = imageDataCursor.getBlob(1);
				imageDataCursor.close();
			}
			else
			{
				imageDataCursor.close();
				b = new byte[0];
			}
		}
		else
		{
			b = new byte[0];
		}
		return b;
	}

	/**
	 * Writes only id, date, title, flags and synopsis; content columns stay empty until
	 * updateContentForArticle. Failures are logged, not thrown.
	 */
	synchronized void insertArticle(Article a)
	{
		SimpleDateFormat df;
		if (db != null && db.isOpen())
		{
			try {
		    // Locale.US plus the explicit pattern gives text such as 2020-01-31 14:05:00, which
		    // SQLite's datetime() parses whatever the device locale is.
		    df = (SimpleDateFormat) DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
		      DateFormat.MEDIUM, Locale.US);
		    df.applyPattern("yyyy-MM-dd HH:mm:ss");
		    String columnList =
		        "(tbid, pubDate, title, isRead, adSlot, searchFlag, imageData, synopsis)";
		    int searchFlagInt = 0;

		    if (a.getSearchFlag())
		    {
			    searchFlagInt = 1;
		    }

		    // isRead starts at 0 and adSlot and imageData at ''. The empty imageData makes
		    // readArticleIDsNeedingImages pick the article up once it has an image URL. searchFlag
		    // is the only value formatted into the SQL text, and it is always 0 or 1.
		    String dataList =
		        String.format("?, datetime( ? ), ?, 0, '', %d, '', ?", searchFlagInt);
		    Object[] bindArgs =
		        { a.getArticleID().trim(), df.format(a.getPubDate()), a.getTitle(), a.getSynopsis() };
		    String sql =
		        String.format("INSERT INTO articles %s VALUES(%s)", columnList,
		          dataList);
			  try
			  {
				  if (db != null)
				  {
					  db.execSQL(sql, bindArgs);
				  }
			  }
			  catch (SQLException s)
			  {
				  Log.d("Insert Article", s.getLocalizedMessage());
			  }
			}
			catch (Throwable t)
			{
				Log.e("Insert Article", "Exception preparing article insert", t);
			}
		}

	}

	/**
	 * Overwrites every content column and flag from the article's getters. Title, pubDate and
	 * imageData are left untouched. If no row matches tbid, nothing is written.
	 */
	synchronized void updateContentForArticle(Article a)
	{
		// Flags are written as the strings "0" and "1".
		String hasBeenSavedString = "0";
		String isReadString = "0";
		String searchFlagString = "0";

		if (a.getHasBeenSaved())
		{
			hasBeenSavedString = "1";
		}
		
		if (a.getIsRead())
		{
			isReadString = "1";
		}
		
		if (a.getSearchFlag())
		{
			searchFlagString = "1";
		}
		
		// The 2 is only an initial capacity; the map grows to hold all thirteen values.
		ContentValues values = new ContentValues(2);
		values.put("description", a.getDescription());
		values.put("cmeInfo", a.getCmeInfo());
		values.put("bodyText", a.getBodyText());
		values.put("articleURL", a.getArticleURL());
		values.put("imageURL", a.getImageURL());
		values.put("videoURL", a.getVideoURL());
		values.put("videoImageURL", a.getVideoImageURL());
		values.put("postTestURL", a.getPosttestURL());
		values.put("hasBeenSaved", hasBeenSavedString);
		values.put("isRead", isReadString);
		values.put("adSlot", a.getAdSlot());
		values.put("searchFlag", searchFlagString);
		values.put("synopsis", a.getSynopsis());


		String whereClause = "tbid=?";
		String[] whereParms =
		{ a.getArticleID() };
		try
		{
			if (db != null && db.isOpen())
			{
				db.update("articles", values, whereClause, whereParms);
			}
		}
		catch (SQLException s)
		{
			Log.d("Update Article Content", s.getLocalizedMessage());
		}
	}

	/**
	 * Storing a non-empty blob takes the article out of the readArticleIDsNeedingImages result.
	 */
	synchronized void updateArticleWithImageData(byte[] imageData, String articleID)
	{
		ContentValues values = new ContentValues(2);
		values.put("imageData", imageData);

		String whereClause = "tbid=?";
		String[] whereParms =
		{ articleID };
		try
		{
			if (db != null && db.isOpen())
			{
				db.update("articles", values, whereClause, whereParms);
			}
		}
		catch (SQLException s)
		{
			Log.e("Medpage", "InsertImageData error " + s.getLocalizedMessage());
		}
	}

	/**
	 * Returns every stored tbid in cursor order. An error or a closed handle gives an empty list.
	 */
	synchronized Collection<String> readArticleIDs()
	{
		Collection<String> ids = new ArrayList<String>();
    String sql = "SELECT tbid FROM articles";
	  try
	  {
		  if (db != null && db.isOpen())
		  {
				Cursor articleCursor = db.rawQuery(sql, null);
				articleCursor.moveToFirst();
				while (articleCursor.isAfterLast() == false)
				{
					String id = articleCursor.getString(0);
					ids.add(id);
					articleCursor.moveToNext();
				}
				articleCursor.close();
		  }
	  }
	  catch (SQLException s)
	  {
		  Log.e("ReadArticleIDs", s.getLocalizedMessage());
	  }
		catch (Throwable t)
		{
			Log.e("ReadArticleIDs", "Exception preparing statement", t);
		}
		return ids;
	}

	synchronized Collection<String> readArticleIDsNeedingImages()
	{
		Collection<String> ids = new ArrayList<String>();
		
		// Picks articles that have an image or video-image URL but no non-empty blob, leaving out
		// search results. Callers can fetch these images and pass them to
		// updateArticleWithImageData.
		String sql = "SELECT tbid FROM articles WHERE (LENGTH(imageURL) > 0 OR LENGTH(videoImageURL) > 0) AND (imageData IS null OR LENGTH(imageData) = 0) and searchFlag = '0'";
		try
		{
			if (db != null && db.isOpen())
			{
				Cursor articleCursor = db.rawQuery(sql, null);
				articleCursor.moveToFirst();
				while (articleCursor.isAfterLast() == false)
				{
					String id = articleCursor.getString(0);
					ids.add(id);
					articleCursor.moveToNext();
				}
				articleCursor.close();
			}
		}
	  catch (SQLException s)
	  {
		  Log.e("ReadArticleIDsNeedingImages", s.getLocalizedMessage());
	  }
		catch (Throwable t)
		{
			Log.e("ReadArticleIDsNeedingImages", "Exception preparing statement", t);
		}
		return ids;
	}

	/**
	 * SQLite table names ignore case, so Articles is the same table as articles. Rows in
	 * articlesViewed for this id are not deleted.
	 */
	synchronized void removeArticleID(String tbid)
	{
		if (db != null &&  db.isOpen())
		{
			String sql = "DELETE FROM Articles WHERE tbid=?";
			try
			{
				db.execSQL(sql, new Object[] { tbid });
			}
	    catch (SQLException s)
	    {
		    Log.e("Delete Article", s.getLocalizedMessage());
	    }
		}
	}
	
	/**
	 * Doubles each single quote, so O'Neil becomes O''Neil, which can sit inside a single-quoted
	 * SQL literal.
	 */
	String prepSQLFor(String inString)
	{
		String outString = inString.replaceAll("'", "''");
		return outString;
	}
	
	/**
	 * Leaves out professions whose exclude is set. The rest are ordered by sortorder, then by
	 * name. This method has no try/catch, so a query error reaches the caller.
	 */
	ArrayList<Profession> readProfessions()
	{
		ArrayList<Profession> professions = new ArrayList<Profession>();
		
		String sql = "SELECT professionid, profession from professions where exclude=0 ORDER BY sortorder, profession";
		if (db != null && db.isOpen())
		{
			Cursor profCursor = db.rawQuery(sql, null);
			profCursor.moveToFirst();
			while (profCursor.isAfterLast() == false)
			{
				int id = profCursor.getInt(0);
				String prof = profCursor.getString(1);
				Profession p = new Profession(id, prof);
				professions.add(p);
				profCursor.moveToNext();
			}
			profCursor.close();
		}
		return professions;
	}
	
	/**
	 * Returns "" when the handle is null or no row matches. For example 7 gives the condition
	 * professionid='7'.
	 */
	String readProfessionForID(int professionID)
	{
		String retValue = "";
		
		String sql =
		  String.format("SELECT profession from professions where professionid='%d'",
		    professionID);
		
		if (db != null)
		{
			Cursor profCursor = db.rawQuery(sql, null);
			if (profCursor.getCount() > 0)
			{
				profCursor.moveToFirst();
				retValue = profCursor.getString(0);
			}
			profCursor.close();
			
		}
		return retValue;
	}
	
	/**
	 * Returns the specialties sorted by name; it checks only for a null handle, not whether it is
	 * open.
	 */
	ArrayList<Specialty> readSpecialties()
	{
		ArrayList<Specialty> specialties = new ArrayList<Specialty>();
		
		String sql = "SELECT specialtyid, specialty from specialties ORDER BY specialty";
		if (db != null)
		{
			Cursor specCursor = db.rawQuery(sql, null);
			specCursor.moveToFirst();
			while (specCursor.isAfterLast() == false)
			{
				int id = specCursor.getInt(0);
				String spec = specCursor.getString(1);
				Specialty s = new Specialty(id, spec);
				specialties.add(s);
				specCursor.moveToNext();
			}
			specCursor.close();
		}
		return specialties;
	}
	
	/**
	 * Works like readProfessionForID on the specialties table, returning "" when nothing matches.
	 */
	String readSpecialtyForID(int specialtyID)
	{
		String retValue = "";
		
		String sql =
		  String.format("SELECT specialty from specialties where specialtyid='%d'",
		    specialtyID);
		
		if (db != null)
		{
			Cursor specCursor = db.rawQuery(sql, null);
			if (specCursor.getCount() > 0)
			{
				specCursor.moveToFirst();
				retValue = specCursor.getString(0);
			}
			specCursor.close();
			
		}
		return retValue;
	}
}
