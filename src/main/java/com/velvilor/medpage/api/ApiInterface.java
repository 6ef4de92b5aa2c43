/*
 * Declares the app's remote operations for news items, alerts, quizzes and surveys, profiles,
 * login and registration, reading rooms, comments, CME records, saved items, installation
 * tracking, ad opt-in and opt-out, search and file downloads. Most methods return a Retrofit Call,
 * which sends nothing until it is executed or enqueued. A few return an RxJava Single or
 * Completable, which also start work only when subscribed. Many signatures differ from the
 * matching endpoint declarations in RetrofitApi in argument types, order or shape, so calls cannot
 * be forwarded to it one to one.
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
import com.velvilor.medpage.datamodel.UserRegistration;
import com.velvilor.medpage.dto2.Alert;
import com.velvilor.medpage.dto2.LatestNewsItemsDTO;
import com.velvilor.medpage.dto2.MoreNewsItemsDTO;
import com.velvilor.medpage.dto2.MoreRrDTO;
import com.velvilor.medpage.dto2.NewsResponse;
import com.velvilor.medpage.dto2.PostSavedItemsDTO;
import com.velvilor.medpage.dto2.ProfileDTO;
import com.velvilor.medpage.dto2.ReadingRoomList;
import com.velvilor.medpage.dto2.SearchResult;
import com.velvilor.medpage.dto2.TopCategory;

import io.reactivex.Single;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

public interface ApiInterface {

    Call<NewsItemDTO> getFullNewsItem(long tbid, String userid);

    Call<List<Alert>> getAlertList(String uid);

    Call<WriterInfo> getWerpUser(int werpId);

    Call<List<NewsItem>> getFeaturedCme();

    Call<List<NewsItem>> getQuizList(String uid);

    Call<List<NewsItem>> getSurveyList(String uid);


    Call<PartnerLogo> getPartner(int partnerId);

    Call<FunderInfo> getFunder(int funderId);

    Call<Object> postSurveyResponse(String uid, int surveyId, int choiceId);

    /**
     * Unlike the survey post, a quiz answer yields the list of choices; the endpoint in
     * RetrofitApi sends the same three values as GET query parameters.
     */
    Call<List<Choice>> postQuizResponse(String uid, int quizId, int choiceId);


    /**
     * Profession and specialty are ints and channels and notifications are lists here, while the
     * RetrofitApi form takes every value as a string and adds a cme field, so each value has to be
     * turned into a string before it is sent.
     */
    Call<ProfileUpdateDTO> updateProfile(String uid,
                                         String firstName,
                                         String lastName,
                                         String credential,
                                         String countryCode,
                                         String zipCode,
                                         int profession,
                                         int specialty,
                                         String degree,
                                         String occupation,
                                         List<String> channels,
                                         List<String> enabledNotifications
    );

    /**
     * The Single emits the parsed sign-in response once, or an error if the request or parsing
     * fails; nothing is sent until it is subscribed.
     */
    Single<SignInResponseDTO> login(String email, String password);


    /**
     * Takes the whole registration as one object, whereas the form endpoint in RetrofitApi takes
     * sixteen separate fields, so the object's values have to be spread into those fields.
     */
    Single<NewUserDTO> registerUser(UserRegistration registration, String regSource);

    Call<List<CommentNotificationDTO>> getFollowingItems(String uid);

    Call<TopCategory> getReadingRoom(String topcat);

    // The flag selects between abstract and critique articles
    Call<MoreRrDTO> getMoreReadingRoomArticles(
            String topCatID,
            String subCatID,
            int startIndex,
            int limit,
            boolean isAbstract
    );

    Call<List<ReadingRoomList>> getReadingRooms();

    Call<MmlTopcatsDTO> getMptTopcats();

    /**
     * The argument is a complete URL chosen at call time rather than a fixed endpoint path.
     */
    Call<LatestNewsItemsDTO> fetchUrlData(String url);

    Call<ProfileDTO> getProfile(String uid);

    Call<List<ChannelDTO>> getChannelList();

    Call<AccreditorLogoDTO> getAccreditor(int accreditorid);

    Call<Void> updateAlertStatus(String uid, String alertId, String statusCode);


    Call<MoreNewsItemsDTO> getMoreNewsItems(int topcatId, int offset, int limit);

    /**
     * Returned as a Single, so callers receive the whole comment list in one emission.
     */
    Single<List<CommentDTO>> getNewsItemComments(long tbId, String uid);

    /**
     * This method and updateCommentRecommend take the same arguments and differ only in their
     * result type; RetrofitApi declares a single form endpoint that returns Void.
     */
    Call<Object> recommendComment(long commentId, boolean recommend, String uid);

    Call<Void> updateCommentRecommend(long commentId, boolean recommend, String uid);


    /**
     * The article id comes last here but second in the RetrofitApi form; the form field names, not
     * this order, decide what the server receives.
     */
    Call<Void> postComment(String uid,
                           String parentCommentId,
                           String nickname,
                           String body,
                           long articleId
    );

    Call<CmeTrackerForYearDTO> getCmeRecords(String uid, int year);

    /**
     * Takes a DTO, while the RetrofitApi endpoint expects the names as one JSON string in a form
     * field.
     */
    Call<GetSavedItemsDTO> getSavedItems(PostSavedItemsDTO names);

    Call<List<AdCheckDTO>> getMoreArticles(String adUrl);

    Single<NpiUserDTO> getNpiData(String npiNumber);

    Single<KeyConceptsDTO> getArticlesByConcept(String conceptId);

    /**
     * Unit results mean only success or failure of the call matters, not a response body.
     */
    Call<Unit> getInstallation(String guid);

    Call<Unit> updateInstallation(String uid,
                               String token,
                               boolean pushEnabled);

    /**
     * Takes a list of ids, while the RetrofitApi endpoint takes them as one JSON string field and
     * returns results keyed by string.
     */
    Call<HashMap<String,RelatedArticlesDTO>> getRelatedArticles(List<String> articleIds);

    Call<Void> recordEvalResponses(String jsonString);

    Call<List<ProfessionDTO>> getRegWallData();

    Call<TValueDTO> getUserTValue(String muId);

    Call<AppConfigDTO> getAppConfiguration(String userId);

    /**
     * A Completable signals only completion or an error and carries no value.
     */
    io.reactivex.Completable requestPasswordReset(String email);

    Call<AdOptDTO> optOut(String mpt);

    Call<AdOptDTO> optIn(String mpt);

    Call<Void> recordPosttestResults(String jsonString);

    Call<SearchResult> searchNewsItems(String searchTerm, String userId);

    /**
     * Offset and limit page through the results for one top category.
     */
    Call<NewsResponse> getMmlByTopcat(String topcatId, int offset, int limit);

    // Returns the raw content of the file at the given URL
    byte[] downloadFile(String fileUrl) throws java.io.IOException;
}
