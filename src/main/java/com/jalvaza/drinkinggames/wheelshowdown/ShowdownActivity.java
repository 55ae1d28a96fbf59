/*
 * Runs one showdown between two players whose ids arrive in the Intent, and first adds one to each
 * player's showdown count. Each player then spins a wheel of card values in turn. A spin counts
 * only if it passes at least 14 items, and the item where the wheel stops gives that player's
 * card, from 1 to 13. After the second card, the higher card wins and the loser drinks the
 * difference. turn runs from 0 to 2 and drives both the message and which card a spin sets. The
 * screen closes ten seconds after the result.
 */
package com.jalvaza.drinkinggames.wheelshowdown;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvaza.drinkinggames.R;
import com.jalvaza.drinkinggames.Settings;
import com.jalvaza.drinkinggames.Strings;
import com.jalvaza.drinkinggames.deck.Card;
import com.jalvaza.drinkinggames.wheel.widget.OnWheelChangedListener;
import com.jalvaza.drinkinggames.wheel.widget.OnWheelScrollListener;
import com.jalvaza.drinkinggames.wheel.widget.WheelView;
import com.jalvaza.drinkinggames.wheel.widget.adapters.AbstractWheelTextAdapter;

public class ShowdownActivity extends Activity {

	private String player1Name;
	private String player2Name;
	private int player1Id;
	private int player2Id;
	/**
	 * 0 while player 1 spins and 1 while player 2 spins; at 2 both cards are set, and further
	 * spins change nothing.
	 */
	private Integer turn;
	private int player1Card;
	private int player2Card;
	private boolean scrolling = false;
	/**
	 * Wheel positions at the start and end of the latest scroll, compared to reject short spins.
	 */
	private int startIndex;
	private int endIndex;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showdown_battle);
		turn = 0;

		Settings settings = new Settings(this);
		player1Id = getIntent().getIntExtra("player1", -1);
		player2Id = getIntent().getIntExtra("player2", -1);
		// getIntExtra falls back to -1 when an extra is missing, and either missing id closes the
		// screen.
		if (player1Id == -1 || player2Id == -1) {
			finish();
		}

		player1Name = settings.getPlayerName(player1Id);
		player2Name = settings.getPlayerName(player2Id);

		// update stats
		settings.updatePlayer(player1Id, player1Name,
				settings.getShowdownCount(player1Id) + 1, 1);
		// The count goes up as soon as the screen opens, whether or not anyone spins.
		settings.updatePlayer(player2Id, player2Name,
				settings.getShowdownCount(player2Id) + 1, 1);

		setPlayerNames();

		// show whose turn it is
		setUpTurn();

		// set Cards to just be blank
		setCardImages(R.drawable.no_card_slected, R.drawable.no_card_slected);

		setUpWheel();

	}

	/**
	 * Fills the wheel with 195 items: the values 1 to 13 repeated 15 times, so item i has value i
	 * % 13 + 1 and a spin can pass many full rounds.
	 */
	private void setUpWheel() {
		int[] cardVals = new int[15 * 13];
		int cnt = 0;
		for (int i = 0; i < 15; i++) {
			for (int j = 1; j < 14; j++) {
				cardVals[cnt] = j;
				cnt++;
			}
		}
		final WheelView cards = (WheelView) findViewById(R.id.wheel_cards);
		cards.setVisibleItems(3);
		cards.setViewAdapter(new CardAdapter(this, cardVals));

		cards.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (!scrolling) {
					wheel.setCurrentItem(newValue);
				}
			}
		});
		cards.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
				// The starting item is stored so onScrollingFinished can measure how far the wheel
				// moved.
				scrolling = true;
				startIndex = wheel.getCurrentItem();
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				scrolling = false;
				endIndex = wheel.getCurrentItem();
				// Matches the fill order: stopping at item 40 gives 40 % 13 + 1 = 2.
				int value = (endIndex) % 13;
				value += 1;
				Card c = new Card(value, "Blag");

				// a spin shorter than 14 items does not count
				if (Math.abs(endIndex - startIndex) < 14) {
					// A rejected spin leaves turn unchanged, so the same player spins again; 14
					// items is more than one round of 13 in either direction.
					Toast.makeText(getBaseContext(),
							"Must spin wheel at least once around. Spin Faster!",
							Toast.LENGTH_SHORT).show();
				} else if (turn == 0) {
					player1Card = value;
					setCardImage1(getResources().getIdentifier(
							c.getDefaultFilePath(), null, null));
					turn++;
					setUpTurn();
				} else if (turn == 1) {
					player2Card = value;
					setCardImage2(getResources().getIdentifier(
							c.getDefaultFilePath(), null, null));

					turn++;
					gameOver();
				}

			}

		});
	}

	/**
	 * Player 2 wins unless player 1's card is higher, and equal cards tie. With cards 10 and 4,
	 * player 1 wins and player 2 drinks 6.
	 */
	private void gameOver() {
		String winner = player2Name;
		String loser = player1Name;
		if (player1Card - player2Card > 0) {
			winner = player1Name;
			loser = player2Name;
		}

		if (player1Card == player2Card) {
			Toast.makeText(getBaseContext(), "The Game was tied.",
					Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(
					getBaseContext(),
					String.format("%s wins! %s must drink %d.", winner, loser,
							Math.abs(player1Card - player2Card)), Toast.LENGTH_LONG)
					.show();
		}
		// With turn now 2, setUpTurn writes the same result into the message label.
		setUpTurn();
		int startMillis = 10000;
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				finish();

			}
		}, startMillis);

	}

	/**
	 * Names whose turn it is while turn is 0 or 1, and shows the winner, the loser and the drink
	 * count once turn is above 1.
	 */
	private void setUpTurn() {
		TextView tv1 = (TextView) findViewById(R.id.tv_showdown_message);
		if (turn == 0) {
			tv1.setText(String.format("%s's turn to spin the wheel.",
					player1Name));
		} else if (turn == 1) {
			tv1.setText(String.format("%s's turn to spin the wheel.",
					player2Name));
		} else if (turn > 1) {

			String winner = player2Name;
			String loser = player1Name;
			boolean tie = false;
			if (player1Card - player2Card > 0) {
				winner = player1Name;
				loser = player2Name;
			} else if (player1Card == player2Card) {
				tie = true;
			}
			if (!tie) {
				tv1.setText(String.format("%s wins! %s must drink %d.", winner,
						loser, Math.abs(player1Card - player2Card)));
			} else {
				tv1.setText("The Game was tied.");
			}

		}
	}

	private void setPlayerNames() {
		TextView tv1 = (TextView) findViewById(R.id.tv_player1Name);
		TextView tv2 = (TextView) findViewById(R.id.tv_player2Name);
		TextView tv3 = (TextView) findViewById(R.id.tv_player1_versus);
		TextView tv4 = (TextView) findViewById(R.id.tv_player2_versus);

		tv1.setText(player1Name);
		tv2.setText(player2Name);
		tv3.setText(player1Name);
		tv4.setText(player2Name);

	}

	private void setCardImages(int c1, int c2) {
		setCardImage1(c1);
		setCardImage2(c2);
	}

	private void setCardImage2(int c2) {
		ImageView iv2 = (ImageView) findViewById(R.id.iv_player2_card);
		iv2.setImageResource(c2);
	}

	private void setCardImage1(int c1) {
		ImageView iv1 = (ImageView) findViewById(R.id.iv_player1_card);
		iv1.setImageResource(c1);
	}

	private void updateCard(WheelView card, int newIndex) {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.layout.showdown_menu, menu);

		MenuItem info = menu.getItem(0);
		info.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {

				new AlertDialog.Builder(ShowdownActivity.this)
						.setIcon(android.R.drawable.ic_dialog_info)
						.setTitle("NOTICE")
						.setMessage(Strings.notice.wheelCopyright)
						.setPositiveButton("Done",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}

								}).show();

				return true;
			}
		});
		return true;
	}

	/**
	 * Shows one card image per wheel item; the constructor resolves the images for all values
	 * once.
	 */
	private class CardAdapter extends AbstractWheelTextAdapter {

		private int[] values;
		private int[] cardImages;

		protected CardAdapter(Context context, int[] cardsValues) {

			super(context, R.layout.wheel_layout, 0);
			this.values = cardsValues;
			cardImages = new int[values.length];
			for (int i = 0; i < values.length; i++) {
				Card c = new Card(values[i], "Blah");
				// With no type or package given, getIdentifier needs a full "package:type/name"
				// string, so the Card path is used as the whole resource name; a name with no
				// match gives 0.
				cardImages[i] = ShowdownActivity.this.getResources().getIdentifier(
						c.getDefaultFilePath(), null, null);
			}

		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			// Each item view built from wheel_layout gets its card image in the ImageView with id
			// flag.
			ImageView img = (ImageView) view.findViewById(R.id.flag);
			img.setImageResource(cardImages[index]);

			return view;
		}

		@Override
		public int getItemsCount() {
			return values.length;
		}

		@Override
		protected CharSequence getItemText(int index) {
			Card c = new Card(values[index], "Spades");
			return c.getDefaultFilePath();
		}

	}
}
