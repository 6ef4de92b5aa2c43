/*
 * Wraps one article list row and finds its title TextView only on first request, keeping it so
 * recycled rows skip the lookup.
 */
package com.velvilor.medpage;

import android.view.View;
import android.widget.TextView;

public class ArticleListRowViewWrapper {
	
	View base;
	TextView titleLabel = null;
	
	ArticleListRowViewWrapper(View base) {
		this.base = base;
	}
	
	TextView getTitleLabel() {
		
		if (titleLabel == null) {
			titleLabel = (TextView) base.findViewById(R.id.articletitle);
		}
		return titleLabel;
	}
	
}
