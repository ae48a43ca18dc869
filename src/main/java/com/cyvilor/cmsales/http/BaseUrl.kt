/*
 * Holds the root URL against which RetrofitHelper resolves relative service paths.
 */
package com.cyvilor.cmsales.http

class BaseUrl {
    companion object {
        const val WEIXIN_BASE_URL = "http://10.8.0.32:8062/user/v1.7/"
    }
}
