/*
 * Robolectric test of the dashboard base screen. Two test subclasses fill its abstract hooks: one
 * is a home screen and one is listed among the app's screens. A single test then drives setup, the
 * options menu's share item and Up, and reads back the started intent and the finishing state.
 */
package com.mivorio.dev680484.app740398;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith (RobolectricTestRunner.class)
public class DashboardActivityTest
{
	/** A home screen whose layout asked for the Up arrow. */
	public static class Home
	extends DashboardActivity
	{
		@Override protected boolean isHomeScreen () { return true; }
		@Override protected boolean showsAds () { return true; }
		@Override protected boolean isToolbarEnabled () { return false; }
		@Override protected String getScreenName () { return "Home"; }
		@Override protected String getActivityTitle () { return "Home"; }
		@Override protected boolean shouldShowAds () { return false; }
		/**
		 * Listed's name sits at index 1 of this list and Home's name is absent, and menuIndex is
		 * checked against that below.
		 */
		@Override public String[] getActivityClasses () { return new String[] { "Gallery216725", "DashboardActivityTest$Listed" }; }

		@Override protected void setContentLayout ()
		{
			setContentView (R.layout.photo_index_main);
			// The Up arrow is turned on here, so the check below that its bit is clear after setup
			// shows the dashboard turning it off for a home screen.
			getSupportActionBar ().setDisplayHomeAsUpEnabled (true);
		}
	}

	public static class Listed
	extends Home
	{
		@Override protected boolean isHomeScreen () { return false; }
	}

	@Test public void dashboardsFindTheirMenuIndexAndShareTheApp ()
	{
		final Home home = Robolectric.buildActivity (Home.class).setup ().get ();
		assertEquals (0, home.getSupportActionBar ().getDisplayOptions () & ActionBar.DISPLAY_HOME_AS_UP);
		// A home screen whose name is not in the list is expected to have no index, -1.
		assertEquals (-1, home.menuIndex);
		assertEquals (1, Robolectric.buildActivity (Listed.class).setup ().get ().menuIndex);

		final RoboMenu menu = new RoboMenu (home);
		home.onCreateOptionsMenu (menu);
		final MenuItem share = menu.findItem (R.id.share);
		assertEquals (home.getString (R.string.options_menu_share), share.getTitle ());
		// Selecting share must be reported as handled and must start an ACTION_SEND whose text
		// names the app; Robolectric records the started intent.
		assertTrue (home.onOptionsItemSelected (share));
		final Intent sent = shadowOf (home).getNextStartedActivity ();
		assertEquals (Intent.ACTION_SEND, sent.getAction ());
		assertTrue (sent.getStringExtra (Intent.EXTRA_TEXT).contains (home.getString (R.string.app_name)));

		// Up goes to the app's configuration, which closes the screen.
		assertTrue (home.onOptionsItemSelected (new RoboMenuItem (android.R.id.home)));
		assertTrue (home.isFinishing ());
	}
}
