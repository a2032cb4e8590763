/*
 * Stand-in for the cocos2d-x engine's activity, which is not rebuilt here.
 * Without the engine there is no GL thread: its tasks run on the UI thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity
{
	public void runOnGLThread(Runnable runnable)
	{
		runOnUiThread(runnable);
	}
}
