/*
 * Stand-in for the ad service: no ad network is rebuilt here. It lets the screens run; every ad
 * container stays empty.
 */
package com.mivorio.dev680484.app740398;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdHelper
{
	public static void attachBanner (final Activity activity, final LinearLayout container)
	{
	}

	public static void showBanner (final Activity activity, final LinearLayout container, final AdConfig.Placement placement)
	{
	}

	public static void loadContentAd (final Activity activity, final LinearLayout container)
	{
	}

	public static void onActivityCreated ()
	{
	}
}
