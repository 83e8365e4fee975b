/*
 * Robolectric tests of the gallery index, the image callback and the decoder. The index is started
 * through Screens, which waits until each visible thumbnail has an image; then thumbnails are
 * compared with their asset files, one is bound again and one is tapped. ImageLoadTask is driven
 * directly through view tags, and BitmapDecoder is driven with an asset and with bytes that are no
 * image.
 */
package com.mivorio.dev680484.app740398;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith (RobolectricTestRunner.class)
public class GalleryIndexTest
{
	@Test public void indexShowsEachThumbnailAndOpensTheViewerOnTheTappedPhoto () throws Exception
	{
		final Gallery216725 index = Screens.startIndex ();
		final RecyclerView recycler = index.findViewById (R.id.recycler);
		final String[] thumbnails = index.getResources ().getStringArray (R.array.Gallery216725_photo_index_files);
		// Every thumbnail file must have a laid-out child, so the whole list has to fit on the
		// test screen at once.
		assertEquals (thumbnails.length, recycler.getChildCount ());
		for (int i = 0; i < thumbnails.length; ++i)
		{
			final ImageView thumbnail = recycler.findViewHolderForAdapterPosition (i).itemView.findViewById (R.id.thumbnail);
			final Bitmap shown = ((BitmapDrawable) thumbnail.getDrawable ()).getBitmap ();
			final BitmapFactory.Options file = new BitmapFactory.Options ();
			file.inJustDecodeBounds = true;
			BitmapFactory.decodeStream (index.getAssets ().open (Screens.GALLERY + thumbnails[i]), null, file);
			// Sampling may only shrink: each shown bitmap must be within the file's bounds, which
			// are read without decoding pixels.
			assertTrue (shown.getWidth () <= file.outWidth && shown.getHeight () <= file.outHeight);
		}

		// Bound again, a cached file is shown at once.
		final RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition (0);
		final ImageView thumbnail = holder.itemView.findViewById (R.id.thumbnail);
		thumbnail.setImageDrawable (null);
		// The drawable was cleared, so only a cached image set during the bind can make it
		// non-null, with its tag cleared at once.
		index.adapter.onBindViewHolder (holder, 0);
		assertNotNull (thumbnail.getDrawable ());
		assertNull (thumbnail.getTag ());

		recycler.findViewHolderForAdapterPosition (2).itemView.performClick ();
		final Intent opened = shadowOf (index).getNextStartedActivity ();
		assertEquals (Gallery216725_Content.class.getName (), opened.getComponent ().getClassName ());
		// Tapping position 2 must open the viewer with 2 under index_position, the key
		// Screens.startViewer also uses.
		assertEquals (2, opened.getIntExtra ("index_position", -1));
	}

	@Test public void aLoadedImageIsSetOnlyWhileTheViewStillWaitsForItsFile ()
	{
		final ImageView view = new ImageView (RuntimeEnvironment.getApplication ());
		final BitmapDrawable image = new BitmapDrawable (view.getResources (), Bitmap.createBitmap (4, 4, Bitmap.Config.ARGB_8888));
		view.setTag ("b.jpg");
		// The view waits for b.jpg, so a result for a.jpg is dropped and the tag is kept.
		new ImageLoadTask (view, "a.jpg").onImageLoaded (image);
		assertNull (view.getDrawable ());
		assertEquals ("b.jpg", view.getTag ());

		new ImageLoadTask (view, "b.jpg").onImageLoaded (image);
		assertSame (image, view.getDrawable ());
		assertNull (view.getTag ());
	}

	@Test public void decoderSamplesDownToTheRequestedSizeAndRefusesNonImages () throws IOException
	{
		final AssetManager assets = RuntimeEnvironment.getApplication ().getAssets ();
		// photo1.jpg is 640x480: halved twice it still covers 100x100, a third time it would not.
		final Bitmap sampled = BitmapDecoder.decode (assets.open (Screens.GALLERY + "photo1.jpg"), 100, 100);
		// Tracing the loop: 640/2=320 and 480/2=240 cover 100, and at a sample size of 4 the sides
		// are 160 and 120; at 8 the height would be 60, so it stops at 4.
		assertEquals (160, sampled.getWidth ());
		assertEquals (120, sampled.getHeight ());
		// A requested size of 0 skips sampling, so the full 640 width comes back.
		assertEquals (640, BitmapDecoder.decode (assets.open (Screens.GALLERY + "photo1.jpg"), 0, 0).getWidth ());

		// Robolectric's decoder, like a device's, then refuses bytes that are no image.
		ShadowBitmapFactory.setAllowInvalidImageData (false);
		assertNull (BitmapDecoder.decode (new ByteArrayInputStream ("no image".getBytes ()), 100, 100));
	}
}
