/*
 * Static helpers shared by the tasks and listeners. They offer string get and set over one private
 * preferences file named "preferences", an in-app notice posted to the UI thread, and a status-bar
 * notification that opens the blog screen. That preferences file is where the app keeps its shared
 * state. Cached feed JSON, the newest and last-seen post titles, reward counts and check times are
 * all written with setPref and read back with getPref.
 */
package au.com.lorsario.playfirerewards;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.notice.Notice;
import app.notice.NoticeStyle;
import app.notice.NoticeStyleBuilder;

@SuppressLint("Registered")
public class AppHelper extends Activity {

    /**
     * Returns null when the key has never been written, so callers comparing the result must
     * expect that.
     */
    public static String getPref(String key, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
            "preferences", Context.MODE_PRIVATE);
        String value = null;
        if (prefs != null) {
            value = prefs.getString(key, null);
        }
        return value;
    }

    /**
     * Background tasks call this too, so the notice is shown from the UI thread.
     */
    static void showNotice(final NoticeStyle style, final String text, final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                Notice.clearAll();
                // this duration configuration is built but never applied
                new NoticeStyleBuilder().setDuration(800).build();
                Notice.create(activity, text, style).show();
            }
        });
    }

    public static void setPref(String key, String value, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
            "preferences", Context.MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, value);
            // commit writes synchronously, so a getPref right after this call sees the new value.
            editor.commit();
        }
    }

    public static void showNotification(String title, String content, Context context) {
        NotificationManager notificationManager;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent openPlayfireWindow = new Intent(context, PlayfireBlog.class);
        @SuppressWarnings("deprecation")
        Notification note = new Notification(R.drawable.ic_launcher, "Playfire", System.currentTimeMillis());
        // Auto-cancel removes the notification once the user taps it.
        note.flags = Notification.FLAG_AUTO_CANCEL;
        // The notification id below is the fixed value 0, so each call replaces the previous
        // notification instead of adding another.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, openPlayfireWindow, 0);
        // set the latest event information to gui
        note.setLatestEventInfo(context, title, content, contentIntent);
        // update the icons status bar and notify the user
        notificationManager.notify(0, note);
    }
}
