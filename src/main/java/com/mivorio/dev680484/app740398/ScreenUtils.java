package com.mivorio.dev680484.app740398;

import android.content.Context;
import android.content.res.Configuration;

/** Screen facts that layouts size themselves by. */
public final class ScreenUtils
{
	/** A phone's width in dp: grids lay their columns out for it. */
	private static final int REFERENCE_WIDTH_DP = 360;

	static boolean isLargeScreen (final Context context)
	{
		return (context.getResources ().getConfiguration ().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
				>= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/** The reference width in pixels. */
	static int getReferenceWidth (final Context context)
	{
		return Math.round (REFERENCE_WIDTH_DP * context.getResources ().getDisplayMetrics ().density);
	}
}
