/*
 * Declares Retrofit calls for reading and updating a user's scores, each a form-encoded POST to
 * data_request.php selected by the request field. Only getCorrectAnsNum returns a typed
 * UserScoreData, so the Retrofit instance must have a converter able to build it from the body.
 * The others return the raw body.
 */
package com.fenlelio.sswc.apis;

import com.fenlelio.sswc.models.badge.UserScoreData;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UserBadgeService {

    @FormUrlEncoded
    @POST("data_request.php")
    Call<UserScoreData> getCorrectAnsNum(@Field("request") String request,
                                 @Field("username") String username);

    /**
     * Unlike updateUserData, the column and the value here are ints, which Retrofit form-encodes
     * as their decimal text.
     */
    @FormUrlEncoded
    @POST("data_request.php")
    Call<ResponseBody> updateCorrectAnsNum(@Field("request") String request,
                                    @Field("username") String username,
                                    @Field("password") String password,
                                    @Field("colname") int colName,
                                    @Field("newvalue") int newValue);


    /**
     * Each update names the table and column as strings and sends an int version alongside the
     * credentials.
     */
    @FormUrlEncoded
    @POST("data_request.php")
    Call<ResponseBody> updateUserData(@Field("request") String request,
                                      @Field("username") String username,
                                      @Field("password") String password,
                                      @Field("tablename") String tablename,
                                      @Field("colname") String colName,
                                      @Field("newvalue") String newValue,
                                      @Field("version") int version);

    /**
     * The time form key is written curTime here, while RankingService sends curtime; the server
     * receives each key exactly as written.
     */
    @FormUrlEncoded
    @POST("data_request.php")
    Call<ResponseBody> updateUserDataWeekly(@Field("request") String request,
                                            @Field("username") String username,
                                            @Field("password") String password,
                                            @Field("tablename") String tablename,
                                            @Field("newscore") String newScore,
                                            @Field("curTime") String curTime,
                                            @Field("version") int version);
}
