/*
 * Bridges the native game code and the payment SDK wrapper: init stores the activity and
 * initializes PaymentChinatele, while Pay and exit switch to the UI thread before delegating to
 * it. Purchase results come back through the native OnFinish, and a confirmed exit comes back
 * through exitGame. init must run before Pay or exit, because both use the stored activity.
 */
package com.calmerel.payment;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.cocos2dx.cpp.AppActivity;

/*
 * Cocos2dx java 层与 c++中间交互的类
 * 
 */
public class Payment
{
	/**
	 * Shared by Pay and exit, and null until init has run.
	 */
	static AppActivity activity;
	public static void init(AppActivity _activity)
	{
		activity = _activity;

		PaymentChinatele.init(activity);
	}
	
	/**
	 * The id is passed on unchanged; PaymentChinatele turns it into the SDK's toolsAlias.
	 */
	public static void Pay(final String id) {
		activity.runOnUiThread(new Runnable() {
			public void run() {  
				PaymentChinatele.pay(id);
			}
		});
		
	}
	
	/**
	 * Returns true at the first network whose state is CONNECTED, and false if the service or the
	 * network list is missing or empty.
	 */
	public static boolean isNetworkAvailable(Activity activity)
	{
		Context context = activity.getApplicationContext();
		// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
		ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null)
		{
			return false;
		}
		else
		{
			// 获取NetworkInfo对象
			NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
			if (networkInfo != null && networkInfo.length > 0)
			{
				for (int i = 0; i < networkInfo.length; i++)
				{
					// 判断当前网络状态是否为连接状态
					if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED)
					{
						return true;
					}
				}
			}
		}
		return false;
	}
	
	
	/**
	 * Implemented in native code; PaymentChinatele calls it on the GL thread.
	 */
	public native static void OnFinish(boolean isSuccess,String Id);
	public static void exit() {
		activity.runOnUiThread(new Runnable() {
			public void run() {  
				PaymentChinatele.exit();
			}
		});
	}
	public native static void exitGame();

}
