/*
 * Adapts the RetrofitApi to ApiInterface by checking required arguments and then returning the
 * API's Call, Single or Completable without executing it, so the caller decides when and on which
 * thread each request runs. downloadFile is the exception: it executes its request on the calling
 * thread and returns the bytes. A few methods prepare arguments first. They join id lists into one
 * string, turn flags into "1"/"0" or "Y"/"N", read device details from Build, or serialize request
 * objects to JSON with the injected Gson. The instance keeps no mutable state, and each method is
 * independent of the others.
 */
package com.velvilor.medpage.api;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import android.os.Build;

import com.google.gson.Gson;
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
import com.velvilor.medpage.dto2.FollowRequest;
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

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public final class ApiServiceImpl implements ApiInterface {
    /**
     * The nested Companion type has no members, so this static instance holds no state.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * These two constants are read only by getProfile, which concatenates them as decimal text
     * around the user id.
     */
    private static final int NUMBER = 134977;
    private static final int NUMBER_2 = 407528;

    /**
     * The Retrofit-generated interface that every request method delegates to; it is never
     * reassigned.
     */
    private final RetrofitApi api;
    /**
     * This Gson is used only by getSavedItems and recommendComment, which send their request
     * objects to the API as JSON strings.
     */
    private final Gson gson;

    public ApiServiceImpl(RetrofitApi api, Gson providesGson) {
        // checkParameterIsNotNull throws as soon as a listed argument is null, so no object is
        // built from a null; the message for the second argument says "gson", not "providesGson".
        Intrinsics.checkParameterIsNotNull(api, "api");
        Intrinsics.checkParameterIsNotNull(providesGson, "gson");
        this.api = api;
        this.gson = providesGson;
    }

    @Override
    public Call<WriterInfo> getWerpUser(int writerId) {
        return api.getWerpUser(writerId);
    }

    @Override
    public Call<FunderInfo> getFunder(int funderID) {
        return api.getFunder(funderID);
    }

    @Override
    public Call<List<ReadingRoomList>> getReadingRooms() {
        return api.getReadingRooms();
    }

    @Override
    public Call<TopCategory> getReadingRoom(String topcatId) {
        Intrinsics.checkParameterIsNotNull(topcatId, "topcatId");
        return api.getReadingRoom(topcatId);
    }

    @Override
    public Call<List<ChannelDTO>> getChannelList() {
        return api.getChannelList();
    }

    @Override
    public Call<MoreNewsItemsDTO> getMoreNewsItems(int channelId, int pageSize, int pageNumber) {
        // The paging arguments pass through unchanged and in the same order, and no range check is
        // made here.
        return api.getMoreNewsItems(channelId, pageSize, pageNumber);
    }

    @Override
    public Call<List<Alert>> getAlertList(String userId) {
        Intrinsics.checkParameterIsNotNull(userId, "userId");
        return api.getAlertList(userId);
    }

    @Override
    public Call<Void> updateAlertStatus(String userId, String alertId, String newStatus) {
        Intrinsics.checkParameterIsNotNull(userId, "userId");
        Intrinsics.checkParameterIsNotNull(alertId, "alertId");
        Intrinsics.checkParameterIsNotNull(newStatus, "newStatus");
        return api.updateAlertStatus(userId, alertId, newStatus);
    }

    @Override
    public Call<PartnerLogo> getPartner(int partnerID) {
        return api.getPartner(partnerID);
    }

    @Override
    public Call<List<ProfessionDTO>> getRegWallData() {
        return api.getRegWallData();
    }

    @Override
    public Call<NewsResponse> getMmlByTopcat(String topcatId, int pageSize, int pageNumber) {
        Intrinsics.checkParameterIsNotNull(topcatId, "topcatId");
        return api.getMmlByTopcat(topcatId, pageSize, pageNumber);
    }

    @Override
    public Call<NewsItemDTO> getFullNewsItem(long tbId, String userId) {
        // userId is not null-checked here, unlike most other methods, so a null is handed on to
        // the API.
        return api.getFullNewsItem(tbId, userId);
    }

    @Override
    public Call<ProfileUpdateDTO> updateProfile(String userId, String firstName, String lastName, String credentials, String countryCode,
                                    String zipCode, int docTypeId, int degreeId, String title,
                                    String profession, List<String> credentialsId, List<String> gradIds) {
        // Only these four strings are required; credentials, zipCode, title, profession and both
        // id lists may be null and are passed on as they are.
        Intrinsics.checkParameterIsNotNull(userId, "userId");
        Intrinsics.checkParameterIsNotNull(firstName, "firstName");
        Intrinsics.checkParameterIsNotNull(lastName, "lastName");
        Intrinsics.checkParameterIsNotNull(countryCode, "countryCode");

        // The int ids are sent as decimal text, so for example 0 becomes "0".
        String docTypeIdValue = String.valueOf(docTypeId);
        String degreeIdValue = String.valueOf(degreeId);
        // Lists are joined with Kotlin's default separator; "none" is sent when empty
        String str;
        // A limit of -1 keeps every element, so the "..." truncation marker is never added. For
        // example ["12", "7"] becomes "12, 7". A null list is treated like an empty one and sends
        // "none".
        if ((credentialsId != null) && (!credentialsId.isEmpty())) {
            str = kotlin.collections.CollectionsKt.joinToString((Iterable) credentialsId, ", ", "", "", -1, "...", IdentityTransformIn.INSTANCE);
        } else {
            str = "none";
        }

        String str2;
        if ((gradIds != null) && (!gradIds.isEmpty())) {
            str2 = kotlin.collections.CollectionsKt.joinToString((Iterable) gradIds, ", ", "", "", -1, "...", IdentityTransformOut.INSTANCE);
        } else {
            str2 = "none";
        }

        // The fixed "1" sits between profession and the credential ids, and the joined credential
        // ids come before the joined graduation ids.
        return api.updateProfile(userId,
                firstName,
                lastName,
                credentials,
                countryCode,
                zipCode,
                docTypeIdValue,
                degreeIdValue,
                title,
                profession,
                "1",
                str,
                str2);
    }

    @Override
    public Call<List<CommentNotificationDTO>> getFollowingItems(String userID) {
        Intrinsics.checkParameterIsNotNull(userID, "userID");
        return api.getFollowingItems(userID);
    }

    @Override
    public Single<List<CommentDTO>> getNewsItemComments(long tbId, String userId) {
        Intrinsics.checkParameterIsNotNull(userId, "userId");
        return api.getNewsItemComments(tbId, userId);
    }

    @Override
    public byte[] downloadFile(String imageUrl) throws IOException {
        byte[] byteArray = null;
        // A null URL skips the request and returns null, as does the empty-string check below.
        if (imageUrl != null) {
            if (imageUrl.length() == 0) {
                return null;
            }
            // execute() blocks the calling thread until the response arrives, and an IOException
            // from the network propagates to the caller.
            Response<ResponseBody> response = api.downloadFile(imageUrl).execute();
            Intrinsics.checkExpressionValueIsNotNull(response, "response");
            // A non-successful HTTP status returns null rather than throwing.
            if (response.isSuccessful()) {
                ResponseBody body = response.body();
                // A successful response with no body ends in a NullPointerException from throwNpe.
                if (body == null) {
                    Intrinsics.throwNpe();
                }
                // bytes() reads the entire body into memory and throws IOException if reading
                // fails.
                byteArray = body.bytes();
            }
        }
        return byteArray;
    }

    @Override
    public Call<LatestNewsItemsDTO> fetchUrlData(String channelURL) {
        Intrinsics.checkParameterIsNotNull(channelURL, "channelURL");
        return api.fetchUrlData(channelURL);
    }

    @Override
    public Call<Unit> updateInstallation(String userId, String token, boolean enabled) {
        Intrinsics.checkParameterIsNotNull(userId, "userId");
        Intrinsics.checkParameterIsNotNull(token, "token");

        // The device model and SDK level are read at call time, so every call reports the current
        // device. For example, SDK level 28 is sent as "28".
        String model = Build.MODEL;
        String str = String.valueOf(Build.VERSION.SDK_INT);
        String str3;
        if (enabled) {
            str3 = "1";
        } else {
            str3 = "0";
        }

        // Arguments reach registerGcmToken in this order: user, token, app version, model, enabled
        // flag, SDK level. The version text here must be kept in step with the one in
        // registerUser.
        return api.registerGcmToken(userId, token, "3.9.5", model, str3, str);
    }

    @Override
    public Call<List<NewsItem>> getFeaturedCme() {
        return api.getFeaturedCme();
    }

    @Override
    public Call<SearchResult> searchNewsItems(String term, String userID) {
        Intrinsics.checkParameterIsNotNull(term, "term");
        Intrinsics.checkParameterIsNotNull(userID, "userID");
        return api.searchNewsItems(term, userID);
    }

    @Override
    public Call<MoreRrDTO> getMoreReadingRoomArticles(String topcatId, String subcatId, int articleCount, int numberOfPages, boolean hasAbstract) {
        Intrinsics.checkParameterIsNotNull(topcatId, "topcatId");
        Intrinsics.checkParameterIsNotNull(subcatId, "subcatId");

        // Both endpoints take the same four arguments; hasAbstract alone decides which one is
        // called.
        if (hasAbstract) {
            return api.getMoreAbstractArticles(topcatId, subcatId, articleCount, numberOfPages);
        } else {
            return api.getMoreCritiqueArticles(topcatId, subcatId, articleCount, numberOfPages);
        }
    }

    @Override
    public Call<Object> postSurveyResponse(String userId, int quizId, int articleID) {
        Intrinsics.checkParameterIsNotNull(userId, "userId");
        return api.postSurveyResponse(userId, quizId, articleID);
    }

    @Override
    public Call<List<Choice>> postQuizResponse(String userId, int quizId, int articleID) {
        Intrinsics.checkParameterIsNotNull(userId, "userId");
        // The quiz result is fetched through the API's getQuizResponse, even though this method is
        // named as a post.
        return api.getQuizResponse(userId, quizId, articleID);
    }

    @Override
    public Call<List<NewsItem>> getQuizList(String userId) {
        Intrinsics.checkParameterIsNotNull(userId, "userId");
        return api.getQuizList(userId);
    }

    @Override
    public Call<GetSavedItemsDTO> getSavedItems(PostSavedItemsDTO savedItemsDTO) {
        Intrinsics.checkParameterIsNotNull(savedItemsDTO, "savedItemsDTO");

        // The whole DTO is sent as one JSON string argument; the following check rejects a null
        // result from toJson.
        String json = gson.toJson(savedItemsDTO);
        Intrinsics.checkExpressionValueIsNotNull((Object) json, "gson.toJson(savedItemsDTO)");
        return api.getSavedItemList(json);
    }

    @Override
    public Call<List<NewsItem>> getSurveyList(String userId) {
        Intrinsics.checkParameterIsNotNull(userId, "userId");
        return api.getSurveyList(userId);
    }

    @Override
    public Call<HashMap<String, RelatedArticlesDTO>> getRelatedArticles(List<String> items) {
        Intrinsics.checkParameterIsNotNull(items, "items");
        // The list is sent as its toString form, which for standard JDK lists looks like "[a, b]",
        // and not as separate values.
        return api.getRelatedArticles(items.toString());
    }

    @Override
    public Call<TValueDTO> getUserTValue(String masterUserId) {
        Intrinsics.checkParameterIsNotNull(masterUserId, "masterUserId");

        return api.getUserTValue(masterUserId);
    }

    @Override
    public Call<Void> updateCommentRecommend(long tbId, boolean flag, String userID) {
        Intrinsics.checkParameterIsNotNull(userID, "userID");

        // The three values go straight to the API's recommendComment, whereas recommendComment
        // below wraps them in a FollowRequest and sends JSON.
        return api.recommendComment(tbId, flag, userID);
    }

    @Override
    public Call<Object> recommendComment(long tbId, boolean flag, String userId) {
        Intrinsics.checkParameterIsNotNull(userId, "userId");

        // The request object holds the same three values; its JSON form is sent to
        // changeCommentsFollowStatus.
        FollowRequest request = new FollowRequest(tbId, flag, userId);
        String string = gson.toJson(request);
        Intrinsics.checkExpressionValueIsNotNull((Object) string, "jsonString");

        return api.changeCommentsFollowStatus(string);
    }

    @Override
    public Call<Void> recordPosttestResults(String serializedPosttest) {
        Intrinsics.checkParameterIsNotNull(serializedPosttest, "serializedPosttest");
        return api.recordPosttestResults(serializedPosttest);
    }

    @Override
    public Call<MmlTopcatsDTO> getMptTopcats() {
        return api.getMptTopcats();
    }

    @Override
    public Call<List<AdCheckDTO>> getMoreArticles(String adID) {
        Intrinsics.checkParameterIsNotNull(adID, "adID");
        // The ad id is appended as the entire query string of a fixed absolute URL without any
        // encoding, so it must already be valid query text.
        return api.getMoreArticles("https://r.adcheck.example/mobile_check?" + adID);
    }

    @Override
    public Call<AdOptDTO> optOut(String adID) {
        Intrinsics.checkParameterIsNotNull(adID, "adID");
        return api.optOut(adID);

    }

    @Override
    public Call<AdOptDTO> optIn(String adID) {
        Intrinsics.checkParameterIsNotNull(adID, "adID");
        return api.optIn(adID);

    }

    @Override
    public Call<CmeTrackerForYearDTO> getCmeRecords(String userId, int i) {
        Intrinsics.checkParameterIsNotNull(userId, "userId");
        return api.getCmeRecords(userId, i);
    }

    @Override
    public Call<Void> postComment(String userId, String body, String articleTitle, String nickname, long tbId) {
        Intrinsics.checkParameterIsNotNull(userId, "userId");
        Intrinsics.checkParameterIsNotNull(body, "body");
        Intrinsics.checkParameterIsNotNull(nickname, "nickname");
        // The argument order changes here: tbId moves to second place and body to last.
        // articleTitle is not checked and may be null.
        return api.postComment(userId, tbId, articleTitle, nickname, body);
    }

    @Override
    public Call<AccreditorLogoDTO> getAccreditor(int accId) {
        return api.getAccreditor(accId);

    }

    @Override
    public Call<ProfileDTO> getProfile(String userId) {
        // The request below concatenates int + String + int, so the two constants appear as digits
        // directly before and after userId, with no separator.
        Intrinsics.checkParameterIsNotNull(userId, "userId");

        // The profile id is sent wrapped between two fixed numbers
        return api.getProfile(NUMBER + userId + NUMBER_2);
    }

    @Override
    public Single<SignInResponseDTO> login(String email, String pass) {
        Intrinsics.checkParameterIsNotNull(email, "email");
        Intrinsics.checkParameterIsNotNull(pass, "pass");

        return api.login(email, pass);
    }

    @Override
    public Call<AppConfigDTO> getAppConfiguration(String deviceId) {
        // deviceId is not null-checked here, unlike getInstallation.
        return api.getAppConfiguration(deviceId);
    }

    @Override
    public Call<Void> recordEvalResponses(String serializedEval) {
        Intrinsics.checkParameterIsNotNull(serializedEval, "serializedEval");
        return api.recordEvalResponses(serializedEval);
    }

    @Override
    public Call<Unit> getInstallation(String deviceId) {
        Intrinsics.checkParameterIsNotNull(deviceId, "deviceId");
        return api.getInstallation(deviceId);
    }

    @Override
    public io.reactivex.Completable requestPasswordReset(String email) {
        Intrinsics.checkParameterIsNotNull(email, "email");
        // A Completable reports only success or failure and carries no response value.
        return api.requestPasswordReset(email);
    }

    @Override
    public Single<KeyConceptsDTO> getArticlesByConcept(String conceptID) {
        Intrinsics.checkParameterIsNotNull(conceptID, "conceptID");
        return api.getArticlesByConcept(conceptID);
    }

    @Override
    public Single<NpiUserDTO> getNpiData(String npiNumber) {
        Intrinsics.checkParameterIsNotNull(npiNumber, "npiNumber");
        return api.getNpiData(npiNumber);
    }

    /**
     * Maps a UserRegistration onto the sign-up call. Email, password, first name, last name and
     * country code go through Intrinsics.throwNpe() when null. Credential, zipcode and npinumber pass through as
     * they are.
     */
    @Override
    public Single<NewUserDTO> registerUser(UserRegistration userModel, String channelList) {
        Intrinsics.checkParameterIsNotNull(userModel, "userModel");
        Intrinsics.checkParameterIsNotNull(channelList, "channelList");
        RetrofitApi retrofitApi = api;
        String email = userModel.getEmail();
        if (email == null) {
            Intrinsics.throwNpe();
        }

        String password = userModel.getPassword();
        if (password == null) {
            Intrinsics.throwNpe();
        }

        String firstname = userModel.getFirstName();
        if (firstname == null) {
            Intrinsics.throwNpe();
        }

        String lastname = userModel.getLastName();
        if (lastname == null) {
            Intrinsics.throwNpe();
        }

        // Credential and zip code are optional and may be null, unlike the four fields checked
        // above.
        String credential = userModel.getCredential();
        String zipcode = userModel.getZipCode();
        int professionID = userModel.getProfessionId();

        int docTypeID = userModel.getSpecialityId();
        int degreeID = userModel.getDegreeId();

        // The value sent after degreeID comes from getOccupationId, and the value sent as siteLang
        // is the country code.
        int countycode = userModel.getOccupationId();
        String siteLang = userModel.getCountryCode();
        if (siteLang == null) {
            Intrinsics.throwNpe();
        }

        // These two values are fixed for every registration. The version text must change together
        // with the one in updateInstallation.
        String appver = "Android v 3.9.5";
        String allowEmail = "1";
        String npinumber = userModel.getNpiNumber();
        String emailFlag;

        // The user's email preference is sent as "Y" or "N", separately from the constant
        // allowEmail "1".
        if (userModel.isReceiveEmail()) {
            emailFlag = "Y";
        } else {
            emailFlag = "N";
        }

        return retrofitApi.registerUser(appver, email, password, firstname, lastname, credential, zipcode,
                professionID, docTypeID, degreeID, countycode, siteLang,
                allowEmail, channelList, npinumber, emailFlag);
    }

    /**
     * Has no fields or methods; it exists only to back the static Companion instance.
     */
    public static final class Companion {
        private Companion() {
        }

        // Constructor used by the Kotlin compiler for the companion instance
        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }
}
