/*
 * Base activity for dashboard screens, with subclasses deciding whether they are the home screen
 * and whether they show ads. onCreate hides the up button on the home screen. Other screens find
 * their menuIndex by matching their class name against getActivityClasses. The options menu gets a
 * share item; selections go first to sharing, then to AppConfig, then to the superclass.
 */
package com.mivorio.dev680484.app740398;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

public abstract class DashboardActivity
extends MivorioRecyclerActivity
{
	protected abstract boolean isHomeScreen ();

	protected abstract boolean showsAds ();

	/**
	 * -1 means no entry of getActivityClasses matched; it is set only on non-home screens.
	 */
	int menuIndex = -1;

	public void onBackPressed ()
	{
		super.onBackPressed ();
	}

	@Override public void onCreate (final Bundle savedInstanceState)
	{
		super.onCreate (savedInstanceState);

		if(isHomeScreen())
		{
			final ActionBar actionBar = getSupportActionBar();
			if(actionBar != null)
				actionBar.setDisplayHomeAsUpEnabled(false);
		}
		else if (menuIndex == -1)
		{
			final String[] activityClassNames = getActivityClasses ();
			// Entries are names relative to the package: for package "com.x", the entry "Foo"
			// matches the class "com.x.Foo".
			final String cn = getClass ().getName (), packagePrefix = getPackageName () + '.';
			for (int i = 0, ni = activityClassNames.length; i < ni; ++i)
				if (cn.equals (packagePrefix + activityClassNames[i]))
				{
					menuIndex = i;
					break;
				}
		}

		// The ad is loaded into the contentAdLayout view, so subclasses that show ads need that id
		// in their layout.
		if (showsAds ())
			AdHelper.loadContentAd (this, findViewById (R.id.contentAdLayout));
		AdHelper.onActivityCreated ();
	}

	public boolean onCreateOptionsMenu (Menu menu)
	{
		final MenuInflater menuInflater=getMenuInflater ();
		if(menuInflater!=null)
			menuInflater.inflate (R.menu.dashboard_options_menu, menu);

		MenuItem item;
		item = menu.add (Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
		if (item != null)
		{
			item.setShowAsAction (MenuItem.SHOW_AS_ACTION_IF_ROOM);
			item.setIcon(R.drawable.ic_share_black_24dp);
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override protected void onDestroy ()
	{
		super.onDestroy ();
		// Drops both drawables before releasing the reference, so the view no longer holds them
		// after destruction.
		if(headerImage!=null)
		{
			headerImage.setImageDrawable(null);
			headerImage.setBackgroundDrawable(null);
			headerImage=null;
		}
	}

	@Override public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == R.id.share)
		{
			final Intent shareIntent=DeviceUtils.createShareIntent(this);
			startActivity(shareIntent);
			return true;
		}

		// True is returned when either AppConfig or the superclass handled the item.
		if (!AppConfig.handleOptionsItem (this, item))
			if (!super.onOptionsItemSelected (item))
				return false;
		return true;
	}

	protected void onPause ()
	{
		super.onPause ();
	}

	protected void onResume ()
	{
		super.onResume ();
	}

	protected void onStart ()
	{
		super.onStart ();
	}

	protected void onStop ()
	{
		super.onStop ();
	}

	private ImageView headerImage;
}
