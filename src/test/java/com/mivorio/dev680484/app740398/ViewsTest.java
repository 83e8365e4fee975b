/*
 * Robolectric tests for the app's custom views and layout helpers: an image view that sizes itself
 * from its drawable's aspect ratio, a grid layout manager whose column count depends on screen
 * size, a recycler that lets go of its adapter when removed, and the Glide module declared in the
 * manifest. Each test builds a bare activity with Robolectric and then drives the view directly,
 * by measuring it, by laying it out through the main looper, or by detaching it.
 */
package com.mivorio.dev680484.app740398;

import android.app.Activity;
import android.graphics.drawable.ShapeDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.module.ManifestParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith (RobolectricTestRunner.class)
public class ViewsTest
{
	@Test public void aspectRatioImageViewFollowsItsDrawableOnTheFixedAxes ()
	{
		final Activity activity = Robolectric.buildActivity (Activity.class).setup ().get ();
		// The view is inflated without a parent and must be an AspectRatioImageView, or the cast
		// in assertMeasured fails.
		final View both = LayoutInflater.from (activity).inflate (R.layout.photo_page, null).findViewById (R.id.photo);
		assertMeasured (both, 300, 200);

		final AspectRatioImageView widthOnly = new AspectRatioImageView (activity,
				Robolectric.buildAttributeSet ().addAttribute (R.attr.fixedAxes, "width").build ());
		assertMeasured (widthOnly, 300, 200);

		// Capped by half the width of the ancestor it names: 200 wide.
		final AspectRatioImageView capped = new AspectRatioImageView (activity, Robolectric.buildAttributeSet ()
				.addAttribute (R.attr.fixedAxes, "width|height").addAttribute (R.attr.parentId, "@id/pager")
				.addAttribute (R.attr.widthRatio, "0.5").build ());
		final FrameLayout parent = new FrameLayout (activity);
		parent.setId (R.id.pager);
		parent.setLayoutParams (new ViewGroup.LayoutParams (400, 400));
		parent.addView (capped);
		// At 200 wide, the 600:400 ratio gives 200 × 400 / 600 = 133.33, and the measured height
		// is expected to truncate to 133.
		assertMeasured (capped, 200, 133);
	}

	// Gives the view a 600 by 400 drawable and measures it with an exact width of 300 and a height
	// of at most 300, so a plain 3:2 fit comes out 300 by 200. It throws ClassCastException for
	// any view that is not an AspectRatioImageView.
	private static void assertMeasured (final View view, final int width, final int height)
	{
		final ShapeDrawable drawable = new ShapeDrawable ();
		drawable.setIntrinsicWidth (600);
		drawable.setIntrinsicHeight (400);
		((AspectRatioImageView) view).setImageDrawable (drawable);
		view.measure (View.MeasureSpec.makeMeasureSpec (300, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec (300, View.MeasureSpec.AT_MOST));
		assertEquals (width, view.getMeasuredWidth ());
		assertEquals (height, view.getMeasuredHeight ());
	}

	@Test public void columnGridAddsColumnsOnlyOnLargeScreens ()
	{
		// A normal portrait screen keeps the three columns asked for, and an extra-large landscape
		// screen must yield more.
		assertEquals (3, spanCountOnScreen ("normal-port"));
		assertTrue (spanCountOnScreen ("xlarge-land") > 3);
	}

	/** The span count of a three-column grid once its recycler is laid out across the screen, and again after it is reattached. */
	private static int spanCountOnScreen (final String qualifiers)
	{
		// The qualifiers are set before the activity is built so that its resources and display
		// follow the requested screen.
		RuntimeEnvironment.setQualifiers (qualifiers);
		final Activity activity = Robolectric.buildActivity (Activity.class).setup ().get ();
		final RecyclerView recycler = new RecyclerView (activity);
		final ColumnGridLayoutManager grid = new ColumnGridLayoutManager (activity, 3);
		recycler.setLayoutManager (grid);
		activity.setContentView (recycler);
		// Runs the pending layout pass so the manager has a width from which to compute its span
		// count.
		shadowOf (Looper.getMainLooper ()).idle ();
		final int spanCount = grid.getSpanCount ();
		// Swapping in another view detaches the recycler, and setting it back reattaches it; the
		// span count must come through that round trip unchanged.
		activity.setContentView (new View (activity));
		activity.setContentView (recycler);
		shadowOf (Looper.getMainLooper ()).idle ();
		assertEquals (spanCount, grid.getSpanCount ());
		return spanCount;
	}

	@Test public void detachingRecyclerViewDropsItsAdapterWhenRemoved ()
	{
		final Activity activity = Robolectric.buildActivity (Activity.class).setup ().get ();
		final DetachingRecyclerView recycler = new DetachingRecyclerView (activity);
		// Ten items, so the recycler holds a non-null adapter before removal and the null check
		// below means something.
		recycler.setAdapter (new Gallery216725.ThumbnailAdapter (activity, 10, null));
		activity.setContentView (recycler);
		((ViewGroup) recycler.getParent ()).removeView (recycler);
		assertNull (recycler.getAdapter ());
	}

	@Test public void glideFindsTheConfigurationInTheManifest ()
	{
		// ManifestParser reads the Glide modules declared as meta-data in the application's
		// manifest; exactly one must be found, and it must be the app's GlideConfiguration.
		final List<GlideModule> modules = new ManifestParser (RuntimeEnvironment.getApplication ()).parse ();
		assertEquals (1, modules.size ());
		assertTrue (modules.get (0) instanceof GlideConfiguration);
	}
}
