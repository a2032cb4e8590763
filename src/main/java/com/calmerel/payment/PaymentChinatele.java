/*
 * Wraps the EgamePay SDK. init stores the activity and initializes the SDK. pay turns a numeric id
 * into a toolsAlias and starts the purchase through the shared handler. The listener's success,
 * failure and cancel callbacks each report back through Payment.OnFinish on the GL thread. exit
 * shows the SDK's exit flow and calls Payment.exitGame when the player confirms. m_Activity is
 * shared by every method, so init comes first.
 */
package com.calmerel.payment;

import android.os.Handler;

import cn.egame.terminal.paysdk.EgameExitListener;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.cpp.AppActivity;

public class PaymentChinatele
{
	static AppActivity m_Activity;
	/**
	 * A Handler built with no arguments binds to the looper of whichever thread first initializes
	 * this class, and pay posts its work there.
	 */
	static Handler m_Handler = new Handler();
	
	public static void init(AppActivity theActivity) {
		m_Activity = theActivity;
		EgamePay.init(m_Activity);
	}
	
	public static void pay(final String Id) {

		m_Handler.post(new Runnable() {
			public void run() {
				HashMap<String, String> payParams = new HashMap<String, String>();
				// For example, Id "5" becomes "TOOL5".
				payParams.put("toolsAlias", getId(Id));
				EgamePay.pay(m_Activity, payParams,new EgamePayListener() {
					
					@Override
					public void paySuccess(Map<String, String> params) {
						String toolsAlias = params.get("toolsAlias");
						// The callbacks move the report onto the GL thread so the native side runs
						// on its render thread.
						m_Activity.runOnGLThread(new Runnable() {
						    @Override
						    public void run() {
						    	// Success reports true with an empty id.
						    	Payment.OnFinish(true,"");
						    }
						});
					}

					@Override
					public void payFailed(Map<String, String> params, int errorCode) {
						String Id = params.get("toolsAlias");
						String message = Id + " " + errorCode;
						m_Activity.runOnGLThread(new Runnable() {
						    @Override
						    public void run() {
						    	// Failure and cancellation both report false with an empty id.
						    	Payment.OnFinish(false,"");
						    }
						});
					}

					@Override
					public void payCancel(Map<String, String> arg0) {
						m_Activity.runOnGLThread(new Runnable() {
						    @Override
						    public void run() {
						    	Payment.OnFinish(false,"");
						    }
						});
					}

				});
			}
		});
	}
	
	/**
	 * Integer.valueOf parses the text as decimal, so "007" gives 7 and then "TOOL7". Non-numeric
	 * text throws NumberFormatException.
	 */
	public static String getId(String Id){
		  int id =Integer.valueOf(Id);
		  return "TOOL"+id ;
	}
	public static void exit(){
		EgamePay.exit(m_Activity,  new EgameExitListener() {
			@Override
			public void exit() {
				Payment.exitGame();
			}
			// Cancelling does nothing, so the game keeps running.
			@Override
			public void cancel() {
				
			}
		});
	}
	
	public static void showMoreGames(){
		EgamePay.moreGame(m_Activity);
	}
	
	private native static void OnFinish(boolean isSuccess,String Id);

}
