/*
 * A Weex module that declares no members of its own.
 */
package com.cyvilor.weex.extend.module

import com.taobao.weex.common.WXModule

class BCServiceModule : WXModule()
