/*
 * Tests sharing from the viewer and from the index under Robolectric. The viewer must share its
 * current photo through the app's file provider with a read grant, and must start nothing when its
 * copy cannot be written. The index shares through the asset provider, whose URIs, streams, type,
 * name and size are checked, as is its message for a missing asset. Every share is expected inside
 * a chooser, which sent unwraps.
 */
package com.mivorio.dev680484.app740398;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith (RobolectricTestRunner.class)
public class ShareTest
{
	// The asset provider's authority; its URIs append the asset's path within the assets.
	private static final String ASSET_AUTHORITY = "com.mivorio.dev680484.app740398.provider.FileAssetProvider";

	@Test public void viewerSharesTheCurrentPhotoThroughTheFileProvider () throws Exception
	{
		final Gallery216725_Content viewer = Screens.startViewer (1).get ();
		shadowOf (viewer).clickMenuItem (R.id.share);

		final Intent send = sent (viewer);
		assertTrue ((send.getFlags () & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		final Uri stream = send.getParcelableExtra (Intent.EXTRA_STREAM);
		assertEquals (viewer.getPackageName () + ".provider", stream.getAuthority ());
		// Viewer position 1 shows photo2.jpg, and the bytes read back through the provider must
		// equal the asset's.
		assertArrayEquals (Screens.asset ("photo2.jpg"), Screens.read (viewer.getContentResolver ().openInputStream (stream)));
	}

	@Test public void viewerStartsNothingWhenThePhotoCannotBeCopied () throws Exception
	{
		final Gallery216725_Content viewer = Screens.startViewer (1).get ();
		// A plain file where the files folder should be: the copy to share cannot be written.
		final File files = viewer.getFilesDir ();
		// The folder is emptied first, because File.delete does not remove a folder that still
		// holds files.
		for (final File file : files.listFiles ())
			file.delete ();
		files.delete ();
		files.createNewFile ();
		shadowOf (viewer).clickMenuItem (R.id.share);
		// A failed copy must start no chooser at all.
		assertNull (shadowOf (viewer).getNextStartedActivity ());
	}

	@Test public void indexSharesAPhotoThroughTheAssetProvider () throws Exception
	{
		final Gallery216725 index = Screens.startIndex ();
		final RecyclerView recycler = index.findViewById (R.id.recycler);
		// Opens the context menu item in group 3 for index item 2, photo3.jpg, which is expected
		// to share it.
		index.onContextItemSelected (Screens.contextMenuItem (recycler.findViewHolderForAdapterPosition (2).itemView, 3));

		final Uri stream = sent (index).getParcelableExtra (Intent.EXTRA_STREAM);
		assertEquals (Uri.parse ("content://" + ASSET_AUTHORITY + "/" + Screens.GALLERY + "photo3.jpg"), stream);
		final ContentResolver resolver = index.getContentResolver ();
		final byte[] photo = Screens.asset ("photo3.jpg");
		assertArrayEquals (photo, Screens.read (resolver.openInputStream (stream)));
		// Opening through a typed asset file descriptor must give the same bytes as a plain
		// stream.
		assertArrayEquals (photo, Screens.read (resolver.openTypedAssetFileDescriptor (stream, "image/*", null).createInputStream ()));
		assertEquals ("image/jpeg", resolver.getType (stream));
		try (Cursor row = resolver.query (stream, null, null, null, null))
		{
			row.moveToFirst ();
			assertEquals ("photo3.jpg", row.getString (row.getColumnIndex (OpenableColumns.DISPLAY_NAME)));
			// The query row must give the file's own name and its byte count.
			assertEquals (photo.length, row.getLong (row.getColumnIndex (OpenableColumns.SIZE)));
		}
	}

	@Test public void aMissingAssetIsReportedAsFileNotFoundWithItsUri () throws Exception
	{
		final Uri missing = Uri.parse ("content://" + ASSET_AUTHORITY + "/" + Screens.GALLERY + "missing.jpg");
		final Context app = RuntimeEnvironment.getApplication ();
		try
		{
			app.getContentResolver ().openInputStream (missing);
			fail ();
		}
		catch (final FileNotFoundException e)
		{
			// The message must be the app's unable_to_open_file text filled in with the URI.
			assertEquals (app.getString (R.string.unable_to_open_file, missing), e.getMessage ());
		}
	}

	/** The ACTION_SEND inside the share chooser that the screen started. */
	private static Intent sent (final Activity screen)
	{
		final Intent chooser = shadowOf (screen).getNextStartedActivity ();
		// Each share is expected to be wrapped in ACTION_CHOOSER, with the ACTION_SEND inside
		// under EXTRA_INTENT.
		assertEquals (Intent.ACTION_CHOOSER, chooser.getAction ());
		final Intent send = chooser.getParcelableExtra (Intent.EXTRA_INTENT);
		assertEquals (Intent.ACTION_SEND, send.getAction ());
		return send;
	}
}
