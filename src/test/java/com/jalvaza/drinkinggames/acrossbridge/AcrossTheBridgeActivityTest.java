/*
 * Plays one whole game of Across the Bridge through the activity's views. Before the views are
 * built, a face card is swapped into the bridge's first place, so the bridge is sure to grow at
 * least once. Each round taps the first playable card and waits for the delayed reveal. It then
 * checks the sound count, the growth rule, the revealed card image, the disabled button, the
 * planks, the toast and the status message. After the last flip it checks the end message and that
 * the activity closes itself about two seconds later.
 */
package com.jalvaza.drinkinggames.acrossbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvaza.drinkinggames.R;
import com.jalvaza.drinkinggames.deck.Card;
import com.jalvaza.drinkinggames.deck.Deck;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AcrossTheBridgeActivityTest {

	/**
	 * Counts the media info provider calls, which the test expects once per flip sound.
	 */
	private int soundsPlayed;

	/**
	 * Returns the resource id that the view's current background drawable was created from.
	 */
	private static int backgroundOf(View v) {
		return shadowOf(v.getBackground().getCurrent()).getCreatedFromResId();
	}

	/**
	 * Splits the bridge layout's children into Buttons, which are the cards, and all other views,
	 * which are the start, end and plank images. It keeps their layout order, so index i in the
	 * list matches bridge card i.
	 */
	private static List<View> drawn(AcrossTheBridgeActivity game, boolean buttons) {
		RelativeLayout bridge = game.findViewById(R.layout.rl_across_bridge);
		List<View> views = new ArrayList<View>();
		for (int i = 0; i < bridge.getChildCount(); i++)
			if ((bridge.getChildAt(i) instanceof Button) == buttons)
				views.add(bridge.getChildAt(i));
		return views;
	}

	/** Swaps a face card from the deck into the bridge's first place, so a game shows both kinds. */
	private static void putFaceCardFirst(AcrossTheBridge bridge) {
		// The shown deck and card list are read by reflection from private fields.
		Deck deck = ReflectionHelpers.getField(bridge, "deck");
		List<Card> deckCards = ReflectionHelpers.getField(deck, "deck");
		// Undealt cards are the last size() entries, because dealing runs from index 0 upward. For
		// example, after the bridge takes 10 cards, size is 42 and j runs from 10 to 51.
		for (int j = 52 - deck.size(); j < 52; j++) {
			Card c = deckCards.get(j);
			if (c.getValue() > 10) {
				// List.set returns the card it replaced, so the bridge's first card and the deck's
				// face card trade places in one step. If no face card remains, nothing changes.
				deckCards.set(j, bridge.getCards().set(0, c));
				return;
			}
		}
	}

	@Test
	public void crossesTheBridgeToItsEnd() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> {
			soundsPlayed++;
			return new ShadowMediaPlayer.MediaInfo(100, 0);
		});
		ActivityController<AcrossTheBridgeActivity> controller =
				Robolectric.buildActivity(AcrossTheBridgeActivity.class).create();
		AcrossTheBridgeActivity game = controller.get();
		AcrossTheBridge bridge = ReflectionHelpers.getField(game, "game");
		putFaceCardFirst(bridge);
		controller.start().resume().visible();
		TextView message = game.findViewById(R.id.tv_card_message);
		assertEquals("The Bridge is 10 Cards Long : You have 10 cards remaining to flip", message.getText().toString());
		assertEquals(10, drawn(game, true).size());
		for (View card : drawn(game, true)) {
			// Every face-down card shows the default back, dimage0.
			assertEquals(R.drawable.dimage0, backgroundOf(card));
			// Shaped like the deck's card, taller than wide.
			assertTrue(card.getLayoutParams().height > card.getLayoutParams().width);
		}
		List<View> images = drawn(game, false);
		assertEquals(R.drawable.bridge_start, backgroundOf(images.get(0)));
		assertEquals(R.drawable.bridge_end, backgroundOf(images.get(images.size() - 1)));

		int flipped = 0;
		boolean grew = false;
		boolean numberCard = false;
		while (bridge.getUnflippedCount() > 0) {
			int i = 0;
			// Bridge cards and the buttons share indexes, so the first playable card's index picks
			// its button.
			while (!bridge.getCards().get(i).isPlayable())
				i++;
			Card card = bridge.getCards().get(i);
			int before = bridge.numCards();
			drawn(game, true).get(i).performClick();
			assertEquals("It's a.....", ShadowToast.getTextOfLatestToast());
			assertEquals(flipped + 1, soundsPlayed);
			// The 2100 ms lets the delayed reveal run after the "It's a....." toast.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
			flipped++;

			// An ace costs 4, and J, Q and K cost 1, 2 and 3 (value minus 10); number cards cost
			// 0. The bridge grows by that many cards, up to 52. For example, a queen on a 10-card
			// bridge makes it 12.
			int drinks = card.getValue() == 1 ? 4 : Math.max(0, card.getValue() - 10);
			assertEquals(Math.min(52, before + drinks), bridge.numCards());
			grew |= bridge.numCards() > before;
			numberCard |= drinks == 0;
			View turned = drawn(game, true).get(i);
			assertEquals(game.getResources().getIdentifier(card.getFilename(), null, null), backgroundOf(turned));
			assertFalse(turned.isEnabled());
			// A plank above each turned card, between the start and the end.
			assertEquals(flipped + 2, drawn(game, false).size());
			// The per-card toast and message are checked only while cards remain, because the last
			// flip shows the end message instead.
			if (bridge.getUnflippedCount() > 0) {
				String name = card.toString();
				assertEquals(drinks == 0 ? name : name + " Take " + drinks + (drinks == 1 ? " Drink" : " Drinks"),
						ShadowToast.getTextOfLatestToast());
				int left = bridge.getUnflippedCount();
				// One remaining card reads "1 card"; any other count uses "cards".
				assertEquals("The Bridge is " + bridge.numCards() + " Cards Long : You have " + left
						+ (left == 1 ? " card" : " cards") + " remaining to flip", message.getText().toString());
			}
		}
		// The run must include both a card that grew the bridge and a number card that did not.
		assertTrue(grew && numberCard);
		assertEquals("You Crossed The Bridge. Game Over, good job!!", message.getText().toString());
		assertFalse(game.isFinishing());
		// The activity stays open after the last flip and finishes within a further 2100 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		assertTrue(game.isFinishing());
	}
}
