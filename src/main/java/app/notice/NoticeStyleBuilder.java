/*
 * Collects style settings in package-visible fields, which NoticeStyle's constructor copies one by
 * one. The constructor fills in defaults. Each setter overwrites one field and returns the same
 * builder so calls can be chained, and build() takes a snapshot of the current values.
 */
package app.notice;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * A builder to configure a {@link NoticeStyle} in a human-readable way.
 * 
 */
public class NoticeStyleBuilder {

	int duration;
	int accentColor;
	int backgroundColor;
	int backgroundRes;
	int textSize;
	int height;
	int heightResource;
	int paddingValue;
	int paddingResource;
	int shadowColor;
	int textAppearance;
	float shadowRadius;
	float shadowDx, shadowDy;

	boolean repeatBackground;
	int textColor;
	int gravity;
	Drawable imageDrawable;
	int imageResource;
	ImageView.ScaleType scaleType;
	int inAnimationRes;
	int outAnimationRes;

	@SuppressLint("InlinedApi")
	public NoticeStyleBuilder() {
		duration = 3000;
		accentColor = android.R.color.holo_blue_light;
		height = ViewGroup.LayoutParams.WRAP_CONTENT;
		paddingValue = 10;
		paddingResource = 0;
		backgroundColor = android.R.color.holo_blue_light;
		backgroundRes = 0;
		repeatBackground = false;
		textColor = android.R.color.white;
		height = ViewGroup.LayoutParams.WRAP_CONTENT;
		gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
		imageDrawable = null;
		inAnimationRes = android.R.anim.fade_in;
		outAnimationRes = android.R.anim.fade_out;
		imageResource = 0;
		scaleType = ImageView.ScaleType.FIT_XY;
	}

	/**
	 * 
	 * @return The {@link NoticeStyle}
	 */
	public NoticeStyle build() {
		// Each call makes a new NoticeStyle from the current fields, so the builder can be changed
		// and built again without altering styles already built.
		return new NoticeStyle(this);
	}

	/**
	 * Sets the duration.
	 * 
	 * @param duration
	 *            The duration.
	 */
	public NoticeStyleBuilder setDuration(int duration) {
		// Milliseconds the notice stays visible after its in-animation; NoticeHandler adds the
		// animation length before it schedules removal.
		this.duration = duration;
		return this;
	}

	/**
	 * Sets the background color.
	 * 
	 * @see NoticeStyle#backgroundColor
	 */
	public NoticeStyleBuilder setBackgroundColor(int backgroundColor) {
		// A color resource ID such as android.R.color.holo_green_light, not an ARGB value; Notice
		// passes it to Resources.getColor.
		this.backgroundColor = backgroundColor;
		return this;
	}

	/**
	 * Sets the height.
	 * 
	 * @param height
	 *            The height.
	 */
	public NoticeStyleBuilder setHeight(int height) {
		// Pixels or WRAP_CONTENT; a heightResource above zero takes precedence when the view is
		// built.
		this.height = height;
		return this;
	}

}
