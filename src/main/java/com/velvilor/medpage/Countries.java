/*
 * Lets the user pick a country from the list the service provides; one tap stores it on the user
 * in the service's configuration and closes the screen. After MedpageService binds,
 * PrepareViewTask fetches the list in the background and finds the index of the user's current
 * country. onPostExecute then builds the list, whose adapter checks the row at that index.
 */
package com.velvilor.medpage;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prisadex.advertising.AdActivity;

import java.util.ArrayList;

public class Countries extends AdActivity {
	ListView countriesList = null;
	/**
	 * Index of the checked row; -1 means none. It is set on the background thread and read by
	 * getView.
	 */
	int selectedItem = -1;
	ArrayList<Country> countries = null;
	private CountriesListAdapter myAdapter = null;
	private MedpageService appService = null;
	
	private ServiceConnection onService = new ServiceConnection() {
	    public void onServiceConnected(ComponentName className, IBinder rawBinder) {
	        appService = ((MedpageService.LocalBinder)rawBinder).getService();
	        new PrepareViewTask().execute();
	    }
	
	    public void onServiceDisconnected(ComponentName className) {
	        appService = null;
	    }
	};
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading);
        bindService(new Intent(Countries.this, MedpageService.class), onService, Context.BIND_AUTO_CREATE);
       
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		unbindService(onService);
	}
	
	class CountriesListAdapter extends ArrayAdapter<Country> {
		
		CountriesListAdapter() {
			// The adapter indexes the countries list filled in by the background task; getView
			// inflates countriesrow itself.
			super(Countries.this, R.id.listviewcountries, countries);
		}
		
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = getLayoutInflater();
			View row = convertView;
			
	 		if (row == null)	{
		 		row = inflater.inflate(R.layout.countriesrow, parent, false);
		 		row.setTag(R.id.countriestitle, row.findViewById(R.id.countriestitle));
		 		row.setTag(R.id.countriescheck, row.findViewById(R.id.countriescheck));
	 		}
	 		
	 		row.setBackgroundColor(0xffaaaaaa);
	 		
	 		TextView label=(TextView)row.getTag(R.id.countriestitle);		        
	        Country c = countries.get(position);
	        label.setText(c.getName());
	        
	        ImageView checkView=(ImageView)row.getTag(R.id.countriescheck);
	        // Every bind sets or clears the check, so a recycled row never shows a stale mark.
	        if (position == selectedItem) checkView.setImageResource(R.drawable.ok);
	        else checkView.setImageDrawable(null);
	        
	        return(row);
		}
	}
	
	class PrepareViewTask extends AsyncTask<Void, String, Void> {
    	
    	@Override
    	protected Void doInBackground(Void... unused) {
    		//Retrieve the latest Country list
	    	countries = (ArrayList<Country>)appService.getCountries();
	    	
	    	// A missing country, or an ID of 0 as a default Country has, counts as no selection
	    	// and leaves selectedItem at -1.
	    	if (appService.getConfig().getUser().getCountry() != null && appService.getConfig().getUser().getCountry().getCountryID() > 0) {
	    		for (int x = 0; x < countries.size(); x++) {
	    			Country c = countries.get(x);
	    			// Matches by ID, so the user's stored Country need not be the same object as
	    			// the list entry; the first match wins.
	    			if (c.getCountryID() == appService.getConfig().getUser().getCountry().getCountryID()) {
	    				selectedItem = x;
	    				break;
	    			}
	    		}
	    	}
	    	return null;
    	}
    	
    	@Override
    	protected void onPostExecute(Void unused) {
	    	setContentView(R.layout.countries);
			countriesList = (ListView) findViewById(R.id.listviewcountries);
			myAdapter = new CountriesListAdapter();
			countriesList.setAdapter(myAdapter);
			countriesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
					selectedItem = position;
					// Redraws the rows so the check moves to the tapped one before the screen
					// closes.
					myAdapter.notifyDataSetChanged();
					Country c = countries.get(position);
					appService.getConfig().getUser().setCountry(c);
					// Closes without setting a result code.
					finish();
				}
			});   
    	}
	}
}
