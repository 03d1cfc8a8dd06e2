/*
 * Tests the station grid that back from the player opens. One test deletes a cached picture before
 * the grid is built. It checks each cell's name and the centre pixel of its picture, then presses
 * the third name. It expects the press count and position in private files, RadioService started,
 * PlayRActivity requested with that position, and the grid finishing. The other test sets the
 * press count to 4, so that the fifth press takes the ad branch with no ad ready and must still
 * open the player.
 */
package galvolio.srcd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bestradiostations.galvolio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class GridTest extends Flow {

	static int centre(View item) {
		ImageView image = item.findViewById(R.id.ringtone_btn);
		Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
		// Masking off alpha leaves the RGB of the middle pixel, one value telling which picture a
		// cell shows.
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) & 0xFFFFFF;
	}

	@Test
	public void showsStationsWithImagesAndPressOpensPlayer() throws Exception {
		ActivityController<? extends Activity> playerScreen = toPlayer();
		new File(Environment.getExternalStorageDirectory(), "RadioStations/coast.png").delete();
		playerScreen.get().onBackPressed();
		KeyActivity grid = (KeyActivity) StartApp.next(playerScreen).get();
		GridView view = grid.findViewById(R.id.main_view);

		String[] names = {"Harbour FM", "Valley Hits", "Coast Country"};
		// The first two come from the cached feed pictures; the third is expected from the default
		// picture, because coast.png was deleted.
		int[] colours = {0x1565C0, 0xC62828, 0x90A4AE};
		assertEquals(3, view.getChildCount());
		for (int i = 0; i < 3; i++) {
			View item = view.getChildAt(i);
			assertEquals(names[i], ((TextView) item.findViewById(R.id.sounds_transparent_text)).getText().toString());
			assertEquals(names[i], colours[i], centre(item));
		}

		((RItemAdapter) view.getAdapter()).onWindowFocusChanged(true);
		view.getChildAt(2).findViewById(R.id.sounds_transparent_text).performClick();
		// Pressing position 2 is expected to raise "aclnFile" to "1", write "2" to "nestobre" and
		// send "2" as the POZICIJA extra.
		assertEquals("1", grid.read("aclnFile"));
		assertEquals("2", grid.read("nestobre"));
		assertEquals(RadioService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		Intent player = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PlayRActivity.class.getName(), player.getComponent().getClassName());
		assertEquals("2", player.getStringExtra("POZICIJA"));
		assertTrue(grid.isFinishing());
	}

	@Test
	public void fifthPressWithNoAdReadyStillOpensPlayer() throws Exception {
		KeyActivity grid = (KeyActivity) toGrid().get();
		// A stored count of 4 makes this press the fifth; the assertions expect "5", "pozvana5"
		// still "0", and position 0 in "nestobre".
		grid.write("4", "aclnFile");
		GridView view = grid.findViewById(R.id.main_view);
		view.getChildAt(0).performClick();

		assertEquals("5", grid.read("aclnFile"));
		assertEquals("0", grid.read("pozvana5"));
		assertEquals("0", grid.read("nestobre"));
		assertEquals(PlayRActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}
}
