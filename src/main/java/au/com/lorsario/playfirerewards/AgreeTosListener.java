/*
 * Handles the accept button of the terms dialog. It clears the first-run flag in the "PREFERENCE"
 * file and has the activity schedule its alarm. It then seeds "lastpost" through AppHelper so
 * later title comparisons have a value to compare against.
 */
package au.com.lorsario.playfirerewards;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;

class AgreeTosListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    AgreeTosListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        Log.i("debugger", "Agreed to TOS");
        // This is a separate preferences file from the "preferences" file that AppHelper reads and
        // writes.
        SharedPreferences settings = activity.getSharedPreferences("PREFERENCE", 0);
        settings.edit().putBoolean("firstrun", false).commit();
        activity.scheduleAlarm();
        AppHelper.setPref("lastpost", "not yet updated", activity.context);
    }
}
