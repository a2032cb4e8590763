/*
 * Robolectric tests for PushReceiver's reminders on connectivity change. The connect helper moves
 * the clock to the given hour of a later day and writes the game's saved values into
 * PushReceiver's preferences. It then broadcasts CONNECTIVITY_ACTION, idles the main looper and
 * returns the notifications posted. The tests check which reminder appears at a given hour. No
 * reminder is expected outside the hours tried, while AppActivity is the top task, or with no
 * active network.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;

import com.sharpstar.junglelegend.egame.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest
{
	Application context = RuntimeEnvironment.getApplication();
	/**
	 * JUnit makes a new instance for each test, so this starts at zero every test and grows with
	 * each connect call.
	 */
	int days;

	// Saves the game's values, connects at the given hour of a later day, and returns the notifications posted.
	List<Notification> connect(int hour, int lifeNum, int lastLottery, int lotteryCounts)
	{
		Calendar calendar = Calendar.getInstance();
		// The pre-increment puts the first call one day ahead and each later call one more day on,
		// e.g. the third call is three days ahead.
		calendar.add(Calendar.DAY_OF_YEAR, ++days);
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		SystemClock.setCurrentTimeMillis(calendar.getTimeInMillis());
		// commit writes synchronously, so the values are stored before the broadcast is handled.
		context.getSharedPreferences(PushReceiver.PREFS_NAME, 0).edit().putInt("LIFE_NUM", lifeNum)
				.putInt("LAST_LOTTERY", lastLottery).putInt("LOTTERY_COUNTS", lotteryCounts).commit();
		context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	@Test
	public void livesFullRemind()
	{
		// With LIFE_NUM 20 and LAST_LOTTERY set to the current second, a 13:00 connection must
		// post exactly one notification.
		List<Notification> notifications = connect(13, 20, (int)(System.currentTimeMillis() / 1000), 0);
		assertEquals(1, notifications.size());
		Notification notification = notifications.get(0);
		assertEquals(context.getString(R.string.app_name), shadowOf(notification).getContentTitle());
		assertEquals(context.getString(R.string.app_message1), shadowOf(notification).getContentText());
		// Tapping the notification must open AppActivity.
		assertEquals(AppActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void lotteryWaitPassedRemindsAndCounts()
	{
		// At 19:00 with all values zero, the reminder text is app_message2 and the stored
		// LOTTERY_COUNTS rises from 0 to 1.
		List<Notification> notifications = connect(19, 0, 0, 0);
		assertEquals(context.getString(R.string.app_message2), shadowOf(notifications.get(0)).getContentText());
		assertEquals(1, PushReceiver.getIntegerForKey(context, "LOTTERY_COUNTS", -1));
		// A stored count of 4 must be left unchanged.
		connect(19, 0, 0, 4);
		assertEquals(4, PushReceiver.getIntegerForKey(context, "LOTTERY_COUNTS", -1));
	}

	@Test
	public void noReminderOutOfHoursOffLineOrInFront()
	{
		// A 9:00 connection posts nothing.
		assertTrue(connect(9, 20, 0, 0).isEmpty());
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(context, AppActivity.class);
		ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		// With AppActivity shown as the top task, even a 13:00 connection posts nothing.
		shadowOf(activityManager).setTasks(Arrays.asList(task));
		assertTrue(connect(13, 20, 0, 0).isEmpty());
		shadowOf(activityManager).setTasks(Collections.<ActivityManager.RunningTaskInfo>emptyList());
		// With no task in front but no active network, nothing is posted either.
		shadowOf((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertTrue(connect(13, 20, 0, 0).isEmpty());
	}
}
