/*
 * Uploads one local file to object storage through the COS SDK and reports the outcome as a JSON
 * string. uploadFile parses the incoming JSON into an UploadImageBean, builds a service from its
 * temporary credentials and bucket, and starts a TransferManager upload. The result listener then
 * posts to the main thread. There the callback receives either a success JSON with the access URL
 * and object key, or a failure JSON with code 1 and the original file path.
 */
package com.cyvilor.tencent_yun_sdk

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log

import com.cyvilor.tencent_yun_sdk.bean.UploadImageBean
import com.cyvilor.tencent_yun_sdk.bean.UploadImageResultBean
import com.cyvilor.tencent_yun_sdk.bean.UploadImageResultData
import com.google.gson.Gson
import com.tencent.cos.xml.CosXmlService
import com.tencent.cos.xml.CosXmlServiceConfig
import com.tencent.cos.xml.exception.CosXmlClientException
import com.tencent.cos.xml.exception.CosXmlServiceException
import com.tencent.cos.xml.listener.CosXmlResultListener
import com.tencent.cos.xml.model.CosXmlRequest
import com.tencent.cos.xml.model.CosXmlResult
import com.tencent.cos.xml.transfer.COSXMLUploadTask
import com.tencent.cos.xml.transfer.TransferConfig
import com.tencent.cos.xml.transfer.TransferManager

import org.json.JSONObject

class TecentUploadUtil {
    /**
     * Bound to the main looper, so the callbacks posted from the upload listener run on the main
     * thread.
     */
    var mainHandler: Handler = Handler(Looper.getMainLooper())

    public fun uploadFile(
        context: Context,
        json: String,
        callback: (String) -> Unit
    ) {
        //json转对象

        val bean = Gson().fromJson(json, UploadImageBean::class.java)
        Log.e("TEST", "uploadFile:${bean.toString()}")

        val serviceConfig: CosXmlServiceConfig = CosXmlServiceConfig.Builder()
            .setRegion("ap-guangzhou")
            .isHttps(true) // 使用 HTTPS 请求, 默认为 HTTP 请求
            .setDebuggable(true)
            .builder();

        // Builds the credential provider from the temporary id, key, token and validity times
        // carried in the request JSON.
        val credentialProvider: CosCredentialProvide = CosCredentialProvide(
            bean.tempSignatureData.tmpSecretId,
            bean.tempSignatureData.tmpSecretKey,
            bean.tempSignatureData.token,
            bean.tempSignatureData.expiredTime,
            bean.tempSignatureData.nowTime,
        );

        val cosXmlService = CosXmlService(context, serviceConfig, credentialProvider)

        // 初始化 TransferConfig
        val transferConfig: TransferConfig = TransferConfig.Builder().build();
        // 初始化 TransferManager
        val transferManager = TransferManager(cosXmlService, transferConfig);


        val bucket = bean.tempSignatureData.bucket // 存储桶，格式：BucketName-APPID

        // The object key joins the given path, the current time in milliseconds and everything
        // from the last dot of the local path onward. For example, path a/ and file /x/pic.jpg at
        // time 1700 give a/1700.jpg. If the path has no dot, lastIndexOf returns -1 and
        // subSequence throws.
        val cosPath =
            bean.tempSignatureData.path + System.currentTimeMillis()+bean.fileUrl.subSequence(bean.fileUrl.lastIndexOf(".") ,bean.fileUrl.length) // 对象在存储桶中的位置标识符，即称对象键


        //若存在初始化分块上传的 UploadId，则赋值对应的 uploadId 值用于续传；否则，赋值 null
        val uploadId: String? = null

        //上传文件
        val cosxmlUploadTask: COSXMLUploadTask = transferManager.upload(bucket, cosPath, bean.fileUrl, uploadId)


        cosxmlUploadTask.setCosXmlResultListener(object : CosXmlResultListener {
            override fun onSuccess(request: CosXmlRequest, result: CosXmlResult) {
                // The cast relies on this listener being registered on a COSXMLUploadTask, whose
                // results have this type.
                val uploadTaskResult = result as COSXMLUploadTask.COSXMLUploadTaskResult
                Log.e("TEST", "Success: " + uploadTaskResult.printResult())
                //上传成功后，将结果返回给flutter
                mainHandler.post {
                    val resultJson: String = Gson().toJson(
                        UploadImageResultBean(
                            "0",
                            UploadImageResultData(uploadTaskResult.accessUrl, cosPath),
                            bean.fileUrl,
                            "上传成功"
                        )
                    )
                    callback.invoke(resultJson)
                }


            }

            override fun onFail(
                request: CosXmlRequest, exception: CosXmlClientException?,
                serviceException: CosXmlServiceException?
            ) {
                // Logs the client exception if present, otherwise the service exception's message.
                Log.e("TEST", "Failed: " + (exception?.toString() ?: serviceException?.message))
                mainHandler.post {
                    val jsonObject = JSONObject()
                    jsonObject.put("code", "1")
                    jsonObject.put("message", "失败")
                    jsonObject.put("fileUrl", bean.fileUrl)
                    callback.invoke(jsonObject.toString())
                }
            }
        })
    }


}
