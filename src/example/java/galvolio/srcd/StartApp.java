package galvolio.srcd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bestradiostations.galvolio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/**
 * Starts the app on this machine, Robolectric being its host (README: mvn -Pstart test, with the
 * stand-in feed server from stubs/feed running). It plays the device's part and no more: a WIFI
 * network, media for the streams, RadioService's binder; it launches HomeEcran, starts each
 * activity the app asks for, presses continue on the splash and back on the player, and for each
 * screen prints the activity's name and texts and saves it as target/screens/NAME.png.
 * The tests run the app through the same host methods.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Points the app at the feed server on port 8765, which must already be running; Flow
		// serves the same files on a free port instead.
		System.setProperty("feed.url", "http://127.0.0.1:8765/irishrs.xml");
		device(true);
		ActivityController<? extends Activity> screen = Robolectric.buildActivity(HomeEcran.class).setup();
		View cont = screen.get().findViewById(R.id.splash_continue_button);
		// The continue button starts invisible and shows only after the splash's work posts back
		// to the main looper, so the click waits for it.
		waitFor(() -> cont.getVisibility() == View.VISIBLE);
		show(screen.get());
		cont.performClick();
		screen = next(screen);
		show(screen.get());
		Activity loader = screen.get();
		// The loader finishes once the download is handled; calling next() earlier finds no
		// started activity and throws.
		waitFor(loader::isFinishing);
		screen = next(screen);
		// Lets the binding to RadioService deliver onServiceConnected and the stream finish
		// preparing, so the player is playing when it is shown.
		shadowOf(Looper.getMainLooper()).idle();
		show(screen.get());
		// Back on the player always opens KeyActivity and finishes, so next() destroys the player
		// and builds the grid.
		screen.get().onBackPressed();
		screen = next(screen);
		show(screen.get());
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The device: WIFI up or down (MOBILE down), media for every stream, RadioService bindable. */
	public static void device(boolean online) {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// WIFI follows online, and MOBILE is always down, so offline means no network at all.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, "WIFI", online));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, "MOBILE", false));
		// Every data source reports 3600000 ms (one hour) of media and a preparation delay of 0,
		// so prepareAsync completes at the next idle.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		Intent intent = new Intent(app(), RadioService.class);
		// Robolectric does not create services on bind, so the service is created here and its
		// binder is registered for the intent.
		RadioService service = Robolectric.buildService(RadioService.class, intent).create().get();
		shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(intent,
				new ComponentName(app(), RadioService.class), service.onBind(intent));
	}

	private static NetworkInfo network(int type, String name, boolean up) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(
				up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				type, 0, true, up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		// Sets the name getTypeName() reports; newInstance takes no name.
		ReflectionHelpers.setField(info, "mTypeName", name);
		return info;
	}

	/** Lets the app's threads post to the main looper until done holds, 15 s at most. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		// 150 rounds of 100 ms give 15 s; on timeout it returns silently, leaving the caller's
		// assert or next() to fail.
		for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
			Thread.sleep(100);
			// Runs whatever the app's background threads posted to the main looper during the
			// sleep.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Leaves the current activity as Android would and builds the one it started. */
	@SuppressWarnings("unchecked")
	public static ActivityController<? extends Activity> next(ActivityController<? extends Activity> from)
			throws ClassNotFoundException {
		// Takes the intent off Robolectric's queue, so each started activity is consumed once.
		Intent intent = shadowOf(app()).getNextStartedActivity();
		if (intent == null) {
			throw new IllegalStateException(from.get().getClass().getSimpleName()
					+ " opened no screen; its last message: " + ShadowToast.getTextOfLatestToast());
		}
		// The left activity is paused and stopped as Android would, and destroyed only if it
		// finished; one left in the back stack stays alive.
		from.pause().stop();
		if (from.get().isFinishing()) {
			from.destroy();
		}
		// Only explicit intents work here: an intent without a component makes getComponent()
		// null.
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup();
	}

	/** Prints the screen's name and texts, and saves it as a PNG, this machine having no display. */
	static void show(Activity activity) throws Exception {
		String name = activity.getClass().getSimpleName();
		System.out.println("== " + name);
		View root = activity.getWindow().getDecorView();
		printTexts(root);
		// Width and height come from the layout done by setup(); a zero size makes createBitmap
		// throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void printTexts(View view) {
		// Invisible and gone views are skipped with their whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("   " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
