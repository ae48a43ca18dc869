/*
 * Keeps one process-wide list of activities in push order, with the newest at the end. Callers can
 * read the top one, finish a number from the top, or finish a range by index. The single instance
 * is created lazily through get(). The list is capped, so the oldest activity is finished once too
 * many accumulate.
 */
package com.cyvilor.weex.utils

import android.app.Activity

class ActivityManager {
    companion object {
        private const val MAX_COUNT = 20
        private var sInstance: ActivityManager? = null
        fun get(): ActivityManager? {
            if (sInstance == null) {
                synchronized(ActivityManager::class.java) {
                    if (sInstance == null) {
                        sInstance = ActivityManager()
                    }
                }
            }
            return sInstance
        }
    }

    private var mActivityStack:ArrayList<Activity?>? = ArrayList<Activity?>()

    /**
     * Null or finishing activities are not added. When more than 20 are held, the oldest is
     * finished and dropped before the new one goes in, so with 21 held the list returns to 21.
     */
    fun push(activity: Activity?) {
        if (activity != null && !activity.isFinishing) {
            mActivityStack?.let { stack ->
                if (stack.size > MAX_COUNT) { //如果超过一定的数量，最下面的一个Activity会调用finish()
                    val ac = stack[0]
                    if (ac != null && !ac.isFinishing) {
                        ac.finish()
                    }
                    mActivityStack?.remove(ac)

                }
            }

            mActivityStack?.add(activity)
        }
    }

    /**
     * Only the first matching entry is removed, since push does not check for duplicates.
     */
    fun pop(activity: Activity?) {
        if (mActivityStack != null && mActivityStack!!.isNotEmpty()) {
            if (mActivityStack!!.contains(activity)) {
                mActivityStack!!.remove(activity)
            }
        }
    }

    val topActivity:Activity?
        get() {
            if (mActivityStack != null && mActivityStack!!.isNotEmpty()) {
                return mActivityStack!![mActivityStack!!.size - 1]
            }
            return null
        }

    /**
     * pop几个Activity
     */
    fun popToActivity(num: Int= 1) {

        if (mActivityStack == null || mActivityStack!!.isEmpty() || num <= 0) {
            return
        }
        // num is clamped to the list size, so asking for 5 with 3 held empties the list; each
        // removed activity is finished unless it is already finishing.
        var popCount = num
        if (num > mActivityStack!!.size) {
            popCount = mActivityStack!!.size
        }
        for (i in 0 until popCount) {
            val activity: Activity? =
                mActivityStack!!.removeAt(mActivityStack!!.size - 1)
            if (activity != null && !activity.isFinishing) {
                activity.finish()
            }
        }
    }

    /**
     * 关闭第X个到第（X+N）个之间的Activity （第一个activity从0开始）
     *
     *
     * 如（finishActivity(3，4); ）则为关闭4个activity，分别为第3个，第4个，第5个，第6个
     *
     * @param start index位置
     * @param count 关闭的个数
     */
    fun finishActivity(start: Int, count: Int) {
        if (mActivityStack == null || mActivityStack!!.isEmpty() || start < 0) {
            return
        }
        if (start + count < mActivityStack!!.size) {
            // Removing from the highest index down keeps the earlier indices valid; with 8 held,
            // start 3 and count 4 remove indices 6, 5, 4 and 3 in that order.
            var i = start + count - 1
            while (i >= start) {
                val activity: Activity? = mActivityStack!!.removeAt(i) //移除第i个
                if (activity != null && !activity.isFinishing) {
                    activity.finish()
                }
                i--
            }
        }
    }

    /**
     * Activity的个数
     */
    val count: Int
        get() = mActivityStack?.size ?: 0
}
