/*
 * Taps each home-screen button in turn and checks that the activity it starts is the class at the
 * same position in the second list, so the two arrays must stay in the same order and length. Each
 * of those screens is then started under Robolectric to prove it can be created.
 */
package com.jalvaza.drinkinggames;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import java.util.Arrays;
import java.util.List;

import com.jalvaza.dingkinggames.kings.KingSettingsActivity;
import com.jalvaza.dingkinggames.kings.KingsActivity;
import com.jalvaza.drinkinggames.acrossbridge.AcrossTheBridgeActivity;
import com.jalvaza.drinkinggames.wheelshowdown.SelectPlayersActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenActivityTest {

	@Test
	public void eachButtonOpensItsScreen() {
		HomeScreenActivity home = Robolectric.setupActivity(HomeScreenActivity.class);
		int[] buttons = { R.id.wheel_showdown_start, R.id.effdealer_start, R.id.start_kings,
				R.id.start_kings_settings, R.id.start_drunk_driver, R.id.start_across_bridge,
				R.id.game_settings, R.id.instructions_btn };
		List<Class<? extends Activity>> screens = Arrays.asList(SelectPlayersActivity.class, EffTheDealer.class, KingsActivity.class,
				KingSettingsActivity.class, DrunkDriverActivity.class, AcrossTheBridgeActivity.class,
				SettingsActivity.class, InstructionsHomeActivity.class);
		// getNextStartedActivity consumes the intent it returns, so each check sees only the
		// latest tap.
		for (int i = 0; i < buttons.length; i++) {
			home.findViewById(buttons[i]).performClick();
			assertEquals(screens.get(i).getName(),
					shadowOf(home).getNextStartedActivity().getComponent().getClassName());
			// The screen it opens starts and shows.
			Robolectric.setupActivity(screens.get(i));
		}
	}
}
