/*
 * Opens each game's help from the instructions list and presses the positive button of each dialog
 * it shows until one reads Done, counting the steps. Every step must show non-empty text, and a
 * step built on the instructions_dialog view must also show a picture.
 */
package com.jalvaza.drinkinggames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class InstructionsHomeActivityTest {

	/** The text a help step shows, in its message or in its instructions_dialog view. */
	private static String stepText(AlertDialog step) {
		TextView view = step.findViewById(R.id.tv_instructions_dialog);
		if (view == null)
			return shadowOf(step).getMessage().toString();
		ImageView picture = step.findViewById(R.id.iv1_instructions_dialog);
		// A resource id of 0 would mean the picture came from no drawable resource.
		assertTrue(shadowOf(picture.getDrawable()).getCreatedFromResId() != 0);
		return view.getText().toString();
	}

	@Test
	public void eachGamesHelpRunsItsStepsToDone() {
		InstructionsHomeActivity help = Robolectric.setupActivity(InstructionsHomeActivity.class);
		ListView games = help.findViewById(android.R.id.list);
		assertEquals(5, games.getAdapter().getCount());
		// Expected step counts per game, in list order; each step but the last offers Next.
		int[] steps = { 4, 5, 1, 3, 1 };
		for (int game = 0; game < 5; game++) {
			shadowOf(games).performItemClick(game);
			int seen = 0;
			while (true) {
				AlertDialog step = ShadowAlertDialog.getLatestAlertDialog();
				assertTrue(step.isShowing());
				assertFalse(stepText(step).isEmpty());
				seen++;
				String button = step.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString();
				step.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
				// The next step's dialog is shown through posted work, so the looper runs before
				// the latest dialog is read again.
				shadowOf(Looper.getMainLooper()).idle();
				if (button.equals("Done")) {
					assertFalse(step.isShowing());
					break;
				}
				assertEquals("Next", button);
			}
			// The game's list entry is the failure message, naming the help whose count is off.
			assertEquals(games.getAdapter().getItem(game).toString(), steps[game], seen);
		}
	}
}
