package com.mivorio.dev680484.app740398;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/** The largest size that images are decoded to. */
public final class SizeProvider
{
	/** The screen's longer side in pixels, so no image is decoded larger than the screen shows; 0 or less when unknown. */
	static int maxSize ()
	{
		final DisplayMetrics metrics = Resources.getSystem ().getDisplayMetrics ();
		return Math.max (metrics.widthPixels, metrics.heightPixels);
	}
}
