/*
 * Tests DBStationAll's favourite, alarm and lookup methods on a table seeded directly through
 * returnAPointerToTheBase. Its four rows hold "0", "1", "yes" and null in the favorite and alarm
 * columns. Each test builds its own seeded table. The assertions expect only the text "1" to count
 * as set, favourites to be renumbered from 1 while keeping their table id, and unknown ids to give
 * zero or blank values rather than errors.
 */
package galvolio.srcd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBStationAllTest {

	/** Stations with ids 1 to 4, favorite and alarm_appointed: "0", "1", "yes", null. */
	static DBStationAll table() {
		DBStationAll table = new DBStationAll(RuntimeEnvironment.getApplication());
		// Rows go in in array order, so they get ids 1 to 4 and mark "1" lands on id 2.
		for (String mark : new String[] {"0", "1", "yes", null}) {
			ContentValues values = new ContentValues();
			values.put("station_title", "Station " + mark);
			values.put("favorite", mark);
			values.put("alarm_appointed", mark);
			table.returnAPointerToTheBase().insert("tbl_rstations", null, values);
		}
		return table;
	}

	@Test
	public void favouritesAreNumberedFromOneWithTheirTableId() {
		DBStationAll table = table();
		// With id 4 marked, the favourites are ids 2 and 4. The list numbers them 1 and 2 while
		// getOrgID keeps 2 and 4. returnStationWithFId(2) yields "Station 1", the row with table
		// id 2, not the second favourite.
		table.setFavorite(4, true);
		List<DBStationRow> favourites = table.giveAllFavorites();

		assertEquals(2, favourites.size());
		assertEquals(1, favourites.get(0).getID());
		assertEquals(2, favourites.get(0).getOrgID());
		assertEquals(2, favourites.get(1).getID());
		assertEquals(4, favourites.get(1).getOrgID());
		assertEquals("Station 1", table.returnStationWithFId(2).getSName());
	}

	@Test
	public void onlyTheTextOneCountsAsFavouriteOrAlarm() {
		DBStationAll table = table();
		assertFalse(table.isFavorite(1));
		assertTrue(table.isFavorite(2));
		assertFalse(table.isFavorite(3));
		assertFalse(table.isFavorite(4));
		assertFalse(table.isItAlarmIsSet(1));
		assertTrue(table.isItAlarmIsSet(2));
		assertFalse(table.isItAlarmIsSet(3));
		assertFalse(table.isItAlarmIsSet(4));
	}

	@Test
	public void alarmVersionIsStoredAndAMissingIdGivesAnEmptyRow() {
		DBStationAll table = table();
		assertTrue(table.setCurrentVersionOfAlarm(3, 7));
		assertEquals(7, table.giveCurrentVersionOfAlarm(3));
		// Id 99 has no row: its version reads as 0, and returnStationWithId gives a blank row with
		// id 0 and a null name instead of null.
		assertEquals(0, table.giveCurrentVersionOfAlarm(99));

		DBStationRow missing = table.returnStationWithId(99);
		assertEquals(0, missing.getID());
		assertNull(missing.getSName());
		assertEquals("Station yes", table.returnStationWithId(3).getSName());
	}
}
