/*
 * Holds one downloadable content item as a set of Gson-mapped fields with getters and setters,
 * plus a few fields the app sets itself, such as the read, bookmarked and free-access flags. JSON
 * keys are bound by @SerializedName. itemType has no annotation and is set by the constructor, by
 * setItemType, or by NewsItemDTO.getItem after parsing. Several getters derive their answer from
 * itemType: getTbId, getPubDate and getRevDate switch to CME sources, isFreeAccess forces true for
 * two kinds, and getImageUrl rewrites .svg names in place. equals and hashCode both go through
 * getTbId, so an item's identity also depends on its kind.
 */
package com.velvilor.medpage.content;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velvilor.medpage.dto.EvalFormDTO;
import com.velvilor.medpage.dto.RelatedArticlesDTO;
import com.velvilor.medpage.utils.TextUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class NewsItem {

    /**
     * Kind codes tested by the derived getters; they are the same numbers NewsItemDTO.getItem
     * assigns for its browserOnly, cmeProgram, rrAbstract and rrCritique members (2, 5, 7, 8).
     */
    private static final int TYPE_BROWSER_PART = 2;
    private static final int TYPE_CME = 5;
    private static final int TYPE_RR_ABSTRACT = 7;
    private static final int TYPE_RR_CRITIQUE = 8;

    /**
     * Stored id, returned by getTbId for every kind except TYPE_CME, whose id is derived from
     * cmeProgramId instead.
     */
    @Expose
    @SerializedName("tbID")
    private long tbId;
    /**
     * Public as well as reachable through getTitle and setTitle, so writes may bypass the setter.
     */
    @Expose
    @SerializedName(value = "title")
    public String title;
    /**
     * Gson accepts "programUrl" as an input alias, while output is written under "link"; synopsis
     * and imageUrl below use the same alias scheme.
     */
    @Expose
    @SerializedName(value = "link", alternate = {"programUrl"})
    public String link;
    @Expose
    @SerializedName(value = "synopsis", alternate = {"description"})
    private String synopsis;
    @Expose
    @SerializedName(value = "topCat")
    private String topCat;

    /**
     * May be overwritten by getImageUrl, so the stored value can change after a read.
     */
    @Expose
    @SerializedName(value = "imageURL", alternate = {"landingPageImageURL"})
    private String imageUrl;
    @Expose
    @SerializedName(value = "videoURL")
    private String videoUrl;
    @Expose
    @SerializedName(value = "videoImagePlaceholder")
    private String videoImagePlaceholder;

    /**
     * Not returned by getPubDate for CME items, which report startDate instead; revDate below is
     * treated the same way by getRevDate.
     */
    @Expose
    @SerializedName(value = "pubDate")
    private Date pubDate;
    @Expose
    @SerializedName(value = "revDate")
    private Date revDate;
    @Expose
    @SerializedName(value = "changeFlag")
    private int changeFlag;
    @Expose
    @SerializedName(value = "commentCount")
    private int commentCount;
    /**
     * Read from the "isCME" key and returned by isCme(); the getters that special-case CME test
     * itemType, not this flag.
     */
    @Expose
    @SerializedName(value = "isCME")
    private boolean cme;

    // Quiz fields
    @Expose
    @SerializedName(value = "quizID")
    private int quizId;
    @Expose
    @SerializedName(value = "userSubmitted")
    private boolean userSubmitted;
    @Expose
    @SerializedName(value = "userResponse")
    private String userResponse;
    /**
     * Answer options used by the quiz and survey fields; the copy constructor shares this list
     * with the copy instead of duplicating it.
     */
    @Expose
    @SerializedName(value = "choices")
    private List<Choice> choices;

    // Survey Fields (we already have choices and id, userSubmitted)
    @Expose
    @SerializedName(value = "surveyID")
    private int surveyId;
    @Expose
    @SerializedName(value = "question")
    private String question;
    /**
     * Also serves as the publication and revision date of TYPE_CME items, through getPubDate and
     * getRevDate.
     */
    @Expose
    @SerializedName(value = "startDate")
    private Date startDate;
    @Expose
    @SerializedName(value = "endDate")
    private Date endDate;
    @Expose
    @SerializedName(value = "score")
    private double score;

    // CEPart fields
    @Expose
    @SerializedName(value = "cmeProgramID")
    private int cmeProgramId;
    @Expose
    @SerializedName(value = "provider")
    private String provider;

    /**
     * Kind code with no Gson annotation. It drives getTbId, getPubDate, getRevDate, isFreeAccess
     * and getImageUrl, and through getTbId it also drives equals and hashCode.
     */
    private int itemType;
    private int subtype;


    /**
     * Returns the parsed list itself, so changes made by a caller show in this item.
     */
    public final List<String> getContentTypes() {
        return contentTypes;
    }

    public final void setPrimarySourceUrl(String v) {
        this.primarySourceUrl = v;
    }

    // More fields gathered up for MML content
    @Expose
    @SerializedName("ptest")
    private PostTestDefinition preTest;

    /**
     * Structured test parsed from the "ptest" key, distinct from getPostTest, which returns the
     * raw "posttest" string.
     */
    public final PostTestDefinition getPreTest() {
        return this.preTest;
    }

    public final String getPrimarySourceText() {
        return this.primarySourceText;
    }

    public final EvalFormDTO getEvaluation() {
        return this.evaluation;
    }

    public final String getStandardLine() {
        return this.standardLine;
    }

    public final String getBrightcoveVideoId() {
        return this.brightcoveVideoId;
    }

    public final String getCritique() {
        return this.critique;
    }

    public final int getWriterId() {
        return this.writerId;
    }

    public final String getCritiqueReviewerName() {
        return this.critiqueReviewerName;
    }

    public final String getWriterByline() {
        return this.writerByline;
    }

    public final String getCritiqueReviewerTitle() {
        return this.critiqueReviewerTitle;
    }

    public final String getWerpTitle() {
        return this.werpTitle;
    }

    public final String getCritiqueReviewerImageUrl() {
        return this.critiqueReviewerImageUrl;
    }

    public final int getReviewerId() {
        return this.reviewerId;
    }

    public final String getCritiqueReviewerCompanyName() {
        return this.critiqueReviewerCompanyName;
    }

    public final String getReviewerAffiliation() {
        return this.reviewerAffiliation;
    }

    public final String getCritiqueReviewerCompanyLocation() {
        return this.critiqueReviewerCompanyLocation;
    }

    public final String getBody() {
        return this.body;
    }

    public final RelatedArticlesDTO getRelatedArticles() {
        return this.relatedArticles;
    }

    public final String getByline() {
        return this.byline;
    }

    public final int getItemType() {
        return this.itemType;
    }

    public final String getCmeLanguage() {
        return this.cmeLanguage;
    }

    public final int getSubtype() {
        return this.subtype;
    }

    public final String getActionPoints() {
        return this.actionPoints;
    }

    public final int getCmeAccreditor() {
        return this.cmeAccreditor;
    }

    public final int getCeAccreditor() {
        return this.ceAccreditor;
    }

    public final String getLearnings() {
        return this.learnings;
    }

    public final String getQuizImageText() {
        return this.quizImageText;
    }

    public final String getSponsorLogo() {
        return this.sponsorLogo;
    }

    public final String getAdSlot() {
        return this.adSlot;
    }

    public final String getPostTest() {
        return this.postTest;
    }

    public final int getPartnerId() {
        return this.partnerId;
    }

    public final int getFunderId() {
        return this.funderId;
    }

    public final List<SlideDefinition> getSlideShow() {
        return this.slideShow;
    }

    @Expose
    @SerializedName("pdfURL")
    private String pdfUrl;

    public final String getPdfUrl() {
        return this.pdfUrl;
    }

    /**
     * Returns tbId for a news item, or the cme program id offset by 10000000 for a cme program.
     */
    public final long getTbId() {
        // Example: a TYPE_CME item with cmeProgramId 1234 gives 10001234, whatever tbId holds; any
        // other kind returns tbId unchanged.
        if (itemType == TYPE_CME)
            return 10000000L + cmeProgramId;
        else return tbId;
    }

    public final void setScore(double score) {
        this.score = score;
    }

    public final void setCommentCount(int value) {
        this.commentCount = value;
    }

    /**
     * Has no visible effect through getTbId while itemType is TYPE_CME.
     */
    public final void setTbId(long value) {
        this.tbId = value;
    }

    public final void setRelatedArticles(RelatedArticlesDTO relatedArticles) {
        this.relatedArticles = relatedArticles;
    }

    public final void setPreTest(PostTestDefinition preTest) {
        this.preTest = preTest;
    }

    public final void setSourceInfo(WriterInfo value) {
        this.sourceInfo = value;
    }

    public final void setTitle(String value) {
        this.title = value;
    }

    /**
     * The fields from here to freeAccess carry no Gson annotations; they hold state set through
     * setters, and the copy constructor carries each of them over.
     */
    private ArrayList<NewsItem> relatedItems;

    private int itemCount;

    private byte[] thumbnail;

    private byte[] attachment;

    private WriterInfo sourceInfo;

    private boolean read;

    private boolean bookmarked;

    /**
     * Only one input to isFreeAccess, which also returns true for TYPE_CME and TYPE_BROWSER_PART
     * items whatever this flag holds.
     */
    private boolean freeAccess;

    public final void setRelatedItems(ArrayList<NewsItem> value) {
        this.relatedItems = value;
    }

    public final void setPubDate(Date value) {
        this.pubDate = value;
    }

    public final void setChoices(List<Choice> choices) {
        this.choices = choices;
    }

    /**
     * Changes only the cme flag; the CME behaviour of getTbId and the date getters follows
     * itemType, which is set with setItemType.
     */
    public final void setIsCme(final boolean value) {
        this.cme = value;
    }

    public final void setThumbnail(byte[] value) {
        this.thumbnail = value;
    }

    /**
     * Sets only the kind; every other field starts at null, zero or false until a setter fills it.
     */
    public NewsItem(final int type) {
        this.itemType = type;
    }

    // Copy constructor
    public NewsItem(final NewsItem source) {
        // Each assignment copies a reference, so lists, byte arrays and nested objects are shared
        // with the source. getTbId is used here, so the derived id of a CME source (10001234 for
        // cmeProgramId 1234) is stored as tbId in the copy.
        this.tbId = source.getTbId();
        this.title = source.title;
        this.link = source.getLink();
        this.synopsis = source.getSynopsis();
        this.topCat = source.topCat;
        // Goes through getImageUrl, so for kinds 7 and 8 an .svg name is converted in the source
        // as well as in the copy before it is stored.
        this.imageUrl = source.getImageUrl();
        this.videoUrl = source.videoUrl;
        this.videoImagePlaceholder = source.videoImagePlaceholder;
        // For CME sources, getPubDate and getRevDate yield startDate, so the copy stores startDate
        // as both pubDate and revDate.
        this.pubDate = source.getPubDate();
        this.revDate = source.getRevDate();
        this.changeFlag = source.changeFlag;
        this.commentCount = source.commentCount;
        this.cme = source.cme;
        // quiz
        this.quizId = source.quizId;
        this.userSubmitted = source.userSubmitted;
        this.userResponse = source.userResponse;
        this.choices = source.choices;
        // survey
        this.surveyId = source.surveyId;
        this.question = source.question;
        this.startDate = source.startDate;
        this.endDate = source.endDate;
        this.score = source.score;
        // ce
        this.cmeProgramId = source.cmeProgramId;
        this.provider = source.provider;
        this.itemType = source.itemType;

        this.subtype = source.subtype;
        this.preTest = source.preTest;
        this.evaluation = source.evaluation;
        this.brightcoveVideoId = source.brightcoveVideoId;
        this.writerId = source.writerId;
        this.writerByline = source.writerByline;
        this.werpTitle = source.werpTitle;
        this.reviewerId = source.reviewerId;
        this.reviewerAffiliation = source.reviewerAffiliation;
        this.body = source.body;
        this.byline = source.byline;
        this.cmeLanguage = source.cmeLanguage;
        this.actionPoints = source.actionPoints;
        this.cmeAccreditor = source.cmeAccreditor;
        this.ceAccreditor = source.ceAccreditor;
        this.learnings = source.learnings;
        this.quizImageText = source.quizImageText;
        this.sponsorLogo = source.sponsorLogo;
        this.adSlot = source.adSlot;
        this.postTest = source.postTest;
        this.partnerId = source.partnerId;
        this.funderId = source.funderId;
        this.slideShow = source.slideShow;

        this.relatedItems = source.relatedItems;
        this.itemCount = source.itemCount;
        this.thumbnail = source.thumbnail;
        this.attachment = source.attachment;
        this.sourceInfo = source.sourceInfo;
        this.bookmarked = source.bookmarked;
        this.read = source.read;
        // Uses isFreeAccess() rather than the raw flag, so the copy of a CME or browser-part item
        // stores true and stays free even if its itemType is later changed.
        this.freeAccess = source.isFreeAccess();

    }

    public final boolean isBookmarked() {
        return this.bookmarked;
    }

    public final boolean isRead() {
        return this.read;
    }

    public final boolean isFreeAccess() {
        // Example: an item of kind 2 with freeAccess false returns true, while an item of kind 1
        // returns only its flag.
        if (freeAccess ||
                itemType == TYPE_CME ||
                itemType == TYPE_BROWSER_PART) {
            return true;
        } else {
            return false;
        }
    }

    public final void setFreeAccess(boolean value) {
        this.freeAccess = value;
    }

    public final String getTitle() {
        return title;
    }

    public final Date getStartDate() {
        return startDate;
    }

    public final boolean isUserSubmitted() {
        return userSubmitted;
    }

    public final void setQuizId(int value) {
        this.quizId = value;
    }

    public final String getSynopsis() {
        return synopsis;
    }

    public final void setSynopsis(String value) {
        this.synopsis = value;
    }

    public final String getTopCat() {
        return topCat;
    }

    public final void setTopCat(String value) {
        this.topCat = value;
    }

    /**
     * Converts lazily. The first call on a kind 7 or 8 item whose name ends in .svg stores the
     * result of TextUtil.toPngName back into imageUrl, so later calls see the converted name. A
     * read made before the kind is set leaves the name unchanged. endsWith is case sensitive, so
     * only the exact lowercase ".svg" suffix matches.
     */
    public final String getImageUrl() {

        // Check to see if we need to convert the name to .png
        if ((this.itemType == TYPE_RR_ABSTRACT ||
                this.itemType == TYPE_RR_CRITIQUE) && this.imageUrl != null) {
            if (this.imageUrl.endsWith(".svg"))
                this.imageUrl = TextUtil.toPngName(this.imageUrl);
        }
        return imageUrl;
    }

    public final void setImageUrl(String value) {
        this.imageUrl = value;
    }

    /**
     * Returns the array itself, not a copy; getAttachment below does the same.
     */
    public final byte[] getThumbnail() {
        return thumbnail;
    }

    public final void setLink(String value) {
        this.link = value;
    }

    /**
     * Returns the live list, which the copy constructor may also share with other items.
     */
    public final ArrayList<NewsItem> getRelatedItems() {
        return this.relatedItems;
    }

    public final int getItemCount() {
        return this.itemCount;
    }

    public final String getVideoUrl() {
        return this.videoUrl;
    }

    public final void setItemCount(int value) {
        this.itemCount = value;
    }


    public final String getLink() {
        return link;
    }


    public final String getVideoImagePlaceholder() {
        return this.videoImagePlaceholder;
    }


    public final Date getPubDate() {
        // CME items report startDate, and their stored pubDate is then never returned.
        if (itemType == TYPE_CME) {
            return startDate;
        } else return pubDate;
    }


    public final int getChangeFlag() {
        return changeFlag;
    }


    public final int getCommentCount() {
        return commentCount;
    }


    public final boolean isCme() {
        return cme;
    }


    public final int getQuizId() {
        return quizId;
    }


    public final String getUserResponse() {
        return userResponse;
    }


    public final List<Choice> getChoices() {
        return choices;
    }


    public final int getSurveyId() {
        return surveyId;
    }


    public final void setRead(final boolean value) {
        this.read = value;
    }

    public final String getQuestion() {
        return question;
    }

    public final Date getEndDate() {
        return endDate;
    }


    public final double getScore() {
        return score;
    }


    public final String getProvider() {
        return provider;
    }

    public final void setProvider(String value) {
        this.provider = value;
    }


    public final void setUserSubmitted(boolean value) {
        this.userSubmitted = value;
    }

    public final void setAttachment(byte[] value) {
        this.attachment = value;
    }

    public final byte[] getAttachment() {
        return attachment;
    }


    public final void setBookmarked(boolean value) {
        this.bookmarked = value;
    }


    public final void setQuestion(String value) {
        this.question = value;
    }

    /**
     * For TYPE_CME items this also changes what getPubDate and getRevDate return.
     */
    public final void setStartDate(Date value) {
        this.startDate = value;
    }

    public final void setEndDate(Date value) {
        this.endDate = value;
    }

    public final void setSurveyId(int value) {
        this.surveyId = value;
    }

    public final void setUserResponse(String value) {
        this.userResponse = value;
    }

    public final void setVideoUrl(String value) {
        this.videoUrl = value;
    }

    public final void setVideoImagePlaceholder(String value) {
        this.videoImagePlaceholder = value;
    }

    public final void setRevDate(Date value) {
        this.revDate = value;
    }

    public final Date getRevDate() {
        // Same CME substitution as getPubDate: a CME item's revision date is its startDate.
        if (itemType == TYPE_CME) {
            return startDate;
        } else return revDate;
    }


    public final WriterInfo getSourceInfo() {
        return this.sourceInfo;
    }


    public final String getAbstractContributors() {
        return abstractContributors;
    }

    public final void setAbstractContributors(final String value) {
        this.abstractContributors = value;
    }

    public final void setJournalName(final String value) {
        this.journalName = value;
    }

    public final String getJournalName() {
        return journalName;
    }

    public final void setBrightcoveVideoId(String value) {
        this.brightcoveVideoId = value;
    }

    public final void setWriterId(int value) {
        this.writerId = value;
    }

    public final void setWriterByline(String value) {
        this.writerByline = value;
    }


    public final void setReviewerAffiliation(String value) {
        this.reviewerAffiliation = value;
    }

    public final void setBody(String value) {
        this.body = value;
    }

    public final void setByline(String value) {
        this.byline = value;
    }


    public final void setCmeLanguage(String value) {
        this.cmeLanguage = value;
    }

    public final void setActionPoints(String value) {
        this.actionPoints = value;
    }

    public final void setCmeAccreditor(int value) {
        this.cmeAccreditor = value;
    }

    public final void setCeAccreditor(int value) {
        this.ceAccreditor = value;
    }

    public final void setLearnings(String value) {
        this.learnings = value;
    }

    public final void setQuizImageText(String value) {
        this.quizImageText = value;
    }

    public final void setSponsorLogo(String value) {
        this.sponsorLogo = value;
    }

    public final void setAdSlot(String value) {
        this.adSlot = value;
    }

    public final void setPostTest(String value) {
        this.postTest = value;
    }

    public final void setPartnerId(int value) {
        this.partnerId = value;
    }

    public final void setFunderId(int value) {
        this.funderId = value;
    }

    public final int getCmeProgramId() {
        return this.cmeProgramId;
    }

    /**
     * Changing the kind changes what getTbId, the date getters, isFreeAccess and equals report, so
     * set it before the item is compared or used as a hash key.
     */
    public final void setItemType(int value) {
        this.itemType = value;
    }

    public final void setSubtype(int value) {
        this.subtype = value;
    }

    public final void setSlideShow(List<SlideDefinition> value) {
        this.slideShow = value;
    }

    public final void setPdfUrl(String value) {
        this.pdfUrl = value;
    }

    public final void setPrimarySourceText(String value) {
        this.primarySourceText = value;
    }

    public final void setStandardLine(String value) {
        this.standardLine = value;
    }

    public final void setCritique(String value) {
        this.critique = value;
    }

    public final void setCritiqueReviewerTitle(String critiqueReviewerTitle) {
        this.critiqueReviewerTitle = critiqueReviewerTitle;
    }

    public final void setCritiqueReviewerImageUrl(String critiqueReviewerImageUrl) {
        this.critiqueReviewerImageUrl = critiqueReviewerImageUrl;
    }

    public final void setCritiqueReviewerCompanyName(String critiqueReviewerCompanyName) {
        this.critiqueReviewerCompanyName = critiqueReviewerCompanyName;
    }

    public final void setCritiqueReviewerName(String critiqueReviewerName) {
        this.critiqueReviewerName = critiqueReviewerName;
    }

    public final void setCritiqueReviewerCompanyLocation(String critiqueReviewerCompanyLocation) {
        this.critiqueReviewerCompanyLocation = critiqueReviewerCompanyLocation;
    }

    public final String getPrimarySourceJournal() {
        return primarySourceJournal;
    }

    public final void setPrimarySourceJournal(String primarySourceJournal) {
        this.primarySourceJournal = primarySourceJournal;
    }


    @Expose
    @SerializedName(value = "abstractContributors")
    private String abstractContributors;

    @Expose
    @SerializedName("content_types")
    private List<String> contentTypes;

    @Expose
    @SerializedName("primarySourceURL")
    private String primarySourceUrl;

    public final String getPrimarySourceUrl() {
        return this.primarySourceUrl;
    }

    @Expose
    @SerializedName("primarySourceJournal")
    private String primarySourceJournal;

    @Expose
    @SerializedName("journalName")
    private String journalName;

    @Expose
    @SerializedName("primarySourceText")  //SourceText
    private String primarySourceText;

    @Expose
    @SerializedName("standardLine")  //Standard Line
    private String standardLine;

    @Expose
    @SerializedName("critique")  //Critique
    private String critique;

    @Expose
    @SerializedName("critiqueReviewerName")  //Critique Reviewer Name
    private String critiqueReviewerName;

    @Expose
    @SerializedName("critiqueReviewerTitle")  //Critique Reviewer Title
    private String critiqueReviewerTitle;

    @Expose
    @SerializedName("critiqueReviewerImageUrl")  //Critique Reviewer Image Url
    private String critiqueReviewerImageUrl;

    @Expose
    @SerializedName("critiqueReviewerCompanyName")  //Critique Reviewer Company Name
    private String critiqueReviewerCompanyName;

    @Expose
    @SerializedName("critiqueReviewerCompanyLocation")  //Critique Reviewer Company Location
    private String critiqueReviewerCompanyLocation;

    @Expose
    @SerializedName("relatedArticles")
    private RelatedArticlesDTO relatedArticles;

    @Expose
    @SerializedName("eval")
    private EvalFormDTO evaluation;

    @Expose
    @SerializedName("brightcoveVideoID")
    private String brightcoveVideoId;

    @Expose
    @SerializedName("writerID")
    private int writerId;

    @Expose
    @SerializedName("writerByline")
    private String writerByline;

    @Expose
    @SerializedName("werpTitle")
    private String werpTitle;

    @Expose
    @SerializedName("reviewerID")
    private int reviewerId;

    @Expose
    @SerializedName("reviewerAffiliation")
    private String reviewerAffiliation;

    @Expose
    @SerializedName("body")
    private String body;

    @Expose
    @SerializedName("byline")
    private String byline;

    @Expose
    @SerializedName("cmeLanguage")
    private String cmeLanguage;

    @Expose
    @SerializedName("actionPoints")
    private String actionPoints;

    /**
     * The keys "CMEAccreditor" and "CEAccreditor" are uppercase; Gson matches names case
     * sensitively, so any other casing leaves these fields at 0.
     */
    @Expose
    @SerializedName("CMEAccreditor")
    private int cmeAccreditor;

    @Expose
    @SerializedName("CEAccreditor")
    private int ceAccreditor;

    @Expose
    @SerializedName("learnings")
    private String learnings;

    @Expose
    @SerializedName("quizImageText")
    private String quizImageText;

    @Expose
    @SerializedName("sponsorLogo")
    private String sponsorLogo;

    @Expose
    @SerializedName("adSlot")
    private String adSlot;

    /**
     * Raw string form read from "posttest", separate from the structured preTest read from
     * "ptest".
     */
    @Expose
    @SerializedName("posttest")  //PostTest
    private String postTest;

    @Expose
    @SerializedName("partnerID")
    private int partnerId;

    @Expose
    @SerializedName("funderID")
    private int funderId;

    /**
     * Slides list, shared by reference with any copy made through the copy constructor.
     */
    @Expose
    @SerializedName("slideShow")
    private List<SlideDefinition> slideShow;

    // Items of the same class are equal when their ids match
    @Override
    public boolean equals(Object o) {
        // Because NewsItem is final, the getClass check below behaves like instanceof. Example:
        // two TYPE_CME items with cmeProgramId 42 are equal even when their stored tbId values
        // differ, since both report 10000042.
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        NewsItem other = (NewsItem) o;
        return getTbId() == other.getTbId();
    }

    @Override
    public int hashCode() {
        // Hashes the same id that equals compares, so equal items share a hash.
        long id = getTbId();
        // Folds the high 32 bits into the low. An id below 2^31, such as 10001234, hashes to
        // itself. Because the id depends on itemType, tbId and cmeProgramId, changing any of them
        // while the item is a hash key leaves it under its old hash.
        return (int) (id ^ (id >>> 32));
    }
}
