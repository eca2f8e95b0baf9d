package app.notice;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * A {@link NoticeStyle} defines how a {@link Notice} will look. It provides predefined styles
 * like {@link #INFO} and {@link #CONFIRM}, and allows for creation of other styles with {@link NoticeStyleBuilder}.
 * 
 */
public class NoticeStyle {

	// region: predefined Styles

	/** Red style, shown for 5 seconds. */
	public static final NoticeStyle INFO = new NoticeStyleBuilder().setDuration(5000)
			.setBackgroundColor(android.R.color.holo_red_light).setHeight(ViewGroup.LayoutParams.WRAP_CONTENT).build();

	/** Style for a confirmation notice. */
	public static final NoticeStyle CONFIRM = new NoticeStyleBuilder().setDuration(3000)
			.setBackgroundColor(android.R.color.holo_green_light).setHeight(ViewGroup.LayoutParams.WRAP_CONTENT).build();

	/** Blue style, shown for 3 seconds. */
	public static final NoticeStyle WARNING = new NoticeStyleBuilder().setDuration(3000)
			.setBackgroundColor(android.R.color.holo_blue_light).setHeight(ViewGroup.LayoutParams.WRAP_CONTENT).build();

	// endregion: predefined Styles

	// region: style variables

	/**
	 * The duration in milliseconds the {@link Notice} should stay on the screen.
	 */
	final int duration;

	final int accentColor;

	/**
	 * The color resource of the {@link Notice}'s background.
	 */
	final int backgroundColor;

	/**
	 * A background drawable resource to be used, if set.
	 */
	final int backgroundImage;

	/**
	 * Whether the background drawable should be tiled and repeated.
	 */
	final boolean repeatBackground;

	/**
	 * The color resource of the text used.
	 */
	final int textColor;

	/**
	 * The layout height, in pixels. Can be {@link android.view.ViewGroup.LayoutParams#WRAP_CONTENT} or an absolute
	 * value.
	 */
	final int height;

	/**
	 * Dimension resource ID. When positive it overrides height in Notice.buildView().
	 */
	final int heightResource;

	/**
	 * The font size of the text, in sp.
	 */
	final int textSize;

	/**
	 * The {@link android.view.Gravity} of the text.
	 */
	final int gravity;

	/**
	 * The image Drawable to show next to the text.
	 */
	final Drawable imageDrawable;

	/**
	 * The resource ID of the image Drawable to show next to the text.
	 */
	final int imageResource;

	/**
	 * The padding of the inner text notice view. Only used if paddingResource is not set.
	 */
	final int paddingValue;

	/**
	 * The padding resource of the inner text notice view.
	 */
	final int paddingResource;

	/**
	 * Shadow blur radius, passed to TextView.setShadowLayer only when shadowColor is non-zero.
	 */
	final float shadowRadius;

	/**
	 * Shadow offsets in pixels, also used only when shadowColor is non-zero.
	 */
	final float shadowDx, shadowDy;

	/**
	 * The color resource of the text shadow.
	 */
	final int shadowColor;

	/**
	 * The textAppearance of the textView.
	 */
	final int textAppearance;

	/**
	 * The image scale type
	 */
	final ImageView.ScaleType scaleType;
	/**
	 * The animation used when showing the notice
	 */
	final int inAnimationRes;
	/**
	 * The animation used when hiding the notice
	 */
	final int outAnimationRes;

	// endregion: style variables

	/**
	 * Constructor with builder.
	 * 
	 * @param builder
	 *            A builder.
	 */
	NoticeStyle(NoticeStyleBuilder builder) {
		// Primitive values are copied, so later builder changes do not alter a built style.
		// imageDrawable is the one shared reference.
		this.duration = builder.duration;
		this.accentColor = builder.accentColor;
		this.backgroundColor = builder.backgroundColor;
		this.backgroundImage = builder.backgroundRes;
		this.repeatBackground = builder.repeatBackground;
		this.textColor = builder.textColor;
		this.height = builder.height;
		// Left at 0 by the builder unless set elsewhere, which Notice treats as no resource.
		this.heightResource = builder.heightResource;
		this.gravity = builder.gravity;
		this.imageDrawable = builder.imageDrawable;
		this.textSize = builder.textSize;
		// A zero shadowColor disables the shadow, whatever the radius and offsets are.
		this.shadowColor = builder.shadowColor;
		this.shadowRadius = builder.shadowRadius;
		this.shadowDx = builder.shadowDx;
		this.shadowDy = builder.shadowDy;
		// Applied last in Notice.buildView(), after color and size.
		this.textAppearance = builder.textAppearance;
		this.inAnimationRes = builder.inAnimationRes;
		this.outAnimationRes = builder.outAnimationRes;
		this.imageResource = builder.imageResource;
		this.scaleType = builder.scaleType;
		this.paddingValue = builder.paddingValue;
		this.paddingResource = builder.paddingResource;

	}

}
