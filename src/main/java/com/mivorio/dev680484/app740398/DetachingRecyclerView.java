package com.mivorio.dev680484.app740398;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/** An implementation of a RecyclerView that swaps its adapter to null when it's detached from the window. */
public class DetachingRecyclerView
extends RecyclerView
{
	public DetachingRecyclerView (final Context context)
	{
		super (context);
	}

	public DetachingRecyclerView (final Context context, final AttributeSet attrs)
	{
		super (context, attrs);
	}

	public DetachingRecyclerView (final Context context, final AttributeSet attrs, final int defStyleAttr)
	{
		super (context, attrs, defStyleAttr);
	}

	@Override protected void onDetachedFromWindow ()
	{
		super.onDetachedFromWindow ();
		// Passing true recycles the current views. An adapter must be set again if the view is
		// reattached.
		swapAdapter (null, true);
	}
}
