/*
 * Tests the Drunk Driver pyramid, four rows holding one to four face-down cards. A right colour
 * guess turns a card and opens the next row; a wrong one turns the pyramid face down again with
 * only the first row open. Clearing every row shows a reset button that restores a full deck.
 * Right and wrong guesses are made on purpose by peeking at the next card in the deck's private
 * list before tapping.
 */
package com.jalvaza.drinkinggames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TableRow;

import com.jalvaza.drinkinggames.deck.Card;
import com.jalvaza.drinkinggames.deck.Deck;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DrunkDriverActivityTest {

	private static final int[] ROWS = { R.id.row1, R.id.row2, R.id.row3, R.id.row4 };

	private static int backgroundOf(View v) {
		return shadowOf(v.getBackground().getCurrent()).getCreatedFromResId();
	}

	/** The card the next guess turns: the game throws one card away, then turns the next. */
	private static Card nextTurned(DrunkDriverActivity game) {
		Deck deck = ReflectionHelpers.getField(game, "deck");
		List<Card> cards = ReflectionHelpers.getField(deck, "deck");
		// This relies on the list still holding drawn cards while size counts those left, so 52 -
		// size indexes the next card and the +1 skips the discarded one; with all 52 left, the
		// guess turns the card at index 1.
		return cards.get(52 - deck.size() + 1);
	}

	/** Taps the first card of a row and guesses its colour, rightly or not; returns the card. */
	private static Card guess(DrunkDriverActivity game, int row, boolean right) {
		Card card = nextTurned(game);
		View tapped = ((TableRow) game.findViewById(ROWS[row])).getChildAt(0);
		tapped.performClick();
		// For a right guess this says red exactly when the card is red; for a wrong one it says
		// the other colour.
		boolean sayRed = card.isRed() == right;
		ShadowDialog.getLatestDialog().findViewById(sayRed ? R.id.red_btn : R.id.black_btn).performClick();
		return card;
	}

	/** Checks that only the given row can be played and every card is face down. */
	private static void assertFreshPyramid(DrunkDriverActivity game, int playable) {
		for (int row = 0; row < 4; row++) {
			TableRow tr = game.findViewById(ROWS[row]);
			// Row r, counted from zero, holds r + 1 cards.
			assertEquals(row + 1, tr.getChildCount());
			for (int i = 0; i < tr.getChildCount(); i++) {
				assertEquals(R.drawable.dimage0, backgroundOf(tr.getChildAt(i)));
				assertEquals(row == playable, tr.getChildAt(i).isEnabled());
			}
		}
	}

	@Test
	public void climbFallBackClearAndReset() {
		DrunkDriverActivity game = Robolectric.setupActivity(DrunkDriverActivity.class);
		View reset = game.findViewById(R.id.drunk_driver_reset_button);
		assertFreshPyramid(game, 0);
		assertEquals(View.INVISIBLE, reset.getVisibility());

		Card card = guess(game, 0, true);
		View first = ((TableRow) game.findViewById(R.id.row1)).getChildAt(0);
		assertEquals(game.getResources().getIdentifier(card.getFilename(), null, null), backgroundOf(first));
		assertEquals(false, first.isEnabled());
		// A right guess enables the next row; here its second card is checked, and after the reset
		// its first.
		assertTrue(((TableRow) game.findViewById(R.id.row2)).getChildAt(1).isEnabled());

		guess(game, 1, false);
		assertNotNull(ShadowToast.getTextOfLatestToast());
		// After a wrong guess every card is face down again and only row one can be played.
		assertFreshPyramid(game, 0);

		// Four right guesses in a row climb the whole pyramid.
		for (int row = 0; row < 4; row++)
			guess(game, row, true);
		assertEquals(View.VISIBLE, reset.getVisibility());
		for (int row = 0; row < 4; row++)
			assertEquals(false, ((TableRow) game.findViewById(ROWS[row])).getChildAt(0).isEnabled());

		reset.performClick();
		assertEquals(View.INVISIBLE, reset.getVisibility());
		// Reset refills the deck to 52 cards.
		assertEquals(52, ((Deck) ReflectionHelpers.getField(game, "deck")).size());
		assertFreshPyramid(game, 0);
		guess(game, 0, true);
		assertTrue(((TableRow) game.findViewById(R.id.row2)).getChildAt(0).isEnabled());
	}

	@Test
	public void restartItemRestartsThePyramid() {
		DrunkDriverActivity game = Robolectric.setupActivity(DrunkDriverActivity.class);
		RoboMenu menu = new RoboMenu(game);
		game.onCreateOptionsMenu(menu);
		((RoboMenuItem) menu.getItem(1)).click();
		assertEquals(DrunkDriverActivity.class.getName(),
				shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		assertTrue(game.isFinishing());
	}
}
