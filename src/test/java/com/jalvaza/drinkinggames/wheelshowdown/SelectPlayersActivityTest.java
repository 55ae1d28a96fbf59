/*
 * Drives the player list screen through its alert dialogs. Players are added by name (an empty
 * name is refused), and a tap opens Edit Player, where Cancel keeps the name and Save renames. A
 * row's check box toggles the stored active flag. Start needs two active players before it opens
 * SelectShowdownOpponent. A long press opens the same dialog, and its neutral button removes the
 * player. Each check reads the stored players through Settings or rebuilds rows from the adapter.
 */
package com.jalvaza.drinkinggames.wheelshowdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvaza.drinkinggames.R;
import com.jalvaza.drinkinggames.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SelectPlayersActivityTest {

	/** Types into the latest dialog's name field and presses one of its buttons. */
	private static void answer(String name, int button) {
		// The dialog's view is the name field, so the text set here is what the pressed button
		// reads.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(name);
		dialog.getButton(button).performClick();
		// Lets posted work, such as the list refresh, run before the caller checks anything.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View row(ListView list, int position) {
		// Builds the row afresh from the adapter, so it shows the current data rather than a stale
		// view.
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void addEditRemoveChooseAndStart() {
		SelectPlayersActivity players = Robolectric.setupActivity(SelectPlayersActivity.class);
		ListView list = players.findViewById(android.R.id.list);
		View add = players.findViewById(R.id.btn_choose_add);
		View start = players.findViewById(R.id.btn_choose_start);

		add.performClick();
		answer("", AlertDialog.BUTTON_POSITIVE);
		assertEquals("Please Type in a Name", ShadowToast.getTextOfLatestToast());
		// An empty name adds no one and shows a toast.
		assertEquals(0, list.getAdapter().getCount());

		add.performClick();
		answer("Ann", AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Ann", text(row(list, 0), R.id.player_name));
		assertEquals("Played in 0 showdowns", text(row(list, 0), R.id.player_showdown_count));
		// A new player starts with 0 showdowns and is active, so the box is checked.
		assertTrue(((CheckBox) row(list, 0).findViewById(R.id.player_checkbox)).isChecked());

		start.performClick();
		assertEquals("You need at least 2 players to start the game", ShadowToast.getTextOfLatestToast());
		// With one player, Start shows a toast and opens nothing.
		assertNull(shadowOf(players).getNextStartedActivity());

		add.performClick();
		answer("Bob", AlertDialog.BUTTON_POSITIVE);
		Settings s = new Settings(players);
		int bob = s.getPlayerIdFromName("Bob");
		// Gives Bob a count of 1 straight in storage, to check the singular text and that the
		// count survives the rename and the check box.
		s.updatePlayer(bob, "Bob", 1, 1);

		// Tap: Edit Player. An empty name is refused; Cancel keeps the name; Save renames.
		shadowOf(list).performItemClick(1);
		assertEquals("Edit Player", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// An empty name in the edit dialog leaves the stored name unchanged.
		answer("", AlertDialog.BUTTON_POSITIVE);
		assertEquals("Bob", s.getPlayerName(bob));
		shadowOf(list).performItemClick(1);
		answer("Rob", AlertDialog.BUTTON_NEGATIVE);
		assertEquals("Bob", s.getPlayerName(bob));
		shadowOf(list).performItemClick(1);
		answer("Rob", AlertDialog.BUTTON_POSITIVE);
		assertEquals("Rob", text(row(list, 1), R.id.player_name));
		// A count of 1 reads "1 showdown", while 0 reads "0 showdowns".
		assertEquals("Played in 1 showdown", text(row(list, 1), R.id.player_showdown_count));

		// Unchecked, Rob is inactive and two active players are missing again.
		((CheckBox) row(list, 1).findViewById(R.id.player_checkbox)).setChecked(false);
		assertEquals(0, s.isPlayerActive(bob));
		assertEquals(1, s.getShowdownCount(bob));
		start.performClick();
		assertEquals("You need at least 2 players to start the game", ShadowToast.getTextOfLatestToast());
		((CheckBox) row(list, 1).findViewById(R.id.player_checkbox)).setChecked(true);
		start.performClick();
		assertEquals(SelectShowdownOpponent.class.getName(),
				shadowOf(players).getNextStartedActivity().getComponent().getClassName());

		// Long press: the same dialog; Remove deletes.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		// Remove is the neutral button; the list then holds only Rob.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Rob", text(row(list, 0), R.id.player_name));
		assertFalse(s.getPlayerNames().contains("Ann"));
	}
}
