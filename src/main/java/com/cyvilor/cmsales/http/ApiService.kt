/*
 * Declares two Retrofit endpoints whose full address is passed on each call. One is a streamed GET
 * that emits the patch body through an Observable. The other is a multipart POST that returns a
 * Gson JsonObject through a Call.
 */
package com.cyvilor.cmsales.http

import com.google.gson.JsonObject

import okhttp3.MultipartBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Streaming
import retrofit2.http.Url

import rx.Observable

interface ApiService {

    /**
     * 下载热更新补丁包
     */
    @Streaming
    @GET
    fun downloadPatch(@Url fileUrl: String?): Observable<ResponseBody>

    /**
     * 上传视频
     */
    @POST
    fun uploadVideo(@Url url: String, @Body body: MultipartBody): Call<JsonObject>
}
