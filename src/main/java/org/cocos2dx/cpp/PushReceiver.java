/*
 * Reacts to connectivity-change broadcasts. When a network is available, it reads the game's saved
 * counters from the Cocos2dx preferences file and works out whether lives have refilled to their
 * maximum and whether the lottery cooldown has passed. Both checks only count during set hours of
 * the day. When the lottery is due, it advances and saves the lottery count. If the app is not the
 * top task, it then posts one notification, and a due lottery takes priority over full lives.
 */
package org.cocos2dx.cpp;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.format.Time;
import android.util.Log;

import com.sharpstar.junglelegend.egame.R;

import java.util.List;

public class PushReceiver extends BroadcastReceiver 
{
	/**
	 * Preference file shared with the game, and every key here is read as an int.
	 */
	public static final String PREFS_NAME = "Cocos2dxPrefsFile";
	
	@Override 
	public void onReceive(Context context, Intent intent) { 
			
		Log.d("", "PushReceiver onReceive");
		String action = intent.getAction(); 
		// Broadcasts with any other action are ignored.
		if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) 
		{ 		
			// 判断网络是否连接  
			ConnectivityManager connectivityManager = (ConnectivityManager) context .getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectivityManager.getActiveNetworkInfo(); 
			// Nothing is done when there is no available active network.
			if (info == null || !info.isAvailable()) {  
				
			} else {  
				try
				{
					long currTimeSeconds =(System.currentTimeMillis()) / 1000;
					boolean isNeedPush = false;
					boolean isLotteryTime = false;
					boolean isEventTime = false;
					
					// 获取数据
					int lifeCurrStartTime = PushReceiver.getIntegerForKey(context, "CURR_START_TIME", (int)currTimeSeconds);
					int lifeNum = PushReceiver.getIntegerForKey(context, "LIFE_NUM", 0);
					int lifeNumMax = PushReceiver.getIntegerForKey(context, "LIFE_NUM_MAX_VALUE", 20);
					int lastLotteryTime = PushReceiver.getIntegerForKey(context, "LAST_LOTTERY", 0);
					int lotteryCounts = PushReceiver.getIntegerForKey(context, "LOTTERY_COUNTS", 0);
					
					
					Time nowTime = new Time();
					nowTime.setToNow();
					boolean isTime = false;
					// The window covers hours 12 to 14 and 18 to 22 inclusive, since the bounds
					// are strict. Outside these hours no push is flagged.
					if ((nowTime.hour > 11 && nowTime.hour < 15) || (nowTime.hour > 17 && nowTime.hour < 23))
					{
						isTime = true;
					}
					
					// 生命推送处理
					long lifeDiff = currTimeSeconds - lifeCurrStartTime;
					// Example: 1500 seconds elapsed gives 2 lives, so with lifeNum 18 and a
					// maximum of 20 the total reaches 20 and counts as full.
					long addValue = lifeDiff / 600; // 每10分钟1体力
					long nowLifeNum = lifeNum + addValue;
					if (nowLifeNum >= lifeNumMax)
					{
						nowLifeNum = lifeNumMax;
						if (isTime == true)
						{
							isNeedPush = true;
						}
					}
					
					// 抽卡推送处理
					int timeNum[] = {4, 8, 24, 48, 168};
					// timeNum holds the cooldown in hours for each lottery count. With a count of
					// 1, more than 8*3600 = 28800 seconds must have passed since LAST_LOTTERY. The
					// index comes straight from the stored count.
					if (currTimeSeconds - lastLotteryTime > timeNum[lotteryCounts] * 60 * 60)
					{
						// 可以抽奖的时间
						if (isTime == true)
						{
							isLotteryTime = true;
							// The count advances and is clamped to 4, so once the last step is
							// reached the 168-hour cooldown repeats. LAST_LOTTERY is not written
							// here.
							lotteryCounts++;
							
							if (lotteryCounts > 4)
							{
								lotteryCounts = 4;
							}
							
							Log.d("", "lastLotteryTime");
							
							SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = settings.edit();
							editor.putInt("LOTTERY_COUNTS", lotteryCounts);
							// commit writes the preference synchronously before the notification
							// decision.
							editor.commit();
						}
					}
					
					// isEventTime is always false at this point.
					judgePushType(context, isNeedPush, isLotteryTime, isEventTime);
					
			    } 
				catch ( Exception exception )
			    {
			        // Any exception, such as a stored value of another type, is printed, and no
			        // notification is posted.
			        exception.printStackTrace( );
			    }

			 } 

		} 
	} 
	
	/**
	 * Posts at most one notification, and only when this app's task is not on top.
	 */
	private void judgePushType(Context context, boolean isNeedPush, boolean isLotteryTime, boolean isEventTime)
	{
		// 判断程序是否运行
		if (isRunningApp(context, context.getPackageName()) == false)
		{
			// 如果程序没有在运行	
			if (isLotteryTime == true) // 如果可以抽卡
			{
				pushNotification(context, "pushType2");
			}
			else if (isNeedPush == true)
			{
				pushNotification(context, "pushType1");
			}
		}
	}
	
	public static int getIntegerForKey(Context context, String key, int defaultVal)
	{
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		
		return settings.getInt(key, defaultVal);
	}
	
	
	/**
	 * Only the single top running task is checked, by comparing its top activity's package name.
	 */
	private boolean isRunningApp(Context context, String PackageName) 
	{ 
	    //获取Activity管理者对象，通过该对象可以操作Activity  
	    ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE); 
	    //获取正在运行的任务(Activity)  
	    List<ActivityManager.RunningTaskInfo> runningApps = activityManager.getRunningTasks(1); 
	    if (!(runningApps.isEmpty())) 
	    { 
	        //获取最上面的任务  
	        ActivityManager.RunningTaskInfo taskInfo = runningApps.get(0); 
	        //获取最上面的Activity  
	        ComponentName topActivity = taskInfo.topActivity; 
	        //获取Activity的包名，如果与当前的包名一致，则说明Activity在运行  
	        if (topActivity.getPackageName().equals(PackageName)) 
	        { 
	            Log.d("", "find running app : " + PackageName); 
	            return true; 
	        } 
	    } 
	    return false;  
	} 
	
	private void pushNotification(Context context, String pushType)
	{
		 
		NotificationManager mNotificationManager; 
		String content;
		
		if (pushType.equals("pushType1"))
		{
			content = context.getString(R.string.app_message1);
        }
        else if (pushType.equals("pushType2"))
        {
        	content = context.getString(R.string.app_message2);
        }
        else 
        {
        	// Unknown push types return without posting anything.
        	return;
        }
		 
		Notification notification = new Notification(R.drawable.icon, context.getString(R.string.app_name), System.currentTimeMillis()); 
		// The notification clears itself when tapped and plays the default sound.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.defaults = Notification.DEFAULT_SOUND;
		 		 
		CharSequence contentTitle = context.getString(R.string.app_name); // 通知栏标题
		CharSequence contentText = content; // 通知栏内容
		
		Intent notificationIntent = new Intent(context,AppActivity.class); // 点击该通知后要跳转的Activity
		// NEW_TASK is needed because the activity is started from a receiver context rather than
		// from an activity.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and updates it in
		// place.
		PendingIntent contentItent = PendingIntent.getActivity(context,0,notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT); 
		
		notification.setLatestEventInfo(context, contentTitle, contentText, contentItent); 
		
		// The fixed notification id 0 makes each new notification replace the previous one.
		mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE); 
		 //发送该通知  
		 mNotificationManager.notify(0, notification); 
	}

}
