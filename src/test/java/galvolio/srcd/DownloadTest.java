/*
 * Tests the download path from the splash through DBStationInit, using Flow's local server, whose
 * edits map rewrites the served XML between runs. The first toPlayer stores the stations. Later
 * runs change the feed's date or texts. A newer date must rebuild the table while keeping
 * favourite and bad-stream marks, and an unchanged date must leave it alone. After a failed
 * rebuild, the next run must still store the list. With no network or no feed, the loader must
 * finish without opening another screen.
 */
package galvolio.srcd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;

import com.bestradiostations.galvolio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest extends Flow {

	static List<String> stations() {
		// Flattens each row to name|image|favorite|bad_strm, so a whole table compares as one
		// ordered list.
		List<String> rows = new ArrayList<>();
		for (DBStationRow row : new DBStationAll(RuntimeEnvironment.getApplication()).giveAllStations()) {
			rows.add(row.getSName() + "|" + row.adresaSlike + "|" + row.FAVORITE + "|" + row.bad_strm);
		}
		return rows;
	}

	@Test
	public void newerFeedStoresActiveStationsCachesImagesKeepsMarksAndOpensPlayer() throws Exception {
		// The & is escaped as &amp; in the XML, and the assertion below expects the stored stream
		// to hold a plain &.
		edits.put("/streams/harbour<", "/streams/harbour?sid=1&amp;type=mp3<");
		Activity player = toPlayer().get();
		assertTrue(player instanceof PlayRActivity);
		assertEquals(base + "/streams/harbour?sid=1&type=mp3",
				new DBStationAll(player).giveAllStations().get(0).getStream());
		assertEquals(List.of("Harbour FM|harbour.png|0|0", "Valley Hits|valley.png|0|0", "Coast Country|coast.png|0|0"),
				stations());
		File dir = new File(Environment.getExternalStorageDirectory(), "RadioStations");
		for (String image : new String[] {"harbour.png", "valley.png", "coast.png"}) {
			assertTrue(image, new File(dir, image).length() > 0);
		}
		// The feed's date is saved in "allPostUpd", and later runs compare against it.
		assertEquals(FEED_DATE, ((PlayRActivity) player).read("allPostUpd"));

		DBStationAll table = new DBStationAll(player);
		// The marks on id 2, Valley Hits, must survive the rebuild that the newer date triggers,
		// while the third station takes its new name.
		table.setFavorite(2, true);
		table.setBadStream(2, "1");
		edits.put(FEED_DATE, "2026-12-02T10:00:00.000");
		edits.put("<Station_nme>Coast Country", "<Station_nme>Coast Country Live");

		assertTrue(toPlayer().get() instanceof PlayRActivity);
		assertEquals(List.of("Harbour FM|harbour.png|0|0", "Valley Hits|valley.png|1|1",
				"Coast Country Live|coast.png|0|0"), stations());
		assertEquals("2026-12-02T10:00:00.000", ((PlayRActivity) player).read("allPostUpd"));
	}

	@Test
	public void feedNotNewerLeavesTableAndOpensPlayer() throws Exception {
		toPlayer();
		List<String> before = stations();
		// The name change alone must not rebuild, since the feed's date still equals the stored
		// one.
		edits.put("<Station_nme>Coast Country", "<Station_nme>Coast Country Live");

		assertTrue(toPlayer().get() instanceof PlayRActivity);
		assertEquals(before, stations());
	}

	@Test
	public void failedRebuildRollsBackSoTheNextUpdateStores() throws Exception {
		// The first run stores a list whose first station has an empty stream address. The second,
		// with the address back and a newer date, is expected to end with the download-problem
		// message and "dbempty0" in "dbchck".
		edits.put("<Station_adr>" + base + "/streams/harbour</Station_adr>", "");
		toPlayer();
		edits.clear();
		edits.put(FEED_DATE, "2026-12-02T10:00:00.000");
		Activity loader = toLoader().get();
		StartApp.waitFor(loader::isFinishing);
		assertEquals(loader.getString(R.string.problem_during_download), ShadowToast.getTextOfLatestToast());
		assertEquals("dbempty0", ((DBStationInit) loader).read("dbchck"));

		// The retry uses the same edits; three rows afterwards show the list was stored again.
		assertTrue(toPlayer().get() instanceof PlayRActivity);
		assertEquals(3, stations().size());
	}

	@Test
	public void offlineWithNoTableShowsNoInternetAndOkFinishes() throws Exception {
		// Turns WIFI down after Flow's setup turned it up, with no table stored yet.
		StartApp.device(false);
		Activity loader = toLoader().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(loader.getString(R.string.nema_interneta),
				shadowOf(dialog).getMessage().toString());

		// Pressing OK must finish the loader without starting another screen.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(loader.isFinishing());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void failedDownloadWithNoTableFinishesWithProblemMessage() throws Exception {
		// The server answers this path with 404, so the download fails while no table exists.
		System.setProperty("feed.url", base + "/missing.xml");
		ActivityController<? extends Activity> loader = toLoader();
		StartApp.waitFor(loader.get()::isFinishing);

		assertTrue(loader.get().isFinishing());
		assertEquals(loader.get().getString(R.string.problem_during_download), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertTrue(stations().isEmpty());
	}

	@Test
	public void dateRuleGoesOnOnlyForNoStoredOrNewerDate() {
		// The rule reads the stored "allPostUpd": true when nothing is stored, false for the same
		// or an older date, and true for a date only one second newer.
		CHandXml handler = new CHandXml(RuntimeEnvironment.getApplication());
		assertTrue(handler.proveriDaliTrebaDaParsira(FEED_DATE));

		handler.write(FEED_DATE, "allPostUpd");
		assertFalse(handler.proveriDaliTrebaDaParsira(FEED_DATE));
		assertFalse(handler.proveriDaliTrebaDaParsira("2026-11-30T10:00:00.000"));
		assertTrue(handler.proveriDaliTrebaDaParsira("2026-12-01T10:00:01.000"));
	}
}
