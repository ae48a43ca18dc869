/*
 * A marker's position, title, subtitle, image name and extra id, all held as text that is empty by
 * default.
 */
package com.cyvilor.weex.bean

data class AnnotationBean(
    val latitude: String = "",
    val longitude: String = "",
    val title: String = "",
    val subtitle: String = "",
    val imageName: String = "",
    val extra_id: String = ""
)
