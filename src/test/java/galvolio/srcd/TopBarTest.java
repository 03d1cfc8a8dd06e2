/*
 * Clicks each top-bar button on the screen that toGrid() from Flow opens, and checks the intent or
 * activity that each click starts. Robolectric's ShadowApplication keeps started intents in a
 * queue, so each click must be checked before the next one. The second test goes grid, info, home,
 * then info again, where a back press turns "sokfile" from "0" into "1".
 */
package galvolio.srcd;

import static galvolio.srcd.StartApp.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.bestradiostations.galvolio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class TopBarTest extends Flow {

	@Test
	public void shareMoreAppsHomeAndInfo() throws Exception {
		ActivityController<? extends Activity> controller = toGrid();
		Activity grid = controller.get();
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

		grid.findViewById(R.id.sharebtn).performClick();
		// getNextStartedActivity removes the intent it returns, so swapping the clicks would match
		// the wrong intent.
		Intent chooser = app.getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		// The expected text is the prefix joined straight to the content, with no separator.
		assertEquals(grid.getString(R.string.share_text_prefix) + grid.getString(R.string.share_text_content),
				send.getStringExtra(Intent.EXTRA_TEXT));

		grid.findViewById(R.id.moreappsButton).performClick();
		Intent more = app.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertEquals(Uri.parse(grid.getString(R.string.more_apps_link)), more.getData());

		grid.findViewById(R.id.homeButton).performClick();
		assertEquals(KeyActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());

		grid.findViewById(R.id.infoButton).performClick();
		assertTrue(next(controller).get() instanceof InfoActivity);
	}

	@Test
	public void infoHomeAndBackOpenGrid() throws Exception {
		ActivityController<? extends Activity> grid = toGrid();
		grid.get().findViewById(R.id.infoButton).performClick();
		ActivityController<? extends Activity> info = next(grid);
		info.get().findViewById(R.id.homeButton).performClick();
		grid = next(info);
		// Home on the info screen leads to KeyActivity, the same class the grid's home button
		// opens.
		assertTrue(grid.get() instanceof KeyActivity);

		grid.get().findViewById(R.id.infoButton).performClick();
		info = next(grid);
		((InfoActivity) info.get()).write("0", "sokfile");
		info.get().onBackPressed();
		assertEquals("1", ((InfoActivity) info.get()).read("sokfile"));
		assertTrue(next(info).get() instanceof KeyActivity);
	}
}
