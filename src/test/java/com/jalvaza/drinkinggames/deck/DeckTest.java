/*
 * Checks that Deck deals its 52 cards in list order, keeps per-value counts, and skips an already
 * discarded top card.
 */
package com.jalvaza.drinkinggames.deck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

public class DeckTest {

	@Test
	public void dealsEachOfThe52CardsOnceFromTheTopAndCountsThem() {
		Deck deck = new Deck();
		Set<String> seen = new HashSet<String>();
		int[] drawn = new int[14];
		for (int i = 0; i < 52; i++) {
			// getCard must return the list entries in order from index 0.
			Card top = deck.deck.get(i);
			Card card = deck.getCard();
			assertSame(top, card);
			assertEquals(51 - i, deck.size());
			seen.add(card.getSuit() + card.getValue());
			drawn[card.getValue()]++;
			// findNumberDrawn keeps a running count for each value, which ends at 4 for every
			// value from 1 to 13.
			assertEquals(drawn[card.getValue()], deck.findNumberDrawn(card.getValue()));
		}
		assertEquals(52, seen.size());
		for (int v = 1; v <= 13; v++)
			assertEquals(4, deck.findNumberDrawn(v));
	}

	@Test
	public void aCardAlreadyDiscardedOnTopIsPassedOver() {
		Deck deck = new Deck();
		deck.deck.get(0).discard();
		// The discarded card and the dealt one both leave the count, so 52 drops to 50.
		assertSame(deck.deck.get(1), deck.getCard());
		assertEquals(50, deck.size());
	}
}
