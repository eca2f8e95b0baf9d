/*
 * Refresh button on the blog screen. Each press starts a new BlogLoadTask, and an exception thrown
 * while starting it is shown as a notice.
 */
package au.com.lorsario.playfirerewards;

import android.util.Log;
import android.view.View;

import app.notice.NoticeStyle;

class RefreshButtonListener implements View.OnClickListener {
    final PlayfireBlog blog;

    RefreshButtonListener(PlayfireBlog playfireBlog) {
        blog = playfireBlog;
    }

    @SuppressWarnings("unchecked")
    public void onClick(View view) {
        Log.i("debugger", "Refresh button pushed");
        try {
            // A fresh task is created on every press because an AsyncTask instance can be executed
            // only once.
            new BlogLoadTask(blog).execute();
        } catch (Exception e) {
            e.printStackTrace();
            AppHelper.showNotice(NoticeStyle.INFO, "Error: " + e.toString(), blog.activity);
        }
    }
}
