package com.cyvilor.weex.view

import android.net.Uri
import android.os.Bundle
import com.cyvilor.unique.AppConfig

/**
 * The main Weex screen: renders the intent's URL, else the launch bundle.
 */
class WeexActivity : WeexPageActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        if (intent.data == null) {
            intent.data = Uri.parse(AppConfig.getLaunchUrl())
        }
        super.onCreate(savedInstanceState)
    }
}
