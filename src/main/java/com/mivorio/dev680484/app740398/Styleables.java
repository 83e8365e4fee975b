package com.mivorio.dev680484.app740398;

/** The attribute arrays of the project's own views, declared in res/values/attrs.xml. */
public final class Styleables
{
	public static final class ImageStyleables
	{
		/** 0 flags (fixedAxes), 1 height ratio, 2 parent id, 3 width ratio. */
		public static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;
	}
}
