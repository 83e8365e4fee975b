package com.mivorio.dev680484.app740398;

import android.app.Activity;
import android.content.Context;
import android.view.MenuItem;

/** The app's configuration: its number and the options items that every screen handles alike. */
public final class AppConfig
{
	/** The digits that end the package name: "...app740398" gives 740398. */
	static int getId (final Context context)
	{
		final String packageName = context.getPackageName ();
		return Integer.parseInt (packageName.substring (packageName.lastIndexOf ("app") + 3));
	}

	/** Up closes the screen. True when the item was handled. */
	static boolean handleOptionsItem (final Activity activity, final MenuItem item)
	{
		if (item.getItemId () != android.R.id.home)
			return false;
		activity.finish ();
		return true;
	}
}
