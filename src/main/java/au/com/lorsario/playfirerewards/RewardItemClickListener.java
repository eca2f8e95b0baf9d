/*
 * Item-click listener that RewardsLoadTask attaches to the rewards list. A click writes a debug
 * log line and does nothing else.
 */
package au.com.lorsario.playfirerewards;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class RewardItemClickListener implements AdapterView.OnItemClickListener {
    final RewardsLoadTask task;

    RewardItemClickListener(RewardsLoadTask rewardsLoadTask) {
        task = rewardsLoadTask;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Log.i("debugger", "Why the hell arent you working???");
    }
}
