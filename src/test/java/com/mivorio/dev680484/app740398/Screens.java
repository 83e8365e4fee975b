package com.mivorio.dev680484.app740398;

import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import static org.robolectric.Shadows.shadowOf;

/** Starts the app's screens as the app does, and lets their image loads finish. */
final class Screens
{
	static final String GALLERY = "Gallery216725/gallery_740398_680484_216725/";

	static Gallery216725 startIndex () throws InterruptedException
	{
		final Gallery216725 index = Robolectric.buildActivity (Gallery216725.class).setup ().get ();
		awaitImages (index.getWindow ().getDecorView ());
		return index;
	}

	/** The viewer as the index opens it, at the given photo, or without a position when it is negative. */
	static ActivityController<Gallery216725_Content> startViewer (final int position) throws InterruptedException
	{
		final Intent intent = new Intent (RuntimeEnvironment.getApplication (), Gallery216725_Content.class);
		if (position >= 0)
			intent.putExtra ("index_position", position);
		final ActivityController<Gallery216725_Content> viewer = Robolectric.buildActivity (Gallery216725_Content.class, intent).setup ();
		awaitImages (viewer.get ().viewPager);
		return viewer;
	}

	/** The loader decodes on its own thread and posts back to the main looper. */
	static void awaitImages (final View root) throws InterruptedException
	{
		for (int tries = 0; tries < 250; ++tries)
		{
			shadowOf (Looper.getMainLooper ()).idle ();
			if (!waitsForImage (root))
				return;
			Thread.sleep (20);
		}
		throw new AssertionError ("images did not load");
	}

	/** True while a visible ImageView under the view has no image yet. */
	private static boolean waitsForImage (final View view)
	{
		if (view.getVisibility () != View.VISIBLE)
			return false;
		if (view instanceof ImageView)
			return ((ImageView) view).getDrawable () == null;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount (); ++i)
				if (waitsForImage (((ViewGroup) view).getChildAt (i)))
					return true;
		return false;
	}

	/** The context menu that a long press on the view opens: its item of the given group. */
	static MenuItem contextMenuItem (final View view, final int group)
	{
		final ContextMenuBuilder menu = new ContextMenuBuilder (view.getContext ());
		view.createContextMenu (menu);
		for (int i = 0; i < menu.size (); ++i)
			if (menu.getItem (i).getGroupId () == group)
				return menu.getItem (i);
		throw new AssertionError ("no context menu item in group " + group);
	}

	static byte[] read (final InputStream in) throws IOException
	{
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream ();
		final byte[] buffer = new byte[8192];
		for (int count; (count = in.read (buffer)) != -1; )
			bytes.write (buffer, 0, count);
		in.close ();
		return bytes.toByteArray ();
	}

	static byte[] asset (final String name) throws IOException
	{
		return read (RuntimeEnvironment.getApplication ().getAssets ().open (GALLERY + name));
	}
}
