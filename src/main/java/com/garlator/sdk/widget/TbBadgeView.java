/*
 * Small rounded label that marks a count or state on another view. Given an anchor, it puts a new
 * FrameLayout in the anchor's place and index in its parent, moves the anchor into it, and adds
 * itself there hidden. show() then lays it over a corner or the centre, using mBadgeGravity and
 * the two margins. Position settings are read each time show() runs. The background is built and
 * set on the first show() and kept after that. With no anchor, the constructor shows the badge at
 * once.
 */
package com.garlator.sdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TabWidget;
import android.widget.TextView;

/**
 * A widget (like label) used for badge. It can be attached on a tab item, an
 * image, text etc.
 *
 */
public class TbBadgeView extends TextView {

	/**
	 * The default color for the badge's background: semi-transparent red.
	 */
	private static final int DEFAULT_BADGE_COLOR = Color
			.parseColor("#CCFF0000");

	private Context mContext;
	private ShapeDrawable mBadgeBg; // 背景
	/**
	 * Tab index used when the anchor is a TabWidget; it is only ever set to 0.
	 */
	private int mTargetTab;
	private View mTargetView;
	/**
	 * Horizontal margin from the left or right edge.
	 */
	private int mBadgeMargin; // 外边距
	/**
	 * Vertical margin from the top or bottom edge.
	 */
	private int mOffsetMargin; // 纵向边距
	/**
	 * Set only by show() and hide(), and returned by isShown() in place of View's own check.
	 */
	private boolean isShown;
	private int mBadgeColor;
	/**
	 * Static, so each constructor replaces this shared pair and every badge refers to the most
	 * recently built animations.
	 */
	private static Animation mFadeIn; // 显示动画
	private static Animation mFadeOut; // 隐藏动画

	/**
	 * 1 left-top, 2 right-top, 3 left-bottom, 4 right-bottom, 5 centre; any other value leaves the
	 * layout gravity unset.
	 */
	private int mBadgeGravity; // 位置

	public TbBadgeView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.textViewStyle);
	}

	/**
	 * Creates a badge attached to the given anchor view. If the anchor is a
	 * {@link android.widget.TabWidget}, the badge is attached to its first tab.
	 */
	public TbBadgeView(Context context, View anchor) {
		this(context, null, android.R.attr.textViewStyle, anchor);
	}

	public TbBadgeView(Context context, AttributeSet attrs, int defStyle) {
		this(context, attrs, defStyle, null);
	}

	private TbBadgeView(Context context, AttributeSet attrs, int defStyle,
			View anchor) {
		super(context, attrs, defStyle);

		mContext = context;
		mTargetView = anchor;
		mTargetTab = 0;

		// The default is right-top with a 5 dp margin on both axes.
		mBadgeGravity = 2;
		mBadgeMargin = dpToPx(5);
		mOffsetMargin = mBadgeMargin;
		mBadgeColor = DEFAULT_BADGE_COLOR;
		setTypeface(Typeface.DEFAULT_BOLD);

		int paddingPixels = dpToPx(5);
		setPadding(paddingPixels, 0, paddingPixels, 0);
		setTextColor(Color.WHITE);

		mFadeIn = new AlphaAnimation(0, 1);
		mFadeIn.setInterpolator(new DecelerateInterpolator());
		mFadeIn.setDuration(200);

		mFadeOut = new AlphaAnimation(1, 0);
		mFadeOut.setInterpolator(new AccelerateInterpolator());
		mFadeOut.setDuration(200);

		isShown = false;

		// With an anchor the badge stays GONE until show(); without one it is shown right away,
		// but it is not attached to any parent.
		if (mTargetView != null) {
			applyTo(mTargetView);
		} else {
			show();
		}
	}

	/**
	 * 
	 * 设置参照view
	 * 
	 */

	private void applyTo(View anchor) {
		// The params and parent are read before anything moves, so the container can take over the
		// anchor's exact slot.
		LayoutParams lp = anchor.getLayoutParams();
		ViewParent parent = anchor.getParent();
		final FrameLayout container = new FrameLayout(mContext);

		ViewGroup group = null;
		// For a TabWidget the container goes inside the chosen tab view instead, and that tab view
		// must be a ViewGroup for the cast to work.
		if (anchor instanceof TabWidget) {
			anchor = ((TabWidget) anchor).getChildTabViewAt(mTargetTab);
			mTargetView = anchor;
			group = (ViewGroup) anchor;
			group.addView(container, new ViewGroup.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			setVisibility(View.GONE);
			container.addView(this);

		} else {
			// temporarily remove and reset anchor layout params
			group = (ViewGroup) parent;
			// The index is kept so the container replaces the anchor at the same position, taking
			// over the anchor's layout params.
			int index = group.indexOfChild(anchor);
			group.removeView(anchor);

			group.addView(container, index, lp);

			// add anchor to new container
			container.addView(anchor);

			// create and add badge to new container

			setVisibility(View.GONE);
			container.addView(this);
			group.invalidate();

		}
	}

	/**
	 * Shows the badge at the position given by its gravity and margins.
	 * 
	 */

	public final void show() {
		// The background is set only when the view has none yet. A colour change after the first
		// show() therefore does not reach a badge that already has a background.
		if (getBackground() == null) {
			if (mBadgeBg == null) {
				mBadgeBg = createBackground();
			}
			setBackgroundDrawable(mBadgeBg);
		}
		// Fresh wrap-content params are built on each call, so gravity and margin changes made
		// since the last show() apply here.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		switch (mBadgeGravity) {
		case 1: // left top
			lp.gravity = Gravity.LEFT | Gravity.TOP;
			lp.setMargins(mBadgeMargin, mOffsetMargin, 0, 0);
			break;
		case 2: // right top
			lp.gravity = Gravity.RIGHT | Gravity.TOP;
			lp.setMargins(0, mOffsetMargin, mBadgeMargin, 0);
			break;
		case 3: // left bottom
			lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
			lp.setMargins(mBadgeMargin, 0, 0, mOffsetMargin);
			break;
		case 4: // right bottom
			lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			lp.setMargins(0, 0, mBadgeMargin, mOffsetMargin);
			break;
		case 5:
			lp.gravity = Gravity.CENTER;
			lp.setMargins(0, 0, 0, 0);
			break;
		default:
			break;
		}
		setLayoutParams(lp);
		setVisibility(View.VISIBLE);
		isShown = true;

	}

	/**
	 * Hides the badge.
	 * 
	 */

	public final void hide() {
		setVisibility(View.GONE);
		isShown = false;
	}

	/**
	 * 
	 * 创建背景。
	 * 
	 */
	private ShapeDrawable createBackground() {
		// The 8 dp radius is used for all four corners; the eight floats are the x and y radius of
		// each corner.
		int radius = dpToPx(8);
		float[] radiusArray = new float[] { radius, radius, radius, radius,
				radius, radius, radius, radius };
		RoundRectShape roundRect = new RoundRectShape(radiusArray, null, null);
		ShapeDrawable bgDrawable = new ShapeDrawable(roundRect);
		bgDrawable.getPaint().setColor(mBadgeColor);
		return bgDrawable;
	}

	/**
	 * 获取控件是否显示。
	 * 
	 */
	public boolean isShown() {
		// Unlike View.isShown, this ignores whether parent views are visible.
		return isShown;
	}

	/**
	 * 将匹配方式设置为右上角。
	 * 
	 */
	public final void resetPosition() {

		// Takes effect on the next show().
		mBadgeGravity = 2;

	}

	/**
	 * 设置Y轴方向的偏移量，并将水平边距清零。
	 * 
	 */
	public final void setOffsetY(int offsetY) {

		// Takes effect on the next show(). The value is in raw pixels, unlike the dp-based
		// defaults.
		mBadgeMargin = 0;
		mOffsetMargin = offsetY;
	}

	/**
	 * 将背景色设置为红色。
	 * 
	 */
	public final void useRedBackground() {
		mBadgeColor = Color.RED;
		// Replaces the cached background; show() applies it only if the view has no background
		// yet.
		mBadgeBg = createBackground();

	}

	/**
	 * dps转换px。
	 * 
	 */
	private int dpToPx(int dps) {
		// 5 dp at density 2.0 gives 10 px; the cast drops any fraction.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dps, getResources().getDisplayMetrics());
	}

}
