package app.notice;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * This class represents a notice. Use {@link #create(Activity, CharSequence, NoticeStyle)} to build it
 * and {@link #show()} to enqueue to {@link NoticeHandler}.<br/>
 * <br/>
 * You can use some predefined {@link NoticeStyle}s (e.g. {@link NoticeStyle#CONFIRM})
 * or create your own with {@link NoticeStyleBuilder}.
 *
 */
public final class Notice {

	/**
	 * Final fields are fixed at creation. activity is cleared by detach(), and layout and the
	 * animations are filled in lazily.
	 */
	private final CharSequence text;
	private final View customView;
	private final NoticeStyle style;
	/**
	 * Set to null by detach(). After that isShowing() is false and the animation getters stop
	 * loading.
	 */
	private Activity activity;
	/**
	 * Built on the first getView() call and reused afterwards; null means the view has not been
	 * built yet.
	 */
	private FrameLayout layout;
	/**
	 * Loaded on first request and cached; stays null if first requested after detach().
	 */
	private Animation inAnimation;
	private Animation outAnimation;

	/**
	 * Constructor private to use the factory instead.
	 * 
	 * @param activity
	 *            The current activity
	 * @param text
	 *            The text to show
	 * @param style
	 *            The {@link NoticeStyle} to use
	 */
	private Notice(Activity activity, CharSequence text, NoticeStyle style) {
		// All three are required, so a null fails here rather than later inside buildView().
		if (activity == null || text == null || style == null) {
			throw new IllegalArgumentException("Null parameters are not accepted");
		}

		this.activity = activity;
		this.text = text;
		this.style = style;
		// Only this constructor sets customView, so getView() always takes the layout branch.
		customView = null;
	}

	/**
	 * Factory to create a notice with a text.
	 * 
	 * @param activity
	 *            The current {@link Activity}.
	 * @param text
	 *            The text to show.
	 * @param style
	 *            The {@link NoticeStyle} to use, e.g. {@link NoticeStyle#CONFIRM}
	 */
	public static Notice create(Activity activity, CharSequence text, NoticeStyle style) {
		return new Notice(activity, text, style);
	}

	/**
	 * Clears the {@link NoticeHandler}'s queue and removes the notices being shown.
	 */
	public static void clearAll() {
		NoticeHandler.getInstance().clearQueue();
	}

	/**
	 * Actually build the notice view
	 */
	private void buildView() {

		// Runs once per notice, from getView(), and needs the activity that detach() may clear.
		Resources res = activity.getResources();
		// init layout
		layout = new FrameLayout(activity);

		// calculate style values:
		int height = style.height;
		// A positive dimension resource overrides the raw height. With builder defaults the height
		// stays WRAP_CONTENT.
		if (style.heightResource > 0) {
			height = res.getDimensionPixelSize(style.heightResource);
		}

		// set the notice size
		layout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

		// backgroundColor is a color resource ID, not an ARGB value, so it is resolved through
		// Resources.
		layout.setBackgroundColor(res.getColor(style.backgroundColor));

		// if there is a background image, set the background with it
		if (style.backgroundImage != 0) {
			Bitmap bmp = BitmapFactory.decodeResource(res, style.backgroundImage);
			BitmapDrawable drawable = new BitmapDrawable(res, bmp);
			if (style.repeatBackground) {
				drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			}
			layout.setBackgroundDrawable(drawable);
		}

		RelativeLayout innerTextLayout = new RelativeLayout(activity);
		innerTextLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		int padding = style.paddingValue;
		// Same precedence as height: a positive padding resource wins over paddingValue, applied
		// equally on all four sides.
		if (style.paddingResource > 0) {
			padding = res.getDimensionPixelSize(style.paddingResource);
		}

		innerTextLayout.setPadding(padding, padding, padding, padding);

		// the image imageView

		ImageView imageView = null;
		if (style.imageDrawable != null || style.imageResource != 0) {
			imageView = new ImageView(activity);
			// The text view is placed RIGHT_OF this ID, so it must stay distinct from the text
			// view's ID 257.
			imageView.setId(256);
			imageView.setAdjustViewBounds(true);
			imageView.setScaleType(style.scaleType);
			if (style.imageDrawable != null) {
				imageView.setImageDrawable(style.imageDrawable);
			}
			// If both a drawable and a resource are set, the resource is applied last and wins.
			if (style.imageResource != 0) {
				imageView.setImageResource(style.imageResource);
			}

			RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			imageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			imageParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			innerTextLayout.addView(imageView, imageParams);
		}

		// create the textView
		TextView textView = new TextView(activity);
		textView.setId(257);
		textView.setText(text);
		textView.setTypeface(Typeface.DEFAULT_BOLD);
		textView.setGravity(style.gravity);
		// Zero means unset for color, size and shadow; each is then left at the TextView default.
		if (style.textColor != 0) {
			textView.setTextColor(res.getColor(style.textColor));
		}
		if (style.textSize != 0) {
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.textSize);
		}
		if (style.shadowColor != 0) {
			int shadowColor = res.getColor(style.shadowColor);
			textView.setShadowLayer(style.shadowRadius, style.shadowDx, style.shadowDy, shadowColor);
		}
		// Applied after color and size, so a text appearance that defines them overrides the
		// explicit values.
		if (style.textAppearance != 0) {
			textView.setTextAppearance(activity, style.textAppearance);
		}

		RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Without an image the text spans the full width.
		if (imageView != null) {
			textParams.addRule(RelativeLayout.RIGHT_OF, imageView.getId());
		}
		innerTextLayout.addView(textView, textParams);
		layout.addView(innerTextLayout);
	}

	/**
	 * Displays a notice, with a nice, cascading queue for multiple notices.
	 * 
	 */
	public void show() {
		// Notices are displayed through the shared NoticeHandler
		NoticeHandler.getInstance().enqueue(this);
	}

	/**
	 * See if this is the one being shown by the {@link NoticeHandler}.
	 * 
	 * @return True if the notice's layout is attached to a parent right now.
	 */
	boolean isShowing() {
		// Requires both a live activity and an attached layout. After detach() this is false even
		// while the view is still attached.
		return (activity != null && layout != null && layout.getParent() != null);
	}

	/**
	 * Detaches this {@link Notice} from its parent activity.
	 */
	void detach() {
		// getActivity() then returns null, which the handler takes as a reason to discard the
		// notice.
		activity = null;
	}

	// region: Getters

	NoticeStyle getStyle() {
		return style;
	};

	Activity getActivity() {
		return activity;
	}

	/**
	 * Builds the layout on the first call; later calls return the same view instance.
	 */
	View getView() {
		View view;
		if (customView != null) {
			view = customView;
		} else {
			// Return the styled text, but build it first, if necessary
			if (layout == null) {
				buildView();
			}

			view = layout;
		}
		return view;
	}

	public Animation getInAnimation() {
		// The activity is needed to load the resource, so this returns null if first called after
		// detach().
		if (inAnimation == null && activity != null) {
			inAnimation = AnimationUtils.loadAnimation(getActivity(), getStyle().inAnimationRes);
		}
		return inAnimation;
	}

	public Animation getOutAnimation() {
		if (outAnimation == null && activity != null) {
			outAnimation = AnimationUtils.loadAnimation(getActivity(), getStyle().outAnimationRes);
		}
		return outAnimation;
	}

	// endregion
}
