/*
 * Refresh button on the rewards screen. Each press starts a new RewardsLoadTask for the held
 * screen, and an exception thrown while starting it is shown as an error notice.
 */
package au.com.lorsario.playfirerewards;

import android.view.View;

import app.notice.NoticeStyle;

class RewardsRefreshListener implements View.OnClickListener {
    final PlayfireRewards rewards;

    RewardsRefreshListener(PlayfireRewards playfireRewards) {
        rewards = playfireRewards;
    }

    @SuppressWarnings("unchecked")
    public void onClick(View view) {
        try {
            // An AsyncTask instance runs only once, so every click builds a new task.
            new RewardsLoadTask(rewards).execute();
        } catch (Exception e) {
            e.printStackTrace();
            AppHelper.showNotice(NoticeStyle.INFO, "Error: " + e.toString(), rewards.activity);
        }
    }
}
