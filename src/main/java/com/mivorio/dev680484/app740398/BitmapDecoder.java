package com.mivorio.dev680484.app740398;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Decodes images no larger than needed for the shared decode size. */
public final class BitmapDecoder
{
	/** The shared decode size, 0 while unknown. */
	static int width, height;

	static boolean isSizeKnown ()
	{
		return width > 0 && height > 0;
	}

	static int width ()
	{
		return width;
	}

	static int height ()
	{
		return height;
	}

	/**
	 * Samples the image down by powers of two while it still covers the requested size on both
	 * sides; a size of 0 or less decodes it whole. Null when the bytes are no image.
	 */
	static Bitmap decode (final InputStream in, final int requestedWidth, final int requestedHeight)
	throws IOException
	{
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream ();
		final byte[] buffer = new byte[8 * 1024];
		for (int count; (count = in.read (buffer)) != -1; )
			bytes.write (buffer, 0, count);
		final byte[] data = bytes.toByteArray ();

		final BitmapFactory.Options options = new BitmapFactory.Options ();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray (data, 0, data.length, options);
		if (options.outWidth <= 0 || options.outHeight <= 0)
			return null;

		options.inSampleSize = 1;
		if (requestedWidth > 0 && requestedHeight > 0)
			while (options.outWidth / (options.inSampleSize * 2) >= requestedWidth
					&& options.outHeight / (options.inSampleSize * 2) >= requestedHeight)
				options.inSampleSize *= 2;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray (data, 0, data.length, options);
	}
}
