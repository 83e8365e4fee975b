package com.mivorio.dev680484.app740398;

import android.app.Application;

/** The app's Application: keeps the running instance for code that has no Context of its own. */
public class MivorioApplication
extends Application
{
	private static MivorioApplication instance;

	public static MivorioApplication getInstance ()
	{
		return instance;
	}

	@Override public void onCreate ()
	{
		super.onCreate ();
		instance = this;
	}
}
