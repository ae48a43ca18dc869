/*
 * Builds one shared Retrofit client with Gson conversion, RxJava call adapters and a 60-second
 * connect timeout, and hands out service proxies from it. The lazily created instance owns the
 * Retrofit object. createService turns an interface into a proxy, and apiService caches the
 * ApiService proxy on its first read so that later reads reuse it.
 */
package com.cyvilor.cmsales.http

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitHelper private constructor() {
    private val retrofit: Retrofit
    private var mApiService: ApiService? = null

    init {
        // Runs once, because the constructor is private and only the lazy instance calls it.
        retrofit = Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .client(initOkHttp())
            .baseUrl(BaseUrl.WEIXIN_BASE_URL)
            .build()
    }


    /**
     * 初始化Http请求
     */
    private fun initOkHttp(): OkHttpClient {
        val builder = OkHttpClient.Builder()
            .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
            .addInterceptor(HttpInterceptor())


        return builder.build()
    }

    /**
     * 根据传入的接口类创建服务
     */
    fun <T> createService(cls: Class<T>): T {
        return retrofit.create(cls)
    }

    val apiService: ApiService
        get() {
            if (mApiService == null)
                mApiService = createService(ApiService::class.java)
            return mApiService!!
        }


    companion object {

        /**
         * 超时时间
         */
        private const val DEFAULT_TIMEOUT = 60L

        var CODE_SUCCESS = 200

        /*获取单例*/
        val instance: RetrofitHelper by lazy { RetrofitHelper() }
    }

}
