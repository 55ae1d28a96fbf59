/*
 * Unit tests for the drink cost of each card value and for counting unflipped bridge cards.
 */
package com.jalvaza.drinkinggames.acrossbridge;

import static org.junit.Assert.assertEquals;

import com.jalvaza.drinkinggames.deck.Card;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AcrossTheBridgeTest {

	@Test
	public void faceCardsAndAcesCostDrinksNumberCardsNone() {
		AcrossTheBridge bridge = new AcrossTheBridge();
		// Indexed by value minus one: an ace costs 4, J, Q and K cost 1 to 3, and the rest cost 0.
		int[] drinks = { 4, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 2, 3 };
		for (int value = 1; value <= 13; value++)
			assertEquals(drinks[value - 1], bridge.evaluateCard(new Card(value, "Spade")));
	}

	@Test
	public void countsTheCardsNotYetFlipped() {
		AcrossTheBridge bridge = new AcrossTheBridge();
		assertEquals(10, bridge.getUnflippedCount());
		bridge.evaluateCard(bridge.getCards().get(3));
		assertEquals(9, bridge.getUnflippedCount());
		// Added cards count as unflipped: 10 plus 2 makes 12 cards, and 9 plus 2 leaves 11
		// unflipped.
		bridge.addCards(2);
		assertEquals(12, bridge.numCards());
		assertEquals(11, bridge.getUnflippedCount());
	}
}
