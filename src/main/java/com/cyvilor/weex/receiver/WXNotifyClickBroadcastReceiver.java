/*
 * Handles the broadcast sent when a local notification is tapped. It cancels that notification by
 * the id carried in the intent, passes the intent's json string to the app-wide callback held in
 * WXApplication if one is set, and then moves this app's task to the front.
 */
package com.cyvilor.weex.receiver;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cyvilor.weex.WXApplication;

import java.util.Iterator;
import java.util.List;

/**
 * [描述] 本地通知点击广播事件
 */
public class WXNotifyClickBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        //清除通知消息
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A missing notificationId extra yields -1, which is passed to cancel as it is.
        mNotificationManager.cancel(intent.getIntExtra("notificationId", -1));
        // The callback is a static field shared with the rest of the app; invokeAndKeepAlive
        // leaves it usable for later taps.
        if (WXApplication.callBack!=null){
            WXApplication.callBack.invokeAndKeepAlive(intent.getStringExtra("json"));
        }
        bringToFront(context);

    }
    /**
     * Scans up to 100 running tasks and moves to the front the first one whose top activity
     * belongs to this package; if none matches, nothing happens.
     */
    private void bringToFront(Context ctx) {
        Log.d("TAG", "不在前台, 切换到前台");
        ActivityManager activityManager = (ActivityManager) ctx.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfoList = activityManager.getRunningTasks(100);
        Iterator<ActivityManager.RunningTaskInfo> taskIterator = runningTaskInfoList.iterator();
        while(taskIterator.hasNext()) {
            ActivityManager.RunningTaskInfo runningTaskInfo = taskIterator.next();
            if (runningTaskInfo.topActivity.getPackageName().equals(ctx.getPackageName())) {
                activityManager.moveTaskToFront(runningTaskInfo.id, 0);
                break;
            }
        }
    }
    /**
     * Walks the running processes and returns true only when one has foreground importance and
     * this app's process name; when the iterator runs out first it returns false.
     */
    private boolean isTop(Context ctx) {
        ActivityManager activityManager = (ActivityManager) ctx.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        //appProcesses是所有运行的进程
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        Iterator<ActivityManager.RunningAppProcessInfo> processIterator = appProcesses.iterator();
        ActivityManager.RunningAppProcessInfo appProcess;
        do {
            if (!processIterator.hasNext()) {
                return false;
            }
            appProcess = processIterator.next();
            //进程为前台运行的进程
        } while(appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND || !appProcess.processName.equals(ctx.getApplicationInfo().processName));
        return true;
    }
}
