/*
 * Tests the Eff the Dealer screen. Tapping the deck draws a card, shows its face and plays a
 * sound. The tally of values counts only cards drawn before the one in play. The drawn card can be
 * hidden, and while it is hidden the deck asks before drawing again. After each draw the deck
 * ignores taps for the delay kept in Settings, so the helpers idle the main looper past it. The
 * menu opens settings, restarts or shows help, and the back button asks before ending the game.
 */
package com.jalvaza.drinkinggames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jalvaza.drinkinggames.deck.Card;
import com.jalvaza.drinkinggames.deck.Deck;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class EffTheDealerTest {

	private int soundsPlayed;

	/**
	 * Set before each test, so the counter counts only that test's sounds.
	 */
	@Before
	public void countSounds() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> {
			soundsPlayed++;
			return new ShadowMediaPlayer.MediaInfo(100, 0);
		});
	}

	static int backgroundOf(View v) {
		// Unlike the deck, the drawn card's background is read without getCurrent, so it is
		// expected to be a plain drawable.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	static int imageOf(Card c, View v) {
		return v.getResources().getIdentifier(c.getFilename(), null, null);
	}

	static void answer(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		// The dialog's click is handled through posted work, so the looper is run before checking
		// its effect.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void idle(Duration time) {
		shadowOf(Looper.getMainLooper()).idleFor(time);
	}

	static String latestDialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private String count(EffTheDealer game, int value) {
		return ((TextView) game.findViewById(value)).getText().toString();
	}

	@Test
	public void drawHideExhaustAndReset() {
		// Two seconds of delay; idling 2100 ms, or a full 2 s per draw later, is enough to let the
		// deck accept a tap again.
		new Settings(org.robolectric.RuntimeEnvironment.getApplication()).setTimeDelay(2);
		EffTheDealer game = Robolectric.setupActivity(EffTheDealer.class);
		View deck = game.findViewById(R.id.button1);
		View drawn = game.findViewById(R.id.current_card_drawn);
		TextView message = game.findViewById(R.id.tv_fuck_dealer);
		assertEquals("Select The Deck To Begin Playing", message.getText().toString());
		assertEquals(R.drawable.no_card_slected, backgroundOf(drawn));
		assertEquals(R.drawable.dimage0, shadowOf(deck.getBackground().getCurrent()).getCreatedFromResId());
		for (int v = 1; v <= 13; v++)
			assertEquals("0", count(game, v));

		deck.performClick();
		Card first = ReflectionHelpers.getField(game, "currentCard");
		assertEquals(imageOf(first, drawn), backgroundOf(drawn));
		// The table counts the cards drawn before the one in play, so it gives nothing away.
		assertEquals("0", count(game, first.getValue()));
		assertEquals("Higher or Lower", message.getText().toString());
		assertEquals(1, soundsPlayed);
		// The deck ignores taps for the delay in Settings.
		assertFalse(deck.isClickable());
		idle(Duration.ofMillis(2100));
		assertTrue(deck.isClickable());

		drawn.performClick();
		assertEquals("Hide this Card?", latestDialogMessage());
		// Yes hides the card behind the show_card back.
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals(R.drawable.show_card, backgroundOf(drawn));
		deck.performClick();
		// While the card is hidden, a deck tap asks first, and No leaves the hidden card in place.
		assertEquals("Draw New Card?", latestDialogMessage());
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(R.drawable.show_card, backgroundOf(drawn));
		deck.performClick();
		answer(AlertDialog.BUTTON_POSITIVE);
		Card second = ReflectionHelpers.getField(game, "currentCard");
		assertEquals(imageOf(second, drawn), backgroundOf(drawn));
		// The first card joins the tally only once the second is in play.
		assertEquals("1", count(game, first.getValue()));

		// Sound off: the rest of the deck draws silently.
		game.getSharedPreferences("DrinkingGamesFile", 0).edit().putBoolean("silentMode", false).commit();
		int sounds = soundsPlayed;
		// i runs from 2 to 51, 50 draws that bring the total to 52, each after 2 s so the delay
		// has passed.
		for (int i = 2; i < 52; i++) {
			idle(Duration.ofSeconds(2));
			deck.performClick();
		}
		assertEquals(sounds, soundsPlayed);
		Card last = ReflectionHelpers.getField(game, "currentCard");
		for (int v = 1; v <= 13; v++)
			assertEquals(v == last.getValue() ? "3" : "4", count(game, v));

		idle(Duration.ofSeconds(2));
		// A tap on the empty deck ends the game, hides the deck and shows Reset.
		deck.performClick();
		assertEquals(View.INVISIBLE, deck.getVisibility());
		assertEquals("   Game Over!\nYou are EFFFFED", message.getText().toString());
		View reset = game.findViewById(R.id.btn_reset);
		assertEquals(View.VISIBLE, reset.getVisibility());
		reset.performClick();
		assertEquals(View.VISIBLE, deck.getVisibility());
		assertEquals(View.INVISIBLE, reset.getVisibility());
		assertEquals(R.drawable.no_card_slected, backgroundOf(drawn));
		for (int v = 1; v <= 13; v++)
			assertEquals("0", count(game, v));
		// After Reset a new deck draws again once the delay has passed.
		idle(Duration.ofSeconds(2));
		deck.performClick();
		assertNotNull(ReflectionHelpers.getField(game, "currentCard"));
	}

	@Test
	public void menuRulesRestartHelpAndBack() {
		EffTheDealer game = Robolectric.setupActivity(EffTheDealer.class);
		View deck = game.findViewById(R.id.button1);
		deck.performClick();
		deck.performClick();
		RoboMenu menu = new RoboMenu(game);
		game.onCreateOptionsMenu(menu);

		((RoboMenuItem) menu.getItem(0)).click();
		assertEquals(SettingsActivity.class.getName(),
				shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		((RoboMenuItem) menu.getItem(1)).click();
		// Restart refills the deck to 52 and zeroes every count.
		assertEquals(52, ((Deck) ReflectionHelpers.getField(game, "deck")).size());
		for (int v = 1; v <= 13; v++)
			assertEquals("0", count(game, v));
		((RoboMenuItem) menu.getItem(2)).click();
		// Menu item 2 shows the help text.
		assertTrue(latestDialogMessage().startsWith("One person begins the game as the dealer"));

		game.onBackPressed();
		assertEquals("Are you sure you want to end the game?", latestDialogMessage());
		answer(AlertDialog.BUTTON_NEGATIVE);
		// No keeps the activity running; Yes finishes it.
		assertFalse(game.isFinishing());
		game.onBackPressed();
		answer(AlertDialog.BUTTON_POSITIVE);
		assertTrue(game.isFinishing());
	}
}
