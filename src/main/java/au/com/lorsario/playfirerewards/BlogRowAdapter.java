/*
 * SimpleAdapter for blog rows. After the base class binds the title and excerpt, it attaches a
 * ReadMoreClickListener to each row's button. The stored task is how the listener reaches the blog
 * screen and its context.
 */
package au.com.lorsario.playfirerewards;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

class BlogRowAdapter extends SimpleAdapter {
    final BlogLoadTask task;

    BlogRowAdapter(BlogLoadTask blogLoadTask, Context blogContext, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
        super(blogContext, data, resource, from, to);
        task = blogLoadTask;
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = super.getView(position, convertView, parent);
        Button button = (Button) convertView.findViewById(R.id.button1);
        // The listener reads the title from the row at click time, so a recycled row still opens
        // the post it currently shows.
        button.setOnClickListener(new ReadMoreClickListener(this));
        return convertView;
    }
}
