package com.jalvaza.drinkinggames.deck;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Random;

public class Deck implements Parcelable {
	
	ArrayList<Card> deck = new ArrayList<Card>(52);
	private int size;
	
	/**
	 * The size is taken as given and is not checked against the list's length.
	 */
	public Deck(int numCards, ArrayList<Card> cards){
		this.size = numCards;
		this.deck = cards;
	}
	
	/**
	 * Fills 52 placeholder cards with value -1 and suit "", then puts each real card into a random
	 * empty slot, which shuffles the deck.
	 */
	public Deck(){
		size = 52;
		
		for(int i=0; i< size; i++)
			deck.add(new Card(-1, getSuitValue(6)));
		
		
		for(int i=1; i<14; ++i) {
			for(int j=0;j<4;++j) {
				Card newCard = new Card(i, getSuitValue(j) ); 
				deck.set(findEmptyIndex(), newCard);
			}
		}
	}
	
	/**
	 * Placeholders come first so that set(i) has 52 slots to replace.
	 */
	public Deck(Parcel in) {
		for(int i=0; i< 52; i++)
			deck.add(new Card(-1, getSuitValue(6)));
		readFromParcel(in);
	}
	
	/**
	 * Must match the write order: size, then 52 cards.
	 */
	private void readFromParcel(Parcel in) {
    	size = in.readInt();
		for (int i=0; i < 52; i++) {
    		Card c = in.readParcelable(Card.class.getClassLoader());
    		deck.set(i, c);
    	}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(size);
    	for (int i=0; i < 52; i++) {
    		dest.writeParcelable(deck.get(i), flags);
    	}
	}
	
	//Picks a random slot that still holds a placeholder card (empty suit)
	private int findEmptyIndex() {
		// Tries again until it lands on a slot with an empty suit.
		int randIndex = new Random().nextInt(52);
		
		CharSequence suit = deck.get(randIndex).getSuit();
		if(!suit.equals("")) 
			randIndex = findEmptyIndex();
		
		return randIndex;
	}
	
	private String getSuitValue(int n) {
		switch(n) {
		case 0: return "Diamond";
				
		case 1: return "Club";
		
		case 2: return "Spade";
		
		case 3 : return "Heart";
		
		default: return "";
		}
	}
			
	//Returns the top card of the deck and marks it as discarded.
	public Card getCard(){
		// The top card sits at index 52 - size, e.g. size 52 gives 0 and size 1 gives 51.
		Card theCard = deck.get(52-size);
		if (theCard.isPlayable()){
			theCard.discard();
			size--;
		} else {
			// A card already discarded leaves the deck; the next one is drawn.
			size--;
			theCard = getCard();
		}
		return theCard;
	}
	
	//Returns number of cards left in this deck
	public int size(){
		return size;
	}
	
	//Find the number of cards with the given value that have been played or onto the discard pile.
	public int findNumberDrawn(int cardValue){
		int numDrawnOrPlayed = 0;
		for (int i = 0; i < deck.size(); i++){
			Card touchedCard = deck.get(i);
			// A card counts only when its value matches and it is no longer playable.
			if ( touchedCard.getValue() == cardValue && ! touchedCard.isPlayable() ){
				numDrawnOrPlayed++;
			}
		}
		return numDrawnOrPlayed;
	} 
	
	public String toString(){
		String print = "";
		for(int i = 0; i< deck.size(); i++) {
			Card c = deck.get(i);
			print += c.getValue() + " ";
		}
		return print;
	}
	
	public static final Parcelable.Creator<Deck> CREATOR = new Parcelable.Creator<Deck>() {
        @Override
        public Deck createFromParcel(Parcel in) {
            return new Deck(in);
        }

        @Override
        public Deck[] newArray(int size) {
            return new Deck[size];
        }
    };
}
