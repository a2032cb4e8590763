/*
 * Robolectric tests for Payment. ShadowPayment takes the place of the C++ side and records each
 * native callback as a string. The EgamePay stub's static paid flag decides whether a payment
 * reports success or failure. Before each test, an AppActivity is built, which runs its onCreate,
 * and the recorded calls are cleared. Tests idle the main looper before asserting, so any work
 * queued on it runs first, including the stub's GL-thread tasks.
 */
package com.calmerel.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import cn.egame.terminal.paysdk.EgamePay;

import java.util.Arrays;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPayment.class)
public class PaymentTest
{
	AppActivity activity;

	@Before
	public void start()
	{
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		// The record list is static and shared by every test, so calls left over from an earlier
		// test would break the equality checks.
		ShadowPayment.calls.clear();
	}

	@Test
	public void buyAnswersUnpaidUnlessPaid()
	{
		// Two payments in a row must be reported in order: the first as failed, the second as
		// successful.
		EgamePay.setPaid(false);
		Payment.Pay("3");
		shadowOf(Looper.getMainLooper()).idle();
		EgamePay.setPaid(true);
		Payment.Pay("3");
		shadowOf(Looper.getMainLooper()).idle();
		// The paid flag is static, so it is reset here or later tests would be paid.
		EgamePay.setPaid(false);
		assertEquals(Arrays.asList("OnFinish false ", "OnFinish true "), ShadowPayment.calls);
		assertEquals("TOOL7", PaymentChinatele.getId("07"));
	}

	@Test
	public void exitReachesExitGame()
	{
		Payment.exit();
		assertEquals(Arrays.asList("exitGame"), ShadowPayment.calls);
	}

	@Test
	public void networkCheck()
	{
		assertTrue(Payment.isNetworkAvailable(activity));
		// Marking the mobile network as disconnected must turn the earlier true answer into false.
		shadowOf((ConnectivityManager)activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
		assertFalse(Payment.isNetworkAvailable(activity));
	}

	@Test
	public void moreGamesOpensPage()
	{
		PaymentChinatele.showMoreGames();
		// The moreGame stub logs under the tag EgamePay, so its first log entry shows the call
		// reached it with this activity.
		assertEquals("moreGame " + activity, ShadowLog.getLogsForTag("EgamePay").get(0).msg);
	}
}
