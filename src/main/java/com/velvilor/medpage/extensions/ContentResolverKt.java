/*
 * Wraps ContentResolver.query with a projection, selection, arguments and sort order, plus a
 * mask-driven variant that nulls omitted ones before delegating.
 */
package com.velvilor.medpage.extensions;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

public final class ContentResolverKt {
    // Bits of the mask mark arguments that fall back to null
    public static Cursor query$default(ContentResolver receiver, Uri uri, String[] strArr, String str, String[] strArr2, String str2, int i, Object obj) {
        // A mask of 6 nulls the projection and selection but keeps the arguments and sort order.
        if ((i & 2) != 0) {
            strArr = (String[]) null;
        }
        String[] strArr3 = strArr;
        if ((i & 4) != 0) {
            str = (String) null;
        }
        String str3 = str;
        if ((i & 8) != 0) {
            strArr2 = (String[]) null;
        }
        String[] strArr4 = strArr2;
        if ((i & 16) != 0) {
            str2 = (String) null;
        }
        return query(receiver, uri, strArr3, str3, strArr4, str2);
    }

    public static final Cursor query(ContentResolver $receiver, Uri uri, String[] select, String where, String[] args, String order) {
        // A null CancellationSignal is passed, so this query cannot be cancelled.
        return $receiver.query(uri, select, where, args, order, null);
    }
}
