package com.mivorio.dev680484.app740398;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * Grid manager that raises the span count on large screens so that each column comes close to a
 * reference width.
 */
public class ColumnGridLayoutManager
extends GridLayoutManager
{
	protected WeakReference<RecyclerView> recyclerRef = new WeakReference<RecyclerView> (null);
	/** The number of columns last passed to setSpanCount */
	protected int columnCount;
	/** The number of columns given to the constructor, from which every pass computes */
	protected final int baseColumnCount;

	public ColumnGridLayoutManager (final Context context, final int columnCount)
	{
		super (context, columnCount);
		baseColumnCount = columnCount;
	}

	/**
	 * Returns columnCount unchanged when detached, not yet laid out, or not on a large screen.
	 */
	protected final int computeSpanCount (final int columnCount)
	{
		final RecyclerView recyclerView = recyclerRef.get ();
		if (recyclerView == null)
			return columnCount;

		if (recyclerView.getWidth () == 0) // Not yet laid out - attach a ViewTreeObserver to get informed when we know our size
		{
			// Runs this computation again once the first layout has given the view a width.
			recyclerView.getViewTreeObserver ().addOnGlobalLayoutListener (new RecyclerLayoutListener (recyclerView));
			return columnCount;
		}

		final Context context = recyclerView.getContext ();
		if (!ScreenUtils.isLargeScreen (context)) // We want a bigger number of columnCount - for tablets
			return columnCount;

		final int viewWidth = recyclerView.getWidth ();
		final int targetWidth = ScreenUtils.getReferenceWidth (context) / columnCount;

		// Now probe columnCount from columnCount up to an upper bound to get a good fit for our needs (which is expressed in targetWidth)
		int bestWidthFactor = columnCount;
		int bestWidthFactorDiff = Integer.MAX_VALUE;
		int oldWidthFactorDiff = bestWidthFactorDiff;
		for (int factorProbe = 0; factorProbe < 9; ++factorProbe)
		{
			final int widthFactorProbe = columnCount + factorProbe;
			final int widthFactorDiff = Math.abs (viewWidth / widthFactorProbe - targetWidth);
			if (widthFactorDiff < bestWidthFactorDiff)
			{
				bestWidthFactor = widthFactorProbe;
				bestWidthFactorDiff = widthFactorDiff;
			}
			else if (widthFactorDiff > oldWidthFactorDiff)
				break; // Once the difference grows, we can stop
			oldWidthFactorDiff = widthFactorDiff;
		}
		return bestWidthFactor;
	}

	@Override public void onAttachedToWindow (final RecyclerView recyclerView)
	{
		super.onAttachedToWindow (recyclerView);
		recyclerRef = new WeakReference<RecyclerView> (recyclerView);
		// Each pass starts from the constructor's count, so reattaching gives the same result.
		setSpanCount (computeSpanCount (baseColumnCount));
	}

	@Override public void onDetachedFromWindow (final RecyclerView recyclerView, final RecyclerView.Recycler recycler)
	{
		super.onDetachedFromWindow (recyclerView, recycler);
		recyclerRef = new WeakReference<RecyclerView> (null);
	}

	@Override public void setSpanCount (final int spanCount)
	{
		super.setSpanCount (spanCount);
		columnCount = spanCount;
	}

	protected final class RecyclerLayoutListener
	implements ViewTreeObserver.OnGlobalLayoutListener
	{
		private RecyclerView recyclerView;

		public RecyclerLayoutListener (final RecyclerView recyclerView)
		{
			this.recyclerView = recyclerView;
		}

		public final void onGlobalLayout ()
		{
			// Remove the listener but make sure it's done in a backwards-compatible manner
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
				recyclerView.getViewTreeObserver ().removeGlobalOnLayoutListener (this);
			else
				recyclerView.getViewTreeObserver ().removeOnGlobalLayoutListener (this);

			((GridLayoutManager) recyclerView.getLayoutManager ()).setSpanCount (computeSpanCount (baseColumnCount));
		}
	}
}
