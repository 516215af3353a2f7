/*
 * Declares Retrofit calls for account handling: login, password change, username availability
 * check, account creation and deletion. Each is a form-encoded POST to data_request.php whose
 * request field selects the operation. Each returns the raw response body for the caller to
 * interpret.
 */
package com.fenlelio.sswc.apis;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UserLoginService {

    @FormUrlEncoded
    @POST("data_request.php")
    Call<ResponseBody> login(@Field("request") String request,
                             @Field("username") String username,
                             @Field("password") String password);

    /**
     * Both the current password and the new one are sent in one request.
     */
    @FormUrlEncoded
    @POST("data_request.php")
    Call<ResponseBody> updateUserPassword(@Field("request") String request,
                                            @Field("username") String username,
                                            @Field("password") String password,
                                            @Field("newpassword") String newpassword);

    /**
     * Only the username is sent, so this call can run before any account exists.
     */
    @FormUrlEncoded
    @POST("data_request.php")
    Call<ResponseBody> checkUsernameNotExist(@Field("request") String request,
                                             @Field("username") String username);

    @FormUrlEncoded
    @POST("data_request.php")
    Call<ResponseBody> createNewAccount(@Field("request") String request,
                                             @Field("username") String username,
                                             @Field("password") String password);

    /**
     * Deletion sends the same credentials as login, so the server can check them before removing
     * data.
     */
    @FormUrlEncoded
    @POST("data_request.php")
    Call<ResponseBody> deleteUserData(@Field("request") String request,
                                      @Field("username") String username,
                                      @Field("password") String password);
}
