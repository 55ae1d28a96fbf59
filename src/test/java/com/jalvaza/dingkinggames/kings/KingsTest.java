/*
 * Plays Kings through the model alone by calling drawCard until gameOver, checking after each draw
 * that the current card is the one drawn, that every king drawn so far marks a slot unplayable,
 * and that the game ends exactly at the fourth king with the rest of the deck left undrawn.
 */
package com.jalvaza.dingkinggames.kings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.jalvaza.drinkinggames.deck.Card;

import org.junit.Test;

public class KingsTest {

	@Test
	public void theFourthKingEndsTheGameAndEachDrawnKingMarksItsSlot() {
		Kings kings = new Kings();
		int kingsDrawn = 0;
		int drawn = 0;
		while (!kings.gameOver()) {
			Card card = kings.drawCard();
			drawn++;
			assertSame(card, kings.getCurrentCard());
			if (card.getValue() == 13) {
				kingsDrawn++;
				int marked = 0;
				for (Card slot : kings.getKings()) {
					if (!slot.isPlayable())
						marked++;
					if (slot.equals(card))
						assertFalse(slot.isPlayable());
				}
				assertEquals(kingsDrawn, marked);
			}
			assertEquals(kingsDrawn == 4, kings.gameOver());
		}
		assertEquals(4, kingsDrawn);
		// Whatever remains in the deck stays undrawn.
		assertEquals(52 - drawn, kings.size());
		assertEquals(kings.getDeck().size(), kings.size());
	}
}
