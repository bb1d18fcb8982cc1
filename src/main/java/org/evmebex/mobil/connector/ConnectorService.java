/*
 * Declares the attendance backend's HTTP endpoints as a Retrofit interface. Retrofit builds the
 * implementation, and each method returns an unsent Call that the caller runs with execute or
 * enqueue. Paths have no leading slash, so they resolve beneath the base URL's own path. The calls
 * cover login, clock-in and clock-out in three variants each, attendance lookups, notifications,
 * news and information lists, server time and calendar, a log report and token renewal.
 */
package org.evmebex.mobil.connector;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.evmebex.mobil.model.entity.ResponNewToken;
import org.evmebex.mobil.model.respon.ResponAbsen;
import org.evmebex.mobil.model.respon.ResponAbsenInfo;
import org.evmebex.mobil.model.respon.ResponAuth;
import org.evmebex.mobil.model.respon.ResponCalendarday;
import org.evmebex.mobil.model.respon.ResponLockMock;
import org.evmebex.mobil.model.respon.ResponNews;
import org.evmebex.mobil.model.respon.ResponNewsList;
import org.evmebex.mobil.model.respon.ResponNotifyList;
import org.evmebex.mobil.model.respon.ResponNotifyUpdate;
import org.evmebex.mobil.model.respon.ResponServerTime;
import org.evmebex.mobil.model.respon.ResponTapIn;
import org.evmebex.mobil.model.respon.ResponTapOut;
import org.evmebex.mobil.model.respon.ResponTopten;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ConnectorService {

    /**
     * Credentials go only in the Authorization, imei and identity headers; the POST carries no
     * body even though a JSON content type is declared.
     */
    @Headers({"Content-Type: application/json"})
    @POST("authenticate")
    Call<ResponAuth> authLogin(
            @Header("Authorization") String Authorization,
            @Header("imei") String imei,
            @Header("identity") String identity
    );

    @POST("absen/in")
    Call<ResponTapIn> postAbsenIn();

    @Multipart
    @POST("absen/in")
    Call<ResponTapIn> postAbsenInPicture(
            @Part("type") RequestBody type,
            @Part("lat") RequestBody lat,
            @Part("lng") RequestBody lon,
            @Part("location") RequestBody locName,
            @Part MultipartBody.Part image
    );

    /**
     * Same parts as postAbsenInPicture, minus the location name and the image.
     */
    @Multipart
    @POST("absen/in")
    Call<ResponTapIn> postAbsenInWfo(
            @Part("type") RequestBody type,
            @Part("lat") RequestBody lat,
            @Part("lng") RequestBody lon
    );

    @POST("absen/out")
    Call<ResponTapOut> postAbsenOut();

     @Multipart
     @POST("absen/out")
     Call<ResponTapOut> postAbsenOutPicture(
             @Part("type") RequestBody type,
             @Part("lat") RequestBody lat,
             @Part("lng") RequestBody lon,
             @Part("location") RequestBody locName,
             @Part MultipartBody.Part image);

     @Multipart
     @POST("absen/out")
     Call<ResponTapOut> postAbsenOutWfo(
             @Part("type") RequestBody type,
             @Part("lat") RequestBody lat,
             @Part("lng") RequestBody lon);

    @GET("absen/info")
    Call<ResponAbsenInfo> getInfoAbsen();

    @GET("absen")
    Call<ResponAbsen> getAbsenDate(
            @Query("date") String date
    );

    @GET("absen/topten")
    Call<ResponTopten> getTopTen();

    /**
     * Retrofit rejects a null path value, so a null id fails when the call is invoked rather than
     * reaching the server.
     */
    @PATCH("user/notification/{id}")
    Call<ResponNotifyUpdate> UpdateNotifRead(
            @Path("id") Integer id
    );

    @GET("user/notification")
    Call<ResponNotifyList> getNotiflist();
    /**
     * Retrofit leaves out any query parameter whose value is null, so passing null for limit,
     * offset or sort omits that parameter.
     */
    @GET("berita")
    Call<ResponNewsList> getListNews(@Query("limit") Integer limit, @Query("offset") Integer offset, @Query("sort") String sort);
    @GET("berita/{id}")
    Call<ResponNews> getNews(@Path("id") Integer id);
    @GET("informasi")
    Call<ResponNewsList> getListInformation(@Query("limit") Integer limit, @Query("offset") Integer offset, @Query("sort") String sort);
    @GET("informasi/{id}")
    Call<ResponNews> getInformation(@Path("id") Integer id);
    @GET("time")
    Call<ResponServerTime> getServerTime();

    /**
     * month is sent as given; CalendarFragment passes it 1-based, so March is sent as 3.
     */
    @GET("time/calendar/{year}/{month}")
    Call<ResponCalendarday> getCalendarDay(
            @Path("year") Integer year,
            @Path("month") Integer month);

    /**
     * The report text is sent as a form-encoded field named log.
     */
    @FormUrlEncoded
    @POST("log/report")
    Call<ResponLockMock> postLockMock(
            @Field("log") String content);
    @POST("token/renew")
    Call<ResponNewToken> refreshToken();

}
