/*
 * Background blog check run for a ScheduledCheck, whose context supplies the preferences.
 * doInBackground calls PlayfireFeed.checkForUpdates, which refreshes the cached feeds and stores
 * the first entry's title as "newpoststring". onPostExecute then compares that title with
 * "lastpost" on the UI thread and posts a system notification when they differ. Exceptions from
 * the fetch are printed and swallowed, so onPostExecute still runs on whatever the preferences
 * already hold.
 */
package au.com.lorsario.playfirerewards;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.util.Log;

class BlogCheckTask extends AsyncTask<String, Void, String> {
    final ScheduledCheck check;

    BlogCheckTask(ScheduledCheck scheduledCheck) {
        check = scheduledCheck;
    }

    protected String doInBackground(String... args) {
        return checkBlogUpdates(args);
    }

    protected String checkBlogUpdates(String... args) {
        try {
            PlayfireFeed.checkForUpdates(check.context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The returned string is only handed to onPostExecute, which does not branch on it.
        return "Executed";
    }

    @SuppressLint("SimpleDateFormat")
    protected void notifyIfNewPost(String result) {
        // Requires lastpost to be set. AgreeTosListener seeds it. No title fetched yet means no post.
        if (AppHelper.getPref("newpoststring", check.context) == null
            || AppHelper.getPref("lastpost", check.context).equals(AppHelper.getPref("newpoststring", check.context))) {
            Log.i("debugger", "Do not show notification");
        } else {
            Log.i("debugger", "Show notification");
            Log.i("debugger", "newpoststring: " + AppHelper.getPref("newpoststring", check.context));
            AppHelper.showNotification("New Playfire Blog post", AppHelper.getPref("newpoststring", check.context), check.context);
            // Recording the notified title as lastpost stops the same title from notifying again
            // on the next check.
            AppHelper.setPref("lastpost", AppHelper.getPref("newpoststring", check.context), check.context);
        }
    }

    protected void onPreExecute() {

    }

    protected void onProgressUpdate(Void... unused) {
        reportProgress(unused);
    }

    protected void reportProgress(Void... unused) {

    }

    protected void onPostExecute(String results) {
        notifyIfNewPost(results);
    }
}
