/*
 * Runs the Kings playing screen: a ring of face-down card buttons, one per card still in the deck,
 * the last card drawn with its rule text, and a column showing the kings. Each tap draws from the
 * Kings model, updates those views, removes the tapped button and locks every button for the
 * configured delay. Once the last king appears, a Play Again button is added. Game state is saved
 * in the instance-state bundle and rebuilt in onCreate and onRestoreInstanceState, and onResume
 * reapplies the chosen deck image and background.
 */
package com.jalvaza.dingkinggames.kings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvaza.drinkinggames.MediaHelper;
import com.jalvaza.drinkinggames.R;
import com.jalvaza.drinkinggames.Settings;
import com.jalvaza.drinkinggames.SettingsActivity;
import com.jalvaza.drinkinggames.deck.Card;

import java.util.HashMap;

public class KingsActivity extends Activity {
	
	private Kings kings;
	private Card currentCard;	
	/**
	 * Slots 0 to 51 hold the card buttons, each at its id minus one; the last slot, 52, holds the
	 * Play Again button once setupReset adds it.
	 */
	Button[] buttons = new Button[53];
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kings_playing_field);
		setBackground();
		// With a saved bundle the game resumes from the parcelled Kings, so only the remaining
		// cards get buttons; without one, a fresh 52-card game starts.
		if(savedInstanceState != null) {
			kings = savedInstanceState.getParcelable("kings");
			if(kings != null){
				currentCard = savedInstanceState.getParcelable("card");	
				if(currentCard != null) {
					if(kings.gameOver())setRuleText("Last King is Drawn. You Drink King Cup");
					else setRuleText(kings.getRules(this).get(currentCard.getValue()));
					setCardImage();
				}
			}
			else kings = new Kings();
			eraseCardButtons();
		}
		else kings = new Kings();
        // The buttons must exist before drawButtons, which places each one and then looks it up by
        // id to attach its click handler.
        initializeButtons(kings.size());
        drawButtons(kings.size());
	}
	
	private void setPrefsChangeListener(){
	       SharedPreferences prefs = getSharedPreferences("DrinkingGamesFile",Context.MODE_PRIVATE);
	       prefs.registerOnSharedPreferenceChangeListener(new SharedPreferences.OnSharedPreferenceChangeListener() {
	           @Override
	           public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
	               if("DrinkingGamesFile".equals(key)) {
	                   updateScreen();
	               }
	           }
	       });
	   }
	
	private void setBackground(){
		Settings s = new Settings(getBaseContext());
		// The name from getBackgroundFile must be a full resource name, because the type and
		// package arguments are null.
		int res = getResources().getIdentifier(s.getBackgroundFile(), null, null);
        ScrollView sv = (ScrollView) findViewById(R.id.scroll_view_kings);
        sv.setBackgroundResource(res);
	}
	
	private void eraseCardButtons(){
		RelativeLayout rl = (RelativeLayout) findViewById(R.layout.king_lin_layout);
		int len = buttons.length;
		for(int i=0; i<len; i++){
			if(buttons[i] != null){
				 rl.removeView(buttons[i]);
			}
		}
	}
	
	/**
	 * Reapplies the current deck-back image to every slot except the last, so the Play Again
	 * button keeps its own look, then redraws the kings column and the background.
	 */
	private void updateScreen(){
		int len = buttons.length;
		for(int i=0; i<len-1; i++){
			if(buttons[i] != null){
				Settings s = new Settings(getBaseContext());
				String cardFile = s.getDeckFile();
				int btnres = getResources().getIdentifier(cardFile, null, null);
				buttons[i].setBackgroundResource(btnres);
			}
		}
		paintKings();
		setBackground();
	}
	
	private int getViewWidth(String imageFile){
        int res = getResources().getIdentifier(imageFile, null, null);
		int width = getResources().getDrawable(res).getIntrinsicWidth();
	    // Takes a quarter of the image's intrinsic pixel width as a percentage of the screen
	    // width; a 200-pixel image, for example, gives 50, which is half the screen.
	    return widthRatio(width/4);
	}
	
	private int getViewHeight(String imageFile){
        int res = getResources().getIdentifier(imageFile, null, null);
		int height = getResources().getDrawable(res).getIntrinsicHeight();
	    return heightRatio(height/4);
	}
	
	private void paintKings(){
		RelativeLayout rl = (RelativeLayout) findViewById(R.layout.kings_rl_layout);
	    rl.removeAllViews();
		int width = (int)screenWidth(); 
		// Each king image is 7.5% of the screen width and 13% of its height, placed flush against
		// the right edge.
		int imgWidth = widthRatio(7.5);
		int xpos = width-imgWidth;
		int imgHeight = heightRatio(13);
		// Starting two images above the middle centres the four stacked kings; on a
		// 1920-pixel-high screen imgHeight is 249, so the column runs from 462 to 1458.
		int ypos = (int) (screenHeight()/2 - (2*imgHeight));
		for(Card c: kings.getKings()){
	    	ImageView iv = new ImageView(this);
			// Kings still marked playable show the empty-slot image; the others show their own
			// card face.
			if(c.isPlayable())iv.setBackgroundResource(R.drawable.no_card_slected);
			else iv.setBackgroundResource(getResources().getIdentifier(c.getFilename(), null, null));
		    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imgWidth, imgHeight);
		    params.leftMargin = xpos;
		    params.topMargin = ypos;
		    rl.addView(iv, params);
			ypos = ypos + imgHeight;
		}
	}
	
	// Places the card buttons on a circle around the screen centre
	private void drawButtons(int deckSize){
        RelativeLayout rl = (RelativeLayout) findViewById(R.layout.king_lin_layout);
        int xCent = (int) (screenWidth()/2);
        int yCent = (int) (screenHeight()/2);
        // The radius is 20% of the screen height; each button is 10% of the screen height wide and
        // 10% of the screen width tall.
        int radius = heightRatio(20);
        int start_angle = 90;
        int xsize = heightRatio(10);
        int ysize = widthRatio(10);
        int yIncrease = heightRatio(8);
        for(int i=1; i<deckSize+1; i++){
            Button b = buttons[i-1];
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(xsize, ysize);
            int xPos = (int) (xCent + radius * Math.cos(start_angle + i*22 * Math.PI / 180));
            int yPos = (int) (yCent + radius * Math.sin(start_angle + i*22 * Math.PI / 180));
		    params.leftMargin = xPos;
		    params.topMargin = yPos-yIncrease;
		    rl.addView(b, params);
		    // setActions finds the button by id, so it must run after addView has put the button
		    // into the layout.
		    setActions(i);
        }
	}
	
	private void initializeButtons(int deckSize){        
        Settings s = new Settings(this);
		String deck_filename = s.getDeckFile();  
    	for(int i=1; i<deckSize+1; i++){
		    // Picks one of five rotation animations by i modulo 5, so neighbouring buttons turn
		    // differently; fillAfter keeps the rotated pose once the animation ends.
		    int res = getResources().getIdentifier("com.jalvaza.drinkinggames:anim/button_anim"+(i%5), null, null);
            RotateAnimation ranim = (RotateAnimation) AnimationUtils.loadAnimation(this, res);
            ranim.setFillAfter(true);
            
            Button b = new Button(this);
            b.setId(i);
            int res2 = getResources().getIdentifier(deck_filename, null, null);
            b.setBackgroundResource(res2);
            b.setAnimation(ranim);
            buttons[i-1] = b;
    	}
	}
	
	private void setActions(int id){
        final Button current = (Button) findViewById(id);
		current.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		    	// Taps after the game ends do nothing, so a finished game never draws again.
		    	if(!kings.gameOver()){
			    	currentCard = kings.drawCard();
			    	setCardImage();
			    	paintKings();
			    	// Rules are read from Settings on every draw, so edits made in the settings
			    	// screen apply to the next card.
			    	HashMap<Integer, String> rules = kings.getRules(KingsActivity.this);
			    	setRuleText(rules.get(currentCard.getValue()));
			    	Settings s = new Settings(getBaseContext());
		    		if(s.isSoundOn()){
			        	MediaHelper mh = new MediaHelper(getBaseContext());
		    			mh.playSoundFile(R.raw.draw_sound);
		    		}
			    	if(kings.gameOver()){
			    		setupReset();
			    		setRuleText("Game Over!  Last King is Drawn. You Drink King Cup");
			    	}
			    	RelativeLayout rl = (RelativeLayout) findViewById(R.layout.king_lin_layout);
			    	// The tapped button leaves the ring, so each card can be drawn only once.
			    	rl.removeViewInLayout(current);
			    	// Every stored button, including Play Again if it was just added, stays
			    	// unclickable for the configured number of seconds.
			    	setNonClickable(s.getTimeDelay());
		    	}
		    }
        });
	}
	
	private void setupReset(){

		RelativeLayout rl = (RelativeLayout) findViewById(R.layout.king_lin_layout);
		Button restart = new Button(this);
		restart.setText("Play Again");
		restart.setTextColor(0xFF33B5E5);
		restart.setBackgroundResource(R.layout.custom_button);
		restart.getBackground().setAlpha(150);
		

	    // Fixed pixel sizes that are not scaled to the screen; the left margin is the centre minus
	    // 105 and the top works out to the screen height minus 120.
	    int height = 70;
	    int length = 200;
	    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(length, height);
	    int xPos = (int) screenWidth()/2;
    	int yPos = (int) screenHeight()-40;
	    params.leftMargin = xPos -100 -5;
	    params.topMargin = yPos -height-10;
	    rl.addView(restart, params);
	    // Kept in the last slot so setNonClickable and eraseCardButtons reach it too.
	    buttons[buttons.length-1] = restart;
	    restart.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		    	restart();
		    }
	    });
	}
	
	private void restart(){  
		// Starts a new instance, which builds a fresh Kings, then finishes this one so the old
		// game does not stay on the back stack.
		Intent i = new Intent(KingsActivity.this, KingsActivity.class);
		startActivity(i);
		Toast.makeText(getBaseContext(), "New Game", Toast.LENGTH_SHORT).show();
		this.finish();
	}
	
	private void setNonClickable(int seconds){
		
		for(int i=0; i<buttons.length; i++){
			if(buttons[i] != null){
				buttons[i].setClickable(false);
			}
		}
	
		// Only onFinish does anything; it re-enables every stored button once the delay has
		// passed.
		int startMillis = seconds*1000;
		new CountDownTimer(startMillis, 1000) {
		    public void onTick(long millisUntilFinished){
		    }
		    public void onFinish(){
		    	for(int i=0; i<buttons.length; i++){
					if(buttons[i] != null){
						buttons[i].setClickable(true);
					}
				}
		    }
		 }.start();
	}
	
	private void setCardImage(){
		int res = getResources().getIdentifier(currentCard.getFilename(), null, null);
		ImageView iv = (ImageView) findViewById(R.id.king_current_card);
		iv.setBackgroundResource(res);	
	}
	
	private void setRuleText(String s){
		TextView tv = (TextView) findViewById(R.id.rule_text);
		tv.setText(s);
	}
		
	public double screenWidth(){
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}
	
	public double screenHeight(){
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}
	
	public int widthRatio(double ratioIn){
		// One unit is 1% of the screen width; widthRatio(7.5) on a 1080-pixel-wide screen, for
		// example, is 81.
		double ratio = screenWidth()/100;
		return (int) (ratio*ratioIn);
	}
	
	public int heightRatio(double ratioIn){
		double ratio = screenHeight()/100;
		return (int) (ratio*ratioIn);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {		
		super.onSaveInstanceState(savedInstanceState);
		// These keys must match the ones read in onCreate and onRestoreInstanceState.
		savedInstanceState.putParcelable("kings", kings);
		savedInstanceState.putParcelable("card", currentCard);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.layout.kings_menu, menu);
        // Items are taken by position, so the menu resource must list rules, restart and help in
        // that order.
        MenuItem rules = menu.getItem(0);
        MenuItem restart = menu.getItem(1);
        MenuItem help = menu.getItem(2);
        
        
        rules.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
			   	Intent myIntent = new Intent(getBaseContext(), SettingsActivity.class);
			   	startActivity(myIntent);
			   	return true;
			}
        });
        
        restart.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				restart();
			    return true;
			}
        });
        
        help.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				new AlertDialog.Builder(KingsActivity.this)
		        .setIcon(android.R.drawable.ic_dialog_info)
		        .setTitle("Help")
		        .setMessage("Press one of the cards in the circle to draw it. Follow the instructions that appear on screen for that particular card. Once finished with that activity, the person to your left then draws a card. Whenever a King is drawn, it will appear on the right side of the screen. Once the last King has been drawn, the games ends and whoever drew the final card drinks the Kings Cup. ")
		        .setPositiveButton("Done", new DialogInterface.OnClickListener() {
		            @Override
		            public void onClick(DialogInterface dialog, int which) {
		                dialog.dismiss();
		            }
		        }).show();
			    return true;
			}
        });
        return true;
    }
	
	@Override
	protected void onRestart(){
		super.onRestart();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop(){
		super.onStop();
	}
		
	@Override
	protected void onResume(){
		super.onResume();
		// Runs on returning from the settings screen, so a newly chosen deck back or background
		// appears without restarting the game.
		updateScreen();
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		setBackground();
		if(savedInstanceState != null) {
			kings = savedInstanceState.getParcelable("kings");
			if(kings != null){
				currentCard = savedInstanceState.getParcelable("card");	
				if(currentCard != null) {
					if(kings.gameOver())setRuleText("Last King is Drawn. You Drink King Cup");
					else setRuleText(kings.getRules(this).get(currentCard.getValue()));
					setCardImage();
				}
			}
			else kings = new Kings();
			eraseCardButtons();
		}
		else kings = new Kings();
        initializeButtons(kings.size());
        drawButtons(kings.size());
	}
	
	@Override
	public Object onRetainNonConfigurationInstance() {
	    return new Object[] {kings, currentCard};
	}
	
	@Override
	public void onBackPressed(){
		// Asks for confirmation first, because finishing the activity discards the current game.
		new AlertDialog.Builder(this)
        .setIcon(android.R.drawable.ic_dialog_alert)
        .setTitle("Notice")
        .setMessage("Are you sure you want to end the game?")
        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	KingsActivity.this.finish();
            }

        })
        .setNegativeButton("No", null)
        .show();
	}	
}
