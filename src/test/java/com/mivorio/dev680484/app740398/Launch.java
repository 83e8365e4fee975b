/*
 * Runs the app's launcher activity under Robolectric, waits until its visible images have loaded,
 * then prints the screen's class, title and visible view tree with sizes, texts and image sizes.
 * Its only check is that the images load in time.
 */
package com.mivorio.dev680484.app740398;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a launcher would and prints what its first screen shows, then ends:
 * mvn -q test -Dtest=Launch
 */
@RunWith (RobolectricTestRunner.class)
public class Launch
{
	@Test public void start () throws Exception
	{
		final Context context = RuntimeEnvironment.getApplication ();
		// The launch intent comes from the package's manifest, so the class started is whatever
		// the manifest names as launcher.
		final Intent intent = context.getPackageManager ().getLaunchIntentForPackage (context.getPackageName ());
		final Activity activity = Robolectric.buildActivity (
				Class.forName (intent.getComponent ().getClassName ()).asSubclass (Activity.class), intent).setup ().get ();
		final View screen = activity.getWindow ().getDecorView ();
		Screens.awaitImages (screen);
		System.out.println ("Screen: " + activity.getClass ().getSimpleName () + ", title \"" + activity.getTitle () + "\"");
		print (screen, "  ");
	}

	private static void print (final View view, final String indent)
	{
		// Hidden views and their whole subtrees are skipped, as Screens.awaitImages also does.
		if (view.getVisibility () != View.VISIBLE)
			return;
		String shows = "";
		if (view instanceof TextView)
			shows = " \"" + ((TextView) view).getText () + "\"";
		else if (view instanceof ImageView)
		{
			final Drawable image = ((ImageView) view).getDrawable ();
			shows = image == null ? " (no image)" : " image " + image.getIntrinsicWidth () + "x" + image.getIntrinsicHeight ();
		}
		// One line per view, indented two spaces deeper per level, with the size laid out by
		// Robolectric and what the view shows.
		System.out.println (indent + view.getClass ().getSimpleName () + " " + view.getWidth () + "x" + view.getHeight () + shows);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount (); ++i)
				print (((ViewGroup) view).getChildAt (i), indent + "  ");
	}
}
