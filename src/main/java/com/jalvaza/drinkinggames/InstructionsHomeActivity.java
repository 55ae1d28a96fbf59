/*
 * Shows a list of five game names and, when one is tapped, walks the user through that game's
 * rules in a series of help dialogs. The tapped row's position goes to showDialog, and
 * onCreateDialog maps it to the first dialog for that game. Each Next button then calls the method
 * for the following step, which builds and shows a new AlertDialog, until a Done button ends the
 * chain. Most steps inflate the instructions_dialog layout and fill it through setDialog with a
 * message and one or two images; the rest show a plain text message. The order of the games array
 * must match the case numbers in onCreateDialog.
 */
package com.jalvaza.drinkinggames;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

public class InstructionsHomeActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.instructions_home);
		// The positions in this array serve as dialog ids: Wheel Showdown 0, F The Dealer 1, Kings
		// 2, Pyramid of Death 3, Across The Bridge 4. These match the cases in onCreateDialog, so
		// reordering the array requires reordering the cases too.
		final String[] games = {"Wheel Showdown",
								"F The Dealer",
								"Kings",
								"Pyramid of Death",	
								"Across The Bridge"};
		// The instructions_home layout must contain a view with android.R.id.list, or lv is null.
		ListView lv = (ListView) findViewById(android.R.id.list);
		lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, games));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// The row position is used as the dialog id. The managed-dialog mechanism
						// of Activity calls onCreateDialog only the first time an id is used, and
						// re-shows the stored dialog when the same row is tapped again.
						showDialog(position);
			}
		});
	}
	
	/**
	 * Each case returns the first dialog of one game's help. Those builders call show()
	 * themselves, so the dialog is already visible when it is returned. An id outside 0 to 4 gives
	 * null, and no help is shown.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
        Dialog dialog;
		switch(id) {
        case 0:
            dialog = wheelShowdownInstructions();
            break;
        case 1:
        	dialog = fDealerInstructions();
        	break;
        case 2:
        	dialog = kingsInstructions();
        	break;
        case 3:
        	dialog = pyramidInstructions();
        	break;
        case 4:
        	dialog = bridgeInstructions();
        	break;
        default:
            dialog = null;
        	}
        return dialog;
    }
	
	/**
	 * Set of Wheel Showdown instructions that starts after clicking the first
	 * Instructions button. This brings up a pop up box and once the user clicks
	 * next the second method below, wheelShowdownI1, will be called. This
	 * chain will continue for all of the instructions next buttons
	 */

	private Dialog wheelShowdownInstructions() {
		// Uses a plain text message with no images, unlike the three steps that follow it.
		return new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_info).setTitle(
				"Help").setMessage("Battle your friends head to head in a duel of drunk.")
				.setPositiveButton("Next", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						wheelShowdownI1();
					}
				}).show();
	}

	protected void wheelShowdownI1() {		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// A fresh layout is inflated for every step, because a view can belong to only one dialog
		// at a time. Passing null as the parent leaves its layout parameters to the dialog.
		View view = LayoutInflater.from(this).inflate(R.layout.instructions_dialog, null);
		setDialog(view, "Push the Add Player button to add players that will be in the showdown\n" +
				"Push Start button and two players will be chosen randomly to showdown", R.drawable.players_image, null);
					
						builder.setIcon(android.R.drawable.ic_dialog_info)
						.setTitle("Help")
						.setView(view)
						.setPositiveButton("Next", new DialogInterface.OnClickListener() {

							// Pressing the button also dismisses this dialog, so only the new step
							// remains on screen.
							public void onClick(DialogInterface dialog, int which) {
								wheelShowdownI2();
							}
						}).show();
	}
	
	protected void wheelShowdownI2() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = LayoutInflater.from(this).inflate(R.layout.instructions_dialog, null);
		// Only the text and the image differ from the previous step; the layout and the dialog
		// setup are the same.
		setDialog(view, Strings.WheelShowdownHelp.randomScreen, R.drawable.random_select, null);
		
		builder.setIcon(android.R.drawable.ic_dialog_info)
		.setTitle("Help")
		.setView(view)
		.setPositiveButton("Next", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				wheelShowdownI3();
			}
		}).show();
	}
	
	protected void wheelShowdownI3(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = LayoutInflater.from(this).inflate(R.layout.instructions_dialog, null);
		setDialog(view, "The first player spins the wheel first.  The player must spin the wheel once around in order for their spin to count. After player 1 has spun it player 2's turn.\n" +
				"The player with the highest number wins. The loser has to drink the difference between the cards.", R.drawable.showdown, null);
		
		builder.setIcon(android.R.drawable.ic_dialog_info)
		.setTitle("Help")
		.setView(view)
		.setPositiveButton("Done", new DialogInterface.OnClickListener() {

			// Done ends the Wheel Showdown chain, and no further step is opened.
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
	}

	private Dialog fDealerInstructions() {	
		// The F The Dealer help alternates plain-message steps (this one, fDealer2 and fDealer4)
		// with image steps (fDealerI1 and fDealerI3), five dialogs in all.
		return new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_info).setTitle(
				"Help").setMessage("One person is designated as the dealer and starts with the phone. Ask a person playing to guess the card, only the NUMBER.")
				.setPositiveButton("Next", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						fDealerI1();
					}
				}).show();
	}
	
	/**
	 * Fills an inflated instructions_dialog view. img1 is always applied and must not be null,
	 * because it is unboxed to an int resource id. img2 is applied only when given, so otherwise
	 * the second image view stays as the layout defines it. Each image that is set is capped at
	 * 300 pixels high and 100 wide.
	 */
	private View setDialog(View v, String message, Integer img1, Integer img2){
		ImageView iv1 = (ImageView) v.findViewById(R.id.iv1_instructions_dialog);
		ImageView iv2 = (ImageView) v.findViewById(R.id.iv2_instructions_dialog);
		TextView tv = (TextView) v.findViewById(R.id.tv_instructions_dialog);
		iv1.setImageResource(img1);
		iv1.setMaxHeight(300);
		iv1.setMaxWidth(100);
		// A null img2 is how the single-image steps, such as fDealerI3, skip the second picture.
		if(img2 != null){
			iv2.setImageResource(img2);
			iv2.setMaxHeight(300);
			iv2.setMaxWidth(100);
		}
		tv.setText(message);
		return findViewById(R.id.ll_instructions_dialog);
	}
	
	protected void fDealerI1() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = LayoutInflater.from(this).inflate(R.layout.instructions_dialog, null);
		// This is the only step that passes two images: the deck button and the card count.
		setDialog(view, "The player guessing may look at the card count on the bottom " +
				"of the screen to see which cards have been drawn.  Once the guesser is done looking, " +
				"press the deck image button at the top left of the screen to draw a card. ",
				 R.drawable.deck_image_btn, R.drawable.card_count);
		builder.setIcon(android.R.drawable.ic_dialog_info);
                builder.setTitle("Help");
                builder.setView(view)
                    .setPositiveButton("Next",
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                fDealer2();
                            }
                        }).show();
	}
	
	protected void fDealer2() {
		// Like the first step, this one inflates no layout and calls show() directly on an unnamed
		// builder.
		new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_info).setTitle(
				"Help").setMessage("If they guessed the number correctly, then the dealer has to consume " +
						"ten drinks (of preferred beverage). If they guess wrong then the dealer tells " +
						"them if the actual card drawn is higher or lower than the guess. The guesser " +
						"then gets a second chance.")
				.setPositiveButton("Next", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						fDealerI3();
					}
				}).show();
	}

	protected void fDealerI3() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = LayoutInflater.from(this).inflate(R.layout.instructions_dialog, null);
		setDialog(view, "If the guessing player wants to look at the cards " +
				"drawn again, you can click the card drawn and choose to hide it while they look.",
				R.drawable.card_drawn_btn, null);
		builder.setIcon(android.R.drawable.ic_dialog_info)
		.setTitle("Help")
		.setView(view)
		.setPositiveButton("Next", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				// Leads to fDealer4, the last F The Dealer step.
				fDealer4();
			}
		}).show();
		
	}

	protected void fDealer4() {
		new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_info).setTitle(
				"Help").setMessage("If they guess correctly on the second guess then YOU, the dealer has to drink five drinks " +
						"of your preferred beverage. If they chose incorrectly then they must drink equal to the distance" +
						" from the actual card.\n\nRepeat the process with a new player. If the dealer can get three people in a row to guess " +
						"incorrectly, then pass the phone to a new dealer")
				.setPositiveButton("Done", new DialogInterface.OnClickListener() {

					// Done closes the final step of the F The Dealer chain.
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}
	
	/**
	 * Kings help is a single step, so it ends with Done rather than Next. builder.show() both
	 * displays the dialog and returns it for onCreateDialog.
	 */
	private Dialog kingsInstructions() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = LayoutInflater.from(this).inflate(R.layout.instructions_dialog, null);
		setDialog(view, "Sit around a table with your friends. One at a time " +
				"click the circle of cards to draw a card.  Follow the rule that appears and move to next " +
				"player.  Once all four Kings are drawn the game is over" , R.drawable.kings_instructions, null);
                builder.setIcon(android.R.drawable.ic_dialog_info)
                .setTitle("Help")
                .setView(view)
		        .setPositiveButton("Done", new DialogInterface.OnClickListener() {
			
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
		        });
		return builder.show();
	}
	
	/**
	 * Pyramid help runs three steps: this one, pyramidInstructionsI1, and pyramidInstructionsI2.
	 * The dialog comes from builder.show() so that showDialog receives one that is already showing.
	 */
	private Dialog pyramidInstructions(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = LayoutInflater.from(this).inflate(R.layout.instructions_dialog, null);
		setDialog(view, "Start by choosing the very first card at the top of the pyramid and follow the prompt. " +
				"If you choose correctly you can now choose a card in the second row.",
				R.drawable.pod_image, null);
		builder.setIcon(android.R.drawable.ic_dialog_info)
        .setTitle("Help")
        .setView(view)
        .setPositiveButton("Next", new DialogInterface.OnClickListener() {
	
			public void onClick(DialogInterface dialog, int which) {
				pyramidInstructionsI1();
			}
        });
		return builder.show();
	}
	
	private void pyramidInstructionsI1(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = LayoutInflater.from(this).inflate(R.layout.instructions_dialog, null);
		// Reuses pod_image from the first pyramid step; only the text changes.
		setDialog(view, "Now move on to the next row and choose any card there, "
				+ " follow the prompt.", R.drawable.pod_image, null);
		builder.setIcon(android.R.drawable.ic_dialog_info)
        .setTitle("Help")
        .setView(view)
        .setPositiveButton("Next", new DialogInterface.OnClickListener() {
	
			public void onClick(DialogInterface dialog, int which) {
				pyramidInstructionsI2();
			}
        }).show();
	}
	
	private void pyramidInstructionsI2(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = LayoutInflater.from(this).inflate(R.layout.instructions_dialog, null);
		setDialog(view, "If you guessed right for ONE card then move on to the next row and repeat the process.\n" +
				"If you choose incorrectly on any card the game restarts. To win you have to make it through in one try. Or" +
				" else...you are going to have a long night",
				R.drawable.pod_traverse, null);
		// The last pyramid step shows pod_traverse and ends with Done instead of opening another
		// step.
		builder.setIcon(android.R.drawable.ic_dialog_info)
        .setTitle("Help")
        .setView(view)
        .setPositiveButton("Done", new DialogInterface.OnClickListener() {
	
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
        }).show();
	}

	
	/**
	 * A single-step help like kingsInstructions. The rule text is built by joining literals with
	 * \n breaks, so the TextView shows each rule and each card value on its own line.
	 */
	private Dialog bridgeInstructions() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.instructions_dialog, null);
        setDialog(view, "The object of the game is to flip all the cards over in order to " +
        		"'cross' the bridge.\n" +
        		"From left to right select the cards. If you draw 2-10 nothing happens " +
        		"and it is the next persons to flip a card.\n" +
        		"If a face card is flipped then the amount of cards in the bridge will be " +
        		"increased.\n" +
        		"The number of cards increased is also the number of " +
        		"drinks the person who flipped must take.\n" +
        		"Jack = One\n" +
        		"Queen = Two\n" +
        		"King = Three\n" +
        		"Ace = Four",
                                   R.drawable.bridge_help, null);
        builder.setIcon(android.R.drawable.ic_dialog_info)
                    .setTitle("Help")
                    .setView(view)
                    .setPositiveButton("Done",
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
        return builder.show();
    }

}
