/*
 * Declares a Retrofit form-encoded POST to data_request.php that sends a request string with a
 * username and password and returns the raw response body.
 */
package com.fenlelio.sswc.apis;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface JohnnyGrammarService {

    @FormUrlEncoded
    @POST("data_request.php")
    Call<ResponseBody> login(@Field(  "request") String request,
                                 @Field("username") String userName,
                                 @Field("password") String passWord);
}
