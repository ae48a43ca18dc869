/*
 * Stand-in for the view accessors that the Kotlin Android-extensions plugin generates for layout wx_activity_web
 * (the plugin can't run in this Maven build): one property per id that WebActivity uses.
 */
package kotlinx.android.synthetic.main.wx_activity_web

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.cyvilor.weex.R

val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.img_close: ImageView get() = findViewById(R.id.img_close)
val Activity.progressbar: ProgressBar get() = findViewById(R.id.progressbar)
val Activity.txt_title: TextView get() = findViewById(R.id.txt_title)
val Activity.root_linear: LinearLayout get() = findViewById(R.id.root_linear)
