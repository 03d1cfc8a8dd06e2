/*
 * Tests HomeEcran, the splash. Building it must seed the private state files with their start
 * values and keep continue hidden. A pause and resume must then let continue become visible, and
 * pressing it must request DBStationInit and finish the splash. An EXIT extra must finish the
 * splash before any file is written. Every screen's read must return "" for an empty file within
 * five seconds.
 */
package galvolio.srcd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bestradiostations.galvolio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.function.UnaryOperator;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	@Test
	public void seedsStateFilesThenContinueShowsAndOpensLoader() throws Exception {
		ActivityController<HomeEcran> screen = Robolectric.buildActivity(HomeEcran.class).setup();
		HomeEcran home = screen.get();
		for (String file : new String[] {"aclnFile", "samojed", "pozvana5", "pozvana30", "pustirk2"}) {
			assertEquals(file, "0", home.read(file));
		}
		assertEquals("1", home.read("nestobre"));
		assertEquals("1", home.read("podfile"));

		View cont = home.findViewById(R.id.splash_continue_button);
		assertEquals(View.INVISIBLE, cont.getVisibility());
		// Continue is expected to appear only after this pause and resume, once work posted to the
		// main looper has run; waitFor idles it for up to 15 seconds.
		screen.pause().resume();
		StartApp.waitFor(() -> cont.getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, cont.getVisibility());

		cont.performClick();
		assertEquals(DBStationInit.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		assertTrue(home.isFinishing());
	}

	@Test
	public void exitExtraFinishesWithoutSeedingFiles() {
		Intent exit = new Intent(RuntimeEnvironment.getApplication(), HomeEcran.class).putExtra("EXIT", true);
		HomeEcran home = Robolectric.buildActivity(HomeEcran.class, exit).setup().get();

		assertTrue(home.isFinishing());
		// The file was never written, so it reads as "".
		assertEquals("", home.read("aclnFile"));
	}

	@Test
	public void emptyStateFileReadsAsEmptyOnEveryScreen() throws Exception {
		// Creates aclnFile with zero bytes.
		RuntimeEnvironment.getApplication().openFileOutput("aclnFile", Context.MODE_PRIVATE).close();
		List<UnaryOperator<String>> reads = List.of(Robolectric.buildActivity(HomeEcran.class).get()::read,
				Robolectric.buildActivity(DBStationInit.class).get()::read,
				Robolectric.buildActivity(KeyActivity.class).get()::read,
				Robolectric.buildActivity(InfoActivity.class).get()::read);
		for (UnaryOperator<String> read : reads) {
			String[] text = new String[1];
			// Each read runs on a daemon thread joined for at most five seconds, so a read that
			// never returns leaves text[0] null and fails the assertion instead of hanging the
			// run.
			Thread reader = new Thread(() -> text[0] = read.apply("aclnFile"));
			reader.setDaemon(true);
			reader.start();
			reader.join(5000);
			assertEquals("", text[0]);
		}
	}
}
