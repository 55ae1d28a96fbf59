/*
 * Tests Settings directly against its SQLite storage. Players are added, read by id and by name,
 * updated and removed; a missing player reads as null or 0. Rules hold one row per card value, 1
 * to 13, and can be changed through updateDB. A hand-built version-1 database is opened to check
 * that it ends at version 2, with its rule rows kept and players usable.
 */
package com.jalvaza.drinkinggames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void playersByIdAndByANameHoldingAQuote() {
		Settings s = new Settings(context);
		// The arguments are name, showdown count and active flag, as the reads below show.
		s.addPlayer("Ann", 0, 1);
		// The apostrophe checks that lookups by name accept a quote in the text.
		s.addPlayer("D'Arcy", 2, 1);
		int ann = s.getPlayerIdFromName("Ann");
		int darcy = s.getPlayerIdFromName("D'Arcy");
		// getPlayers lists ids in the order the players were added.
		assertEquals(Arrays.asList(ann, darcy), s.getPlayers());
		assertEquals("D'Arcy", s.getPlayerName(darcy));
		assertEquals(2, s.getShowdownCount(darcy));

		// updatePlayer replaces the name, count and active flag together, and the id stays the
		// same.
		s.updatePlayer(darcy, "D'Arcy Jr", 3, 0);
		assertEquals(darcy, s.getPlayerIdFromName("D'Arcy Jr"));
		assertEquals(3, s.getShowdownCount(darcy));
		assertEquals(0, s.isPlayerActive(darcy));
		assertEquals(1, s.isPlayerActive(ann));

		s.removePlayer(ann);
		assertEquals(Arrays.asList("D'Arcy Jr"), s.getPlayerNames());
		// A player who is gone has no name, count, activity or id.
		assertNull(s.getPlayerName(ann));
		assertEquals(0, s.getShowdownCount(ann));
		assertEquals(0, s.isPlayerActive(ann));
		// A name with no player maps to id 0, so 0 never stands for a real player.
		assertEquals(0, s.getPlayerIdFromName("Ann"));
		// Ids are not reused after a removal.
		s.addPlayer("Ann", 0, 1);
		assertTrue(s.getPlayerIdFromName("Ann") > darcy);
		// deleteRow reports false when its where clause matches no row, here because Ann's first
		// id is already gone.
		assertFalse(s.deleteRow("tbl_players", "playerId=" + ann));
	}

	@Test
	public void rulesOnePerValueAndEditable() {
		Settings s = new Settings(context);
		// Keys run 1 to 13, one per card value, with 1 holding the ace rule.
		assertEquals(13, s.getRules().size());
		assertTrue(s.getRules().get(1).startsWith("ace waterfall"));
		ContentValues row = new ContentValues();
		row.put("rule", "Sevens: heaven");
		assertTrue(s.updateDB("tbl_rules", row, "value=7"));
		assertEquals("Sevens: heaven", s.getRules().get(7));
		// A null where clause counts every row; an unknown table counts as 0 instead of failing.
		assertEquals(13, s.countRow("tbl_rules", null));
		assertEquals(0, s.countRow("tbl_nothing", null));
	}

	@Test
	public void upgradingFromVersion1AddsPlayersAndKeepsRules() {
		// Builds a database file by hand under the name Settings opens, before any Settings
		// exists.
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("DrinkingGames.db"), null);
		old.execSQL("create table tbl_rules(value int PRIMARY KEY,  rule TEXT NOT NULL)");
		old.execSQL("INSERT INTO tbl_rules VALUES(1, 'my own ace rule')");
		// Version 1 marks the file as old, so opening it through Settings must bring it up to
		// version 2.
		old.setVersion(1);
		old.close();

		Settings s = new Settings(context);
		// The hand-written ace rule survives the upgrade instead of being reset.
		assertEquals("my own ace rule", s.getRules().get(1));
		s.addPlayer("Ann", 0, 1);
		assertEquals(Arrays.asList("Ann"), s.getPlayerNames());
		assertEquals(2, s.getReadableDatabase().getVersion());
	}
}
