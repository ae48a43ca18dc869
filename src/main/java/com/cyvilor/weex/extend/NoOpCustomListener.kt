/*
 * Supplies a pickerview custom-layout callback that does nothing with the layout view.
 */
package com.cyvilor.weex.extend

import android.view.View
import com.bigkoo.pickerview.listener.CustomListener

internal object NoOpCustomListener: CustomListener {
    override fun customLayout(v: View?) {

    }

}
