/*
 * Tests the photo viewer under Robolectric. It is opened through Screens.startViewer at a
 * position, paged, and has its captions menu item toggled. Each checked page must show its title
 * and caption from the resource arrays, a photo, and the expected caption visibility, also after
 * the activity is recreated.
 */
package com.mivorio.dev680484.app740398;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith (RobolectricTestRunner.class)
public class PhotoViewerTest
{
	@Test public void viewerShowsThePhotosFromTheGivenOneAndTogglesTheirCaptions () throws Exception
	{
		final Gallery216725_Content viewer = Screens.startViewer (2).get ();
		assertEquals (2, viewer.viewPager.getCurrentItem ());
		assertPage (viewer, 2, View.VISIBLE);

		viewer.viewPager.setCurrentItem (3);
		// Pages created by the move load their photos on the loader's thread, so the test waits
		// before checking them.
		Screens.awaitImages (viewer.viewPager);
		assertPage (viewer, 3, View.VISIBLE);

		shadowOf (viewer).clickMenuItem (R.id.captions);
		// Pages 2 to 4 are the ones the pager holds around page 3, so the toggle must reach pages
		// that already exist.
		for (int page = 2; page <= 4; ++page)
			assertPage (viewer, page, View.GONE);
		shadowOf (viewer).clickMenuItem (R.id.captions);
		for (int page = 2; page <= 4; ++page)
			assertPage (viewer, page, View.VISIBLE);

		// Without index_position the viewer must start at the first photo.
		assertEquals (0, Screens.startViewer (-1).get ().viewPager.getCurrentItem ());
	}

	@Test public void hiddenCaptionsStayHiddenWhenTheViewerIsRecreated () throws Exception
	{
		final ActivityController<Gallery216725_Content> controller = Screens.startViewer (1);
		shadowOf (controller.get ()).clickMenuItem (R.id.captions);

		controller.recreate ();
		final Gallery216725_Content viewer = controller.get ();
		Screens.awaitImages (viewer.viewPager);
		assertEquals (1, viewer.viewPager.getCurrentItem ());
		assertPage (viewer, 1, View.GONE);
		assertPage (viewer, 2, View.GONE);
		// The theme must come from the viewer's manifest entry, as read by getThemeResId.
		assertEquals (R.style.DetailOverrides_PinnedNoImage, viewer.getThemeResId ());
	}

	/** The page shows its photo, its title and caption, and the captions as given. */
	private static void assertPage (final Gallery216725_Content viewer, final int position, final int captions)
	{
		// Pages are reached through the adapter's references to its fragments, so the page at this
		// position must still be held.
		final View page = viewer.pagerAdapter.fragmentRefs.get (position).get ().getView ();
		final Resources resources = viewer.getResources ();
		assertEquals (resources.getStringArray (R.array.Gallery216725_photo_titles)[position],
				((TextView) page.findViewById (R.id.title)).getText ().toString ());
		assertEquals (resources.getStringArray (R.array.Gallery216725_photo_captions)[position],
				((TextView) page.findViewById (R.id.caption)).getText ().toString ());
		assertNotNull (((ImageView) page.findViewById (R.id.photo)).getDrawable ());
		assertEquals (captions, page.findViewById (R.id.captionPanel).getVisibility ());
	}
}
