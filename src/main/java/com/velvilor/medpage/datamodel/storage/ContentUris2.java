/*
 * Builds content URIs under the authority that the provider in this package registers, appending a
 * table path and optionally a row ID or a fragment that the provider reads to choose its conflict
 * and notification behaviour.
 */
package com.velvilor.medpage.datamodel.storage;

import android.net.Uri;

public class ContentUris2 {
  private static final Uri baseUri = Uri.parse("content://com.velvilor.medpage");

  public static Uri buildPathUri(String pathSegment) {
    return baseUri.buildUpon().appendPath(pathSegment).build();
  }

  public static Uri buildIdUri(String pathSegment, long id) {
    return baseUri.buildUpon().appendPath(pathSegment).appendEncodedPath(Long.toString(id)).build();
  }

  /**
   * The ID is appended as already encoded, so the caller must escape it first.
   */
  public static Uri buildEncodedUri(String pathSegment, String encodedId) {
    return baseUri.buildUpon()
        .appendPath(pathSegment)
        .appendEncodedPath(encodedId)
        .build();
  }

  public static Uri buildConflictReplaceUri(String path) {
    return baseUri.buildUpon().appendPath(path)
        .fragment("conflict-replace")
        .build();
  }

  public static Uri buildSkipNotifyUri(String path) {
    return baseUri.buildUpon().appendPath(path)
        .fragment("skip-notify")
        .build();
  }

}
