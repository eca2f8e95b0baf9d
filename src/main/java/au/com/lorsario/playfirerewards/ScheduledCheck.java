/*
 * Receives the repeating broadcast registered by MainActivity.scheduleAlarm. It stores the
 * received context in a field, then starts a BlogCheckTask that is given this receiver.
 */
package au.com.lorsario.playfirerewards;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ScheduledCheck extends BroadcastReceiver {
	Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		try {
			new BlogCheckTask(this).execute();
		} catch (Exception e) {

			e.printStackTrace();
			Log.i("debugger", "Error: " + e);
		}
	}
}
