/*
 * Loads the rewards list for the rewards screen. onPreExecute shows the loading row, and
 * doInBackground stores the adapter from PlayfireFeed.buildRewardsAdapter in rewards.adapter.
 * onPostExecute binds that adapter, and when the fetch was live it copies the reward count and
 * check time into preferences. It then restores the content row. It relies on PlayfireFeed.online
 * and rewardCount as set by the background step of the same run.
 */
package au.com.lorsario.playfirerewards;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.view.View;

import app.notice.NoticeStyle;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

class RewardsLoadTask extends AsyncTask<String, Void, String> {
    final PlayfireRewards rewards;

    RewardsLoadTask(PlayfireRewards playfireRewards) {
        rewards = playfireRewards;
    }

    protected String doInBackground(String... args) {
        return loadRewardsList(args);
    }

    protected String loadRewardsList(String... args) {
        try {
            // May leave rewards.adapter null when parsing fails; the UI step binds whatever is
            // here.
            rewards.adapter = PlayfireFeed.buildRewardsAdapter(rewards.context);
            rewards.list.setOnItemClickListener(new RewardItemClickListener(this));
        } catch (Exception e) {
            e.printStackTrace();
            AppHelper.showNotice(NoticeStyle.INFO, "Error loading details", rewards.activity);
        }
        return "Executed";
    }

    @SuppressLint("SimpleDateFormat")
    protected void showRewardsResult(String result) {
        // online reflects the latest fetch: false when it fell back to the cached copy.
        if (PlayfireFeed.online) {
            try {
                rewards.setListAdapter(rewards.adapter);
                // rewardCount is the text form of the parsed total, for example "5" for five
                // rewards. It is copied only when the fetch was live.
                AppHelper.setPref("rewardcount", PlayfireFeed.rewardCount, rewards.context);
                TimeZone tz = TimeZone.getTimeZone("UTC");
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd' 'HH:mm");
                df.setTimeZone(tz);
                // Uses the same UTC minute format as checkForUpdates, so both paths write
                // lastchecked in one form.
                AppHelper.setPref("lastchecked", (df.format(new Date())), rewards.context);
            } catch (Exception e) {
                e.printStackTrace();
                AppHelper.showNotice(NoticeStyle.INFO, "Error updating", rewards.activity);
            }
        } else {
            // Offline: binds whatever was built from the cached JSON and still shows an error
            // notice.
            try {
                rewards.setListAdapter(rewards.adapter);
                AppHelper.showNotice(NoticeStyle.INFO, "Error updating", rewards.activity);
            } catch (Exception e) {
                e.printStackTrace();
                AppHelper.showNotice(NoticeStyle.INFO, "Error updating", rewards.activity);
            }
        }
        // Undoes the visibility swap made in onPreExecute, on both the online and offline paths.
        rewards.loadingRow.setVisibility(View.GONE);
        rewards.contentRow.setVisibility(View.VISIBLE);
    }

    protected void onPreExecute() {
        rewards.loadingRow.setVisibility(View.VISIBLE);
        rewards.contentRow.setVisibility(View.GONE);
    }

    protected void onProgressUpdate(Void... unused) {
        reportProgress(unused);
    }

    protected void reportProgress(Void... unused) {

    }

    protected void onPostExecute(String results) {
        showRewardsResult(results);
    }
}
