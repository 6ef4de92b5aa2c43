package com.velvilor.medpage;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

//This class manages all of the configuration information
//for the application
public class Configuration implements Serializable {
	/**
	 * A fixed serialVersionUID keeps the saved configuration readable. Changing it makes
	 * previously stored ones fail to load.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Neither value is set by the constructor. The int getters unbox them, so they throw
	 * NullPointerException until a setter has run.
	 */
	private Integer textSize, twitterClient;  //Font size for story display, used for twitter client.  int represents various clients
	private Map<String, Channel> subscriptions = new HashMap<String, Channel>(); //Map of subscribed channels, keyed on channelID so each channel will be unique
	private Collection<Channel> channels = new ArrayList<Channel>(); //Collection of available channels as retrieved from the server
	private Map<String, Article> articles = null; //List of articles for all channels
	private String adServerId = ""; //adServerId needed for banner ad publisher
	private String savedArticlesSlot = ""; //adSlot needed to display ads for saved articles
	private User user = null; //user information, so we don't have to prompt for it repeatedly
	/**
	 * Epoch time, so any real download time compares as later.
	 */
	private Date lastDownload = new Date(0); //Time of the last article download
	private Channel searchChannel = null; //channel of search results returned from the server
	private Date gracePeriodExpires = null; //time for grace period to expire before more intrusive ads will be brought up
	private Date askToRate = null; //Date on which to ask the user if we can solicit an Appstore rating
	private Integer highestArticleViewedNumberSent = new Integer(0);
	private Integer highestArticleViewedNumberReceived = new Integer(0);
	private String facebookAccessToken = "";
	private long facebookTokenExpires = 0L;
	private Date lastChannelsUpdate = new Date(0);
	
	/**
	 * A new configuration starts subscribed only to channel "180". It has an empty article map and
	 * a rating prompt 14 days ahead.
	 */
	Configuration() {
		lastDownload = new Date(0);	
		Channel c = new Channel("180", "http://www.newsfeed.example/iphone/Latest-News.xml", "Latest News", 0);
		// The values must match the rebuild in getSearchChannel.
		searchChannel = new Channel("88888", "", "Search Results", 99999);
		subscriptions.put(c.getChannelID(), c); //add a stub entry for the "Latest News" subscription
		user = new User();
		articles = new HashMap<String, Article>();
		initializeAskToRate();
		highestArticleViewedNumberSent = new Integer(0);
		highestArticleViewedNumberReceived =  new Integer(0);
	}
	
	//Initialization for deserializing the object.  Read errors are passed to the caller.
	private void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException {
	    // Field initializers do not run on deserialization. Fields absent from an older saved
	    // version stay null, which is why getSearchChannel rebuilds a missing search channel.
	    try {
	    	ois.defaultReadObject();
	    }
	    catch (Exception e) {
	    	IOException ioe = new IOException("Unable to read configuration");
	    	ioe.initCause(e);
	    	throw ioe;
	    }
	}
	
	/**
	 * Sets the rating prompt 14 days from now. Calendar rolls the year over, so day 360 of a
	 * 365-day year becomes day 9 of the next year.
	 */
	void initializeAskToRate() {
		askToRate = new Date();
		Calendar today = Calendar.getInstance();
		today.setTime(askToRate);
		today.add(Calendar.DAY_OF_YEAR, 14);
		askToRate = today.getTime();
	}
	
	String getFacebookAccessToken() {
		return facebookAccessToken;
	}
	
	void setFacebookAccessToken(String newToken) {
		facebookAccessToken = newToken;
	}
	
	long getFacebookTokenExpires() {
		return facebookTokenExpires;
	}
	
	void setFacebookTokenExpires(long newExpires) {
		facebookTokenExpires = newExpires;
	}
	
	Integer getHighestArticleViewedNumberSent() {
		return highestArticleViewedNumberSent;
	}
	
	void setHighestArticleViewedNumberSent(Integer inNumber) {
		highestArticleViewedNumberSent = inNumber;
	}
	
	/**
	 * Unboxes the stored Integer.
	 */
	int getHighestArticleViewedNumberReceived() {
		return highestArticleViewedNumberReceived;
	}
	
	void setHighestArticleViewedNumberReceived(int inNumber) {
		highestArticleViewedNumberReceived = inNumber;
	}
	
	Map<String, Channel> getSubscriptions() {
		return subscriptions;
	}

	/**
	 * Stores the caller's map itself, so later changes by either side are shared.
	 */
	void SetSubscriptions(Map<String, Channel> subscriptions) {
		this.subscriptions = subscriptions;
	}
	
	Collection<Channel> getChannels() {
		return channels;
	}

	/**
	 * Stores the caller's collection itself. Channels casts it to ArrayList, so it must be one.
	 */
	void setChannels(Collection<Channel> channels) {
		this.channels = channels;
	}
	
	Map<String, Article> getArticles() {
		return articles;
	}

	/**
	 * Stores the caller's map itself, so later changes by either side are shared.
	 */
	void setArticles(Map<String, Article> articles) {
		this.articles = articles;
	}
	
	Date getLastChannelsUpdate() {
		return lastChannelsUpdate;
	}

	void setLastChannelsUpdate(Date lastChannelsUpdate) {
		this.lastChannelsUpdate = lastChannelsUpdate;
	}
	
	int getTextSize() {
		return textSize;
	}

	void setTextSize(int textSize) {
		this.textSize = textSize;
	}
	
	int getTwitterClient() {
		return twitterClient;
	}

	void setTwitterClient(int twitterClient) {
		this.twitterClient = twitterClient;
	}
	
	String getAdServerId() {
		return adServerId;
	}

	void setAdServerId(String adServerId) {
		this.adServerId = adServerId;
	}
	
	String getSavedArticlesSlot() {
		return savedArticlesSlot;
	}

	void setSavedArticlesSlot(String savedArticlesSlot) {
		this.savedArticlesSlot = savedArticlesSlot;
	}
	
	User getUser() {
		return user;
	}

	void setUser(User user) {
		this.user = user;
	}
	
	Date getLastDownload() {
		return lastDownload;
	}

	void setLastDownload(Date lastDownload) {
		this.lastDownload = lastDownload;
	}
	
	Channel getSearchChannel() {
		if (searchChannel == null) searchChannel = new Channel("88888", "", "Search Results", 99999); //rebuild if missing, e.g. after deserializing an older version
		return searchChannel;
	}

	void setSearchChannel(Channel newChannel) {
		this.searchChannel = newChannel;
	}
	
	Date getGracePeriodExpires() {
		return gracePeriodExpires;
	}

	void setGracePeriodExpires(Date newGracePeriod) {
		this.gracePeriodExpires = newGracePeriod;
	}
	
	Date getAskToRate() {
		return askToRate;
	}

	void setAskToRate(Date newDate) {
		askToRate = newDate;
	}
}
