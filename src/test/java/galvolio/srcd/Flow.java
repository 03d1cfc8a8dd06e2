package galvolio.srcd;

import static galvolio.srcd.StartApp.next;
import static galvolio.srcd.StartApp.waitFor;

import android.app.Activity;

import com.bestradiostations.galvolio.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Serves the sample feed from stubs/feed on 127.0.0.1 (a free port, its addresses moved there,
 * the texts in edits replaced) and runs the app from HomeEcran through StartApp's host methods.
 */
public abstract class Flow {
	static final String FEED_DATE = "2026-12-01T10:00:00.000";

	/**
	 * Edits are applied in insertion order, so a later edit may match text an earlier one
	 * produced.
	 */
	final Map<String, String> edits = new LinkedHashMap<>();
	HttpServer server;
	String base;

	@Before
	public void startServer() throws IOException {
		// Port 0 takes a free port, so tests do not clash with a server on 8765.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		server.createContext("/", exchange -> {
			Path file = Paths.get("stubs/feed" + exchange.getRequestURI().getPath());
			byte[] body = Files.exists(file) ? Files.readAllBytes(file) : null;
			if (body != null && file.toString().endsWith(".xml")) {
				// Addresses are moved to base before the edits run, so edit keys must use base.
				String xml = new String(body, StandardCharsets.UTF_8).replace("http://127.0.0.1:8765", base);
				for (Map.Entry<String, String> edit : edits.entrySet()) {
					xml = xml.replace(edit.getKey(), edit.getValue());
				}
				body = xml.getBytes(StandardCharsets.UTF_8);
			}
			// Length -1 sends no body; the headers must go before the body.
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				if (body != null) {
					out.write(body);
				}
			}
		});
		server.start();
		// Robolectric resets the app for each test, so the feed address and device are set again
		// every time.
		System.setProperty("feed.url", base + "/irishrs.xml");
		StartApp.device(true);
	}

	@After
	public void stopServer() {
		// A delay of 0 frees the port at once.
		server.stop(0);
	}

	/** HomeEcran seeds its files; continue, with no ad ready, opens DBStationInit. */
	static ActivityController<? extends Activity> toLoader() throws Exception {
		ActivityController<HomeEcran> home = Robolectric.buildActivity(HomeEcran.class).setup();
		// Clicked at once: performClick runs the listener whatever the button's visibility.
		home.get().findViewById(R.id.splash_continue_button).performClick();
		return next(home);
	}

	/** Downloads the station list and opens the screen DBStationInit asks for. */
	static ActivityController<? extends Activity> toPlayer() throws Exception {
		ActivityController<? extends Activity> loader = toLoader();
		// If the loader does not finish within 15 s, next() throws unless it started a screen
		// anyway.
		waitFor(loader.get()::isFinishing);
		return next(loader);
	}

	/** Back from the player opens the station grid. */
	static ActivityController<? extends Activity> toGrid() throws Exception {
		ActivityController<? extends Activity> player = toPlayer();
		player.get().onBackPressed();
		return next(player);
	}
}
