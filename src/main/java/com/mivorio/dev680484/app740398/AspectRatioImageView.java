/*
 * Sizes an ImageView's content box to its drawable's intrinsic aspect ratio along the axes
 * selected in XML. The constructor reads a fixedAxes bitmask, an optional ancestor id and two
 * ratios. onMeasure then takes the available size from the measure specs minus padding, and may
 * cap it by that ancestor's size times the ratios. It derives the other side(s) from the
 * drawable's intrinsic size. With no drawable, no fixed axis or a non-positive intrinsic
 * dimension, measuring falls back to ImageView's own logic.
 */
package com.mivorio.dev680484.app740398;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

public class AspectRatioImageView
extends ImageView
{
	private final boolean fixedWidth, fixedHeight;
	private final int parentId;
	private final double widthRatio, heightRatio;

	public AspectRatioImageView (final Context context, final AttributeSet attrs)
	{
		this (context, attrs, 0);
	}

	public AspectRatioImageView (final Context context, final AttributeSet attrs, final int defStyle)
	{
		super (context, attrs, defStyle);

		final TypedArray a = context.obtainStyledAttributes (attrs, R.styleable.AspectRatioImageView, defStyle, 0);
		// Bit 1 of fixedAxes fixes width and bit 2 fixes height, so a value of 3 fixes both; the
		// default 0 fixes neither, and onMeasure then defers to ImageView.
		fixedWidth = ((a.getInt (R.styleable.AspectRatioImageView_fixedAxes, 0) & 1) == 1);
		fixedHeight = ((a.getInt (R.styleable.AspectRatioImageView_fixedAxes, 0) & 2) == 2);
		// View.NO_ID means no ancestor id was given, so no cap is applied.
		parentId = a.getResourceId (R.styleable.AspectRatioImageView_parentId, View.NO_ID);
		// Both ratios default to 1 and only scale the ancestor's size, so they matter only when
		// parentId is set.
		widthRatio = a.getFloat (R.styleable.AspectRatioImageView_widthRatio, 1);
		heightRatio = a.getFloat (R.styleable.AspectRatioImageView_heightRatio, 1);
		a.recycle ();
	}

	@Override
	protected void onMeasure (final int widthMeasureSpec, final int heightMeasureSpec)
	{
		final int horizontalPadding = getPaddingLeft () + getPaddingRight (),
				verticalPadding = getPaddingTop () + getPaddingBottom ();
		// The spec's size is taken whatever its mode; padding is removed so all later ratio maths
		// works on the content area.
		double width = (MeasureSpec.getSize (widthMeasureSpec) - horizontalPadding),
				height = (MeasureSpec.getSize (heightMeasureSpec) - verticalPadding);

		// If we have a parent id, also cap the view bounds by the parents width & height (multiplied with individual factors)
		if (parentId != View.NO_ID)
			for (ViewParent viewParent = getParent (); viewParent instanceof View; viewParent = viewParent.getParent ())
			{
				final View parent = (View) viewParent;
				if (parent.getId () == parentId)
				{
					final ViewGroup.LayoutParams lp = parent.getLayoutParams ();
					if (lp != null)
					{
						// A positive lp.width is an explicit pixel size; MATCH_PARENT and
						// WRAP_CONTENT are negative and fall back to the ancestor's measured
						// width. For example, lp.width 600, widthRatio 0.5 and padding 20 give
						// maxWidth 280.
						final double maxWidth = (lp.width > 0 ? lp.width : parent.getMeasuredWidth ()) * widthRatio - horizontalPadding;
						final double maxHeight = (lp.height > 0 ? lp.height : parent.getMeasuredHeight ()) * heightRatio - verticalPadding;
						// A cap of zero or less is ignored, so the spec size stays.
						if (maxWidth > 0 && width > maxWidth)
							width = maxWidth;
						if (maxHeight > 0 && height > maxHeight)
							height = maxHeight;
					}
					// The search stops at the first ancestor with the id, even when it has no
					// layout params.
					break;
				}
			}

		final Drawable drawable = getDrawable ();
		if (drawable != null)
			if (fixedWidth && fixedHeight)
			{
				final double drawableWidth = drawable.getIntrinsicWidth (), drawableHeight = drawable.getIntrinsicHeight ();
				if (drawableWidth > 0 && drawableHeight > 0) // Avoid division by 0
				{
					// The smaller scale makes the drawable fit both sides. A 200x100 drawable in a
					// 400x400 area gives scales 2 and 4, so 2 and a 400x200 content box plus
					// padding; +.5 rounds to the nearest pixel.
					final double factor = Math.min (Math.abs (width / drawableWidth), Math.abs (height / drawableHeight));
					super.onMeasure (
							MeasureSpec.makeMeasureSpec ((int) (drawableWidth * factor + .5) + horizontalPadding, MeasureSpec.EXACTLY),
							MeasureSpec.makeMeasureSpec ((int) (drawableHeight * factor + .5) + verticalPadding, MeasureSpec.EXACTLY));
					return;
				}
			}
			else if (fixedWidth)
			{
				final double drawableWidth = drawable.getIntrinsicWidth ();
				if (drawableWidth > 0) // Avoid division by 0
				{
					// Width keeps the incoming spec; height is the width times intrinsic height
					// over width. A width of 300 with a 200x100 drawable gives 150 plus vertical
					// padding.
					super.onMeasure (
							widthMeasureSpec,
							MeasureSpec.makeMeasureSpec ((int) (.5 + width * drawable.getIntrinsicHeight () / drawableWidth) + verticalPadding, MeasureSpec.EXACTLY));
					return;
				}
			}
			else if (fixedHeight)
			{
				final double drawableHeight = drawable.getIntrinsicHeight ();
				if (drawableHeight > 0) // Avoid division by 0
				{
					// This mirrors the fixed-width case: height keeps its spec and width follows
					// the drawable's ratio.
					super.onMeasure (
							MeasureSpec.makeMeasureSpec ((int) (.5 + height * drawable.getIntrinsicWidth () / drawableHeight) + horizontalPadding, MeasureSpec.EXACTLY),
							heightMeasureSpec);
					return;
				}
			}

		super.onMeasure (widthMeasureSpec, heightMeasureSpec);
	}
}
