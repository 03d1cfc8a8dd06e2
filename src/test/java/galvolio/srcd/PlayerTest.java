/*
 * Tests playback through RadioService while recording every MediaPlayer the app creates. One test
 * presses the first grid cell and checks the stream address, the STARTED state and the
 * notification title. It then presses the button to stop, which releases the player, removes the
 * notification and sets the text back to play, and presses again to play on a new player. The
 * other test checks that back from the grid releases the player, cancels the notification, stops
 * the service, resets four private files to "0" and sends the home intent with EXIT.
 */
package galvolio.srcd;

import static galvolio.srcd.StartApp.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.bestradiostations.galvolio.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest extends Flow {
	final List<ShadowMediaPlayer> streams = new ArrayList<>();
	Application app;

	@Before
	public void watchStreams() {
		app = RuntimeEnvironment.getApplication();
		// Registered before any screen is built, so every player, including those made during
		// toGrid, is recorded in creation order.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> streams.add(shadow));
	}

	ShadowMediaPlayer lastStream() {
		// Each play makes a new player, so the last entry is the one in use; this throws if none
		// has been made yet.
		return streams.get(streams.size() - 1);
	}

	String notified() {
		List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
		// Null when nothing is posted; otherwise the first notification's title, RadioService
		// posting under a single id.
		return all.isEmpty() ? null : all.get(0).extras.getString(Notification.EXTRA_TITLE);
	}

	@Test
	public void playsPressedStationWithNotificationButtonStopsAndPlaysBackOpensGrid() throws Exception {
		ActivityController<? extends Activity> grid = toGrid();
		((GridView) grid.get().findViewById(R.id.main_view)).getChildAt(0).performClick();
		Activity player = next(grid).get();
		// Idling delivers the service connection and then the prepare, which the device's media
		// info sets to no delay, so the stream is already started.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("Harbour FM", ((TextView) player.findViewById(R.id.player_title)).getText().toString());
		ShadowMediaPlayer stream = lastStream();
		assertEquals(DataSource.toDataSource(base + "/streams/harbour"), stream.getDataSource());
		assertEquals(State.STARTED, stream.getState());
		assertEquals("Harbour FM", notified());

		Button button = player.findViewById(R.id.player_button);
		button.performClick();
		// END is the state after release, which stop calls.
		assertEquals(State.END, stream.getState());
		assertNull(notified());
		assertEquals(player.getString(R.string.play), button.getText().toString());

		button.performClick();
		// The second press builds a fresh player, so lastStream is read again instead of reusing
		// the released one.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(State.STARTED, lastStream().getState());
		assertEquals("Harbour FM", notified());
		assertEquals(player.getString(R.string.stop), button.getText().toString());

		player.onBackPressed();
		assertEquals(KeyActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void gridBackStopsRadioResetsFilesAndGoesHomeWithExit() throws Exception {
		KeyActivity grid = (KeyActivity) toGrid().get();
		// toGrid passed through the player screen, and the stream it started is still playing
		// while the grid shows.
		ShadowMediaPlayer stream = lastStream();
		assertEquals(State.STARTED, stream.getState());
		String[] files = {"aclnFile", "pozvana5", "pozvana30", "pustirk2"};
		// Set to "1" so that the reset to "0" on exit can be seen.
		for (String file : files) {
			grid.write("1", file);
		}

		grid.onBackPressed();
		assertEquals(State.END, stream.getState());
		assertNull(notified());
		assertEquals(RadioService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		for (String file : files) {
			assertEquals(file, "0", grid.read(file));
		}
		Intent home = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		assertTrue(home.getBooleanExtra("EXIT", false));
		assertTrue(grid.isFinishing());
	}
}
