/*
 * Runs a four-row pyramid game in which the player guesses the colour of drawn cards. Every row's
 * buttons first show the deck back image chosen in settings. startButton arms the row at index,
 * and a tap stores the tapped button in the shared field and opens dialog 0 to pick red or black.
 * A right guess shows the card's face on that button, locks the row and moves index down a row,
 * and the fourth right guess reveals the reset button. A wrong guess shows a message, sends index
 * back to 0, turns every card face down again and re-arms the top row.
 */
package com.jalvaza.drinkinggames;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MenuItem.OnMenuItemClickListener;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.Toast;

import com.jalvaza.drinkinggames.deck.Card;
import com.jalvaza.drinkinggames.deck.Deck;

public class DrunkDriverActivity extends Activity {
	private Deck deck;
	private Card currentCard;
	/**
	 * The four pyramid rows, top first; onCreate refills this from the layout before anything
	 * indexes into it.
	 */
	private TableRow[] rows = new TableRow[4];
	/**
	 * Row now in play, 0 to 3; disableRow, enableRow and startButton all act on rows[index].
	 */
	private int index = 0;
	private int btnCnt = 0;
	/**
	 * Button the player tapped last; startButton's listener sets it before the dialog opens, and
	 * setCard paints the card face onto it.
	 */
	private Button button;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drunk_driver);
		// Must be filled before setButtons and startButton, which both walk these rows.
		rows = new TableRow[] { (TableRow) findViewById(R.id.row1),
				(TableRow) findViewById(R.id.row2),
				(TableRow) findViewById(R.id.row3),
				(TableRow) findViewById(R.id.row4) };
		setButtons();

		deck = new Deck();

		startButton();
	}

	/**
	 * Only id 0 gets content and listeners; any other id returns a bare dialog. Both listeners
	 * read and write the activity's fields, so each guess acts on the current deck and row.
	 */
	protected Dialog onCreateDialog(int id) {
		final Dialog dialog = new Dialog(this);
		Button red;
		Button black;
		if (id == 0){
			dialog.setContentView(R.layout.drunk_driver_dialog);
			dialog.setTitle("Feeling Tipsy?");
			red = (Button) dialog.findViewById(R.id.red_btn);
			red.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// Snap a card from the deck
					deck.getCard();
					// Flip the card to face up
					currentCard = deck.getCard();
					// The red button wins only when the card is red; the black button below uses
					// the same steps with the test inverted.
					if(currentCard.isRed()){
						setCard(currentCard.getFilename());
						// The row is locked before index grows, so it is the row just won. For
						// example, at index 2 rows[2] is locked, index becomes 3 and rows[3] is
						// armed. At 4 there is no row left to arm, so the reset button is shown
						// instead.
						disableRow();
						index++;
						btnCnt++;
						if(index == 4)
							resetGame();
						else{
							enableRow();
							startButton();
						}
					}
					else{
						Toast.makeText(getBaseContext(), Strings.DrunkDriverMessages.returnSass(), Toast.LENGTH_SHORT).show();
						// A miss always restarts from the top row, whatever row the player
						// reached.
						index = 0;
						disableAll();
						startButton();
					}

					dialog.onBackPressed();
				}
			});
			
			black = (Button) dialog.findViewById(R.id.black_btn);

			black.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Snap a card from the deck
					deck.getCard();
					// Flip the card to face up
					currentCard = deck.getCard();
					if(!currentCard.isRed()){
						setCard(currentCard.getFilename());
						disableRow();
						index++;
						btnCnt++;
						if(index == 4)
							resetGame();
						else{
							enableRow();
							startButton();
						}
					}
					else{
						Toast.makeText(getBaseContext(), Strings.DrunkDriverMessages.returnSass(), Toast.LENGTH_SHORT).show();
						index = 0;
						disableAll();
						startButton();
					}
					dialog.onBackPressed();
				}
			});
		}

		return dialog;
	}
	
	/**
	 * Each guess takes two cards, so a fresh deck is dealt once fewer than 10 remain. Every button
	 * is then disabled and turned face down; startButton later re-enables only the active row.
	 */
	private void disableAll(){
		if(deck.size() < 10)
			deck = new Deck();
		for(int j = 0; j < 4; j++){
			TableRow tr = rows[j];
			int cnt = tr.getChildCount();
			for(int i = 0; i < cnt; i++){
				Settings settings = new Settings(this);

				// Parse out the file name from the settings file
				Button btn = (Button) tr.getChildAt(i);
				btn.setEnabled(false);
				String deck_filename = settings.getDeckFile();
				int res = getResources().getIdentifier(deck_filename, null, null);
				btn.setBackgroundResource(res);
			}
		}
	}
	
	private void disableRow(){
		TableRow tr = rows[index];
		int cnt = tr.getChildCount();
		for(int i = 0; i < cnt; i++){
			Button btn = (Button) tr.getChildAt(i);
			btn.setEnabled(false);
		}
	}
	
	/**
	 * Paints the deck back on every button without changing whether it is enabled.
	 */
	private void setButtons(){
		for(int j = 0; j < 4; j++){
			TableRow tr = rows[j];
			int cnt = tr.getChildCount();
			for(int i = 0; i < cnt; i++){
				Settings settings = new Settings(this);

				// Parse out the file name from the settings file
				Button btn = (Button) tr.getChildAt(i);
				String deck_filename = settings.getDeckFile();
				int res = getResources().getIdentifier(deck_filename, null, null);
				btn.setBackgroundResource(res);
			}
		}
	}
	
	/**
	 * Resolves a full "package:type/name" resource name, so getIdentifier needs no default type or
	 * package.
	 */
	private void setCard(String file){
		int res = getResources().getIdentifier(file, null, null);
		button.setBackgroundResource(res);
	}
	
	private void enableRow(){
		TableRow tr = rows[index];
		int cnt = tr.getChildCount();
		for(int i = 0; i < cnt; i++){
			Button btn = (Button) tr.getChildAt(i);
			btn.setEnabled(true);
		}
	}
	
	/**
	 * Every row is already locked when this runs; the game only continues through the reset
	 * listener, which deals a new deck and re-arms the top row.
	 */
	private void resetGame(){
		Button btn = (Button) findViewById(R.id.drunk_driver_reset_button);
		btn.setVisibility(View.VISIBLE);
			btn.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					index = 0;
					deck = new Deck();
					disableAll();
					startButton();
				}
			});
	}

	
	private void setBackground(int id){
		ScrollView sv = (ScrollView) findViewById(R.layout.pyramid_background1);
		sv.setBackgroundResource(id);
	}

	// Attach a listener to every button in the current row
	private void startButton() {
		// The reset button is hidden each time a row is armed, so it shows only after a completed
		// pyramid.
		Button btn = (Button) findViewById(R.id.drunk_driver_reset_button);
		btn.setVisibility(View.INVISIBLE);
		TableRow tr = rows[index];
		int cnt = tr.getChildCount();
		for(int i = 0; i < cnt; i++){

			final Button btn2 = (Button) tr.getChildAt(i);

			// Make the button clickable
			btn2.setEnabled(true);

			// Set up a click listener on the clickable button
			btn2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					button = btn2;
					showDialog(0);
				}
			});
		}
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.layout.kings_menu, menu);

		// The items are taken by position: settings, restart, then help.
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
				// Restart launches a new instance of this screen and finishes this one, so every
				// field starts over.
				Intent i = new Intent(DrunkDriverActivity.this, DrunkDriverActivity.class);
				startActivity(i);
			finish();
				return true;
			}
		});

		help.setOnMenuItemClickListener(new OnMenuItemClickListener() {
			public boolean onMenuItemClick(MenuItem item) {
				new AlertDialog.Builder(DrunkDriverActivity.this).setIcon(
						android.R.drawable.ic_dialog_info).setTitle("Help").setMessage(
						"Start at the top of the pyramid. If you guess the correct color of the card then move on to the next row. " +
								"You can choose any card in that row and you only have to guess one correct for each row. To defeat the pyramid you must make it through all of the rows in one turn without messing up. " +
								"If you mess up you must start over. \n Drink according to what row you mess up in: \n 1st Row: 1 Drink. \n 2nd Row: 2 Drinks. \n 3rd Row: 3 Drinks.\n 4th Row: 4 Drinks").setPositiveButton(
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
}
