/*
 * Stand-in for the eGame billing SDK, which is not rebuilt here.
 * A payment answers unpaid; only a test's own call to setPaid makes it answer paid.
 */
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

public class EgamePay
{
	private static boolean paid;

	public static void setPaid(boolean isPaid)
	{
		paid = isPaid;
	}

	public static void init(Activity activity)
	{
	}

	public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener)
	{
		if (paid)
		{
			listener.paySuccess(params);
		}
		else
		{
			listener.payFailed(params, -1);
		}
	}

	public static void exit(Activity activity, EgameExitListener listener)
	{
		listener.exit();
	}

	public static void moreGame(Activity activity)
	{
		Log.i("EgamePay", "moreGame " + activity);
	}
}
