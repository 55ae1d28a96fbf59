/*
 * Drives the settings screen under Robolectric and checks that its choices reach both storage and
 * the games. The first test stores a delay of 3 and opens SettingsActivity. It changes colour,
 * sound and delay, then reads them back through a fresh Settings once the screen has been paused
 * and stopped. It then opens EffTheDealer to check the deck back, the silent draw and the deck
 * locked for the delay, and finally turns sound back on. The second test edits the King rule from
 * the rule list and checks both storage and the rebuilt list row.
 */
package com.jalvaza.drinkinggames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	/**
	 * Counts the calls to the media info provider installed in the first test, which the test
	 * treats as one per sound a game sets up.
	 */
	private int soundsPlayed;

	/**
	 * Returns the resource id that the deck button's background was created from; getCurrent
	 * resolves a state-dependent drawable to the one now showing.
	 */
	private static int deckBack(EffTheDealer game) {
		return shadowOf(game.findViewById(R.id.button1).getBackground().getCurrent()).getCreatedFromResId();
	}

	@Test
	public void colourSoundAndDelayAreStoredAndGamesFollowThem() {
		// The provider reports 100 ms of media with no preparation delay, so playback needs no
		// waiting.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> {
			soundsPlayed++;
			return new ShadowMediaPlayer.MediaInfo(100, 0);
		});
		// The delay is stored before the screen opens, so the spinner's position has to come from
		// storage rather than from a default.
		new Settings(RuntimeEnvironment.getApplication()).setTimeDelay(3);
		ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
		SettingsActivity settings = controller.get();
		assertTrue(((RadioButton) settings.findViewById(R.id.radio0)).isChecked());
		ToggleButton sound = settings.findViewById(R.id.soundToggle);
		assertTrue(sound.isChecked());
		Spinner delay = settings.findViewById(R.id.second_delay_spinner);
		// Position 3 for a stored delay of 3, and position 2 for delay 2 below, so spinner
		// positions equal delay values here.
		assertEquals(3, delay.getSelectedItemPosition());

		settings.findViewById(R.id.radio1).performClick();
		sound.setChecked(false);
		delay.setSelection(2);
		// Runs posted main-thread work, such as the spinner's selection callback, before the
		// screen is stopped.
		shadowOf(Looper.getMainLooper()).idle();
		// The reads below use a fresh Settings, so the changes must be stored by the end of pause
		// and stop.
		controller.pause().stop();

		Settings stored = new Settings(settings);
		assertEquals(1, stored.colorNumber());
		assertFalse(stored.isSoundOn());
		assertEquals(2, stored.getTimeDelay());

		EffTheDealer game = Robolectric.setupActivity(EffTheDealer.class);
		// Colour 1, chosen with radio1, gives the deck back dimage1.
		assertEquals(R.drawable.dimage1, deckBack(game));
		View deck = game.findViewById(R.id.button1);
		deck.performClick();
		// Sound is off, so the draw sets up no sound.
		assertEquals(0, soundsPlayed);
		assertFalse(deck.isClickable());
		// A delay of 2 locks the deck for about two seconds: it is still locked at 1900 ms and
		// clickable again by 2100 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertFalse(deck.isClickable());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertTrue(deck.isClickable());

		// Sound back on: the games play the draw sound again.
		controller = Robolectric.buildActivity(SettingsActivity.class).setup();
		// A new settings screen shows the stored values rather than the defaults.
		assertFalse(((ToggleButton) controller.get().findViewById(R.id.soundToggle)).isChecked());
		assertTrue(((RadioButton) controller.get().findViewById(R.id.radio1)).isChecked());
		((ToggleButton) controller.get().findViewById(R.id.soundToggle)).setChecked(true);
		controller.pause().stop();
		// The game opened after the stop reads sound as on, so its draw sets up exactly one sound.
		Robolectric.setupActivity(EffTheDealer.class).findViewById(R.id.button1).performClick();
		assertEquals(1, soundsPlayed);
	}

	@Test
	public void aRuleSavedHereShowsInTheList() {
		SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
		ListView rules = settings.findViewById(R.id.rule_list);
		// Position 12 is the King row; rules are keyed by card value, so the same rule is key 13
		// below.
		shadowOf(rules).performItemClick(12);
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText rule = dialog.findViewById(R.id.kings_rule_edit_txt);
		// The edit dialog opens filled with the current rule text.
		assertTrue(rule.getText().toString().startsWith("King Rule"));
		rule.setText("Kings: pour and drink");
		dialog.findViewById(R.id.kings_save_rule_btn).performClick();
		assertEquals("King Rule Saved", ShadowToast.getTextOfLatestToast());
		assertEquals("Kings: pour and drink", new Settings(settings).getRules().get(13));
		// A freshly built row shows that the list reads the saved rule.
		View row = rules.getAdapter().getView(12, null, rules);
		assertEquals("King", ((TextView) row.findViewById(R.id.toptext)).getText().toString());
		assertEquals("Kings: pour and drink", ((TextView) row.findViewById(R.id.bottomtext)).getText().toString());
	}
}
