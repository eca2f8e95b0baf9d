/*
 * Rewards list screen, built the same way as the blog list. It uses the same layout with its own
 * heading, reports a screen view, loads a banner ad and starts a RewardsLoadTask to fill the list.
 * A refresh button is wired to a RewardsRefreshListener created with this activity.
 */
package au.com.lorsario.playfirerewards;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class PlayfireRewards extends ListActivity {
	Context context;
	ListView list;
	ListAdapter adapter;
	Activity activity = this;

	ImageView refreshButton;
	TableRow loadingRow, contentRow;
	int refreshDelay = 1500;

	Tracker tracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rewards);
		overridePendingTransition(R.anim.enter_from_left, R.anim.exit_out_left);
		tracker = ((Analytics) getApplication()).getTracker(TrackerType.GLOBAL_TRACKER);
		loadingRow = (TableRow) findViewById(R.id.loading);
		contentRow = (TableRow) findViewById(R.id.content);

		// A missing tracker or a failed send is logged and does not stop the screen from loading.
		try {
			// Send analytics
			tracker.setScreenName("Rewards Screen");
			tracker.send(new HitBuilders.ScreenViewBuilder().build());
			Log.i("debugger", "Sending Analytics - Rewards page");
		} catch (Exception e) {
			Log.i("debugger", "Error sending analytics: " + e.toString());
			e.printStackTrace();
		}

		TextView heading = (TextView)findViewById(R.id.Heading);
		heading.setText("Playfire Rewards");

		list = getListView();
		context = this;
		AdView adView = (AdView) this.findViewById(R.id.adView);
		adView.loadAd(new AdRequest.Builder().build());
		// Runs on every onCreate, including recreation after rotation, because no
		// savedInstanceState check guards it.
		new RewardsLoadTask(PlayfireRewards.this).execute();

		refreshButton = (ImageView) findViewById(R.id.refresh);

		refreshButton.setOnClickListener(refreshListener);

	}

	/**
	 * Created at construction, before onCreate; onCreate attaches it once refreshButton has been
	 * found.
	 */
	View.OnClickListener refreshListener = new RewardsRefreshListener(this);

}
