/*
 * Takes a search term and returns it to the caller in the searchTerm extra with result 3503. Any
 * editor action on the input or the search key triggers this. The text and the input focus survive
 * recreation through onSaveInstanceState and restoreMe.
 */
package com.velvilor.medpage;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.prisadex.advertising.AdActivity;

public class SearchView extends AdActivity {

	private EditText searchEntry = null;
	private Bundle state = null;
	
	private TextView.OnEditorActionListener editorListener = new TextView.OnEditorActionListener() {
	    @Override
	    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	    	startSearch();
	    	// Returns true for every action, so default keyboard handling is skipped even when an
	    	// empty term leaves the screen open.
	    	return true;
	    }
	};	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		state = savedInstanceState;
		
		setContentView(R.layout.searchview);
		
		searchEntry = (EditText)findViewById(R.id.searchEntry);
		searchEntry.setOnEditorActionListener(editorListener);
		
		restoreMe();
	}

	@Override
	public void onDestroy()
	{
	  super.onDestroy();
	}
	
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		outState.putString("searchEntry", searchEntry.getText().toString());
		
		int currentFocus = 0;
		if (searchEntry.hasFocus())
			currentFocus = 1;

		outState.putInt("focus", currentFocus);
	}

	@Override
	public boolean onSearchRequested() {
		startSearch();
	    // False tells the framework that no search UI was started; startSearch has already handled
	    // the request.
	    return false;
	}
	
	private void restoreMe()
	{
		if (state != null) {
			searchEntry.setText(state.getString("searchEntry"));
			
			int currentFocus = state.getInt("focus");
			switch (currentFocus) {
			case 1:
				searchEntry.requestFocus();
				break;
			}
		}
	}
	
	void startSearch() {
		String searchTerm = searchEntry.getText().toString();
		
		// An empty term does nothing, so the screen stays open for more typing.
		if (searchTerm.length() > 0) {
			Intent i = new Intent();
			i.putExtra("searchTerm", searchTerm);
			this.setResult(3503, i);
			this.finish();
		}
	}
	
}
