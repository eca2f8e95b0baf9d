/*
 * List screen for blog posts. It reuses the rewards layout with its heading changed, reports a
 * screen view, loads a banner ad and starts a BlogLoadTask that is given this activity. The list,
 * the loading and content rows and refreshDelay stay in package-visible fields, and the refresh
 * image is wired to a RefreshButtonListener created with this activity.
 */
package au.com.lorsario.playfirerewards;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TableRow;
import android.widget.TextView;

import app.notice.NoticeStyle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class PlayfireBlog extends ListActivity {

	Context context = this;
	ListView list;
	SimpleAdapter adapter;
	Activity activity = this;
	ImageView refreshButton;
	TableRow loadingRow, contentRow;
	int refreshDelay = 900;
	Tracker tracker;

	@Override
	@TargetApi(9)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to be called before setContentView; requesting a window feature after content is
		// added makes the platform throw.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Shares the rewards layout with the rewards screen; only the heading text set below
		// differs.
		setContentView(R.layout.rewards);
		overridePendingTransition(R.anim.enter_from_left, R.anim.exit_out_left);

		// Get tracker
		tracker = ((Analytics) getApplication()).getTracker(TrackerType.GLOBAL_TRACKER);

		try {
			// Send analytics
			tracker.setScreenName("Blog List");
			tracker.send(new HitBuilders.ScreenViewBuilder().build());
			Log.i("debugger", "Sending Analytics - Blog List");
		} catch (Exception e) {
			Log.i("debugger", "Error sending analytics: " + e.toString());
			e.printStackTrace();
		}

		TextView heading = (TextView) findViewById(R.id.Heading);
		heading.setText("Playfire Blog");

		list = getListView();
		loadingRow = (TableRow) findViewById(R.id.loading);
		contentRow = (TableRow) findViewById(R.id.content);

		// Only exceptions thrown while the task is being started are caught here and shown as an
		// INFO notice. Errors inside the task's background work never reach this catch.
		try {
			new BlogLoadTask(this).execute();
		} catch (Exception e) {

			e.printStackTrace();
			AppHelper.showNotice(NoticeStyle.INFO, "Error: " + e, activity);
		}

		refreshButton = (ImageView) findViewById(R.id.refresh);
		refreshButton.setOnClickListener(refreshListener);
		AdView adView = (AdView) this.findViewById(R.id.adView);
		adView.loadAd(new AdRequest.Builder().build());

	}

	/**
	 * Field initializers run at construction, before onCreate, so the listener already holds this
	 * activity; onCreate only attaches it to the button.
	 */
	View.OnClickListener refreshListener = new RefreshButtonListener(this);

}
