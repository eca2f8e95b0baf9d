/*
 * Loads the blog list for the blog screen. onPreExecute shows the loading row. doInBackground
 * fetches entries through PlayfireFeed.fetchBlogList and stores a BlogRowAdapter in blog.adapter,
 * and that field is the hand-off to the UI step. onPostExecute binds the adapter, stamps the check
 * time when the fetch was live, and marks the newest title as seen. It then swaps the loading row
 * for the content row.
 */
package au.com.lorsario.playfirerewards;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import app.notice.NoticeStyle;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

class BlogLoadTask extends AsyncTask<String, Void, String> {
    final PlayfireBlog blog;

    BlogLoadTask(PlayfireBlog playfireBlog) {
        blog = playfireBlog;
    }

    protected String doInBackground(String... args) {
        return loadBlogList(args);
    }

    protected String loadBlogList(String... args) {
        try {
            Log.i("debugger",
                "Attempting to set LV listener - probably not going to work...");
            ArrayList<HashMap<String, String>> mylist = PlayfireFeed
                .fetchBlogList(blog.context);
            // Keys "id" and "content" fill textView1 and textView2 of each row. The title in
            // textView1 is what ReadMoreClickListener reads back on a click.
            blog.adapter = new BlogRowAdapter(this, blog.context, mylist,
                R.layout.layout_blog_row, new String[]{"id", "content"},
                new int[]{R.id.textView1, R.id.textView2});

        } catch (Exception e) {
            e.printStackTrace();
            Log.i("debugger", e.toString());
            AppHelper.showNotice(NoticeStyle.INFO, "Error loading details", blog.activity);
        }
        return "Executed";
    }

    @SuppressLint("SimpleDateFormat")
    @SuppressWarnings("unchecked")
    protected void showBlogResult(String result) {
        // online is a static flag: true when the latest fetch succeeded, false when it fell back to
        // the cached copy.
        if (PlayfireFeed.online) {
            try {
                blog.setListAdapter(blog.adapter);
                TimeZone tz = TimeZone.getTimeZone("UTC");
                SimpleDateFormat df = new SimpleDateFormat(
                    "yyyy-MM-dd' 'HH:mm");
                df.setTimeZone(tz);
                // Stored as yyyy-MM-dd HH:mm in UTC: minute precision with no zone suffix.
                AppHelper.setPref("bloglastchecked", df.format(new Date()), blog.context);
                // Opening the list counts as seeing the newest post, so the background check will
                // not notify about it.
                AppHelper.setPref("lastpost", AppHelper.getPref("newpoststring", blog.context), blog.context);
            } catch (Exception e) {
                e.printStackTrace();
                AppHelper.showNotice(NoticeStyle.INFO, "Error updating", blog.activity);
            }
        } else {
            try {
                // The adapter built from the cached JSON is still bound, so the list shows the
                // last saved posts alongside the error notice.
                blog.setListAdapter(blog.adapter);
                AppHelper.showNotice(NoticeStyle.INFO, "Error updating", blog.activity);
            } catch (Exception e) {
                e.printStackTrace();
                AppHelper.showNotice(NoticeStyle.INFO, "Error updating", blog.activity);
            }

        }

        // In the online case lastpost was just set to newpoststring, so the else branch is reached
        // mainly after an offline load. That branch posts no notification; it only logs and marks
        // the title as seen.
        if (AppHelper.getPref("newpoststring", blog.context) == null
            || AppHelper.getPref("lastpost", blog.context).equals(AppHelper.getPref("newpoststring", blog.context))) {
            Log.i("debugger", "Do not show notification");
        } else {
            Log.i("debugger", "This is where i would show my notification... if i had one");
            Log.i("debugger", "newpoststring: " + AppHelper.getPref("newpoststring", blog.context));
            AppHelper.setPref("lastpost", AppHelper.getPref("newpoststring", blog.context), blog.context);
        }
        // Undoes the visibility swap made in onPreExecute.
        blog.loadingRow.setVisibility(View.GONE);
        blog.contentRow.setVisibility(View.VISIBLE);
    }

    protected void onPreExecute() {
        blog.loadingRow.setVisibility(View.VISIBLE);
        blog.contentRow.setVisibility(View.GONE);
    }

    protected void onProgressUpdate(Void... unused) {
        reportProgress(unused);
    }

    protected void reportProgress(Void... unused) {

    }

    protected void onPostExecute(String results) {
        showBlogResult(results);
    }
}
