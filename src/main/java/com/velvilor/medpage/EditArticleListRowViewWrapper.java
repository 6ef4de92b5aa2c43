/*
 * Holds one edit-list row's view and looks up its title label and checkbox on first request,
 * caching each so a recycled row skips repeated findViewById searches.
 */
package com.velvilor.medpage;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

public class EditArticleListRowViewWrapper {
	View base;
	TextView titleLabel = null;
	CheckBox chkBox = null;
	
	EditArticleListRowViewWrapper(View base) {
		this.base = base;
	}
	
	TextView getTitleLabel() {
		if (titleLabel == null) {
			titleLabel = (TextView)base.findViewById(R.id.editarticletitle);
		}
		
		return titleLabel;
	}

	CheckBox getChkBox() {
		if (chkBox == null) {
			chkBox = (CheckBox)base.findViewById(R.id.row_chkbox);
		}
		
		return chkBox;
	}

}
