package com.mivorio.dev680484.app740398;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/** One page of the viewer: a photo with its title and caption. */
public class PhotoViewerFragment
extends Fragment
{
	private static final String ASSET_PATH = "assetPath", TITLE = "title", CAPTION = "caption",
			CAPTIONS_VISIBLE = "captionsVisible";

	private ImageLoader imageLoader;
	private View captionPanel;

	public static PhotoViewerFragment newInstance (final String assetPath, final String title, final String caption,
			final boolean captionsVisible, final ImageLoader imageLoader)
	{
		final Bundle args = new Bundle ();
		args.putString (ASSET_PATH, assetPath);
		args.putString (TITLE, title);
		args.putString (CAPTION, caption);
		args.putBoolean (CAPTIONS_VISIBLE, captionsVisible);
		final PhotoViewerFragment fragment = new PhotoViewerFragment ();
		fragment.setArguments (args);
		fragment.imageLoader = imageLoader;
		return fragment;
	}

	@Override public View onCreateView (final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		final Bundle args = getArguments ();
		final View view = inflater.inflate (R.layout.photo_page, container, false);
		((TextView) view.findViewById (R.id.title)).setText (args.getString (TITLE));
		((TextView) view.findViewById (R.id.caption)).setText (args.getString (CAPTION));
		captionPanel = view.findViewById (R.id.captionPanel);
		captionPanel.setVisibility (args.getBoolean (CAPTIONS_VISIBLE) ? View.VISIBLE : View.GONE);

		final ImageView photo = view.findViewById (R.id.photo);
		// A long press on the photo opens the viewer's context menu.
		registerForContextMenu (photo);
		// A page restored after recreation was not handed a loader; it gets its own.
		if (imageLoader == null)
			imageLoader = ImageLoader.create (getActivity ());
		final String assetPath = args.getString (ASSET_PATH);
		photo.setTag (assetPath);
		final BitmapDrawable cachedImage = imageLoader.load (assetPath, new ImageLoadTask (photo, assetPath));
		if (cachedImage != null)
		{
			photo.setImageDrawable (cachedImage);
			photo.setTag (null);
		}
		return view;
	}

	@Override public void onDestroyView ()
	{
		super.onDestroyView ();
		captionPanel = null;
	}

	/** The state is kept in the arguments, so a page without a view yet, or restored, shows it too. */
	public void setCaptionVisibility (final boolean visible, final boolean animate)
	{
		getArguments ().putBoolean (CAPTIONS_VISIBLE, visible);
		if (captionPanel == null || (captionPanel.getVisibility () == View.VISIBLE) == visible)
			return;
		if (animate)
		{
			// A view that is animating is drawn even after it is hidden, so the fade-out shows.
			final AlphaAnimation fade = visible ? new AlphaAnimation (0, 1) : new AlphaAnimation (1, 0);
			fade.setDuration (getResources ().getInteger (android.R.integer.config_shortAnimTime));
			captionPanel.startAnimation (fade);
		}
		captionPanel.setVisibility (visible ? View.VISIBLE : View.GONE);
	}
}
