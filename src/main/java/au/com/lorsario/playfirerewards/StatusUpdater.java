/*
 * Runnable that fills MainActivity's status views from stored preferences and reposts itself on
 * the activity's handler every second. This forms the loop that onResume starts and onPause stops.
 */
package au.com.lorsario.playfirerewards;

import android.widget.Button;
import android.widget.TextView;

class StatusUpdater implements Runnable {

	final MainActivity activity;

	StatusUpdater(MainActivity parent) {
		this.activity = parent;
	}

	@Override
	public void run() {

		TextView lastUpdated = (TextView) activity.findViewById(R.id.lastUpdated1);
		// A missing value shows as empty text. A missing reward count shows as "?", so the button
		// reads "Current Rewards (?)".
		String lastChecked = (AppHelper.getPref("lastchecked", activity.context) == null) ? ""
				: AppHelper.getPref("lastchecked", activity.context);

		String rewardCount = (AppHelper.getPref("rewardcount", activity.context) == null) ? "?"
				: AppHelper.getPref("rewardcount", activity.context);
		lastUpdated.setText("Last checked: " + lastChecked + " UTC");

		TextView lastpost = (TextView) activity.findViewById(R.id.textView1);
		// Passed through unchecked; TextView shows a null preference as empty text.
		lastpost.setText(AppHelper.getPref("lastpost", activity.getBaseContext()));

		TextView status = (TextView) activity.findViewById(R.id.textView2);
		status.setText(AppHelper.getPref("newpoststring", activity.getBaseContext()));

		Button rewards = (Button) activity.findViewById(R.id.ViewRewards);
		rewards.setText("Current Rewards (" + rewardCount + ")");
		// Refresh again in a second
		activity.handler.postDelayed(activity.refreshTask, 1000);

	}
}
