package com.mivorio.dev680484.app740398;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/** Keeps a gap of the given dp between grid cells: half of it on each side of every cell. */
public class SpacingDecoration
extends RecyclerView.ItemDecoration
{
	private final int halfGap;

	public SpacingDecoration (final Context context, final float dp)
	{
		halfGap = Math.round (TypedValue.applyDimension (TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources ().getDisplayMetrics ()) / 2);
	}

	@Override public void getItemOffsets (final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state)
	{
		outRect.set (halfGap, halfGap, halfGap, halfGap);
	}
}
