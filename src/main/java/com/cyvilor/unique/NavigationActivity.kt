/*
 * Shows the first-run guide pager and, on creation, asks for camera, phone state, location and
 * storage permissions unless the last three are already granted. Denied permissions are listed in
 * a toast. When the XXPermissions callback reports a permanent denial, a dialog offers to open
 * this app's settings page. Pressing the pager's start button starts the push SDK, opens
 * WeexActivity and closes the guide.
 */
package com.cyvilor.unique

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager

import com.cyvilor.weex.WXApplication
import com.cyvilor.weex.view.WeexActivity
import com.cyvilor.weex.weight.WXCustomToast
import com.hjq.permissions.OnPermission
import com.hjq.permissions.XXPermissions

class NavigationActivity : AppCompatActivity(), NavigationPagerAdapter.OnExperienceBtnClickListener {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_navigation)
    val mViewPager = findViewById<ViewPager>(R.id.viewPager)
    val adapter = NavigationPagerAdapter(this)
    // The activity itself receives the start-button click through onExperienceBtnClick.
    adapter.setOnExperienceBtnClickListener(this)
    mViewPager.setAdapter(adapter)
    if (!XXPermissions.isHasPermission(this,
                    android.Manifest.permission.READ_PHONE_STATE,
                    android.Manifest.permission.ACCESS_FINE_LOCATION,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
      //进行申请权限
      XXPermissions.with(this)
              .permission(
                      android.Manifest.permission.CAMERA,
                      android.Manifest.permission.READ_PHONE_STATE,
                      android.Manifest.permission.ACCESS_FINE_LOCATION,
                      android.Manifest.permission.WRITE_EXTERNAL_STORAGE
              ).request(object : OnPermission {
                // Granting needs no follow-up, so this callback does nothing.
                override fun hasPermission(granted: List<String>, isAll: Boolean) {}
                override fun noPermission(denied: List<String>, quick: Boolean) {
                  // Builds the toast text by putting "、" after each denied permission name and
                  // then appending the suffix, e.g. [CAMERA] gives
                  // "android.permission.CAMERA、,权限被拒绝".
                  val stringBuilder = StringBuilder()
                  for (s in denied) {
                    stringBuilder.append(s)
                    stringBuilder.append("、")
                  }
                  stringBuilder.append(",权限被拒绝")
                  WXCustomToast.show(stringBuilder.toString())
                  // quick is true when some permission was denied permanently. Asking again would
                  // then show no system prompt, so only the settings page can grant it.
                  if (quick) {
                    AlertDialog.Builder(this@NavigationActivity)
                            .setMessage("应用需要获取拍照权限，请前往设置页面，开启改权限")
                            .setPositiveButton("去设置", object : DialogInterface.OnClickListener {
                              override fun onClick(dialog: DialogInterface?, which: Int) {
                                var intent = Intent()
                                // If starting the app-details settings screen throws any
                                // exception, the general settings screen is opened instead.
                                try {
                                  intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                  intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                                  val uri = Uri.fromParts("package", packageName, null)
                                  intent.data = uri
                                  startActivity(intent)
                                } catch (e: Exception) {
                                  intent = Intent("android.settings.SETTINGS")
                                  startActivity(intent)
                                }
                              }
                            }).show()
                  }
                }
              })
    }
  }

  /**
   * "开始体验"的点击事件
   *
   * @param button 开始体验按钮
   */
  override fun onExperienceBtnClick(button: View) {
    // The application must be a BaseApplication, or the cast throws ClassCastException. Push setup
    // runs before WeexActivity starts, and finish keeps Back from returning to the guide.
    val intent = Intent(this, WeexActivity::class.java)
    (WXApplication.getInstance() as BaseApplication).initPushSDK()
    startActivity(intent)
    finish()
  }
}
