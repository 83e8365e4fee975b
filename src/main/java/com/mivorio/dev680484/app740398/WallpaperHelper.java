package com.mivorio.dev680484.app740398;

import android.app.Activity;
import android.content.Intent;

/** The routes this device offers for setting a wallpaper. */
public final class WallpaperHelper
{
	/** True when an app takes a photo through "Set as" (ACTION_ATTACH_DATA). */
	static boolean supportsSetAs ()
	{
		return resolves (new Intent (Intent.ACTION_ATTACH_DATA).setType ("image/*"));
	}

	/** True when an app offers the wallpaper chooser (ACTION_SET_WALLPAPER). */
	static boolean isWallpaperChooserAvailable ()
	{
		return resolves (new Intent (Intent.ACTION_SET_WALLPAPER));
	}

	static void openWallpaperChooser (final Activity activity)
	{
		activity.startActivity (new Intent (Intent.ACTION_SET_WALLPAPER));
	}

	private static boolean resolves (final Intent intent)
	{
		return !MivorioApplication.getInstance ().getPackageManager ().queryIntentActivities (intent, 0).isEmpty ();
	}
}
