/*
 * Robolectric tests for the set-as-wallpaper flow on the gallery index and in the photo viewer.
 * Each path must first obtain write access to external storage, either because it is already
 * granted, through a permission request, or after a rationale dialog. It must then copy the chosen
 * photo's bytes into a named folder under the public Pictures directory and start a chooser for an
 * ATTACH_DATA image intent. Before every test, a small in-memory provider takes the MediaStore
 * authority so that files can be registered by path. Helpers open the index and select a
 * thumbnail's context menu item, locate the folder, and check both the saved file and the started
 * chooser.
 */
package com.mivorio.dev680484.app740398;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith (RobolectricTestRunner.class)
public class WallpaperTest
{
	// The single permission that every test grants, denies or expects to be requested.
	private static final String[] STORAGE = { Manifest.permission.WRITE_EXTERNAL_STORAGE };

	/**
	 * MediaStore as a device keeps it for an app with legacy storage (targetSdkVersion 28), which
	 * may name a file by its path; Robolectric's own MediaStore refuses that path column.
	 */
	public static final class LegacyMediaStore
	extends ContentProvider
	{
		/**
		 * Inserted file paths in insertion order. A path's row id is its index plus one, so ids
		 * start at 1 and match what insert returned.
		 */
		private final List<String> paths = new ArrayList<> ();

		/**
		 * Answers only a lookup by path: the first selection argument is compared with the stored
		 * paths, giving one _ID row on a match and an empty cursor otherwise. args must hold at
		 * least one element, and projection, selection and order are ignored. For a duplicate
		 * path, the id of its first insert is returned.
		 */
		@Override public Cursor query (final Uri uri, final String[] projection, final String selection, final String[] args, final String order)
		{
			final MatrixCursor rows = new MatrixCursor (new String[] { MediaStore.MediaColumns._ID });
			if (paths.contains (args[0]))
				rows.addRow (new Object[] { paths.indexOf (args[0]) + 1 });
			return rows;
		}

		@Override public Uri insert (final Uri uri, final ContentValues values)
		{
			// Records the DATA column and returns the uri with the new id appended, so the first
			// insert gives id 1 and the second gives id 2.
			paths.add (values.getAsString (MediaStore.MediaColumns.DATA));
			return ContentUris.withAppendedId (uri, paths.size ());
		}

		/**
		 * The remaining operations do nothing; onCreate returns true so the provider counts as
		 * started.
		 */
		@Override public boolean onCreate () { return true; }
		@Override public String getType (final Uri uri) { return null; }
		@Override public int delete (final Uri uri, final String selection, final String[] args) { return 0; }
		@Override public int update (final Uri uri, final ContentValues values, final String selection, final String[] args) { return 0; }
	}

	@Before public void legacyMediaStore ()
	{
		// Registered under MediaStore's authority so that the app's resolver calls reach this
		// provider instead of Robolectric's.
		Robolectric.setupContentProvider (LegacyMediaStore.class, MediaStore.AUTHORITY);
	}

	@Test public void indexAsksForStorageThenSavesThePhotoAndOffersSetAs () throws Exception
	{
		// Position 1 is the second thumbnail, which is saved below as photo2.jpg. Without the
		// permission granted, the index must request it with code 2.
		final Gallery216725 index = longPressSetAsWallpaper (1);
		assertArrayEquals (STORAGE, shadowOf (index).getLastRequestedPermission ().requestedPermissions);
		assertEquals (2, shadowOf (index).getLastRequestedPermission ().requestCode);

		// Clears the activities started so far, so that the next started activity checked
		// afterwards is the chooser from the save.
		shadowOf (index).clearNextStartedActivities ();
		// The grant is applied to the application shadow before the result arrives, so any
		// permission check made while handling the result passes.
		shadowOf (RuntimeEnvironment.getApplication ()).grantPermissions (STORAGE);
		index.onRequestPermissionsResult (2, STORAGE, new int[] { PackageManager.PERMISSION_GRANTED });
		assertSavedAndOffered (index, "wallpaper.jpg", "photo2.jpg");
	}

	@Test public void viewerSavesEachWallpaperUnderAFreeName () throws Exception
	{
		shadowOf (RuntimeEnvironment.getApplication ()).grantPermissions (STORAGE);
		// The permission is granted before the viewer opens, so the menu item saves at once
		// without a request.
		final Gallery216725_Content viewer = Screens.startViewer (0).get ();
		shadowOf (viewer).clickMenuItem (R.id.set_as_wallpaper);
		assertSavedAndOffered (viewer, "wallpaper.jpg", "photo1.jpg");

		// The second save, on page 3 (photo4.jpg), finds wallpaper.jpg already taken and must use
		// wallpaper1.jpg. It goes through context menu item 1 on the photo instead of through the
		// options menu.
		viewer.viewPager.setCurrentItem (3);
		viewer.onContextItemSelected (Screens.contextMenuItem (viewer.pagerAdapter.fragmentRefs.get (3).get ().getView ().findViewById (R.id.photo), 1));
		assertSavedAndOffered (viewer, "wallpaper1.jpg", "photo4.jpg");
	}

	@Test public void deniedStorageSavesNothing () throws Exception
	{
		final Gallery216725 index = longPressSetAsWallpaper (1);
		shadowOf (index).clearNextStartedActivities ();
		index.onRequestPermissionsResult (2, STORAGE, new int[] { PackageManager.PERMISSION_DENIED });
		// Passes whether the folder was never created or was left empty.
		assertFalse (folder ().exists () && folder ().list ().length > 0);
		assertNull (shadowOf (index).getNextStartedActivity ());
	}

	@Test public void theRationaleDialogAsksAgainFromItsPositiveButton () throws Exception
	{
		final Gallery216725_Content viewer = Screens.startViewer (0).get ();
		// With the rationale flag on, the menu click must show a dialog instead of requesting the
		// permission directly.
		shadowOf (viewer.getPackageManager ()).setShouldShowRequestPermissionRationale (Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
		shadowOf (viewer).clickMenuItem (R.id.set_as_wallpaper);
		assertNull (shadowOf (viewer).getLastRequestedPermission ());

		final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog ();
		dialog.getButton (DialogInterface.BUTTON_POSITIVE).performClick ();
		// The request after the positive click is expected only once the queued main-thread work
		// has run.
		shadowOf (Looper.getMainLooper ()).idle ();
		assertArrayEquals (STORAGE, shadowOf (viewer).getLastRequestedPermission ().requestedPermissions);
	}

	// Opens the index and selects context menu item 1 on the thumbnail at the given adapter
	// position. A view holder must already be laid out at that position, or the lookup yields
	// null.
	private static Gallery216725 longPressSetAsWallpaper (final int position) throws InterruptedException
	{
		final Gallery216725 index = Screens.startIndex ();
		final RecyclerView recycler = index.findViewById (R.id.recycler);
		index.onContextItemSelected (Screens.contextMenuItem (recycler.findViewHolderForAdapterPosition (position).itemView, 1));
		return index;
	}

	private static File folder ()
	{
		return new File (Environment.getExternalStoragePublicDirectory (Environment.DIRECTORY_PICTURES), "Dreamcatcher Wallpapers");
	}

	/** The photo was copied under the name, and the "Set as" chooser was started for an image. */
	private static void assertSavedAndOffered (final Activity screen, final String name, final String photo) throws Exception
	{
		// The saved file must match the bundled photo asset byte for byte.
		assertArrayEquals (Screens.asset (photo), Screens.read (new FileInputStream (new File (folder (), name))));
		final Intent chooser = shadowOf (screen).getNextStartedActivity ();
		assertEquals (Intent.ACTION_CHOOSER, chooser.getAction ());
		final Intent attach = chooser.getParcelableExtra (Intent.EXTRA_INTENT);
		assertEquals (Intent.ACTION_ATTACH_DATA, attach.getAction ());
		assertEquals ("image/*", attach.getType ());
		assertNotNull (attach.getData ());
	}
}
