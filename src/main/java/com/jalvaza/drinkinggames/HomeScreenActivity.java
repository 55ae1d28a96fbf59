/*
 * Serves as the menu screen that sends the user to each game and to the settings and help screens.
 * onCreate inflates the home_screen layout and then calls one wiring method per button. Each
 * wiring method looks up its button by id and attaches a click listener that builds an explicit
 * Intent for a target activity and starts it on top of this one. The methods share nothing beyond
 * the inflated layout, so they may run in any order once setContentView has run. Three of the
 * listeners also show a short Toast naming the chosen screen.
 */
package com.jalvaza.drinkinggames;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.jalvaza.dingkinggames.kings.KingSettingsActivity;
import com.jalvaza.dingkinggames.kings.KingsActivity;
import com.jalvaza.drinkinggames.acrossbridge.AcrossTheBridgeActivity;
import com.jalvaza.drinkinggames.wheelshowdown.SelectPlayersActivity;

public class HomeScreenActivity extends Activity {
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Must run before the wiring calls below, because each one finds its button in this
        // layout; a missing id would give a null button, and the call to setOnClickListener would
        // then fail.
        setContentView(R.layout.home_screen);
        
        startWheelShowdown();
        startEffDealer();
        startKings();
        startKingsSettings();
        startDrunkDriver();
        startAcrossBridge();
        startSettings();
        startInstructions();
    }
    
    public void startWheelShowdown(){
    	// The cast assumes that the view with this id is a Button. The listener is attached once
    	// here and then serves every later click.
    	Button start = (Button) findViewById(R.id.wheel_showdown_start);
    	
    	start.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// HomeScreenActivity.this is needed here, because plain this would refer to the
				// anonymous listener, which is not a Context.
				Intent myIntent = new Intent(HomeScreenActivity.this, SelectPlayersActivity.class);
				HomeScreenActivity.this.startActivity(myIntent);
			}
		});
    	
    }
    
    public void startEffDealer(){
    	Button start = (Button) findViewById(R.id.effdealer_start);
    	
    	start.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// getBaseContext supplies the Context for the Toast, since this inside the
				// listener names the listener. Here the Toast is shown before the activity starts,
				// while the two Kings listeners start the activity first.
				Toast.makeText(getBaseContext(), "Eff the Dealer", Toast.LENGTH_SHORT).show();
				Intent myIntent = new Intent(HomeScreenActivity.this, EffTheDealer.class);
				HomeScreenActivity.this.startActivity(myIntent);
			}
		});
    }
    
    public void startKings(){
    	Button start = (Button) findViewById(R.id.start_kings);
    	
    	start.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(HomeScreenActivity.this, KingsActivity.class);
				HomeScreenActivity.this.startActivity(myIntent);
		    	Toast.makeText(getBaseContext(), "Kings", Toast.LENGTH_SHORT).show();
			}
		});
    }
    
    public void startKingsSettings(){
    	Button start = (Button) findViewById(R.id.start_kings_settings);
    	
    	start.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(HomeScreenActivity.this, KingSettingsActivity.class);
				HomeScreenActivity.this.startActivity(myIntent);
		    	Toast.makeText(getBaseContext(), "Kings Settings", Toast.LENGTH_SHORT).show();
			}
		});
    }
    
    public void startDrunkDriver(){
    	Button start = (Button) findViewById(R.id.start_drunk_driver);
    	
    	start.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(HomeScreenActivity.this, DrunkDriverActivity.class);
				HomeScreenActivity.this.startActivity(myIntent);
			}
		});
    }
    
    public void startAcrossBridge(){
    	Button start = (Button) findViewById(R.id.start_across_bridge);
    	
    	start.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(HomeScreenActivity.this, AcrossTheBridgeActivity.class);
				HomeScreenActivity.this.startActivity(myIntent);
			}
		});
    }
    
    public void startInstructions(){
    	Button start = (Button) findViewById(R.id.instructions_btn);
    	
    	start.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(HomeScreenActivity.this, InstructionsHomeActivity.class);
				HomeScreenActivity.this.startActivity(myIntent);
			}
		});
    }
    
    /**
     * Opens the settings screen. It is wired before startInstructions, but the two buttons are
     * independent of each other.
     */
    public void startSettings(){
    	Button start = (Button) findViewById(R.id.game_settings);
    	
    	start.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(HomeScreenActivity.this, SettingsActivity.class);
				HomeScreenActivity.this.startActivity(myIntent);
			}
		});
    }
}
