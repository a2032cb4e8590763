/*
 * Stands in, in tests, for the game's C++ side of Payment's native methods, and records their calls.
 */
package com.calmerel.payment;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Payment.class)
public class ShadowPayment
{
	/**
	 * Static and shared across tests, so each test clears it before checking.
	 */
	public static List<String> calls = new ArrayList<String>();

	@Implementation
	protected static void OnFinish(boolean isSuccess, String Id)
	{
		calls.add("OnFinish " + isSuccess + " " + Id);
	}

	@Implementation
	protected static void exitGame()
	{
		calls.add("exitGame");
	}
}
