/*
 * Tests the opponent picker, which places the active players' names around the screen, counts
 * down, then highlights two different active players. It shows the versus panel, starts
 * ShowdownActivity with their ids in the player1 and player2 extras, and finishes. The first test
 * uses two players to check the layout, the countdown and the launch. The second repeats the pick
 * 40 times with three active players and one inactive one. It checks that the inactive one is
 * never picked and that only the picked names are left in a colour other than white.
 */
package com.jalvaza.drinkinggames.wheelshowdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvaza.drinkinggames.R;
import com.jalvaza.drinkinggames.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SelectShowdownOpponentTest {

	private static Intent pick(SelectShowdownOpponent picker) {
		// Thirty seconds of main-looper time is enough for the countdown and the picking to
		// finish; the result is the started intent, or null if none started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		return shadowOf(picker).getNextStartedActivity();
	}

	@Test
	public void twoPlayersFaceEachOther() {
		Settings s = new Settings(RuntimeEnvironment.getApplication());
		s.addPlayer("Ann", 0, 1);
		s.addPlayer("Bob", 0, 1);
		SelectShowdownOpponent picker = Robolectric.setupActivity(SelectShowdownOpponent.class);
		// With two players, the first name goes on the left and the second on top.
		assertEquals("Ann", ((TextView) ((ViewGroup) picker.findViewById(R.id.ll_left)).getChildAt(0)).getText().toString());
		assertEquals("Bob", ((TextView) ((ViewGroup) picker.findViewById(R.id.ll_top)).getChildAt(0)).getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		// A little over one second in, the countdown shows 2 and the versus panel is still hidden.
		assertEquals("2", ((TextView) picker.findViewById(R.id.tv_countdown)).getText().toString());
		assertEquals(View.INVISIBLE, picker.findViewById(R.id.ll_versus).getVisibility());

		Intent showdown = pick(picker);
		assertEquals(View.VISIBLE, picker.findViewById(R.id.ll_versus).getVisibility());
		String first = ((TextView) picker.findViewById(R.id.tv_player1)).getText().toString();
		String second = ((TextView) picker.findViewById(R.id.tv_player2)).getText().toString();
		assertNotEquals(first, second);
		assertEquals(ShowdownActivity.class.getName(), showdown.getComponent().getClassName());
		// Each extra holds the id of the name shown on its side of the versus panel.
		assertEquals(s.getPlayerIdFromName(first), showdown.getIntExtra("player1", -1));
		assertEquals(s.getPlayerIdFromName(second), showdown.getIntExtra("player2", -1));
		assertTrue(picker.isFinishing());
	}

	@Test
	public void amongMorePlayersTwoDifferentActiveOnesArePicked() {
		Settings s = new Settings(RuntimeEnvironment.getApplication());
		s.addPlayer("Out", 0, 0);
		for (String name : new String[] { "Ann", "Bob", "Cy" })
			s.addPlayer(name, 0, 1);
		int out = s.getPlayerIdFromName("Out");
		// The picks are random: enough rounds that a same-player pick would show.
		for (int round = 0; round < 40; round++) {
			SelectShowdownOpponent picker = Robolectric.setupActivity(SelectShowdownOpponent.class);
			Intent showdown = pick(picker);
			int first = showdown.getIntExtra("player1", -1);
			int second = showdown.getIntExtra("player2", -1);
			assertNotEquals(first, second);
			// Ids are positive, since 0 means no player, and the inactive player is never one of
			// them.
			assertTrue(first > 0 && second > 0 && first != out && second != out);
			// The highlights end on the picked names alone.
			for (int side : new int[] { R.id.ll_left, R.id.ll_top, R.id.ll_right, R.id.ll_bottom }) {
				ViewGroup names = picker.findViewById(side);
				for (int i = 0; i < names.getChildCount(); i++) {
					TextView name = (TextView) names.getChildAt(i);
					int id = s.getPlayerIdFromName(name.getText().toString());
					// Any name still coloured other than white must be one of the two picked
					// players.
					assertTrue(name.getCurrentTextColor() == Color.WHITE || id == first || id == second);
				}
			}
		}
	}
}
