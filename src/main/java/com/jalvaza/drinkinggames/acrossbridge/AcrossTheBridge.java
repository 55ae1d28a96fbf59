/*
 * Models the bridge as a list of cards drawn from its own deck, with a count kept in step with
 * that list and a Parcelable form so the whole state can travel in a Bundle. The no-argument
 * constructor draws ten playable cards. After that, play alternates: evaluateCard discards the
 * tapped card and returns a drink count, the caller adds that many cards through addCards, and
 * getUnflippedCount reports how many cards are still playable. The parcel holds numCards, then the
 * deck, then numCards cards, and readFromParcel reads them back in that same order.
 */
package com.jalvaza.drinkinggames.acrossbridge;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.jalvaza.drinkinggames.deck.Card;
import com.jalvaza.drinkinggames.deck.Deck;

import java.util.ArrayList;

public class AcrossTheBridge implements Parcelable {
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    public static final Parcelable.Creator<AcrossTheBridge> CREATOR = new Parcelable.Creator<AcrossTheBridge>() {
        @Override
        public AcrossTheBridge createFromParcel(Parcel in) {
            return new AcrossTheBridge(in);
        }
        
        @Override
        public AcrossTheBridge[] newArray(int size) {
            return new AcrossTheBridge[size];
        }
    };
    
    private ArrayList<Card> cards = new ArrayList<Card>();
    private int numCards = 0;
    private Deck deck;
    
    public AcrossTheBridge() {
        deck = new Deck();
        addCards(10);
    }
    
    public AcrossTheBridge(Parcel in) {
        readFromParcel(in);
    }
    
    public int numCards() {
        return numCards;
    }
    
    public int getUnflippedCount() {
        int count = 0;
        // Walks only the first numCards entries, so numCards must never exceed the list size.
        for (int i = 0; i < numCards; i++) {
            if (cards.get(i).isPlayable() == true)
                count++;
        }
        return count;
    }
    
    /**
     * Calls discard on every list entry equal to the tapped card, then scores it. An ace (1)
     * counts as 14, and any value above 10 returns value minus 10: 11 gives 1, 13 gives 3, and an
     * ace gives 4. Values 2 to 10 return 0.
     */
    public int evaluateCard(Card cardTapped) {
        //find the card in the list and discard it
        int len = cards.size();
        
        for (int i = 0; i < len; i++) {
            if (cards.get(i).equals(cardTapped)) {
                Log.i("AcrossTheBridgeClass", "discarding " + cards.get(i).toString());
                cards.get(i).discard();
            }
        }
        
        int value = cardTapped.getValue();
        if (value == 1)
            value = 14;
            
        return ((value > 10) ? value - 10 : 0);
    }
    
    public void addCards(int num) {
        for (int i = 0; i < num; i++) {
            Card c = deck.getCard();
            c.makePlayable();
            cards.add(c);
            // Kept in step with cards.add because the parcel code writes and reads exactly
            // numCards cards.
            numCards++;
        }
    }
    
    public ArrayList<Card> getCards() {
        return cards;
    }
    
    private void readFromParcel(Parcel in) {
        numCards = in.readInt();
        deck = in.readParcelable(Deck.class.getClassLoader());
        for (int i = 0; i < numCards; i++) {
            cards.add(in.readParcelable(Card.class.getClassLoader()));
        }
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(numCards);
        dest.writeParcelable(deck, flags);
        for (int i = 0; i < numCards; i++) {
            dest.writeParcelable(cards.get(i), flags);
        }
    }
}
