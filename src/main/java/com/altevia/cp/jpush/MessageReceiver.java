/*
 * Receives JPush broadcasts and branches on the action string. A notification the user opened is
 * the only action that moves the app. For that action, the payload's extra string is stored on the
 * JPushManager singleton. If no running task has a top activity from this package, the app starts
 * from LaunchActivity. Otherwise MainActivity is brought up with click_push set, so it reads and
 * clears that stored extra. The other actions are only logged, and a custom message is also passed
 * to handleCustomMessage.
 */
package com.altevia.cp.jpush;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.altevia.utils.AppLog;
import com.altevia.cp.main.MainActivity;
import com.altevia.cp.main.launch.LaunchActivity;
import com.altevia.global.App;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MessageReceiver extends BroadcastReceiver {
	private static final String LOG_TAG = "JPush";

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// The extras are dumped for every action, including unhandled ones, before any branch
		// runs.
		AppLog.log(getClass(), "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));



		if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
			String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
			AppLog.log(getClass(), "[MyReceiver] 接收Registration Id : " + regId);
					
		} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
			AppLog.log(getClass(), "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
			handleCustomMessage(context, bundle);

		} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
			AppLog.log(getClass(), "[MyReceiver] 接收到推送下来的通知");
			int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
			AppLog.log(getClass(), "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
			
		} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
			AppLog.log(getClass(), "[MyReceiver] 用户点击打开了通知");

			String message = bundle.getString("cn.jpush.android.ALERT");
			String extraType = bundle.getString("cn.jpush.android.EXTRA");

			// The extra reaches MainActivity through the singleton rather than the intent. A
			// second opened notification that arrives before MainActivity reads the extra replaces
			// the first one's.
			JPushManager.getInstance(context.getApplicationContext()).extra = extraType;

			ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
			// Up to 100 tasks are scanned, and the first one whose top activity belongs to this
			// package decides that the app is running.
			List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(100);

			ComponentName component = null;
			for (ActivityManager.RunningTaskInfo taskInfo : runningTaskInfos){
				ComponentName topActivity = taskInfo.topActivity;
				String packageName = topActivity.getPackageName();
				if (packageName.equals(context.getPackageName())){
					component = topActivity;
					break;
				}
			}

			// 应用不在运行的任务中时，从启动页打开
			if (null == component) {
				// A receiver's context has no activity task of its own, so NEW_TASK is needed to
				// start an activity from it.
				Intent launchIntent = new Intent(context, LaunchActivity.class);
				launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				context.startActivity(launchIntent);
				return;
			}

			// MainActivity is started on top of its task with click_push, whether logged in or not,
			// also when our task is first in the list (on newer platforms it is the only one listed).
			// Only the logged-out path catches a failed start.
			// 打开自定义的Activity
			Intent mainIntent = new Intent(context, MainActivity.class);
			// CLEAR_TOP removes any activities stacked above an existing MainActivity in its task.
			mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mainIntent.putExtra("click_push", true);
			// MainActivity's handleIntent takes the extra from JPushManager, not from this intent
			// key.
			mainIntent.putExtra("extraType", extraType);
			if (App.isLogined) {
				context.startActivity(mainIntent);
				return;
			} else {
				try {
					context.startActivity(mainIntent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
			AppLog.log(getClass(), "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
			
		} else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
			// When the extra is missing this defaults to false.
			boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
			AppLog.log(getClass(), "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
		} else {
			AppLog.log(getClass(), "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}
	
	// 打印所有的 intent extra 数据
	private static String bundleToString(Bundle bundle) {
		// Writes one line per key, reading each value with the getter for its known type: an int
		// for the notification ID, a boolean for the connection flag and a string for the rest.
		// The EXTRA string is parsed as a JSON object and written one pair per line under the
		// outer key. For example, {"type":"6"} becomes "key:cn.jpush.android.EXTRA, value: [type -
		// 6]". An empty EXTRA is reported with Log.i and skipped. Unparsable JSON only logs an
		// error, and any pairs appended before the error stay in the output.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals("cn.jpush.android.EXTRA")) {
				if (bundle.getString("cn.jpush.android.EXTRA").isEmpty()) {
					Log.i(LOG_TAG, "This message has no Extra data");
					continue;
				}
				
				try {
					JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
				    Iterator<String> it =  json.keys();
				    
				    while (it.hasNext()) {
				    	String myKey = it.next();
				    	sb.append("\nkey:" + key + ", value: [" +
				    			myKey + " - " +json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					Log.e(LOG_TAG, "Get message extra JSON error!");
				}
				
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	private void handleCustomMessage(Context context, Bundle bundle) {
		String message = bundle.getString("cn.jpush.android.MESSAGE");
		String extra = bundle.getString("cn.jpush.android.EXTRA");
	}
}
