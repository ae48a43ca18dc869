/*
 * Holds an uploaded image's file URL, base64 text and TempSignatureData.
 */
package com.cyvilor.weex.bean

data class UploadImageBean(
    var fileUrl: String,
    val base64String: String, val tempSignatureData: TempSignatureData
)
