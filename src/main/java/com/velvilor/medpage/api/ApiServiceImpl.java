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

/**
 * Thin adapter from ApiInterface to RetrofitApi. Most methods forward a single call, and a few
 * reshape arguments into the strings the endpoint takes. Method letters here and in RetrofitApi do
 * not line up, so check each delegate before renaming.
 */
public final class ApiServiceImpl implements ApiInterface {
    public static final Companion Companion = new Companion(null);

    private static final int NUMBER = 134977;
    private static final int NUMBER_2 = 407528;

    private final RetrofitApi api;
    private final Gson gson;

    public ApiServiceImpl(RetrofitApi api, Gson providesGson) {
        Intrinsics.checkParameterIsNotNull(api, "api");
        Intrinsics.checkParameterIsNotNull(providesGson, "gson");
        this.api = api;
        this.gson = providesGson;
    }

    @Override
    public Call<WriterInfo> d(int writerId) {
        return api.d(writerId);
    }

    @Override
    public Call<FunderInfo> b(int funderID) {
        return api.b(funderID);
    }

    @Override
    public Call<List<ReadingRoomList>> d() {
        return api.d();
    }

    /**
     * Delegates to api.r, not api.n.
     */
    @Override
    public Call<TopCategory> n(String topcatId) {
        Intrinsics.checkParameterIsNotNull(topcatId, "topcatId");
        return api.r(topcatId);
    }

    @Override
    public Call<List<ChannelDTO>> a() {
        return api.a();
    }

    @Override
    public Call<MoreNewsItemsDTO> a(int channelId, int pageSize, int pageNumber) {
        return api.a(channelId, pageSize, pageNumber);
    }

    @Override
    public Call<List<Alert>> d(String userId) {
        Intrinsics.checkParameterIsNotNull(userId, "userId");
        return api.d(userId);
    }

    @Override
    public Call<Void> a(String userId, String alertId, String newStatus) {
        Intrinsics.checkParameterIsNotNull(userId, "userId");
        Intrinsics.checkParameterIsNotNull(alertId, "alertId");
        Intrinsics.checkParameterIsNotNull(newStatus, "newStatus");
        return api.a(userId, alertId, newStatus);
    }

    @Override
    public Call<PartnerLogo> c(int partnerID) {
        return api.c(partnerID);
    }

    @Override
    public Call<List<ProfessionDTO>> e() {
        return api.e();
    }

    @Override
    public Call<NewsResponse> a(String topcatId, int pageSize, int pageNumber) {
        Intrinsics.checkParameterIsNotNull(topcatId, "topcatId");
        return api.a(topcatId, pageSize, pageNumber);
    }

    @Override
    public Call<NewsItemDTO> b(long tbId, String userId) {
        return api.b(tbId, userId);
    }

    /**
     * Builds the profile update. Ids are sent as decimal strings, e.g. docTypeId 12 becomes "12".
     * credentials, zipCode, title and profession are not checked and may be null. The literal "1"
     * fills its slot on every call.
     */
    @Override
    public Call<ProfileUpdateDTO> a(String userId, String firstName, String lastName, String credentials, String countryCode,
                                    String zipCode, int docTypeId, int degreeId, String title,
                                    String profession, List<String> credentialsId, List<String> gradIds) {
        Intrinsics.checkParameterIsNotNull(userId, "userId");
        Intrinsics.checkParameterIsNotNull(firstName, "firstName");
        Intrinsics.checkParameterIsNotNull(lastName, "lastName");
        Intrinsics.checkParameterIsNotNull(countryCode, "countryCode");

        String docTypeIdValue = String.valueOf(docTypeId);
        String degreeIdValue = String.valueOf(degreeId);
        // Lists are joined with Kotlin's default separator; "none" is sent when empty
        String str;
        if ((credentialsId != null) && (!credentialsId.isEmpty())) {
            str = kotlin.collections.CollectionsKt.joinToString$default((Iterable) credentialsId, (CharSequence) null, (CharSequence) null, (CharSequence) null, 0, (CharSequence) null, IdentityTransformIn.INSTANCE, 31, (Object) null);
        } else {
            str = "none";
        }

        String str2;
        if ((gradIds != null) && (!gradIds.isEmpty())) {
            str2 = kotlin.collections.CollectionsKt.joinToString$default((Iterable) gradIds, (CharSequence) null, (CharSequence) null, (CharSequence) null, 0, (CharSequence) null, IdentityTransformOut.INSTANCE, 31, (Object) null);
        } else {
            str2 = "none";
        }

        return api.a(userId,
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
    public Call<List<CommentNotificationDTO>> f(String userID) {
        Intrinsics.checkParameterIsNotNull(userID, "userID");
        return api.g(userID);
    }

    @Override
    public Single<List<CommentDTO>> a(long tbId, String userId) {
        Intrinsics.checkParameterIsNotNull(userId, "userId");
        return api.a(tbId, userId);
    }

    /**
     * Fetches image bytes synchronously through execute(), so it must run off the Android main
     * thread, and IOException reaches the caller. Returns null for a null or empty URL and for any
     * unsuccessful response.
     */
    @Override
    public byte[] g(String imageUrl) throws IOException {
        byte[] byteArray = null;
        if (imageUrl != null) {
            if (imageUrl.length() == 0) {
                return null;
            }
            Response<ResponseBody> response = api.h(imageUrl).execute();
            Intrinsics.checkExpressionValueIsNotNull(response, "response");
            if (response.isSuccessful()) {
                ResponseBody body = response.body();
                if (body == null) {
                    Intrinsics.throwNpe();
                }
                byteArray = body.bytes();
            }
        }
        return byteArray;
    }

    @Override
    public Call<LatestNewsItemsDTO> h(String channelURL) {
        Intrinsics.checkParameterIsNotNull(channelURL, "channelURL");
        return api.l(channelURL);
    }

    /**
     * Registers a push token. It sends the app version string, device model, "1" or "0" for
     * enabled, and the SDK level as text, in that order; str3 goes before str.
     */
    @Override
    public Call<Unit> a(String userId, String token, boolean enabled) {
        Intrinsics.checkParameterIsNotNull(userId, "userId");
        Intrinsics.checkParameterIsNotNull(token, "token");

        String model = Build.MODEL;
        String str = String.valueOf(Build.VERSION.SDK_INT);
        String str3;
        if (enabled) {
            str3 = "1";
        } else {
            str3 = "0";
        }

        return api.a(userId, token, "3.9.5", model, str3, str);
    }

    @Override
    public Call<List<NewsItem>> b() {
        return api.b();
    }

    @Override
    public Call<SearchResult> b(String term, String userID) {
        Intrinsics.checkParameterIsNotNull(term, "term");
        Intrinsics.checkParameterIsNotNull(userID, "userID");
        return api.b(term, userID);
    }

    /**
     * hasAbstract only chooses between two endpoints that take the same four arguments.
     */
    @Override
    public Call<MoreRrDTO> a(String topcatId, String subcatId, int articleCount, int numberOfPages, boolean hasAbstract) {
        Intrinsics.checkParameterIsNotNull(topcatId, "topcatId");
        Intrinsics.checkParameterIsNotNull(subcatId, "subcatId");

        if (hasAbstract) {
            return api.a(topcatId, subcatId, articleCount, numberOfPages);
        } else {
            return api.b(topcatId, subcatId, articleCount, numberOfPages);
        }
    }

    /**
     * Delegates to api.c while the next method uses api.b; the pairing is crossed on purpose of
     * the code as shown, so do not swap them.
     */
    @Override
    public Call<Object> b(String userId, int quizId, int articleID) {
        Intrinsics.checkParameterIsNotNull(userId, "userId");
        return api.c(userId, quizId, articleID);
    }

    @Override
    public Call<List<Choice>> c(String userId, int quizId, int articleID) {
        Intrinsics.checkParameterIsNotNull(userId, "userId");
        return api.b(userId, quizId, articleID);
    }

    @Override
    public Call<List<NewsItem>> j(String userId) {
        Intrinsics.checkParameterIsNotNull(userId, "userId");
        return api.u(userId);
    }

    /**
     * The whole DTO goes to the endpoint as one serialized string argument.
     */
    @Override
    public Call<GetSavedItemsDTO> a(PostSavedItemsDTO savedItemsDTO) {
        Intrinsics.checkParameterIsNotNull(savedItemsDTO, "savedItemsDTO");

        String json = gson.toJson(savedItemsDTO);
        Intrinsics.checkExpressionValueIsNotNull((Object) json, "gson.toJson(savedItemsDTO)");
        return api.t(json);
    }

    @Override
    public Call<List<NewsItem>> i(String userId) {
        Intrinsics.checkParameterIsNotNull(userId, "userId");
        return api.q(userId);
    }

    /**
     * The endpoint receives the list's toString text, e.g. "[a, b]" for a standard JDK list,
     * rather than a joined or encoded value.
     */
    @Override
    public Call<HashMap<String, RelatedArticlesDTO>> a(List<String> items) {
        Intrinsics.checkParameterIsNotNull(items, "items");
        return api.s(items.toString());
    }

    @Override
    public Call<TValueDTO> s(String masterUserId) {
        Intrinsics.checkParameterIsNotNull(masterUserId, "masterUserId");

        return api.v(masterUserId);
    }

    @Override
    public Call<Void> b(long tbId, boolean flag, String userID) {
        Intrinsics.checkParameterIsNotNull(userID, "userID");

        return api.a(tbId, flag, userID);
    }

    /**
     * Wraps the three values in a FollowRequest and sends it as one serialized string.
     */
    @Override
    public Call<Object> a(long tbId, boolean flag, String userId) {
        Intrinsics.checkParameterIsNotNull(userId, "userId");

        FollowRequest request = new FollowRequest(tbId, flag, userId);
        String string = gson.toJson(request);
        Intrinsics.checkExpressionValueIsNotNull((Object) string, "jsonString");

        return api.f(string);
    }

    @Override
    public Call<Void> q(String serializedPosttest) {
        Intrinsics.checkParameterIsNotNull(serializedPosttest, "serializedPosttest");
        return api.o(serializedPosttest);
    }

    @Override
    public Call<MmlTopcatsDTO> c() {
        return api.c();
    }

    /**
     * adID is appended to the query string exactly as given, with no URL encoding.
     */
    @Override
    public Call<List<AdCheckDTO>> a(String adID) {
        Intrinsics.checkParameterIsNotNull(adID, "adID");
        return api.a("https://r.adcheck.example/mobile_check?" + adID);
    }

    @Override
    public Call<AdOptDTO> c(String adID) {
        Intrinsics.checkParameterIsNotNull(adID, "adID");
        return api.c(adID);

    }

    @Override
    public Call<AdOptDTO> b(String adID) {
        Intrinsics.checkParameterIsNotNull(adID, "adID");
        return api.b(adID);

    }

    @Override
    public Call<CmeTrackerForYearDTO> a(String userId, int i) {
        Intrinsics.checkParameterIsNotNull(userId, "userId");
        return api.a(userId, i);
    }

    /**
     * Arguments are reordered for the endpoint: tbId moves to second place and body to last.
     * articleTitle is not null-checked.
     */
    @Override
    public Call<Void> a(String userId, String body, String articleTitle, String nickname, long tbId) {
        Intrinsics.checkParameterIsNotNull(userId, "userId");
        Intrinsics.checkParameterIsNotNull(body, "body");
        Intrinsics.checkParameterIsNotNull(nickname, "nickname");
        return api.a(userId, tbId, articleTitle, nickname, body);
    }

    @Override
    public Call<AccreditorLogoDTO> a(int accId) {
        return api.a(accId);

    }

    /**
     * int + String concatenates rather than adds. Example: userId "42" gives "134977" + "42" +
     * "407528" = "13497742407528".
     */
    @Override
    public Call<ProfileDTO> m(String userId) {
        Intrinsics.checkParameterIsNotNull(userId, "userId");

        // The profile id is sent wrapped between two fixed numbers
        return api.p(NUMBER + userId + NUMBER_2);
    }

    @Override
    public Single<SignInResponseDTO> a(String email, String pass) {
        Intrinsics.checkParameterIsNotNull(email, "email");
        Intrinsics.checkParameterIsNotNull(pass, "pass");

        return api.a(email, pass);
    }

    /**
     * Unlike its neighbours, deviceId is not null-checked here.
     */
    @Override
    public Call<AppConfigDTO> e(String deviceId) {
        return api.e(deviceId);
    }

    @Override
    public Call<Void> o(String serializedEval) {
        Intrinsics.checkParameterIsNotNull(serializedEval, "serializedEval");
        return api.i(serializedEval);
    }

    @Override
    public Call<Unit> p(String deviceId) {
        Intrinsics.checkParameterIsNotNull(deviceId, "deviceId");
        return api.j(deviceId);
    }

    @Override
    public io.reactivex.Completable r(String email) {
        Intrinsics.checkParameterIsNotNull(email, "email");
        return api.n(email);
    }

    @Override
    public Single<KeyConceptsDTO> k(String conceptID) {
        Intrinsics.checkParameterIsNotNull(conceptID, "conceptID");
        return api.k(conceptID);
    }

    @Override
    public Single<NpiUserDTO> l(String npiNumber) {
        Intrinsics.checkParameterIsNotNull(npiNumber, "npiNumber");
        return api.m(npiNumber);
    }

    /**
     * Maps a UserRegistration onto the sign-up call. Email, password, first name, last name and
     * country code go through Intrinsics.throwNpe() when null. Credential, zipcode and npinumber pass through as
     * they are.
     */
    @Override
    public Single<NewUserDTO> a(UserRegistration userModel, String channelList) {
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

        String credential = userModel.getCredential();
        String zipcode = userModel.getZipCode();
        int professionID = userModel.getProfessionId();

        int docTypeID = userModel.getSpecialityId();
        int degreeID = userModel.getDegreeId();

        // occupationId fills the countycode slot and the country code fills siteLang. The
        // positional order must match RetrofitApi.a exactly.
        int countycode = userModel.getOccupationId();
        String siteLang = userModel.getCountryCode();
        if (siteLang == null) {
            Intrinsics.throwNpe();
        }

        String appver = "Android v 3.9.5";
        String allowEmail = "1";
        String npinumber = userModel.getNpiNumber();
        String emailFlag;

        // This endpoint takes "Y"/"N", while push registration above sends "1"/"0".
        if (userModel.isReceiveEmail()) {
            emailFlag = "Y";
        } else {
            emailFlag = "N";
        }

        return retrofitApi.a(appver, email, password, firstname, lastname, credential, zipcode,
                professionID, docTypeID, degreeID, countycode, siteLang,
                allowEmail, channelList, npinumber, emailFlag);
    }

    public static final class Companion {
        private Companion() {
        }

        // Constructor used by the Kotlin compiler for the companion instance
        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }
}
