package galvolio.srcd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.bestradiostations.galvolio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	@Test
	public void seedsStateFilesThenContinueShowsAndOpensLoader() throws Exception {
		HomeEcran home = Robolectric.buildActivity(HomeEcran.class).setup().get();
		for (String file : new String[] {"aclnFile", "samojed", "pozvana5", "pozvana30", "pustirk2"}) {
			assertEquals(file, "0", home.read(file));
		}
		assertEquals("1", home.read("nestobre"));
		assertEquals("1", home.read("podfile"));

		View cont = home.findViewById(R.id.splash_continue_button);
		assertEquals(View.INVISIBLE, cont.getVisibility());
		StartApp.waitFor(() -> cont.getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, cont.getVisibility());

		cont.performClick();
		assertEquals(DBStationInit.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		assertTrue(home.isFinishing());
	}
}
