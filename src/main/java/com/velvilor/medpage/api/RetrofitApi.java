/*
 * Declares the HTTP endpoints from which Retrofit builds a client. Annotations map each argument
 * to a query parameter, a url-encoded form field, a path segment or a full request URL. Paths that
 * begin with a slash resolve from the base URL's host root, while the absolute URLs in some
 * annotations bypass the base URL. Single and Completable results need an RxJava call adapter
 * registered with Retrofit; the rest return plain Calls. For both @Query and @Field, Retrofit
 * leaves out any argument that is null, so the server never sees that parameter.
 */
package com.velvilor.medpage.api;

import kotlin.Unit;

import com.velvilor.medpage.dto.AccreditorLogoDTO;
import com.velvilor.medpage.dto.AdCheckDTO;
import com.velvilor.medpage.dto.AdOptDTO;
import com.velvilor.medpage.dto.AppConfigDTO;
import com.velvilor.medpage.dto.ChannelDTO;
import com.velvilor.medpage.dto.CmeTrackerForYearDTO;
import com.velvilor.medpage.dto.CommentDTO;
import com.velvilor.medpage.dto.CommentNotificationDTO;
import com.velvilor.medpage.dto.GetSavedItemsDTO;
import com.velvilor.medpage.dto.KeyConceptsDTO;
import com.velvilor.medpage.dto.MmlTopcatsDTO;
import com.velvilor.medpage.dto.NewUserDTO;
import com.velvilor.medpage.dto.NpiUserDTO;
import com.velvilor.medpage.dto.ProfessionDTO;
import com.velvilor.medpage.dto.ProfileUpdateDTO;
import com.velvilor.medpage.dto.RelatedArticlesDTO;
import com.velvilor.medpage.dto.SignInResponseDTO;
import com.velvilor.medpage.dto.TValueDTO;
import com.velvilor.medpage.content.Choice;
import com.velvilor.medpage.content.NewsItem;
import com.velvilor.medpage.content.NewsItemDTO;
import com.velvilor.medpage.content.WriterInfo;
import com.velvilor.medpage.datamodel.FunderInfo;
import com.velvilor.medpage.datamodel.PartnerLogo;
import com.velvilor.medpage.dto2.Alert;
import com.velvilor.medpage.dto2.LatestNewsItemsDTO;
import com.velvilor.medpage.dto2.MoreNewsItemsDTO;
import com.velvilor.medpage.dto2.MoreRrDTO;
import com.velvilor.medpage.dto2.NewsResponse;
import com.velvilor.medpage.dto2.ProfileDTO;
import com.velvilor.medpage.dto2.ReadingRoomList;
import com.velvilor.medpage.dto2.SearchResult;
import com.velvilor.medpage.dto2.TopCategory;

import io.reactivex.Single;

import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface RetrofitApi {

    /**
     * The article id goes out as a long query value next to the user id.
     */
    @GET("/MobileAppNewsItem/FullNewsItem/v3")
    Call<NewsItemDTO> getFullNewsItem(@Query("tbid") long tbid, @Query("userid") String userid);

    @GET("/MobileAppUser/AlertList/v1")
    Call<List<Alert>> getAlertList(@Query("userID") String uid);

    @GET("/MobileAppWerpUser/GetWerpUserData/v1")
    Call<WriterInfo> getWerpUser(@Query("werpid") int werpId);

    @GET("/MobileAppFeaturedCME/GetFeaturedCME/v1")
    Call<List<NewsItem>> getFeaturedCme();

    @GET("/MobileAppUser/QuizList/v2")
    Call<List<NewsItem>> getQuizList(@Query("userID") String uid);

    @GET("/MobileAppUser/SurveyList/v1")
    Call<List<NewsItem>> getSurveyList(@Query("userID") String uid);


    @GET("/MobileApp/GetPartner")
    Call<PartnerLogo> getPartner(@Query("partnerid") int partnerId);

    @GET("/MobileApp/GetFunder")
    Call<FunderInfo> getFunder(@Query("funderid") int funderId);

    @FormUrlEncoded
    @POST("/MobileAppUser/SurveyResponsePost")
    Call<Object> postSurveyResponse(@Field("userID") String uid, @Field("surveyID") int surveyId, @Field("choiceID") int choiceId);

    /**
     * The answer travels as three GET query parameters (userID, quizID and choiceID), and the body
     * is parsed into the list of choices.
     */
    @GET("/MobileAppUser/QuizResponsePost")
    Call<List<Choice>> getQuizResponse(@Query("userID") String uid, @Query("quizID") int quizId, @Query("choiceID") int choiceId);


    /**
     * Every value is a string, so numeric ids and lists have to be turned into text before the
     * call; the field names, such as countrycode and degreeID, must match the server exactly,
     * including their case.
     */
    @FormUrlEncoded
    @POST("/MobileAppProfile/UpdateProfile")
    Call<ProfileUpdateDTO> updateProfile(@Field("userID") String uid,
                                         @Field("firstName") String firstName,
                                         @Field("lastName") String lastName,
                                         @Field("credential") String credential,
                                         @Field("countrycode") String countryCode,
                                         @Field("zipCode") String zipCode,
                                         @Field("profession") String profession,
                                         @Field("specialty") String specialty,
                                         @Field("degreeID") String degree,
                                         @Field("occupationID") String occupation,
                                         @Field("cmeOn") String cme,
                                         @Field("channels") String channels,
                                         @Field("enabledNotifications") String enabledNotifications
    );

    /**
     * Email and password go in the url-encoded body as em and pw rather than in the URL.
     */
    @FormUrlEncoded
    @POST("/MobileAppProfile/LoginRequest")
    Single<SignInResponseDTO> login(@Field("em") String email, @Field("pw") String password);


    /**
     * Sixteen positional parameters are easy to mix up: swapping two String arguments at a call
     * site would send the values under each other's field names without any compile error. The
     * ints are written out as their decimal text.
     */
    @FormUrlEncoded
    @POST("/MobileAppProfile/NewUser")
    Single<NewUserDTO> registerUser(@Field("regSource") String regSource,
                               @Field("em") String email,
                               @Field("pw") String password,
                               @Field("firstName") String firstName,
                               @Field("lastName") String lastName,
                               @Field("credential") String credential,
                               @Field("zipCode") String zipCode,
                               @Field("profession") int profession,
                               @Field("specialty") int specialty,
                               @Field("degreeID") int degree,
                               @Field("occupationID") int occupation,
                               @Field("countrycode") String countrycode,
                               @Field("cmeOn") String cmeOn,
                               @Field("channels") String channels,
                               @Field("npiNumber") String npiNumber,
                               @Field("sendEmails") String optInEmails);


    /**
     * This path is lowercase and unversioned, unlike most paths in this interface.
     */
    @GET("/readingRoom")
    Call<TopCategory> getReadingRoom(@Query("topcat") String topcat);

    /**
     * Shares its parameters with the critique endpoint below; start and limit_number select the
     * page, so start 20 with limit 10 asks for the items after the first twenty.
     */
    @GET("/ReadingRoom/GetMoreAbstractArticles")
    Call<MoreRrDTO> getMoreAbstractArticles(
            @Query("topCatID") String topCatID,
            @Query("subCatID") String subCatID,
            @Query("start") int startIndex,
            @Query("limit_number") int limit
    );

    @GET("/ReadingRoom/GetMoreCritiqueArticles")
    Call<MoreRrDTO> getMoreCritiqueArticles(
            @Query("topCatID") String topCatID,
            @Query("subCatID") String subCatID,
            @Query("start") int startIndex,
            @Query("limit_number") int limit
    );

    /**
     * Takes no arguments and returns the full list of reading rooms.
     */
    @GET("/MobileAppReadingRoom/GetReadingRoomList")
    Call<List<ReadingRoomList>> getReadingRooms();

    /**
     * An absolute URL, so this request ignores the base URL configured for the client.
     */
    @GET("https://ecs.clinicalnews.example/api/v1/mml/mpt-topcats")
    Call<MmlTopcatsDTO> getMptTopcats();

    @GET
    Call<LatestNewsItemsDTO> fetchUrlData(@Url String url);

    /**
     * The user id is sent under the query name req.
     */
    @GET("/MobileAppProfile/ProfileRequest/v1")
    Call<ProfileDTO> getProfile(@Query("req") String uid);

    @GET("/MobileApp/ChannelList/v3")
    Call<List<ChannelDTO>> getChannelList();

    @GET("/MobileApp/GetAccreditor")
    Call<AccreditorLogoDTO> getAccreditor(@Query("accreditorid") int accreditorid);

    @FormUrlEncoded
    @POST("/MobileAppUser/AlertStatusChange")
    Call<Void> updateAlertStatus(@Field("userID") String uid, @Field("alertID") String alertId, @Field("statusCode") String statusCode);


    /**
     * Paging uses offset and recordsPerPage, with the category sent as category_id.
     */
    @GET("/MobileAppNewsItem/GetMoreNewsItems/v2")
    Call<MoreNewsItemsDTO> getMoreNewsItems(@Query("category_id") int topcatId, @Query("offset") int offset, @Query("recordsPerPage") int limit);

    @GET("/MobileAppNewsItem/getCommentsForNewsItem/v1")
    Single<List<CommentDTO>> getNewsItemComments(@Query("tbID") long tbId, @Query("userID") String uid);

    /**
     * The boolean is written as the text true or false in the form body.
     */
    @FormUrlEncoded
    @POST("/MobileAppUser/RecommendComment")
    Call<Void> recommendComment(@Field("commentID") long commentId, @Field("recommend") boolean recommend, @Field("userID") String uid);


    /**
     * Retrofit writes form fields in parameter order, but the server reads them by name, so this
     * order has no effect on their meaning.
     */
    @FormUrlEncoded
    @POST("/MobileAppComment/PostComment")
    Call<Void> postComment(@Field("userID") String uid,
                           @Field("articleID") long articleId,
                           @Field("parentCommentID") String parentCommentId,
                           @Field("nickname") String nickname,
                           @Field("body") String body
    );

    /**
     * Fetches one year's records through a form POST instead of a GET.
     */
    @FormUrlEncoded
    @POST("/MobileAppCME/CMERecordsForYear/v2")
    Call<CmeTrackerForYearDTO> getCmeRecords(@Field("userid") String uid, @Field("year") int year);

    /**
     * The saved-item names arrive already serialized into a single jsonString form field.
     */
    @FormUrlEncoded
    @POST("/MobileApp/SavedItemList/v1")
    Call<GetSavedItemsDTO> getSavedItemList(@Field("jsonString") String jsonString);

    /**
     * The ad URL is supplied whole at call time.
     */
    @GET
    Call<List<AdCheckDTO>> getMoreArticles(@Url String adUrl);

    @GET("/MobileAppNPI/GetNPIData")
    Single<NpiUserDTO> getNpiData(@Query("npiNumber") String npiNumber);

    @GET("/MobileAppNewsItem/ArticlesByKeyConcept")
    Single<KeyConceptsDTO> getArticlesByConcept(@Query("concept_id") String conceptId);

    @POST("/MobileAppUser/GCMToken")
    Call<Unit> registerGcmToken(@Query("userID") String uid,
                                            @Query("token") String guid,
                                            @Query("appVersion") String versionName,
                                            @Query("deviceModel") String deviceName,
                                            @Query("push_enabled") String pushEnabled,
                                            @Query("osVersion") String androidVersion);


    /**
     * With no leading slash, this path resolves against the base URL's own path, not the host
     * root, so the final address depends on how the base URL ends.
     */
    @FormUrlEncoded
    @POST("MobileAppUser/ChangeCommentsFollowStatus")
    Call<Object> changeCommentsFollowStatus(@Field("jsonString") String jsonString);

    @GET("/MobileAppUser/GetNewsItemsFollowing")
    Call<List<CommentNotificationDTO>> getFollowingItems(@Query("userid") String userId);

    @GET
    @Streaming
    Call<ResponseBody> downloadFile(@Url String fileUrl);

    /**
     * The evaluation answers arrive already serialized as one JSON string field.
     */
    @FormUrlEncoded
    @POST("/MobileAppUser/RecordEvalResponses")
    Call<Void> recordEvalResponses(@Field("jsonString") String jsonString);

    /**
     * The result maps each string key to its related articles.
     */
    @FormUrlEncoded
    @POST("/MobileAppNewsItem/RelatedArticles")
    Call<HashMap<String,RelatedArticlesDTO>> getRelatedArticles(@Field("jsonString") String jsonString);

    @FormUrlEncoded
    @POST("/MobileAppUser/RecordPosttestResults")
    Call<Void> recordPosttestResults(@Field("jsonString") String jsonString);

    /**
     * An absolute address outside the base URL; the device guid is sent as udid.
     */
    @GET("https://www.clinicalnews.example/analytics/installation.cfm")
    Call<Unit> getInstallation(@Query("udid") String guid);

    /**
     * A static JSON file at an absolute address, parsed into a list of professions.
     */
    @GET("https://www.clinicalnews.example/static-htmls/regWallData.json")
    Call<List<ProfessionDTO>> getRegWallData();

    @GET("/MobileAppUser/UserTValueRequest")
    Call<TValueDTO> getUserTValue(@Query("mu_id") String muId);

    @GET("/MobileApp/AppConfiguration")
    Call<AppConfigDTO> getAppConfiguration(@Query("userID") String userId);

    /**
     * A POST whose only value, the email, travels in the query; the Completable reports just
     * completion or an error.
     */
    @POST("/MobileAppProfile/PasswordResetRequest")
    io.reactivex.Completable requestPasswordReset(@Query("em") String email);

    /**
     * The opt-out and opt-in calls below go to an external absolute host with the same mpt
     * parameter.
     */
    @GET("https://r.adpartner.example/mobile_optout")
    Call<AdOptDTO> optOut(@Query("mpt") String mpt);

    @GET("https://r.adpartner.example/mobile_optin")
    Call<AdOptDTO> optIn(@Query("mpt") String mpt);

    /**
     * The search term goes in the form body, not the URL.
     */
    @FormUrlEncoded
    @POST("/MobileApp/SearchResults/v3")
    Call<SearchResult> searchNewsItems(@Field("searchTerm") String searchTerm, @Field("userID") String userId);

    /**
     * Retrofit puts the URL-encoded topcatId in place of {id}, and offset and limit select the
     * page.
     */
    @GET("https://ecs.clinicalnews.example/api/v1/mml/by-topcat/{id}")
    Call<NewsResponse> getMmlByTopcat(@Path("id") String topcatId, @Query("offset") int offset, @Query("limit") int limit);
}
