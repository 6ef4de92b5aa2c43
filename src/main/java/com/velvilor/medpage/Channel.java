package com.velvilor.medpage;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

//This class contains all of the information about a Channel
public class Channel implements Serializable {
	
	/**
	 * Progress codes for loading channel and article lists. Each value must stay distinct.
	 */
	public static final int DOWNLOADING_CHANNEL_LIST = 4500;
	public static final int COMPLETED_CHANNEL_LIST = 4501;
	public static final int REQUESTING_ARTICLE_LIST = 4502;
	public static final int COMPLETED_ARTICLE_LIST = 4503;
	
	/**
	 * A fixed serialVersionUID keeps saved channels readable. Changing it makes previously stored
	 * ones fail to load.
	 */
	private static final long serialVersionUID = 1L;
	private String channelID = ""; //server assigned channel identifier
	private String channelDesc = ""; //description of this channel
	private String channelURL = ""; //URL to get the article list for this channel
	private String adSlot = ""; //prisadex ad slot
	Collection<Article> articlesOld = new ArrayList<Article>(); //list of articles retrieved from the server
	Collection<String> articleKeys = new ArrayList<String>(); //list of article keys retrieved from the server
	private Boolean hasBeenLoaded = false; //used to mark if this channel has been loaded from the server yet
	private Boolean hasBeenQueued = false; //used to mark if the request to go get the article list for this channel has been queued yet.
	private int displayOrder = 0; //locally managed display order for this channel.
	
	
	/**
	 * adSlot is not set here and stays empty. Both article collections start empty.
	 */
	Channel(String id, String url, String desc, int disp) {
		channelID = id;
		channelDesc = desc;
		channelURL =url;
		displayOrder = disp;
	}
	
	//Initialization for deserializing the object.  Read errors are passed to the caller.
	private void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException {
	    try {
	    	// Field initializers do not run on deserialization. Any field not reached before an
	    	// error would stay null, 0 or false, so errors are not swallowed here.
	    	ois.defaultReadObject();
	    }
	    catch (Exception e) {
	    	if (e instanceof ClassNotFoundException) throw (ClassNotFoundException) e;
	    	if (e instanceof IOException) throw (IOException) e;
	    	throw (RuntimeException) e;
	    }
	  }
	
	//A bunch of getters and setters
	String getChannelID() {
		return channelID;
	}

	void setChannelID(String channelID) {
		this.channelID = channelID;
	}
	
	String getChannelDesc() {
		return channelDesc;
	}

	void setChannelDesc(String channelDesc) {
		this.channelDesc = channelDesc;
	}
	
	String getChannelURL() {
		return channelURL;
	}

	void setChannelURL(String channelURL) {
		this.channelURL = channelURL;
	}
	
	String getAdSlot() {
		return adSlot;
	}

	void setAdSlot(String adSlot) {
		this.adSlot = adSlot;
	}
	
	Collection<Article> getArticlesOld() {
		return articlesOld;
	}

	/**
	 * Stores the caller's collection itself, so later changes by either side are shared.
	 */
	void setArticlesOld(Collection<Article> articles) {
		this.articlesOld = articles;
	}
	
	Collection<String> getArticleKeys() {
		return articleKeys;
	}

	/**
	 * Stores the caller's collection itself, so later changes by either side are shared.
	 */
	void setArticleKeys(Collection<String> articles) {
		this.articleKeys = articles;
	}
	
	Boolean getHasBeenLoaded() {
		return hasBeenLoaded;
	}

	void setHasBeenLoaded(Boolean hasBeenLoaded) {
		this.hasBeenLoaded = hasBeenLoaded;
	}
	
	Boolean getHasBeenQueued() {
		return hasBeenQueued;
	}

	void setHasBeenQueued(Boolean hasBeenQueued) {
		this.hasBeenQueued = hasBeenQueued;
	}
	
	int getDisplayOrder() {
		return displayOrder;
	}

	void setDisplayOrder(int displayOrder) {
		this.displayOrder = displayOrder;
	}
}
