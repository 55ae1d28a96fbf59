/*
 * Each test plays a few moves, recreates the game through the helper and checks that the restored
 * screen shows the same cards and goes on drawing from the saved deck.
 */
package com.jalvaza.drinkinggames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.jalvaza.dingkinggames.kings.Kings;
import com.jalvaza.dingkinggames.kings.KingsActivity;
import com.jalvaza.drinkinggames.acrossbridge.AcrossTheBridge;
import com.jalvaza.drinkinggames.acrossbridge.AcrossTheBridgeActivity;
import com.jalvaza.drinkinggames.deck.Card;
import com.jalvaza.drinkinggames.deck.Deck;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Each game saved, its Bundle passed through a Parcel as Android does when it stops the app in
 * the background, and the game recreated from it.
 */
@RunWith(RobolectricTestRunner.class)
public class ParcelledStateTest {

	private static <T extends Activity> T recreateThroughParcel(ActivityController<T> controller, Class<T> type) {
		Bundle saved = new Bundle();
		// saveInstanceState runs after stop and before destroy, so the bundle holds what the
		// activity writes while being saved.
		controller.pause().stop().saveInstanceState(saved).destroy();
		Parcel parcel = Parcel.obtain();
		// Writing and reading back through a Parcel flattens every value, so anything a live
		// Bundle would only hold by reference must really be parcelable or serializable to
		// survive.
		saved.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Bundle restored = Bundle.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		// The app's class loader lets its own parcelable classes be read back when values are
		// first taken from the bundle.
		restored.setClassLoader(type.getClassLoader());
		// setup passes the restored bundle on through creation and restore, as Android does after
		// the process is stopped.
		return Robolectric.buildActivity(type).setup(restored).get();
	}

	private static int backgroundOf(View v) {
		return shadowOf(v.getBackground().getCurrent()).getCreatedFromResId();
	}

	private static int faceOf(View v, Card c) {
		return v.getResources().getIdentifier(c.getFilename(), null, null);
	}

	@Test
	public void effTheDealer() {
		ActivityController<EffTheDealer> controller = Robolectric.buildActivity(EffTheDealer.class).setup();
		for (int i = 0; i < 3; i++)
			controller.get().findViewById(R.id.button1).performClick();
		Card shown = ReflectionHelpers.getField(controller.get(), "currentCard");

		EffTheDealer game = recreateThroughParcel(controller, EffTheDealer.class);
		Card restored = ReflectionHelpers.getField(game, "currentCard");
		// The restored card is a new object, so suit and value are compared instead of identity.
		assertEquals(shown.getSuit() + shown.getValue(), restored.getSuit() + restored.getValue());
		View drawn = game.findViewById(R.id.current_card_drawn);
		assertEquals(faceOf(drawn, shown), backgroundOf(drawn));
		game.findViewById(R.id.button1).performClick();
		// Three draws before saving and one after leave 52 - 4 = 48 cards.
		assertEquals(48, ((Deck) ReflectionHelpers.getField(game, "deck")).size());
		Card next = ReflectionHelpers.getField(game, "currentCard");
		assertEquals(faceOf(drawn, next), backgroundOf(drawn));
	}

	@Test
	public void kings() {
		ActivityController<KingsActivity> controller = Robolectric.buildActivity(KingsActivity.class).setup();
		RelativeLayout circle = controller.get().findViewById(R.layout.king_lin_layout);
		Card card;
		// Draws until a king, so a column slot is marked before saving.
		do {
			circle.getChildAt(0).performClick();
			card = ReflectionHelpers.getField(controller.get(), "currentCard");
		} while (card.getValue() != 13);
		Kings before = ReflectionHelpers.getField(controller.get(), "kings");

		KingsActivity game = recreateThroughParcel(controller, KingsActivity.class);
		circle = game.findViewById(R.layout.king_lin_layout);
		// The circle is rebuilt with one view for each card still in the deck.
		assertEquals(before.size(), circle.getChildCount());
		View current = game.findViewById(R.id.king_current_card);
		assertEquals(faceOf(current, card), backgroundOf(current));
		Card[] slots = ((Kings) ReflectionHelpers.getField(game, "kings")).getKings();
		RelativeLayout column = game.findViewById(R.layout.kings_rl_layout);
		for (int slot = 0; slot < 4; slot++)
			if (slots[slot].equals(card))
				assertEquals(faceOf(column, card), backgroundOf(column.getChildAt(slot)));

		circle.getChildAt(0).performClick();
		Card next = ReflectionHelpers.getField(game, "currentCard");
		assertEquals(faceOf(current, next), backgroundOf(current));
		// The draw after restoring takes one more card from the restored deck.
		assertEquals(before.size() - 1, ((Kings) ReflectionHelpers.getField(game, "kings")).size());
	}

	private static List<View> cardButtons(Activity game) {
		RelativeLayout bridge = game.findViewById(R.layout.rl_across_bridge);
		List<View> buttons = new ArrayList<View>();
		for (int i = 0; i < bridge.getChildCount(); i++)
			if (bridge.getChildAt(i) instanceof Button)
				buttons.add(bridge.getChildAt(i));
		return buttons;
	}

	@Test
	public void acrossTheBridge() {
		ActivityController<AcrossTheBridgeActivity> controller =
				Robolectric.buildActivity(AcrossTheBridgeActivity.class).setup();
		for (int i = 0; i < 2; i++) {
			// Idling 2.1 s after each tap lets whatever the tap posted run before the next one.
			cardButtons(controller.get()).get(i).performClick();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		}
		List<Card> turned = ((AcrossTheBridge) ReflectionHelpers.getField(controller.get(), "game")).getCards();

		AcrossTheBridgeActivity game = recreateThroughParcel(controller, AcrossTheBridgeActivity.class);
		AcrossTheBridge bridge = ReflectionHelpers.getField(game, "game");
		assertEquals(turned.size(), bridge.numCards());
		for (int i = 0; i < 2; i++) {
			View card = cardButtons(game).get(i);
			assertEquals(faceOf(card, turned.get(i)), backgroundOf(card));
			assertFalse(card.isEnabled());
		}
		int left = bridge.getUnflippedCount();
		cardButtons(game).get(2).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		bridge = ReflectionHelpers.getField(game, "game");
		View third = cardButtons(game).get(2);
		assertEquals(faceOf(third, bridge.getCards().get(2)), backgroundOf(third));
		// The third flip takes one off the unflipped count, and any cards the game added since
		// saving raise it; with 3 left and none added, 2 remain.
		assertEquals(left - 1 + bridge.numCards() - turned.size(), bridge.getUnflippedCount());
	}
}
