package com.cyvilor.weex.bean

import com.google.gson.annotations.SerializedName

/**
 * No field has a default, and the generated toString prints tmpSecretKey and token.
 */
data class TempSignatureData(
    @SerializedName("Bucket") val bucket: String,
    @SerializedName("ExpiredTime") val expiredTime: Long,
    @SerializedName("NowTime") val nowTime: Long,
    @SerializedName("Path") val path: String,
    @SerializedName("TmpSecretId") val tmpSecretId: String,
    @SerializedName("TmpSecretKey") val tmpSecretKey: String,
    @SerializedName("Token") val token: String
)
