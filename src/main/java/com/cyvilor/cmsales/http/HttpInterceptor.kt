/*
 * An OkHttp interceptor that passes each request on unchanged and logs its method, URL and status
 * code once the response arrives.
 */
package com.cyvilor.cmsales.http

import android.util.Log

import okhttp3.Interceptor
import okhttp3.Response

/**
 * 打印请求地址及响应码
 */
class HttpInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        Log.d("HttpInterceptor", "${request.method()} ${request.url()} -> ${response.code()}")
        return response
    }
}
