/*
 * Holds one article's ID, title, publication date, synopsis, body, links, ad slot and reading
 * flags in a serializable bean. The constructor sets four fields, and package-private getters and
 * setters let the list and viewer screens read and change the rest. The list screen sorts on
 * pubDate, colors rows by isRead, and uses viewedWithAds to choose which title text to show.
 * Instances are rebuilt from a stream through the custom readObject.
 */
package com.velvilor.medpage;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Date;

public class Article implements Serializable  {

	/**
	 * Fixed at 1 so that streams written before fields were added or removed still match; changing
	 * it makes articles stored earlier unreadable.
	 */
	private static final long serialVersionUID = 1L;

	
	/**
	 * Static, so these values are not part of an article's serialized form.
	 */
	public static final int READING_ARTICLE_CONTENT = 4504;
	public static final int DOWNLOADING_ARTICLE_CONTENT = 4506;
	public static final int COMPLETED_DOWNLOADING_ARTICLE_CONTENT = 4507;
	
	/**
	 * String fields start as "", so an article built by the constructor returns empty strings, not
	 * null, from getters whose setters were never called.
	 */
	private String articleID = "";
	private String title = "";
	/**
	 * Has no initializer and stays null unless the caller passes a date; ArticlesList leaves out
	 * articles with a null date before it sorts by this field.
	 */
	private Date pubDate;
	private String description = "";
	private String cmeInfo = "";
	private String bodyText = "";
	private String articleURL = "";
	private String imageURL = "";
	private String videoURL = "";
	private String videoImageURL = "";
	private String postTestURL = "";
	/**
	 * Boxed Booleans start as false. The list adapter unboxes isRead when it draws a row, so these
	 * must not be set to null.
	 */
	private Boolean hasBeenSaved = false;
	private Boolean isRead = false;
	private Boolean searchFlag = false;
	private String adSlot = "";
	/**
	 * Combined with the user's CME setting, this decides whether the list shows the full title or
	 * one with the CME/CE tags removed.
	 */
	private Boolean viewedWithAds = false;
	private String synopsis = "";

 //	constructor used for simple article list creation
	Article(String anID, String aTitle, Date aDate, String aSynopsis) {
		// The arguments are stored as given, so a null date or synopsis from the caller stays
		// null; the flag assignments repeat the field initializers.
		articleID = anID;
		title = aTitle;
		pubDate = aDate;
		synopsis = aSynopsis;
		isRead = false;
		hasBeenSaved = false;
		searchFlag = false;
		viewedWithAds = false;
	}
	
	/**
	 * Any exception from defaultReadObject is passed on to the caller as an IOException, so a bad
	 * stream yields no object. Field initializers do not run during deserialization, so fields not restored are
	 * null or false, not "".
	 */
	private void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException {
		try {
			ois.defaultReadObject();
		} catch (Exception e) {
			throw new IOException("Unable to read article", e);
		}
	}
	
	String getSynopsis() {
        return synopsis;
    }

	void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

	Boolean getViewedWithAds() {
        return viewedWithAds;
    }

	void setViewedWithAds(Boolean viewedWithAds) {
        this.viewedWithAds = viewedWithAds;
    }
    String getArticleID() {
		return articleID;
	}
	void setArticleID(String articleID) {
        this.articleID = articleID;
    }
	/**
	 * Returns the stored title; the list adapter removes CME/CE tags only from the text it shows,
	 * never from this field.
	 */
	String getTitle() {
        return title;
    }
	void setTitle(String title) {
        this.title = title;
    }
	Date getPubDate() {
		return pubDate;
	}
	void setPubDate(Date pubDate) {
		this.pubDate = pubDate;
	}
	String getDescription() {
        return description;
    }
	void setDescription(String description) {
        this.description = description;
    }
	String getCmeInfo() {
        return cmeInfo;
    }
	void setCmeInfo(String cmeInfo) {
        this.cmeInfo = cmeInfo;
    }
	String getBodyText() {
        return bodyText;
    }
	void setBodyText(String bodyText) {
        this.bodyText = bodyText;
    }
	String getArticleURL() {
        return articleURL;
    }
	void setArticleURL(String articleURL) {
        this.articleURL = articleURL;
    }
	String getImageURL() {
        return imageURL;
    }
	void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }
	String getVideoURL() {
        return videoURL;
    }
	void setVideoURL(String videoURL) {
        this.videoURL = videoURL;
    }
	String getVideoImageURL() {
        return videoImageURL;
    }
	void setVideoImageURL(String videoImageURL) {
        this.videoImageURL = videoImageURL;
    }
	String getPosttestURL() {
        return postTestURL;
    }
	void setPostTestURL(String postTestURL) {
        this.postTestURL = postTestURL;
    }
	Boolean getHasBeenSaved() {
        return hasBeenSaved;
    }
	void setHasBeenSaved(Boolean hasBeenSaved) {
        this.hasBeenSaved = hasBeenSaved;
    }
	/**
	 * A true value makes the list draw the row gray and in normal weight, and false makes it black
	 * and bold.
	 */
	Boolean getIsRead() {
        return isRead;
    }
	void setIsRead(Boolean isRead) {
        this.isRead = isRead;
    }
	Boolean getSearchFlag() {
        return searchFlag;
    }
	void setSearchFlag(Boolean searchFlag) {
        this.searchFlag = searchFlag;
    }
	String getAdSlot() {
        return adSlot;
    }
	void setAdSlot(String adSlot) {
        this.adSlot = adSlot;
    }
	
	
}
