/*
 * Gson models for an image upload: a file URL paired with temporary storage credentials. The
 * credentials are a secret id, a secret key, a token, expiry and current times read as Long, a
 * bucket and a path.
 */
package com.cyvilor.tencent_yun_sdk.bean

import com.google.gson.annotations.SerializedName

data class UploadImageBean(
    val fileUrl: String,
    val tempSignatureData: TempSignatureData
)

/**
 * The temporary COS keys as the server issues them (capitalised keys); camelCase keys are also read.
 */
data class TempSignatureData(
    @SerializedName(value = "TmpSecretId", alternate = ["tmpSecretId"]) val tmpSecretId: String,
    @SerializedName(value = "TmpSecretKey", alternate = ["tmpSecretKey"]) val tmpSecretKey: String,
    @SerializedName(value = "Token", alternate = ["token"]) val token: String,
    @SerializedName(value = "ExpiredTime", alternate = ["expiredTime"]) val expiredTime: Long,
    @SerializedName(value = "NowTime", alternate = ["nowTime"]) val nowTime: Long,
    @SerializedName(value = "Bucket", alternate = ["bucket"]) val bucket: String,
    @SerializedName(value = "Path", alternate = ["path"]) val path: String
)
