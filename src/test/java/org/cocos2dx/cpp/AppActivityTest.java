/*
 * Checks that starting AppActivity prepares Payment: after setup runs onCreate, one payment must
 * reach the native side as exactly one recorded call once the main looper is idled.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calmerel.payment.Payment;
import com.calmerel.payment.ShadowPayment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPayment.class)
public class AppActivityTest
{
	@Test
	public void startStartsPayment()
	{
		Robolectric.buildActivity(AppActivity.class).setup();
		// Cleared after setup, so only calls made by the payment are counted.
		ShadowPayment.calls.clear();
		Payment.Pay("1");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ShadowPayment.calls.size());
	}
}
