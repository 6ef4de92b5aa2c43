/*
 * Serves the app's SQLite tables through content URIs. A static UriMatcher maps each path to an
 * integer code, and a parallel SparseArray maps the same code to the table name. Each operation
 * matches the URI, narrows a row URI to its _id by appending a clause and an argument, and runs
 * against the database from MedpageOpenHelper. It then notifies observers unless the URI carries
 * the skip-notify fragment. Inserts reject row URIs and use the conflict-replace fragment to
 * choose replace over ignore. onCreate must run before any operation, since it sets the resolver
 * and helper they all use.
 */
package com.velvilor.medpage.datamodel.storage;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.SparseArray;

public class MedpageContentProvider extends ContentProvider {
  private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
  private static final SparseArray<String> tableNames = new SparseArray<String>();
  /**
   * Length of the separator that joinSelection strips from the end once it has appended one too
   * many.
   */
  private static final int andLength = " AND ".length();

  // The low four bits of a code mark a single row (1) or a whole table (2).
  static {
    // Each table gets two codes that differ only in the low bits, so both resolve to the same
    // name. LocalSearchTable, orderedItems, countersRead, ReadingRoomTable and MmlTopcatTable
    // register only the whole-table form, so their row URIs fail to match.
    addTable("NewsItemTable", 66, "NewsItemTable");
    addTable("NewsItemTable/#", 65, "NewsItemTable");
    addTable("ChannelTable", 98, "ChannelTable");
    addTable("ChannelTable/#", 97, "ChannelTable");
    addTable("WriterTable", 114, "WriterTable");
    addTable("WriterTable/#", 113, "WriterTable");
    addTable("AccreditorTable", 130, "AccreditorTable");
    addTable("AccreditorTable/#", 129, "AccreditorTable");
    addTable("SponsorTable", 146, "SponsorTable");
    addTable("SponsorTable/#", 145, "SponsorTable");
    addTable("PartnerTable", 258, "PartnerTable");
    addTable("PartnerTable/#", 257, "PartnerTable");
    addTable("PostTestTable", 290, "PostTestTable");
    addTable("PostTestTable/#", 289, "PostTestTable");
    addTable("CMETrackerTable", 322, "CMETrackerTable");
    addTable("CMETrackerTable/#", 321, "CMETrackerTable");
    addTable("CmeOfflineQueueTable", 1122, "CmeOfflineQueueTable");
    addTable("CmeOfflineQueueTable/#", 1121, "CmeOfflineQueueTable");
    addTable("AlertTable", 338, "AlertTable");
    addTable("AlertTable/#", 337, "AlertTable");
    addTable("ChoiceTable", 370, "ChoiceTable");
    addTable("ChoiceTable/#", 369, "ChoiceTable");
    addTable("ChannelToItemTable", 402, "ChannelToItemTable");
    addTable("ChannelToItemTable/#", 401, "ChannelToItemTable");
    addTable("SlideTable", 530, "SlideTable");
    addTable("SlideTable/#", 529, "SlideTable");
    addTable("SavedTransactionsTable", 546, "SavedTransactionsTable");
    addTable("SavedTransactionsTable/#", 545, "SavedTransactionsTable");
    addTable("itemsList", 514, "itemsList");
    addTable("itemsList/#", 513, "itemsList");
    addTable("playlistView", 1298, "playlistView");
    addTable("playlistView/#", 1297, "playlistView");
    addTable("itemsListWithChannel", 1026, "itemsListWithChannel");
    addTable("itemsListWithChannel/#", 1025, "itemsListWithChannel");
    addTable("emptyItems", 562, "emptyItems");
    addTable("emptyItems/#", 561, "emptyItems");
    addTable("RelatedArticlesTable", 1154, "RelatedArticlesTable");
    addTable("RelatedArticlesTable/#", 1153, "RelatedArticlesTable");
    addTable("LocalSearchTable", 1074, "LocalSearchTable");
    addTable("orderedItems", 1042, "orderedItems");
    addTable("NewsItemFullView", 1058, "NewsItemFullView");
    addTable("NewsItemFullView/#", 1057, "NewsItemFullView");
    addTable("countersRead", 1282, "countersRead");
    addTable("ReadingRoomTable", 1538, "ReadingRoomTable");
    addTable("MmlTopcatTable", 1554, "MmlTopcatTable");
  }

  private MedpageOpenHelper dbHelper;
  private ContentResolver resolver;

  /**
   * ANDs every addition onto an optional existing selection. For selection "a=1" and addition
   * "_id=?", the builder holds "a=1 AND _id=? AND " before trimming, giving "a=1 AND _id=?".
   * Callers here always pass one addition, so the trim never goes below zero.
   */
  private String joinSelection(String selection, String... add) {
    StringBuilder sb = new StringBuilder(16 + add.length * 16);
    if (!TextUtils.isEmpty(selection)) {
      sb.append(selection);
      sb.append(" AND ");
    }
    for (String addition : add) {
      sb.append(addition);
      sb.append(" AND ");
    }

    // remove the last " AND "
    sb.setLength(sb.length() - andLength);

    return sb.toString();
  }

  private void notifyChange(ContentResolver resolver, Uri uri) {
    resolver.notifyChange(uri, null);
  }

  private static void addTable(String path, int code, String tableName) {
    uriMatcher.addURI("com.velvilor.medpage", path, code);
    tableNames.put(code, tableName);
  }

  private boolean isSkipNotify(Uri uri) {
    return "skip-notify".equals(uri.getFragment());
  }

  /**
   * Appends extra arguments after the caller's, which matches joinSelection putting the new
   * placeholder last. Null args with addition "7" give ["7"], and ["x"] with "7" gives ["x", "7"].
   */
  private String[] concatArgs(String[] args, String... add) {
    int length = 0;
    if (args != null) {
      length = args.length;
    }
    String[] selection = new String[length + add.length];
    int pos = 0;
    if (args != null) {
      System.arraycopy(args, 0, selection, 0, length);
      pos = length;
    }
    for (String arg : add) {
      selection[pos] = arg;
      pos++;
    }
    return selection;
  }

  private boolean isConflictReplace(Uri uri) {
    return "conflict-replace".equals(uri.getFragment());
  }

  /**
   * UriMatcher compares only authority and path, so URIs carrying fragments still match. An
   * unregistered URI throws instead of yielding a code whose table lookup would be null.
   */
  private int matchUri(Uri uri) {
    int match = uriMatcher.match(uri);
    if (UriMatcher.NO_MATCH == match) {
      throw new IllegalArgumentException("Unsupported URI " + uri);
    }
    return match;
  }

  @Override
  public int bulkInsert(Uri uri, ContentValues[] values) {
    int uriType = matchUri(uri);
    // Row URIs such as NewsItemTable/5 (code 65, low bits 1) cannot be inserted into.
    if ((uriType & 0xf) == 1) {
      throw new IllegalArgumentException("Unsupported insert for " + uri);
    }

    int conflictAlgorithm = isConflictReplace(uri) ? SQLiteDatabase.CONFLICT_REPLACE : SQLiteDatabase.CONFLICT_IGNORE;
    int ok = 0;

    // Each row is a separate insert. A row dropped under the ignore algorithm returns -1 and is
    // not counted, so the result can be less than values.length.
    for (ContentValues value : values) {
      long id = dbHelper.getWritableDatabase().insertWithOnConflict(tableNames.get(uriType), null,
              value, conflictAlgorithm);
      if (id != -1) {
        ok++;
      }
    }

    // Notification is sent even when no row was inserted.
    if (!isSkipNotify(uri)) {
      notifyChange(resolver, uri);
    }
    return ok;
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    int uriType = matchUri(uri);
    if ((uriType & 0xf) == 1) {
      // For a row URI, the path ID becomes an extra _id=? clause bound to the last segment, so the
      // caller's own selection still applies alongside it.
      selection = joinSelection(selection, BaseColumns._ID + "=?");
      selectionArgs = concatArgs(selectionArgs, uri.getLastPathSegment());
    }
    int count = dbHelper.getWritableDatabase().delete(tableNames.get(uriType),
            selection, selectionArgs);

    // Observers are told only when something was actually deleted.
    if (count > 0 && !isSkipNotify(uri)) {
      notifyChange(resolver, uri);
    }
    return count;
  }

  @Override
  public String getType(Uri uri) {
    int uriType = matchUri(uri);
    switch (uriType & 0xf) {
      case 1:
        return "vnd.android.cursor.item/vnd.com.velvilor.medpage.item";
      case 2:
        return "vnd.android.cursor.dir/vnd.com.velvilor.medpage.dir";
    }

    throw new IllegalArgumentException("Unsupported URI " + uri);
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    int uriType = matchUri(uri);
    if ((uriType & 0xf) == 1) {
      throw new IllegalArgumentException("Unsupported insert for " + uri);
    }

    int conflictAlgorithm = isConflictReplace(uri) ? SQLiteDatabase.CONFLICT_REPLACE : SQLiteDatabase.CONFLICT_IGNORE;
    // Under the default ignore algorithm a conflicting row yields -1, and that value is appended
    // to the returned URI as is.
    long id = dbHelper.getWritableDatabase().insertWithOnConflict(tableNames.get(uriType), null, values, conflictAlgorithm);

    if (!isSkipNotify(uri)) {
      notifyChange(resolver, uri);
    }
    return ContentUris.withAppendedId(uri, id);
  }

  @Override
  public boolean onCreate() {
    Context context = getContext();
    if (context != null) {
      resolver = context.getContentResolver();
      dbHelper = new MedpageOpenHelper(context);
      return true;
    }

    return false;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    int uriType = matchUri(uri);
    SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

    if ((uriType & 0xf) == 1) {
      selection = joinSelection(selection, BaseColumns._ID + "=?");
      selectionArgs = concatArgs(selectionArgs, uri.getLastPathSegment());
    }
    queryBuilder.setTables(tableNames.get(uriType));

    Cursor cursor = queryBuilder.query(dbHelper.getReadableDatabase(), projection, selection,
            selectionArgs, null, null, sortOrder);
    // With skip-notify the cursor gets no notification URI, so it will not report later changes to
    // this data.
    if (!isSkipNotify(uri)) {
      cursor.setNotificationUri(resolver, uri);
    }
    return cursor;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    int uriType = matchUri(uri);
    // Same row narrowing as in delete, so a row URI updates only the row with that _id.
    if ((uriType & 0xf) == 1) {
      selection = joinSelection(selection, BaseColumns._ID + "=?");
      selectionArgs = concatArgs(selectionArgs, uri.getLastPathSegment());
    }

    int count = dbHelper.getWritableDatabase().update(tableNames.get(uriType),
            values, selection, selectionArgs);

    if (count > 0 && !isSkipNotify(uri)) {
      notifyChange(resolver, uri);
    }
    return count;
  }
}
