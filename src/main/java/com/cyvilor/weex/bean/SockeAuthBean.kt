package com.cyvilor.weex.bean

/**
 * The "kWebSocketAuth" value JS saves: the AUTH frame, whose body (the fields of AuthInfo) is sent
 * again on every connect.
 */
data class SockeAuthBean(
    val body: Body = Body()
) {
    data class Body(
        var uid: String = "",
        var suid: String = "",
        var token: String = "",
        var pjname: String = "",
        var version: String = "",
        var api_version: Int = 0,
        var imei: String? = "",
        var device_token: String? = "",
        var from: String = ""
    )
}
