/*
 * Collects an optional promotion code and returns it to the caller in the promocode extra with
 * result 3504 when the next button is tapped. The typed text and whether the input had focus are
 * saved on recreation and put back once the layout exists, because restoreMe runs at the end of
 * preparePromoDisplay.
 */
package com.velvilor.medpage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.prisadex.advertising.AdActivity;

public class PromoCode extends AdActivity {

	ImageButton nextBtn = null;
	EditText promoInput = null;
	
	String promoText = "";
	Bundle savedInstance = null;
	
	private View.OnClickListener btnNext = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	
        	// store promo code entry
        	
        	promoText = promoInput.getText().toString();
        	
        	Intent data = new Intent();
			data.putExtra("promocode", promoText);
			// An empty entry is still returned as an empty string, and the caller gets 3504 either
			// way.
			setResult(3504, data);
			finish();
        }
    };
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		savedInstance = savedInstanceState;
		preparePromoDisplay();
	}

	@Override
	public void onDestroy()
	{
	  super.onDestroy();
	}
	
	@Override
	public void onPause() {
	  super.onPause();
	}
	
	@Override
	public void onResume() {
	  super.onResume();
	}
	
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		
		// focus is stored as 1 when the input held focus and 0 otherwise; restoreMe acts only on
		// 1.
		outState.putString("promocode", promoInput.getText().toString());

		int currentFocus = 0;
		if (promoInput.hasFocus())
			currentFocus = 1;
		outState.putInt("focus", currentFocus);
	}
		
	private void restoreMe()
	{
		if (savedInstance != null) {
			promoInput.setText(savedInstance.getString("promocode"));	
			int currentFocus = savedInstance.getInt("focus");
			switch (currentFocus) {
			case 1:
				promoInput.requestFocus();
				break;
			}
		}
	}
	
	private void preparePromoDisplay() {
		setContentView(R.layout.promocode);
		
		// procedures to implement content
    	
    	promoInput = (EditText)findViewById(R.id.promoEntry);
    	// Sets the empty default first; restoreMe then overrides it from any saved state.
    	promoInput.setText(promoText);
    	
    	nextBtn = (ImageButton)findViewById(R.id.promonext);
    	nextBtn.setOnClickListener(btnNext);
		
    	restoreMe();
	}
	
}
