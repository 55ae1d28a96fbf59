package com.jalvaza.drinkinggames.acrossbridge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvaza.drinkinggames.MediaHelper;
import com.jalvaza.drinkinggames.R;
import com.jalvaza.drinkinggames.Settings;
import com.jalvaza.drinkinggames.SettingsActivity;
import com.jalvaza.drinkinggames.deck.Card;

import java.util.ArrayList;

/**
 * Screen for the bridge game, holding one AcrossTheBridge that it redraws as a row of card buttons
 * between start and end images. Each tap plays an optional sound, then after a delay scores the
 * card, grows the bridge by the drink count and redraws. When no playable cards remain, the
 * activity closes after a second delay. The game is saved as a Parcelable in onSaveInstanceState
 * and in the launching Intent's extras on pause. updateScreen swaps in a saved game when one is
 * found, and then redraws.
 */
public class AcrossTheBridgeActivity extends Activity {
    
    private AcrossTheBridge game;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.across_bridge);
        // A fresh ten-card game is built first, so updateScreen always has a game to draw even
        // when the Bundle is null or holds no saved game.
        game = new AcrossTheBridge();
        updateScreen(savedInstanceState);
        
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            updateScreen(savedInstanceState);
        }
        
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        
        // The game is wrapped in a nested Bundle stored under the extra "bundle", not under the
        // game key itself.
        Bundle savedInstanceState = new Bundle();
        savedInstanceState.putParcelable("com.jalvaza.drinkinggames.acrossbridge", game);
        getIntent().putExtra("bundle", savedInstanceState);
        
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
        // updateScreen replaces the game only when these extras carry the game key directly.
        // Otherwise it just redraws the current game. A null result (no extras) also leads to a
        // plain redraw.
        Bundle savedInstanceState = getIntent().getExtras();
        updateScreen(savedInstanceState);
    }
    
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putParcelable("com.jalvaza.drinkinggames.acrossbridge", game);
        
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    /**
     * A null Bundle, or one without the game key, keeps the current game. The click handler relies
     * on this by passing null to redraw after a move.
     */
    private void updateScreen(Bundle savedInstanceState) {
        
        if (savedInstanceState != null && savedInstanceState.getParcelable("com.jalvaza.drinkinggames.acrossbridge") != null) {
            game = savedInstanceState.getParcelable("com.jalvaza.drinkinggames.acrossbridge");
        }
        
        updateMessage();
        drawBridge();
    }
    
    /**
     * With 12 cards and 1 still playable, the text reads "The Bridge is 12 Cards Long : You have 1
     * card remaining to flip". At 0 remaining, it is replaced by the game-over line.
     */
    private void updateMessage() {
        int total = game.numCards();
        int remaining = game.getUnflippedCount();
        
        String cardWord = "cards";
        if (remaining == 1)
            cardWord = "card";
            
        TextView tvTotal = (TextView) findViewById(R.id.tv_card_message);
        String m1 = String.format("The Bridge is %d Cards Long", total);
        String m2 = String.format("You have %d %s remaining to flip", remaining, cardWord);
        tvTotal.setText(String.format("%s : %s", m1, m2));
        if (remaining == 0)
            tvTotal.setText("You Crossed The Bridge. Game Over, good job!!");
    }
    
    /**
     * Clears the layout and rebuilds every view from the game state, so the method can be called
     * any number of times. Cards sit in one row whose top edge is at half the screen height. The
     * start, end and middle images sit one button height above that row.
     */
    private void drawBridge() {
        RelativeLayout rl = (RelativeLayout) findViewById(R.layout.rl_across_bridge);
        
        rl.removeAllViews();
        
        final Settings settings = new Settings(this);
        ArrayList<Card> cards = game.getCards();
        int len = game.numCards();
        int bWidth = getButtonWidth(len, settings.getDeckFile());
        int bHeight = getButtonHeight(len, settings.getDeckFile());
        int spacing = 5;
        // Each card's left edge is one button width plus 5 px right of the previous one. With a
        // width of 20, the cards start at 25, 50 and 75, and the end image lands at the next slot.
        int left = bWidth + spacing;
        int right = (bWidth * 2) + spacing;
        int top = (int) (screenHeight() / 2.0);
        int bottom = top + bHeight;
        
        //add the start
        RelativeLayout.LayoutParams startParams = new RelativeLayout.LayoutParams(bWidth, bHeight);
        ImageView startView = new ImageView(this);
        startView.setBackgroundResource(R.drawable.bridge_start);
        startParams.leftMargin = 5;
        startParams.topMargin = top - bHeight;
        rl.addView(startView, startParams);
        
        //add the cards to the layout and place them
        for (int i = 0; i < len; i++) {
            final Card c = cards.get(i);
            
            String picFile = settings.getDeckFile();
            Button b = new Button(this);
            
            //if card is not playable, flip it over so you see the card
            Log.i("AcrossBridgeActivity", "adding button number " + i);
            // A card that is no longer playable shows its face image and is disabled. Playable
            // cards show the deck's back image taken from settings.
            if (c.isPlayable() == false) {
                picFile = c.getFilename();
                b.setEnabled(false);
            }
            
            b.setBackgroundResource(this.getResources().getIdentifier(picFile, null, null));
            // The captured Card c is the one scored, so each button stays tied to its own list
            // entry across redraws.
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View btn) {
                    Settings s = new Settings(getBaseContext());
                    if (s.isSoundOn()) {
                        MediaHelper m = new MediaHelper(getBaseContext());
                        m.playSoundFile(R.raw.draw_sound);
                    }
                    Toast.makeText(getBaseContext(), "It's a.....", Toast.LENGTH_SHORT).show();
                    final int startMillis = 2100;
                    Handler handler = new Handler();
                    // After a delay of 2100 ms the card is scored. Then as many cards as there are
                    // drinks are added, so a king (3) lengthens the bridge by three cards.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int numDrinks = game.evaluateCard(c);
                            if (numDrinks > 0) {
                                String message = "Take " + numDrinks + " ";
                                if (numDrinks == 1)
                                    message += "Drink";
                                else
                                    message += "Drinks";
                                Toast.makeText(getBaseContext(), c.toString() + " " + message, Toast.LENGTH_SHORT).show();
                                // Caps the bridge at 52 cards. With 50 cards and a drink count of
                                // 3, only 2 cards are added.
                                if (game.numCards() + numDrinks > 52)
                                    numDrinks = 52 - game.numCards();
                                game.addCards(numDrinks);
                            } else {
                                Toast.makeText(getBaseContext(), c.toString(), Toast.LENGTH_SHORT).show();
                            }
                            // Redraws with null so the in-memory game is kept rather than
                            // reloaded.
                            updateScreen(null);
                            
                            // check if anymore cards are left.
                            if (game.getUnflippedCount() == 0) {
                                Toast.makeText(getBaseContext(), "You Crossed The Bridge. Game Over, good job!!", Toast.LENGTH_SHORT).show();
                                Handler crossedHandler = new Handler();
                                crossedHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                }, startMillis);
                            }
                        }
                    }, startMillis);
                    
                }
            });
            
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(bWidth, bHeight);
            params.leftMargin = left;
            params.topMargin = top;
            rl.addView(b, params);
            
            if (c.isPlayable() == false) {
                RelativeLayout.LayoutParams middleParams = new RelativeLayout.LayoutParams(bWidth + 10, bHeight);
                middleParams.leftMargin = left - 5;
                middleParams.topMargin = top - bHeight;
                ImageView middleView = new ImageView(this);
                middleView.setBackgroundResource(R.drawable.bridge_middle);
                rl.addView(middleView, middleParams);
            }
            
            left = right + spacing;
            right = left + bWidth;
        }
        
        //add the end
        RelativeLayout.LayoutParams endParams = new RelativeLayout.LayoutParams(bWidth, bHeight);
        ImageView endView = new ImageView(this);
        endView.setBackgroundResource(R.drawable.bridge_end);
        endParams.leftMargin = left;
        endParams.topMargin = top - bHeight;
        rl.addView(endView, endParams);
        
    }
    
    protected void delay(int seconds) {
        int startMillis = seconds * 1000;
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
            
            }
        }, startMillis);
    }
    
    private double screenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }
    
    private double screenHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }
    
    /**
     * Scales an image size to the screen. It takes one hundredth of the screen width, divides it
     * by numCards + 2 (the cards plus the start and end images) and doubles the result above 30
     * cards. For example, on a 1000 px screen with 10 cards and ratioIn 75: 10 / 12 × 75 = 62.5,
     * which truncates to 62.
     */
    private int widthRatio(int numCards, double ratioIn) {
        int multiplier = 1;
        if (numCards > 30)
            multiplier = 2;
        double ratio = ((screenWidth() / 100.0) / (numCards + 2)) * multiplier;
        return (int) (ratio * ratioIn);
    }
    
    private int heightRatio(int numCards, double ratioIn) {
        int multiplier = 1;
        if (numCards > 30)
            multiplier = 2;
        double ratio = ((screenHeight() / 100.0) / (numCards + 2)) * multiplier;
        return (int) (ratio * ratioIn);
    }
    
    /**
     * Sizes buttons from the intrinsic width of the deck image named in settings, plus 5, before
     * scaling. The height below uses the intrinsic height without padding.
     */
    private int getButtonWidth(int len, String imageFile) {
        int res = getResources().getIdentifier(imageFile, null, null);
        int width = getResources().getDrawable(res).getIntrinsicWidth();
        return widthRatio(len, width + 5);
    }
    
    private int getButtonHeight(int len, String imageFile) {
        int res = getResources().getIdentifier(imageFile, null, null);
        int height = getResources().getDrawable(res).getIntrinsicHeight();
        return heightRatio(len, height);
    }
    
    @Override
    public void onBackPressed() {
        // Asks before leaving. "Yes" finishes the activity, and "No" passes a null listener, so
        // the dialog just closes.
        new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle("Notice").setMessage("Are you sure you want to end the game?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                
                }).setNegativeButton("No", null).show();
        
    }
    
    /* Creates the menu items */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.layout.kings_menu, menu);
        
        // The three menu items are taken by position, so their order in the menu resource decides
        // which listener each one gets.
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
        
        // Starts a new instance before finishing this one. The new Intent carries no extras, so
        // the new screen keeps the fresh game built in onCreate.
        restart.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                
                Intent i = new Intent(AcrossTheBridgeActivity.this, AcrossTheBridgeActivity.class);
                startActivity(i);
                finish();
                return true;
            }
        });
        
        help.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                
                new AlertDialog.Builder(AcrossTheBridgeActivity.this).setIcon(android.R.drawable.ic_dialog_info).setTitle("Help")
                        .setMessage("Push the cards to try and flip them all over.\n"
                                + "\nThe game starts with 10 cards, which forms the bridge.  Each player will take turns selecting the cards.  If you select a numbered card you dont drink, and it's the next turn.  But if you flip a face card you drink up to four drinks depending on the card.\nJack is one\nQueen is two\nKing is three" + "\nAce is four."
                                + "\nCards are added to the bridge every time you draw a face card, depending which face card it is.  Once all the cards are flipped you have crossed the bridge and the game is over!")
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
}
