/*
 * Plain stand-in for the com.prisadex ad SDK's activity base, which can't be had here: an Activity
 * with nothing added, so that the older generation's screens run.
 */
package com.prisadex.advertising;

import android.app.Activity;

public class AdActivity extends Activity {
}
