/*
 * Runs a dealer game in which cards are drawn one at a time and a table shows how many of each
 * rank, 1 to 13, have been drawn. createTable builds two image rows with count rows beneath them,
 * holding 7 and then 6 ranks. Each count's TextView has the rank as its id, and updateScreen later
 * finds it by that id to refresh the count. Tapping the deck button draws a card, or asks first if
 * the shown card is hidden, then may play a sound and locks the deck for the user's delay. An
 * empty deck ends the game and shows a reset button. The deck, current card and hidden flag go
 * into bundles under the keys "deck", "card" and "hidden" when the screen pauses or saves state,
 * and updateScreen reads them back.
 */
package com.jalvaza.drinkinggames;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MenuItem.OnMenuItemClickListener;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.jalvaza.drinkinggames.deck.Card;
import com.jalvaza.drinkinggames.deck.Deck;

/**
 * This class handles the flip card functionality, along with handling
 * flipping/destroying/creating the activity.
 */
public class EffTheDealer extends Activity {

	private Deck deck;
	private Card currentCard;
	/**
	 * Image views get the id 20 × rank, so ranks 1 to 13 give 20 to 260 and never collide with the
	 * count views' ids 1 to 13.
	 */
	private int imgIdMultiplier = 20;
	/**
	 * When true, the drawn-card button shows a cover image, and a deck tap asks before drawing
	 * over it.
	 */
	private boolean isCardHidden;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.effthedealerlayout);

		setBackground();
		
		// Cleared first; updateScreen may then set it again from the saved bundle.
		isCardHidden = false;
		// Initialize the screen elements
		if (savedInstanceState != null) {

			// updateScreen takes the deck from the bundle and rebuilds the table itself, so no new
			// deck is dealt here.
			updateScreen(savedInstanceState, "Higher or Lower");
		} else {
			// The deck must exist before createTable, which reads the drawn counts from it.
			deck = new Deck();
			createTable();
			updateScreen(new Bundle(), "Select The Deck To Begin Playing");
		}
		createDeckButton();
	}
	
	
	
	

	/**
	 * Sets the screen background from the background preference.
	 */
	private void setBackground() {

		// Look up the background preference
		Settings s = new Settings(getBaseContext());
		int res = getResources().getIdentifier(s.getBackgroundFile(), null,
				null);

		// Set the background
		ScrollView sv = (ScrollView) findViewById(R.id.scroll_view_effdealer);
		sv.setBackgroundResource(res);
	}
	
	
	/**
	 * Sets the deck background image based on the deck type.
	 */
	private void setDeckImage() {
		// Get the deck button by id
		Button draw = (Button) findViewById(R.id.button1);

		// Grab the deck settings
		Settings s = new Settings(this);
		String deck_filename = s.getDeckFile();

		// Get the resource id based on the name of the deck
		draw.setBackgroundResource(getResources().getIdentifier(deck_filename,
				null, null));
	}
	
	

	/**
	 * Creates a button which is a representation of the deck of cards.
	 */
	private void createDeckButton() {

		// Also called by restart, so it re-applies the deck image, size and listener each time.
		Button draw = (Button) findViewById(R.id.button1);
		setDeckImage();

		// Set the object to be 1/8 of the width and height
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// Sized to an eighth of the screen, e.g. a 480×800 display gives a 60×100 button.
		draw.setWidth(metrics.widthPixels/8);
		draw.setHeight(metrics.heightPixels/8);

		draw.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// With no cards left the tap ends the game instead of drawing.
				if (deck.size() != 0) {
					// Draw a card on 'deck' click
					if (isCardHidden) {
						// Here the draw happens only if the dialog's Yes is pressed. The image
						// update below runs at once, so the cover stays until then.
						promptToDrawNewCard();
					} else {
						// An empty bundle has no "deck", so updateScreen only sets the message,
						// the deck image and the counts.
						updateScreen(new Bundle(), "Higher or Lower");
						currentCard = deck.getCard();
					}
					setDrawnCardImage();

					// Check if we should play a sound
					Settings s = new Settings(getBaseContext());
					if (s.isSoundOn()) {
						MediaHelper mh = new MediaHelper(getBaseContext());
						mh.playSoundFile(R.raw.draw_sound);
					}
					// Locks the deck for the delay set in settings, so repeated taps can't draw
					// several cards at once.
					setNonClickable(s.getTimeDelay(), (Button) v);
				} else {
					Button draw = (Button) findViewById(R.id.button1);
					draw.setVisibility(View.INVISIBLE);
					setMessageText("   Game Over!\nYou are EFFFFED");
					reset();
				}
			}
		});
	}

	/**
	 * Prompt the user to determine if they wish to draw a new card before
	 * finishing one that's in progress.
	 */
	private void promptToDrawNewCard() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String message = "Draw New Card?";

		// Not cancelable, so the dialog can only be closed by Yes or No.
		builder.setMessage(message).setCancelable(false).setPositiveButton(
				"Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						isCardHidden = false;
						updateScreen(new Bundle(), "Higher or Lower");
						currentCard = deck.getCard();
						setDrawnCardImage();
						dialog.dismiss();
					}
				}).setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * currentCard is cleared so that restart shows the no-card image. The listener then swaps the
	 * reset button back for the deck button.
	 */
	private void reset() {

		final Button reset = (Button) findViewById(R.id.btn_reset);
		reset.setVisibility(View.VISIBLE);
		currentCard = null;
		reset.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				restart();
				reset.setVisibility(View.INVISIBLE);
				Button btn = (Button) findViewById(R.id.button1);
				btn.setVisibility(View.VISIBLE);
			}
		});
	}
	
	

	/**
	 * Handles the restart operation when wanting to restart the game.
	 */
	private void restart() {
		// New deck, empty table rebuilt with zero counts, deck button set up again, then the
		// drawn-card image refreshed.
		deck = new Deck();
		TableLayout tbl_layout = (TableLayout) findViewById(R.layout.tbl_layout);
		tbl_layout.removeAllViews();
		createTable();
		createDeckButton();

		setDrawnCardImage();
	}

	/**
	 * Update the display based on current model
	 * 
	 * @param savedInstanceState
	 */
	public void updateScreen(Bundle savedInstanceState, String message) {
		// Basically update the card counter on the view
		Deck tmpDeck = savedInstanceState.getParcelable("deck");
		// Only a bundle that holds "deck" restores state: the deck, the hidden flag, the rebuilt
		// table and, if present, the card.
		if (tmpDeck != null) {
			deck = tmpDeck;
			isCardHidden = savedInstanceState.getBoolean("hidden");
			TableLayout tbl_layout = (TableLayout) findViewById(R.layout.tbl_layout);
			tbl_layout.removeAllViews();
			createTable();
			if (savedInstanceState.getParcelable("card") != null){
				currentCard = savedInstanceState.getParcelable("card");
				setDrawnCardImage();
			}

			setMessageText(message);
		}

		setMessageText(message);
		setDeckImage();

		// Ranks 1 to 13 match the TextView ids given in createTable, so each count view is found
		// by its rank.
		for (int i = 1; i < 14; i++) {
			TextView tv = (TextView) findViewById(i);
			String deckCount = "" + deck.findNumberDrawn(i);
			tv.setText(deckCount);
			// Align in center
			tv.setGravity(Gravity.CENTER_HORIZONTAL);
			tv.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.WRAP_CONTENT,
					TableRow.LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * Create the table which represents cards left in a deck
	 */
	private void createTable() {
		TableLayout tbl_layout = (TableLayout) findViewById(R.layout.tbl_layout);

		// cardValue keeps counting across both passes: the first pass covers 1 to 7, then
		// rowLength drops to 6 and the second covers 8 to 13.
		int cardValue = 1;
		int rowLength = 7;
		for (int j = 0; j < 2; j++) {
			TableRow rowTop = new TableRow(this);
			TableRow rowImageTop = new TableRow(this);

			for (int i = 0; i < rowLength; i++) {
				// TextView	
				TextView tv = new TextView(this);

				// Marker id for future TextView change
				tv.setId(cardValue);

				String deckCount = "" + deck.findNumberDrawn(cardValue);
				tv.setText(deckCount);

				// Align in center
				tv.setGravity(Gravity.CENTER_HORIZONTAL);
				tv.setLayoutParams(new TableRow.LayoutParams(
						TableRow.LayoutParams.WRAP_CONTENT,
						TableRow.LayoutParams.WRAP_CONTENT));

				// ImageView
				// Default card
				int res = getResources().getIdentifier(
						"com.jalvaza.drinkinggames:drawable/default" + cardValue,
						null, null);
				Drawable image = getResources().getDrawable(res);

				ImageView iv = new ImageView(this);
				iv.setId(imgIdMultiplier * cardValue);
				iv.setImageDrawable(image);

				rowImageTop.addView(iv);
				rowTop.addView(tv);

				cardValue++;
			}
			// Image row first, so each rank's picture sits above its count.
			tbl_layout.addView(rowImageTop, new TableLayout.LayoutParams(
					TableLayout.LayoutParams.FILL_PARENT,
					TableLayout.LayoutParams.WRAP_CONTENT));
			tbl_layout.addView(rowTop, new TableLayout.LayoutParams(
					TableLayout.LayoutParams.FILL_PARENT,
					TableLayout.LayoutParams.WRAP_CONTENT));
			rowLength--;
		}
	}

	/**
	 * Handles text updates
	 * 
	 * @param message
	 */
	private void setMessageText(String message) {
		TextView tv_dealerFuck = (TextView) findViewById(R.id.tv_fuck_dealer);
		tv_dealerFuck.setText(message);
	}

	/**
	 * Handles showing which card was drawn last, or the hidden card image
	 * when the card is hidden.
	 */
	public void setDrawnCardImage(){
		// A hidden card takes precedence, then the drawn card, then the no-card image when
		// currentCard is null.
		String file = "com.jalvaza.drinkinggames:drawable/no_card_slected";
				
		if(currentCard != null){
			file = currentCard.getFilename();
		}
		
		if(isCardHidden){
			file = "com.jalvaza.drinkinggames:drawable/show_card";
		}

		int res = getResources().getIdentifier(file, null, null);
		final Button b = (Button) findViewById(R.id.current_card_drawn);
		b.setBackgroundResource(res);
		
		// setOnClickListener replaces the previous listener, so calling this again leaves only one
		// handler on the button.
		b.setOnClickListener(new View.OnClickListener() {
			public void onClick(View btn) {
				
				AlertDialog.Builder builder = new AlertDialog.Builder(EffTheDealer.this);
				
				String message = "Hide this Card?";
				
				if(isCardHidden){
					message = "Show Card?";
				}
				
				builder.setMessage(message);
				builder.setCancelable(false);
				builder.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// Flips the state and redraws, so the same button both hides and
								// shows the card.
								isCardHidden = !isCardHidden;
								setDrawnCardImage();
								dialog.dismiss();
							}
						});
				builder.setNegativeButton("No",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
				AlertDialog alert = builder.create();
				alert.show();	
			}
		});
	}

	/**
	 * Set the button to be no longer clickable for a timeframe as specified by
	 * the user
	 * 
	 * @param seconds
	 * @param b
	 *            the enabled button that was interacted with
	 */
	private void setNonClickable(int seconds, final Button b) {
		b.setClickable(false);
		// Seconds become milliseconds with a 1-second tick that does nothing, e.g. 3 gives 3000
		// ms. With 0 the timer finishes at once and the deck is clickable again.
		int startMillis = seconds * 1000;
		new CountDownTimer(startMillis, 1000) {

			public void onTick(long millisUntilFinished) {
			}

			public void onFinish() {
				// Make the button clickable again
				b.setClickable(true);
			}
		}.start();
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.layout.kings_menu, menu);

		MenuItem rules = menu.getItem(0);
		MenuItem restart = menu.getItem(1);
		MenuItem help = menu.getItem(2);

		rules.setOnMenuItemClickListener(new OnMenuItemClickListener() {
			public boolean onMenuItemClick(MenuItem item) {
				Intent myIntent = new Intent(getBaseContext(), SettingsActivity.class);
				startActivity(myIntent);
				return true;
			}
		});

		restart.setOnMenuItemClickListener(new OnMenuItemClickListener() {
			public boolean onMenuItemClick(MenuItem item) {
				// Unlike a relaunch, this restarts in place on the same activity.
				restart();
				return true;
			}
		});

		help.setOnMenuItemClickListener(new OnMenuItemClickListener() {
			public boolean onMenuItemClick(MenuItem item) {
				new AlertDialog.Builder(EffTheDealer.this).setIcon(
						android.R.drawable.ic_dialog_info).setTitle("Help").setMessage(
						"One person begins the game as the dealer, they will start with the phone in their hand. " +
								"The dealer taps on the deck to draw a card, and then asks someone to guess what the card is. " +
								"If they guess correctly, the dealer takes 10 drinks.  If they guess incorrectly, the dealer tells them whether they must go higher or lower to get to the card, and they guess again. " +
								"This time if they are correct, the dealer takes 5 drinks. If incorrect, the guesser must take as many drinks as they were off on their guess, i.e. the card was a 2, they guessed 4, so they take 2 drinks. " +
								"The dealer then asks the next person to guess which card it is. Once the dealer has gone through three people without them guessing correctly, the person to his or her left becomes the dealer.").setPositiveButton(
						"Done", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).show();

				return true;
			}
		});

		return true;
	}

	/***************************************************************************
	 * LIFE CYCLE METHODS
	 **************************************************************************/

	@Override
	public void onBackPressed() {
		// Leaving the game needs a confirmation; No just closes the dialog.
		new AlertDialog.Builder(this).setIcon(
				android.R.drawable.ic_dialog_alert).setTitle("Notice")
				.setMessage("Are you sure you want to end the game?")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).setNegativeButton("No", null).show();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		// Restores only when the saved bundle carries a deck.
		Deck d = savedInstanceState.getParcelable("deck");
		if (d != null) {
			updateScreen(savedInstanceState, "Higher or Lower");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// The state is stored under the intent extra "bundle", using the same keys as
		// onSaveInstanceState.
		Bundle savedInstanceState = new Bundle();
		savedInstanceState.putParcelable("deck", deck);
		savedInstanceState.putParcelable("card", currentCard);
		savedInstanceState.putBoolean("hidden", isCardHidden);

		getIntent().putExtra("bundle", savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The intent's whole extras go to updateScreen, which restores state only if "deck" sits
		// at their top level. Otherwise it just refreshes the message and counts.
		Bundle savedInstanceState = getIntent().getExtras();
		if (savedInstanceState != null)
			updateScreen(savedInstanceState, "Higher or Lower");
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);

		// Same keys that updateScreen reads back when the activity is recreated.
		savedInstanceState.putParcelable("deck", deck);
		savedInstanceState.putParcelable("card", currentCard);
		savedInstanceState.putBoolean("hidden", isCardHidden);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}// end class
