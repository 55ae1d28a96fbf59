/*
 * Exercises the Kings screen under Robolectric through two tests. The first plays a whole game by
 * tapping the circle's first card until the Kings object reports game over, checking after each
 * draw the circle's size, the face shown, one sound per draw, the rule text and the column slot of
 * each king drawn; it then taps Play Again. The second saves a rule from the settings list and
 * expects it shown when a five is drawn in a new game. The activity's private fields currentCard
 * and kings are read by reflection, so the tests depend on those names.
 */
package com.jalvaza.dingkinggames.kings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvaza.drinkinggames.R;
import com.jalvaza.drinkinggames.deck.Card;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class KingsActivityTest {

	/**
	 * Incremented by the media info provider installed in the first test, which Robolectric asks
	 * for media info for each data source a player is given.
	 */
	private int soundsPlayed;

	private static int backgroundOf(View v) {
		// getCurrent resolves a container drawable to the one actually shown, and the shadow
		// returns the resource id it was loaded from, so backgrounds are compared as ids.
		return shadowOf(v.getBackground().getCurrent()).getCreatedFromResId();
	}

	private static int faceOf(Card c, View v) {
		// With no type or package given, getIdentifier needs the card's file name to be a full
		// resource name, as in package:type/entry.
		return v.getResources().getIdentifier(c.getFilename(), null, null);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Draws the circle's first card and returns it. */
	private static Card draw(KingsActivity game) {
		RelativeLayout circle = game.findViewById(R.layout.king_lin_layout);
		circle.getChildAt(0).performClick();
		// Running the main looper's queued work lets everything the click posted finish before
		// currentCard is read.
		shadowOf(Looper.getMainLooper()).idle();
		return ReflectionHelpers.getField(game, "currentCard");
	}

	@Test
	public void playsToTheFourthKingThenPlaysAgain() {
		// Every data source is given 100 ms of media, so each player can be prepared, and each
		// request bumps the counter.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> {
			soundsPlayed++;
			return new ShadowMediaPlayer.MediaInfo(100, 0);
		});
		KingsActivity game = Robolectric.setupActivity(KingsActivity.class);
		RelativeLayout circle = game.findViewById(R.layout.king_lin_layout);
		RelativeLayout kingsColumn = game.findViewById(R.layout.kings_rl_layout);
		// The circle starts with one face-down, rotated card view for each of the 52 cards.
		assertEquals(52, circle.getChildCount());
		for (int i = 0; i < 52; i++) {
			assertEquals(R.drawable.dimage0, backgroundOf(circle.getChildAt(i)));
			assertTrue(circle.getChildAt(i).getAnimation() instanceof RotateAnimation);
		}
		// All four king slots of the column start empty.
		for (int slot = 0; slot < 4; slot++)
			assertEquals(R.drawable.no_card_slected, backgroundOf(kingsColumn.getChildAt(slot)));

		Kings kings = ReflectionHelpers.getField(game, "kings");
		int drawn = 0;
		// The loop stops on game over, not after 52 draws, so the cards left after the fourth king
		// stay in the circle.
		while (!kings.gameOver()) {
			Card card = draw(game);
			drawn++;
			// At the end, Play Again joins what is left of the circle.
			assertEquals(52 - drawn + (kings.gameOver() ? 1 : 0), circle.getChildCount());
			assertEquals(faceOf(card, game.findViewById(R.id.king_current_card)),
					backgroundOf(game.findViewById(R.id.king_current_card)));
			// Since every draw plays a sound, after the nth draw the counter is n.
			assertEquals(drawn, soundsPlayed);
			// Only checked while the game goes on, because the last king replaces the rule with
			// the game-over text checked after the loop.
			if (!kings.gameOver())
				assertEquals(kings.getRules(game).get(card.getValue()), text(game.findViewById(R.id.rule_text), R.id.rule_text));
			if (card.getValue() == 13) {
				// The king's slot in the column shows its face.
				Card[] slots = kings.getKings();
				for (int slot = 0; slot < 4; slot++)
					if (slots[slot].equals(card))
						assertEquals(faceOf(card, kingsColumn), backgroundOf(kingsColumn.getChildAt(slot)));
			}
		}
		// The fourth king ends the loop, so the card left in play has value 13.
		assertEquals(13, ((Card) ReflectionHelpers.getField(game, "currentCard")).getValue());
		assertEquals("Game Over!  Last King is Drawn. You Drink King Cup", text(game.findViewById(R.id.rule_text), R.id.rule_text));
		Button playAgain = (Button) circle.getChildAt(circle.getChildCount() - 1);
		assertEquals("Play Again", playAgain.getText().toString());
		// Play Again finishes this activity, shows a toast and starts a fresh KingsActivity.
		playAgain.performClick();
		assertTrue(game.isFinishing());
		assertEquals("New Game", ShadowToast.getTextOfLatestToast());
		assertEquals(KingsActivity.class.getName(),
				shadowOf(game).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aSavedRuleShowsInTheListAndInTheNextGame() {
		KingSettingsActivity settings = Robolectric.setupActivity(KingSettingsActivity.class);
		ListView list = settings.findViewById(android.R.id.list);
		assertEquals(13, list.getAdapter().getCount());
		// Rows follow card values from 1, so index 4 is the fives.
		View fiveRow = list.getAdapter().getView(4, null, list);
		assertEquals("Five", text(fiveRow, R.id.toptext));
		assertEquals("five never have I ever - Play a short round of never have I ever", text(fiveRow, R.id.bottomtext));

		// Cancel changes nothing.
		shadowOf(list).performItemClick(4);
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText rule = dialog.findViewById(R.id.kings_rule_edit_txt);
		assertEquals("five never have I ever - Play a short round of never have I ever", rule.getText().toString());
		rule.setText("Fives: everyone drinks");
		dialog.findViewById(R.id.kings_cancel_rule_btn).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("five never have I ever - Play a short round of never have I ever",
				text(list.getAdapter().getView(4, null, list), R.id.bottomtext));

		// The dialog and edit field fetched at the first click are used again here, so the list
		// must show the same dialog each time.
		shadowOf(list).performItemClick(4);
		rule.setText("Fives: everyone drinks");
		dialog.findViewById(R.id.kings_save_rule_btn).performClick();
		assertEquals("Five Rule Saved", ShadowToast.getTextOfLatestToast());
		// CardAdapter reads Settings again for each row it draws, so the saved rule shows without
		// rebuilding the list.
		assertEquals("Fives: everyone drinks", text(list.getAdapter().getView(4, null, list), R.id.bottomtext));

		// A new game reads its rules from the same stored settings, so the edited rule carries
		// over.
		KingsActivity game = Robolectric.setupActivity(KingsActivity.class);
		Card card;
		do {
			card = draw(game);
		} while (card.getValue() != 5);
		assertEquals("Fives: everyone drinks", text(game.findViewById(R.id.rule_text), R.id.rule_text));
	}
}
