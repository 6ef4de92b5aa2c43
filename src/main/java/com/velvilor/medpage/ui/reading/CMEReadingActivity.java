/*
 * Shows a CmeArticleFragment in read_cme_container and hands it all of the launching intent's
 * extras as its arguments, which is how the link extra reaches the fragment.
 */
package com.velvilor.medpage.ui.reading;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.velvilor.medpage.R;

public class CMEReadingActivity extends FragmentActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cme_reading);

        Bundle extras = getIntent().getExtras();
        CmeArticleFragment cmeArticleFragment = new CmeArticleFragment();
        cmeArticleFragment.setArguments(extras);
        // replace swaps out any fragment already in the container, such as one restored after
        // recreation.
        getFragmentManager().beginTransaction().replace(R.id.read_cme_container, cmeArticleFragment, "CMEReadingActivity").commit();
    }
}
