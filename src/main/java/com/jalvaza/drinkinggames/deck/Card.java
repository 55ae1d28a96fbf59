package com.jalvaza.drinkinggames.deck;

import android.os.Parcel;
import android.os.Parcelable;

//A card is java representation of a physical playing card. Every card has a value (1-13, with Ace being 1) and a suit (Club, Diamond, Spade, Heart).
//A card in initialized by its value, suit, and optionally a filepath to its image. 
public class Card implements Parcelable {
	private int value;
	private String suit;
	private String filename;
	private boolean isPlayable;
	
	//When a new deck object is created, 52 cards are generated at once.
	public Card(int cardVal, String cardSuit){
		// Image resource name is the suit letter plus the value, e.g. Heart 12 gives
		// "com.jalvaza.drinkinggames:drawable/h12".
		String imgFilePath = String.format("com.jalvaza.drinkinggames:drawable/%s%d", getSuitNickname(cardSuit), cardVal);
		this.value = cardVal;
		this.suit = cardSuit;
		this.isPlayable = true;
		this.filename = imgFilePath;
	}

	public Card(Parcel in) {
		super();
		readFromParcel(in);
	}

	public String getFilename(){
		return filename;
	}
	
	/**
	 * The given filename replaces the path built by the two-argument constructor.
	 */
	public Card(int cardVal, String cardSuit, String filename) {
		this(cardVal, cardSuit);
		this.filename = filename;
	}

	public int getValue() {
		return this.value;
	}
	
	//Clubs and Spades are black
	public boolean isRed() {
		// Any suit other than Club or Spade counts as red, including the empty suit.
		String suit = getSuit();
		if(suit.equals("Club") || suit.equals("Spade")) 
			return false;
		
		return true;
	}

	public String getSuit(){
		return this.suit;
	}
	
	//Once a card has been taken it cannot be used again until it is made playable.
	public boolean isPlayable(){
		return isPlayable;
	}
	//Makes a taken card usable again
	public void makePlayable(){
		isPlayable = true;
	}
	//Put the card into the discard pile.
	public void discard() {
		isPlayable = false;
	}

	//A suit independent image path for when the card's suit is unknown to the user
	public String getDefaultFilePath(){
		return "com.jalvaza.drinkinggames:drawable/default"+this.getValue();

	}
	
	//Used to generate the name of the drawable
	private String getSuitNickname(String cardSuit) {
		
		// A suit outside the four names gives the prefix "error", e.g. "error5".
		return cardSuit.equals("Club") ? "c" :
			cardSuit.equals("Heart") ? "h" :
				cardSuit.equals("Spade") ? "s" :
					cardSuit.equals("Diamond") ? "d" : "error";
			
		
	}
	
	/**
	 * Values outside 1-13, such as -1, give an empty string.
	 */
	public String getCardValueName(int value) {
		String cardName = "";
		
		if(value == 1)
			cardName = "Ace";
		else if(value == 2)
			cardName = "Two";
		else if(value == 3)
			cardName = "Three";
		else if(value == 4)
			cardName = "Four";
		else if(value == 5)
			cardName = "Five";
		else if(value == 6)
			cardName = "Six";
		else if(value == 7)
			cardName = "Seven";
		else if(value == 8)
			cardName = "Eight";
		else if(value == 9)
			cardName = "Nine";
		else if(value == 10)
			cardName = "Ten";
		else if(value == 11)
			cardName = "Jack";
		else if(value == 12)
			cardName = "Queen";
		else if(value == 13)
			cardName = "King";

		return cardName;
	}	
	
	/**
	 * Compares suit and value only; the playable flag and filename do not affect the result.
	 */
	public boolean equals(Card c) {
		return (this.suit.equals(c.getSuit()) && this.value == c.getValue());
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Reads fields in the order writeToParcel writes them: value, suit, playable flag, filename.
	 */
	private void readFromParcel(Parcel in) {
		value = in.readInt();
		suit = in.readString();
		switch(in.readInt()) {
	    case 0:
	    	isPlayable = false;
	    	break;
	    case 1:
	    	isPlayable = true;
	    	break;
	    // Any other flag leaves isPlayable at its field default, false.
	    default:
	    	break;
		}
		filename = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The playable flag is stored as an int: 1 for playable, 0 for discarded.
		int playable = 1;
		if(!isPlayable) 
			playable = 0;
		
    	dest.writeInt(value);
		dest.writeString(suit);
		dest.writeInt(playable);
		dest.writeString(filename);
	}
	
	public static final Parcelable.Creator<Card> CREATOR = new Parcelable.Creator<Card>() {
        @Override
        public Card createFromParcel(Parcel in) {
            return new Card(in);
        }

        @Override
        public Card[] newArray(int size) {
            return new Card[size];
        }
    };
    
    /**
     * Gives only the value name, e.g. 12 gives "Queen", with no suit.
     */
    public String toString() {
    	return this.getCardValueName(this.value);
    }
    
}
