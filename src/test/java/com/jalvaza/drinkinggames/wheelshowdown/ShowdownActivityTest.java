/*
 * Plays a showdown between two players who spin a card wheel by touch. A slow swipe that stays
 * within the first 13 items is refused with a toast and leaves the turn unchanged. A fast swipe
 * must move at least 14 items, and the item reached scores index % 13 + 1; the matching card image
 * goes to the spinning player. After both spins the test checks the result text and toast, that
 * each showdown count went up by one, and that the activity closes within ten seconds. It then
 * checks that every wheel index shows the card it scores.
 */
package com.jalvaza.drinkinggames.wheelshowdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvaza.drinkinggames.R;
import com.jalvaza.drinkinggames.Settings;
import com.jalvaza.drinkinggames.wheel.widget.WheelView;
import com.jalvaza.drinkinggames.wheel.widget.adapters.WheelViewAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ShowdownActivityTest {

	/** Drags a finger up the wheel by steps pixels at a time, steps times, 10 ms apart. */
	static void swipe(WheelView wheel, int steps, int stepPixels) {
		// All events share this down time, so the wheel sees them as one gesture.
		long down = SystemClock.uptimeMillis();
		float x = wheel.getWidth() / 2f;
		// The gesture starts at the bottom edge and moves up.
		float y = wheel.getHeight() - 1;
		wheel.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= steps; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			y -= stepPixels;
			wheel.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
		}
		wheel.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		// Eight seconds lets the fling and the scroll settle before the current item is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
	}

	private static int imageOf(ImageView v) {
		// Returns the resource id that the image view's drawable was created from.
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void spinByTouch() {
		Settings s = new Settings(RuntimeEnvironment.getApplication());
		s.addPlayer("Ann", 0, 1);
		// Bob starts with 2 showdowns, so 3 is expected at the end.
		s.addPlayer("Bob", 2, 1);
		int ann = s.getPlayerIdFromName("Ann");
		int bob = s.getPlayerIdFromName("Bob");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowdownActivity.class)
				.putExtra("player1", ann).putExtra("player2", bob);
		ShowdownActivity game = Robolectric.buildActivity(ShowdownActivity.class, intent).setup().get();
		WheelView wheel = game.findViewById(R.id.wheel_cards);
		TextView message = game.findViewById(R.id.tv_showdown_message);
		ImageView annCard = game.findViewById(R.id.iv_player1_card);
		ImageView bobCard = game.findViewById(R.id.iv_player2_card);
		assertEquals("Ann", ((TextView) game.findViewById(R.id.tv_player1Name)).getText().toString());
		assertEquals("Bob", ((TextView) game.findViewById(R.id.tv_player2_versus)).getText().toString());
		// Player 1 spins first.
		assertEquals("Ann's turn to spin the wheel.", message.getText().toString());
		assertEquals(R.drawable.no_card_slected, imageOf(annCard));
		// Item 0 is current: the places above it show the adapter's empty item.
		assertEquals(null, ((ImageView) wheel.getChildAt(0)).getDrawable());
		// Child 2 is the current item's view, with the two empty places above it; item 0 shows
		// default1, card value 1.
		assertEquals(R.drawable.default1, imageOf((ImageView) wheel.getChildAt(2)));

		// Three moves of 30 px, 90 px in all, is too slow, so the wheel stops between items 1 and
		// 13 and the spin is refused.
		swipe(wheel, 3, 30);
		int end = wheel.getCurrentItem();
		assertTrue(end > 0 && end < 14);
		assertEquals("Must spin wheel at least once around. Spin Faster!", ShadowToast.getTextOfLatestToast());
		assertEquals("Ann's turn to spin the wheel.", message.getText().toString());
		assertEquals(R.drawable.no_card_slected, imageOf(annCard));

		int start = end;
		swipe(wheel, 10, 100);
		end = wheel.getCurrentItem();
		// The wheel has to pass at least 14 items for the spin to count.
		assertTrue(end - start >= 14);
		// For example, stopping on item 30 gives 30 % 13 = 4, so the value is 5 and the image is
		// default5.
		int annValue = end % 13 + 1;
		assertEquals(imageOf((ImageView) wheel.getChildAt(2)), imageOf(annCard));
		assertEquals(game.getResources().getIdentifier("default" + annValue, "drawable", game.getPackageName()),
				imageOf(annCard));
		assertEquals("Bob's turn to spin the wheel.", message.getText().toString());

		start = end;
		swipe(wheel, 10, 100);
		end = wheel.getCurrentItem();
		assertTrue(end - start >= 14);
		int bobValue = end % 13 + 1;
		assertEquals(imageOf((ImageView) wheel.getChildAt(2)), imageOf(bobCard));
		// For example, Ann 9 and Bob 5 gives "Ann wins! Bob must drink 4."; equal values give a
		// tie.
		String result = annValue == bobValue ? "The Game was tied."
				: annValue > bobValue ? "Ann wins! Bob must drink " + (annValue - bobValue) + "."
				: "Bob wins! Ann must drink " + (bobValue - annValue) + ".";
		assertEquals(result, message.getText().toString());
		assertEquals(result, ShadowToast.getTextOfLatestToast());
		// Each player's count goes up by one: Ann from 0 to 1 and Bob from 2 to 3.
		assertEquals(1, s.getShowdownCount(ann));
		assertEquals(3, s.getShowdownCount(bob));
		assertFalse(game.isFinishing());
		// The activity stays open after the result and finishes within ten seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertTrue(game.isFinishing());

		// Every place the wheel can stop on shows the card that its index scores.
		WheelViewAdapter cards = ReflectionHelpers.getField(wheel, "viewAdapter");
		// The wheel holds more items than the 13 card values, and each index i shows default(i %
		// 13 + 1).
		for (int i = 0; i < cards.getItemsCount(); i++) {
			wheel.setCurrentItem(i);
			assertEquals(game.getResources().getIdentifier("default" + (i % 13 + 1), "drawable", game.getPackageName()),
					imageOf((ImageView) wheel.getChildAt(2)));
		}
	}
}
