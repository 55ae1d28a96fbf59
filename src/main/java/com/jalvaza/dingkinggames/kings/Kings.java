/*
 * Tracks one game of Kings: it draws from a Deck, counts the cards left and keeps four king slots,
 * marking one as discarded for each king drawn. The game ends when the deck reports four value-13
 * cards drawn, or when a draw is tried on an empty deck. The game-over flag is not written to the
 * Parcel; it is recomputed from the deck when the object is read back.
 */
package com.jalvaza.dingkinggames.kings;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.jalvaza.drinkinggames.Settings;
import com.jalvaza.drinkinggames.deck.Card;
import com.jalvaza.drinkinggames.deck.Deck;

import java.util.HashMap;

public class Kings implements Parcelable {

	/**
	 * Cards left, starting at 52 and lowered once per successful draw; the activity builds this
	 * many card buttons.
	 */
	private int size;
	private boolean gameOver;
	private Deck deck;
	private Card card;
	private Card[] kings;
	
	
	public Kings(){
		size = 52;
		gameOver = false;
		deck = new Deck();
		initializeKings();
	}
	
	private void initializeKings() {
		kings = new Card[4];
		for(int i=0; i<kings.length; i++){
			// Value 13 is the king, with one slot per suit name in the order Diamond, Club, Spade,
			// Heart.
			kings[i] = new Card(13, getSuitValue(i));
		}
	}

	private String getSuitValue(int suitNum) {
		String s = "";
		switch(suitNum){
			case(0) :
				s="Diamond";
				break;
			case(1) :
				s="Club";
				break;
			case(2) :
				s="Spade";
				break;
			case(3) :
				s="Heart";
				break;
		}
		return s;
	}

	public Kings(Parcel in){
		readFromParcel(in);
		if( deck.findNumberDrawn(13) == 4){
			gameOver = true;
		}
	}
	
	public Card[] getKings(){
		return kings;
	}
	
	public Card drawCard(){
		if(deck.size() != 0){
			size--;
			card = deck.getCard();
			if( card.getValue() == 13){
				disableKing(card);
				if( deck.findNumberDrawn(13) == 4){
					gameOver = true;
				}
			}
			return card;
		}
		else{
			gameOver = true;
			// Callers get null here, so an empty deck yields no card and also ends the game.
			return null;
		}
	}
	
	private void disableKing(Card c){
		for(int i=0; i<kings.length; i++){
			// Only the first matching slot is discarded, so each king drawn marks one slot.
			if( kings[i].equals(c)){
				kings[i].discard();
				break;
			}
		}
		
	}
	
	public boolean gameOver() {
		return gameOver;
	}
	
	public int size(){
		return size;
	}
	
	public Deck getDeck(){
		return deck;
	}
	
	public Card getCurrentCard() {
		return card;
	}
	
	public HashMap<Integer, String> getRules(Context context) {
		Settings rules = new Settings(context);
		return rules.getRules();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Written in the same order readFromParcel reads: size, deck, current card, then the four
		// kings.
		dest.writeInt(size);
		dest.writeParcelable(deck, flags);
		dest.writeParcelable(card, flags);
		for(int i=0; i<4;i++){
			dest.writeParcelable(kings[i], flags);
		}
	}

	private void readFromParcel(Parcel in) {
		size = in.readInt();
		deck = in.readParcelable(Deck.class.getClassLoader());
		card = in.readParcelable(Card.class.getClassLoader());
		Card[] cs = new Card[4];
		for(int i=0; i<4; i++){
			cs[i] = in.readParcelable(Card.class.getClassLoader());
		}
		kings = cs;
	}
	
	public final static Parcelable.Creator<Kings> CREATOR = new Parcelable.Creator<Kings>() {
        @Override
        public Kings createFromParcel(Parcel in) {
            return new Kings(in);
        }

        @Override
        public Kings[] newArray(int size) {
            return new Kings[size];
        }
    };
	
}
