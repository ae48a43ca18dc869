/*
 * Supplies a pickerview option-select callback that ignores the chosen indices, so the builder can
 * be created without reacting to a confirm.
 */
package com.cyvilor.weex.extend

import android.view.View
import com.bigkoo.pickerview.listener.OnOptionsSelectListener

internal object NoOpOptionsSelectListener:OnOptionsSelectListener {
    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {

    }
}
