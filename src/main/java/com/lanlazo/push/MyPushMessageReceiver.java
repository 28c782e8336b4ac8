/*
 * Handles Baidu push callbacks. onBind stores a successful channel id and, when a user phone is
 * known, registers it with the server. onNotificationArrived opens PushMsgActivity with the title
 * and content when a running task of this app's package is found. onNotificationClicked launches
 * FragmentBottomTabActivity when the most recent task's top activity is outside this app. Both
 * foreground checks use ActivityManager.getRunningTasks, and the tag and unbind callbacks do
 * nothing.
 */
package com.lanlazo.push;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.lanlazo.activity.FragmentBottomTabActivity;
import com.lanlazo.activity.PushMsgActivity;
import com.lanlazo.constants.AppConfig;
import com.lanlazo.sms.ApiClient;
import com.lanlazo.utils.MyLog;
import com.lanlazo.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

public class MyPushMessageReceiver extends PushMessageReceiver {

    @Override
    public void onBind(Context context, int errorCode, String s, String s1, String channelId, String requestId) {
        String responseString = "onBind errorCode=" + errorCode + " appid="
                + s + " userId=" + s1 + " channelId=" + channelId
                + " requestId=" + requestId;
        MyLog.i(this.toString(), responseString);
        // errorCode 0 means the bind succeeded; any other code is only logged.
        if (errorCode == 0) {
            // 绑定成功
            SpUtils.setPushChannelId(context, channelId);
            // Without a logged-in phone the channel id is saved locally only; server registration
            // needs both values.
            if(!TextUtils.isEmpty(AppConfig.userPhone))
                ApiClient.bindPushChannel(context, channelId, AppConfig.userPhone);

            MyLog.d(TAG, "绑定成功");
        }
    }

    @Override
    public void onMessage(Context context, String s, String s1) {
        String messageString = "透传消息 message=\"" + s
                + "\" customContentString=" + s1;
        MyLog.i(this.toString(), messageString);
    }

    /**
     * Returns "" if the package lookup throws NameNotFoundException, and an empty name then
     * matches no task.
     */
    private String getAppPackageName(Context mContext){
        String packageName = "";
        try {
            packageName = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        MyLog.i(this.toString(), "packageName"+":"+packageName);
        return packageName;
    }


    @Override
    public void onNotificationArrived(Context context, String s, String s1, String s2) {
        MyLog.i(this.toString(), "onNotificationArrived"+":");
        String packageName = getAppPackageName(context);
        // When no matching task is found, nothing is shown from here.
        if(isPackageInForeground(context,packageName)){
            showPushMessage(context, s, s1);
        }

    }

    @Override
    public void onNotificationClicked(Context context, String s, String s1, String s2) {
        //点击通知栏回调，打开程序
        if(!isAppInForeground(context)) {

            PackageManager pm = context.getPackageManager();
            Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            pm.queryIntentActivities(mainIntent, 0);

            List<PackageInfo> packages = pm.getInstalledPackages(0);
            List<PackageInfo> packageInfoList = new ArrayList<>();
            for (int i = 0; i < packages.size(); i++) {
                PackageInfo packageInfo = packages.get(i);
                // A masked result of 0 means the app is not a system app. Updated system apps are
                // accepted by the next branch.
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                    packageInfoList.add(packageInfo);
                } else if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                    packageInfoList.add(packageInfo);
                }
            }
            Intent launchIntent = new Intent(context, FragmentBottomTabActivity.class);
            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            launchIntent.setAction(Intent.ACTION_MAIN);
            // NEW_TASK is required because a receiver context is not an activity.
            // RESET_TASK_IF_NEEDED brings an existing task forward in its reset state.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(launchIntent);
        }

    }

    @Override
    public void onSetTags(Context context, int i, List<String> list, List<String> list1, String s) {

    }

    @Override
    public void onDelTags(Context context, int i, List<String> list, List<String> list1, String s) {

    }

    @Override
    public void onListTags(Context context, int i, List<String> list, String s) {

    }

    @Override
    public void onUnbind(Context context, int i, String s) {

    }

    /**
     * Scans up to 100 tasks and returns true if any task has both its top and base activity in the
     * package, even if that task is not the front one. Since API 21, getRunningTasks returns only
     * the caller's own tasks.
     */
    public static boolean isPackageInForeground(Context context,String packageName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo task : tasks) {
            if (task.topActivity.getPackageName().equals(packageName) && task.baseActivity.getPackageName().equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Prefix match on class names: with package "a.b", a top activity "a.b.MainActivity" gives
     * true. This relies on the activity classes living under the package name.
     */
    public static boolean isAppInForeground(Context context)
    {
        String packageName=context.getPackageName();
        String topActivityClassName= getTopActivityClassName(context);
        if (packageName!=null&&topActivityClassName!=null&&topActivityClassName.startsWith(packageName))
            return true;
        else return  false;
    }

    private static String getTopActivityClassName(Context context)
    {
        ActivityManager activityManager = (ActivityManager) (context.getSystemService(android.content.Context.ACTIVITY_SERVICE ));
        // The list is ordered most recent first, so asking for 1 yields the front task if one
        // exists; null or empty gives null.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1) ;
        if(null != runningTaskInfos && !runningTaskInfos.isEmpty())
            return (runningTaskInfos.get(0).topActivity.getClassName()) ;
        else
            return null ;
    }

    private void showPushMessage(Context context, String s, String notifyString) {
        MyLog.d(TAG, "showPushContentDialog:title:"+s+" content:"+notifyString);
        Intent intent = new Intent(context,PushMsgActivity.class);
        // NEW_TASK is needed to start an activity from a non-activity context; the title and
        // content extras are read by PushMsgActivity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("title",s);
        intent.putExtra("content",notifyString);
        context.startActivity(intent);
    }
}
