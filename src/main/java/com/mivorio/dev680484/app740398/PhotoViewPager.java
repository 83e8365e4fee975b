package com.mivorio.dev680484.app740398;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/** The viewer's pager (layout photo_main). */
public class PhotoViewPager
extends ViewPager
{
	/** A page view held for the viewer, which clears it whenever a page is selected. */
	View e;

	public PhotoViewPager (final Context context)
	{
		super (context);
	}

	public PhotoViewPager (final Context context, final AttributeSet attrs)
	{
		super (context, attrs);
	}
}
