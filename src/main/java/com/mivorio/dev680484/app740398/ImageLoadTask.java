package com.mivorio.dev680484.app740398;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Sets a loaded image on its view only while the view's tag still names the image's file, so a
 * recycled view never shows another file's image; then clears the tag.
 */
public class ImageLoadTask
implements ImageLoader.LoadCallback
{
	private final ImageView view;
	private final String file;

	public ImageLoadTask (final ImageView view, final String file)
	{
		this.view = view;
		this.file = file;
	}

	@Override public void onImageLoaded (final BitmapDrawable drawable)
	{
		if (file.equals (view.getTag ()))
		{
			view.setImageDrawable (drawable);
			view.setTag (null);
		}
	}
}
