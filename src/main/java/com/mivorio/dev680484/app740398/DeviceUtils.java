package com.mivorio.dev680484.app740398;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.UserManager;

/** What this device lets the app do, and the intent that shares the app. */
public final class DeviceUtils
{
	/** True when this device or user may not change the wallpaper. */
	static boolean isWallpaperRestricted ()
	{
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
			return false;
		final UserManager users = (UserManager) MivorioApplication.getInstance ().getSystemService (Context.USER_SERVICE);
		return users.hasUserRestriction (UserManager.DISALLOW_SET_WALLPAPER);
	}

	/** Shares the app's name and where to get it. */
	static Intent createShareIntent (final Activity activity)
	{
		final String name = activity.getString (R.string.app_name);
		return new Intent (Intent.ACTION_SEND)
				.setType ("text/plain")
				.putExtra (Intent.EXTRA_SUBJECT, name)
				.putExtra (Intent.EXTRA_TEXT, activity.getString (R.string.share_app_text, name, activity.getPackageName ()));
	}
}
