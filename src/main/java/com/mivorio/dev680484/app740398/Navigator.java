/*
 * Starts the given intent from the given activity exactly as passed.
 */
package com.mivorio.dev680484.app740398;

import android.app.Activity;
import android.content.Intent;

/** Opens the app's screens. */
public final class Navigator
{
	static void open (final Activity activity, final Intent intent)
	{
		activity.startActivity (intent);
	}
}
