/*
 * Base activity that makes each subclass supply its screen's title.
 */
package com.velvilor.medpage.mvp.base;

import android.support.v7.app.AppCompatActivity;

public abstract class TitledActivity extends AppCompatActivity {
  public abstract String getScreenTitle();
}
