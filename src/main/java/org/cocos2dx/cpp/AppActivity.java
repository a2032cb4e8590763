/*
 * Game's main activity: once the engine activity's own creation has run, it passes itself to
 * Payment.init.
 */
package org.cocos2dx.cpp;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

import com.calmerel.payment.Payment;

public class AppActivity extends Cocos2dxActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Payment.init(this);
	}
}
