package com.cyvilor.weex.bean

/**
 * No field has a default, and the generated toString prints TmpSecretKey and Token.
 */
data class TempSignatureData(
    val Bucket: String,
    val ExpiredTime: Int,
    val NowTime: Int,
    val Path: String,
    val TmpSecretId: String,
    val TmpSecretKey: String,
    val Token: String
)
