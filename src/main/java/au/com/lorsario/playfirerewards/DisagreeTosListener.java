/*
 * Handles the decline button of the terms dialog. It writes "tos" as false in the "PREFERENCE"
 * file and finishes the main activity. Unlike the accept path, it leaves "firstrun" untouched.
 */
package au.com.lorsario.playfirerewards;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;

class DisagreeTosListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    DisagreeTosListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        Log.i("debugger", "Disagreed to TOS");
        SharedPreferences settings = activity.getSharedPreferences("PREFERENCE", 0);
        settings.edit().putBoolean("tos", false).commit();
        activity.finish();
    }
}
