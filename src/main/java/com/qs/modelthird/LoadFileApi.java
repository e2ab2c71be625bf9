/*
 * Retrofit interface that fetches a raw response body from a full URL given per call.
 */
package com.qs.modelthird;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface LoadFileApi {

    @GET
    Call<ResponseBody> loadPdfFile(@Url String fileUrl);
}
