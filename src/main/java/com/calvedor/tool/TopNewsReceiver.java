/*
 * Starts PsiReadService on any broadcast it receives, but only while PsiSetting reports alerts on.
 * It uses startForegroundService from Android O onward, where starting background services is
 * restricted, and startService on older versions.
 */
package com.calvedor.tool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.calvedor.bean.PsiSetting;
import com.calvedor.service.PsiReadService;

public class TopNewsReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("TopNewsReceiver", "On Received");
		if(PsiSetting.isAlertOn(context)) {
		    Intent service = new Intent(context, PsiReadService.class);
		    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
		        context.startForegroundService(service);
		    } else {
		        context.startService(service);
		    }
		}
	}

}
