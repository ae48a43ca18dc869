/*
 * Routes the launch by a stored flag: the first run goes to the guide NavigationActivity, later
 * runs go straight to WeexActivity, and the splash then closes.
 */
package com.cyvilor.unique

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.cyvilor.weex.utils.WXSharedPreferenceUtil
import com.cyvilor.weex.view.WeexActivity

class SplashActivity : AppCompatActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_splash)
    startNeedActivity()
  }

  private fun startNeedActivity() {
    // The flag defaults to true, so a missing key counts as a first install.
    val firstInstall: Boolean = WXSharedPreferenceUtil.getInstance().getBoolean("first_install", true)
    if (firstInstall) {
      // The flag is cleared before navigating, so later launches skip the guide.
      WXSharedPreferenceUtil.getInstance().putBoolean("first_install", false)
      val intent = Intent(this, NavigationActivity::class.java)
      startActivity(intent)
    } else {
      val intent = Intent(this, WeexActivity::class.java)
      startActivity(intent)
    }
    // Finishing removes the splash from the back stack in both branches.
    finish()
  }
}
