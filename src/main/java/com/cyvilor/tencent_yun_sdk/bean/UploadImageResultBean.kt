/*
 * The reply to an upload: code, message, file URL, plus an access URL and a path.
 */
package com.cyvilor.tencent_yun_sdk.bean

data class UploadImageResultBean(
    val code: String,
    val data: UploadImageResultData,
    val fileUrl: String,
    val message: String
)

data class UploadImageResultData(
    val accessUrl: String,
    val cosPath: String
)
