package com.velvilor.medpage;

import android.util.Log;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

//This object is for storing a country
public class Country implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name = "";
	private int countryID = 0;
	
	/**
	 * The id 0 and the empty name mark "no country". Countries skips preselection for id 0.
	 */
	Country() {
		name = "";
		countryID = 0;
	}
	
	Country(String newName, int newID) {
		name = newName;
		countryID = newID;
	}
	
	//Initialization for deserializing the object.  Read errors are logged and ignored.
	private void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException {
	    // Field initializers do not run here. After a logged error the fields are reset to
	    // "no country".
	    try {
	    	ois.defaultReadObject();
	    }
	    catch (Exception e) {
	    	Log.e("read country", "Could not read country", e);
	    	name = "";
	    	countryID = 0;
	    }
	  }
	
	String getName() {
		return name;
	}
	
	int getCountryID() {
		return countryID;
	}
}
