/*
 * Declares Retrofit calls for ranking data, each a form-encoded POST to the same data_request.php
 * endpoint, where the request field tells the server which operation to run. All of them return
 * the raw response body, so callers parse it themselves.
 */
package com.fenlelio.sswc.apis;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RankingService {

    @FormUrlEncoded
    @POST("data_request.php")
    Call<ResponseBody> getAllTimeRanking(@Field("request") String request);

    /**
     * The table field lets the caller name which all-time table to rank against.
     */
    @FormUrlEncoded
    @POST("data_request.php")
    Call<ResponseBody> getUserAllTimeRanking(@Field("request") String request,
                                                    @Field("username") String username,
                                                    @Field("table") String alltimeTable);

    @FormUrlEncoded
    @POST("data_request.php")
    Call<ResponseBody> getUserData(@Field("request") String request,
                                          @Field("username") String username,
                                          @Field("password") String password);

    /**
     * Identifies the other user only by the uidother value, with no password sent.
     */
    @FormUrlEncoded
    @POST("data_request.php")
    Call<ResponseBody> getUserScoreData(@Field("request") String request,
                                       @Field("uidother") String uidother);


    /**
     * One call shape serves both rankings and scores; the request and table values choose which
     * one the server returns.
     */
    @FormUrlEncoded
    @POST("data_request.php")
    Call<ResponseBody> getUserWeeklyRankingOrScore(@Field("request") String request,
                                          @Field("username") String username,
                                          @Field("password") String password,
                                          @Field("table") String table,
                                          @Field("curtime") String curtime);

    /**
     * curtime is sent as a string, so the caller formats the time value before the call.
     */
    @FormUrlEncoded
    @POST("data_request.php")
    Call<ResponseBody> getWeeklyRanking(@Field("request") String request,
                                                      @Field("curtime") String curTime);


}
