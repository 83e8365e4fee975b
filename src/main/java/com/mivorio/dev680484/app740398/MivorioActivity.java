package com.mivorio.dev680484.app740398;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: applies the screen's theme, sets its content layout and loads its
 * ads when it shows them.
 */
public abstract class MivorioActivity
extends AppCompatActivity
{
	protected abstract boolean isToolbarEnabled ();

	protected abstract String getScreenName ();

	protected abstract String getActivityTitle ();

	protected abstract boolean shouldShowAds ();

	protected abstract void setContentLayout ();

	/** The app's screens, by class name within the package. */
	public abstract String[] getActivityClasses ();

	@Override public void onCreate (final Bundle savedInstanceState)
	{
		setTheme (getThemeResId ());
		super.onCreate (savedInstanceState);
		setContentLayout ();
		if (shouldShowAds ())
			loadAds ();
	}

	/** The theme the manifest gives this activity, else the application's theme. */
	public int getThemeResId ()
	{
		try
		{
			return getPackageManager ().getActivityInfo (getComponentName (), 0).getThemeResource ();
		}
		catch (final PackageManager.NameNotFoundException e)
		{
			return getApplicationInfo ().theme;
		}
	}

	/** Makes the layout's toolbar the action bar where the screen has one, and shows the screen's title. */
	protected void setupActionBar ()
	{
		if (isToolbarEnabled ())
			setSupportActionBar (findViewById (R.id.toolbar));
		setTitle (getActivityTitle ());
	}

	/** Screens that show ads fill their ad views here; the base has none of its own. */
	public void loadAds ()
	{
	}

	/** Tells whether a screen shows ads at a placement. */
	public static class ActivityHelper
	{
		/** The placement "none" shows no ads. */
		public boolean isAdEnabledFor (final Context context, final String placement)
		{
			return !"none".equals (placement);
		}
	}
}
