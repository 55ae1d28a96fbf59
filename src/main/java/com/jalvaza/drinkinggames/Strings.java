/*
 * Gathers the app's fixed text in nested holder classes: user-facing messages and format patterns,
 * the shared-preferences file name and keys, suit and card value names, per-game help steps, a
 * random taunt picker and a license notice. Callers reach each constant by its full path, as
 * SettingsActivity does with Strings.settings.name and Strings.messages.ruleSaved.
 */
package com.jalvaza.drinkinggames;

import java.util.Random;

/**
 * Serves only as a namespace: it declares no fields or methods of its own, just nested classes.
 */
public class Strings {
	
	/**
	 * messages, settings, suit and value are non-static inner classes, so in Java versions before
	 * 16 their static fields must stay compile-time constants such as these string literals, or
	 * the code will not compile.
	 */
	public class messages{
		public final static String beginPlaying = "Select The Deck To Begin Playing";
		/**
		 * The face-card drink counts here, Jack one up to Ace four, match
		 * AcrossTheBridgeHelp.stepTwo; change both together.
		 */
		public final static String crossBridgeHelp = "Push the cards to try and flip them all over.\n\n" +
				"The game starts with 10 cards, which forms the bridge.  Each player will take " +
				"turns selecting the cards.  If you select a numbered card you dont drink," +
				" and it's the next turn.  But if you flip a face card you drink up to four drinks depending on the card.\n" +
				"Jack is one\n" +
				"Queen is two\n" +
				"King is three\n" +
				"Ace is four.\n" +
				"Cards are added to the bridge every time you draw a face card, depending which face card it is.  " +
				"Once all the cards are flipped you have crossed the bridge and the game is over!";
		public final static String newGame = "New Game";
		public final static String help = "Help";
		public final static String playAgain = "Play Again";
		/**
		 * Format pattern taking an integer and then a word: String.format(bremaining, 3, "cards")
		 * yields "You have 3 cards remaining to flip".
		 */
		public final static String bremaining = "You have %d %s remaining to flip";
		/**
		 * Its end-of-game condition, the last King drawn, matches kingOver below and
		 * KingsHelp.description.
		 */
		public final static String kingsHelp = "Press one of the cards in the circle to draw it. Follow the instructions that appear on screen for that particular card. Once finished with that activity, the person to your left then draws a card. Whenever a King is drawn, it will appear on the right side of the screen. Once the last King has been drawn, the games ends and whoever drew the final card drinks the Kings Cup. ";
		/**
		 * The ten and five drink counts here repeat FTheDealerHelp.stepThree and stepFive, so edit
		 * them together.
		 */
		public final static String effTheDealerHelp = "One person begins the game as the dealer, they will start with the phone in their hand. The dealer taps on the deck to draw a card, and then asks someone to guess what the card is. If they guess correctly, the dealer takes 10 drinks.  If they guess incorrectly, the dealer tells them whether they must go higher or lower to get to the card, and they guess again. This time if they are correct, the dealer takes 5 drinks. If incorrect, the guesser must take as many drinks as they were off on their guess, i.e. the card was a 2, they guessed 4, so they take 2 drinks. The dealer then asks the next person to guess which card it is. Once the dealer has gone through three people without them guessing correctly, the person to his or her left becomes the dealer.";
		/**
		 * The drink counts in this text run from one to four, one per pyramid row.
		 */
		public final static String drunkDriverHelp = "Start at the top of the pyramid. If you guess the correct color of the card then move on to the next row. You can choose any card in that row and you only have to guess one correct for each row. To defeat the pyramid you must make it through all of the rows in one turn without messing up. If you mess up you must start over. \n" +
				" Drink according to what row you mess up in: \n " +
				"1st Row: 1 Drink. \n " +
				"2nd Row: 2 Drinks. \n " +
				"3rd Row: 3 Drinks.\n " +
				"4th Row: 4 Drinks";
		public final static String spinWheelHelp = "With a finger swipe spin the wheel once around.  Highest card wins";
		/**
		 * Takes one integer, the bridge length: 10 gives "The Bridge is 10 Cards Long".
		 */
		public final static String totalInPlay = "The Bridge is %d Cards Long";
		public final static String youWin = "You Crossed The Bridge. Game Over, good job!!";
		public final static String submit = "Submit";
		public final static String yes = "Yes";
		public final static String no = "No";
		public final static String done = "Done";
		public final static String drink = "Drink";
		public final static String drinks = "Drinks";
		public final static String need2ScrollAround = "Must spin wheel at least once around. Spin Faster!";
		public final static String showCard = "Show Card?";
		public final static String hideCard = "Hide this Card?";
		public final static String take = "Take";
		public final static String gameOver = "Game Over!";
		public final static String promptToDrawNewCard = "Draw New Card?";
		public final static String kings = "Kings!";
		public final static String kingOver = "Last King is Drawn. You Drink King Cup";
		public final static String effed = "   Game Over!\nYou are EFFFFED";
		public final static String notice = "Notice";
		public final static String empty = "No Card Drawn";
		public final static String highOrLow = "Higher or Lower";
		public final static String need2Players = "You need at least 2 players to start the game";
		/**
		 * Takes one string argument, placed before the apostrophe.
		 */
		public final static String formatTurn = "%s's turn to spin the wheel.";
		public final static String tieGame = "The Game was tied.";
		/**
		 * Takes a count and a plural suffix, so (1, "") gives "Played in 1 showdown" and (2, "s")
		 * gives "Played in 2 showdowns".
		 */
		public final static String playersFormat = "Played in %d showdown%s";
		/**
		 * Argument order is two strings and then an integer: ("A", "B", 3) gives "A wins! B must
		 * drink 3.".
		 */
		public final static String showdownEndGameFormat = "%s wins! %s must drink %d.";
		public final static String itsA = "It's a.....";
		public final static String emptyEditField = "Please Type in a Name";
		public final static String edit = "Edit";
		public final static String remove = "Remove";
		public final static String save = "Save";
		public final static String confirmExit = "Are you sure you want to end the game?";
		public final static String next = "Next";
		public final static String player = "Player";
		public final static String errorOccurred = "An Error Occured";
		/**
		 * SettingsActivity shows this after the card value name in its save toast, with a single
		 * space between them.
		 */
		public final static String ruleSaved = "Rule Saved";
	}

	
	
	/**
	 * Shared-preferences file name and keys; renaming a key leaves values saved under the old name
	 * unread.
	 */
	public class settings {
		/**
		 * SettingsActivity opens this file in private mode for the silent flag.
		 */
		public final static String name = "DrinkingGamesFile";
		public final static String timeDelay = "timeDelay";
		/**
		 * Read with a default of true and written from the sound toggle in SettingsActivity.
		 */
		public final static String silent = "silentMode";
		public final static String deckColor = "deckColor";
		public final static String deckColorNum = "deckColorNum";
		public final static String backgroundFile = "backgroundFile";
	}
	
	
	
	public class suit {
		public final static String spade = "Spade";
		public final static String heart = "Heart";
		public final static String club = "Club";
		public final static String diamond = "Diamond";
	}
	
	/**
	 * Card value names from Ace down to Two, thirteen in all, one per rank.
	 */
	public class value {
		public final static String ace = "Ace";
		public final static String king = "King";
		public final static String queen = "Queen";
		public final static String jack = "Jack";
		public final static String ten = "Ten";
		public final static String nine = "Nine";
		public static final String eight = "Eight";
		public static final String seven = "Seven";
		public static final String six = "Six";
		public static final String five = "Five";
		public static final String four = "Four";
		public static final String three = "Three";
		public static final String two = "Two";
	}
	
	
	public static class DrunkDriverMessages {
		
		/**
		 * Draws an index with nextInt(13), which returns 0 through 12, matching the thirteen
		 * entries of sassMessages; the bound must change along with the array, or an index falls
		 * outside it or a message is never picked.
		 */
		public static String returnSass() {
			Random random = new Random();
			int index = random.nextInt(13);
			return sassMessages[index];
		}
		
		/**
		 * Static field set when the class is initialized, before returnSass can run, even though
		 * it is declared after the method.
		 */
		private static String[] sassMessages = {"Where the heck is that heart of the cards at?",
			"Man, that sucks...", "Feelin a little buzzed there?", "Okay seriously, maybe you should just stop.", 
			"I'm starting to think that you just love pushin my buttons ;-)", "This really isn't that hard.", 
			"It was obviously NOT that color.", "You make failing beautiful", 
			"Don't let it get to you. You are number 1!", "It's OK. I'm sure a lot of people mess up this many times",
			"Don't call me that.", "I hope my taunting isn't bothering you.", "You did it!!! Oh wait...No you didn't."};
	}
	
	/**
	 * Four ordered steps for the pyramid game, from the first card to the restart rule.
	 */
	public static class DrunkDriverHelp {
		public static final String stepOne = "Start by choosing the very first card at the top of the pyramid and follow the prompt. If you choose correctly you can now choose a card in the second row.";
		public static final String stepTwo = "Now move on to the next row and choose any card there,  follow the prompt.";
		public static final String stepThree = "If you guessed right for ONE card then move on to the next row and repeat the process.";
		public static final String stepFour = "If you choose incorrectly on any card the game restarts. To win you have to make it through in one try. Or else...you are going to have a long night";
		
	}
	/**
	 * Describes the same play as messages.kingsHelp in a shorter form.
	 */
	public static class KingsHelp {
		public static final String description = "Sit around a table with your friends. One at a time click the circle of cards to draw a card.  Follow the rule that appears and move to next player.  Once all four Kings are drawn the game is over";
	}
	/**
	 * Six ordered steps; stepThree holds the first-guess payout and stepFive the second.
	 */
	public static class FTheDealerHelp {
		public static final String stepOne = "One person is designated as the dealer and starts with the phone. Ask a person playing to guess the card, only the NUMBER.";
		public static final String stepTwo = "The player guessing may look at the card count on the bottom of the screen to see which cards have been drawn.  Once the guesser is done looking, press the deck image button at the top left of the screen to draw a card. ";
		public static final String stepThree = "If they guessed the number correctly, then the dealer has to consume ten drinks (of preferred beverage). If they guess "
				+ "wrong then the dealer tells them if the actual card drawn is higher or lower than the guess. The guesser then gets a second chance.";
		public static final String stepFour = "If the guessing player wants to look at the cards drawn again, you can click the card drawn and choose to hide it while they look.";
		public static final String stepFive = "If they guess correctly on the second guess then YOU, the dealer has to drink five drinks of your preferred beverage. If they chose incorrectly then they must drink equal to the distance from the actual card.";
		public static final String stepSix = "Repeat the process with a new player. If the dealer can get three people in a row to guess incorrectly, then pass the phone to a new dealer";
		
	}
	/**
	 * description states the goal, while stepOne and stepTwo give the turn rules.
	 */
	public static class AcrossTheBridgeHelp {
		public static final String description = "The object of the game is to flip all the cards over in order to 'cross' the bridge.";
		public static final String stepOne =  "From left to right select the cards. If you draw 2-10 nothing happens and it is the next persons to flip a card.";
		/**
		 * The number of cards added to the bridge equals the drinks taken, so a King adds three
		 * cards and costs three drinks.
		 */
		public static final String stepTwo = "If a face card is flipped then the amount of cards in the bridge will be increased.\n"+
				"The number of cards increased is also the number of drinks the person who flipped must take.\n"+
				"Jack = One\n"+"Queen = Two\n"+
				"King = Three\n"+
				"Ace = Four";
		
	}
	/**
	 * Steps one to four follow a showdown from adding players to the loser's drink.
	 */
	public static class WheelShowdownHelp {
		public static final String description = "Battle your friends head to head in a duel of drunk.";
		public static final String stepOne = "Push the Add Player button to add players that will be in the showdown";
		public static final String stepTwo = "Push Start button and two players will be chosen randomly to showdown";
		public static final String stepThree = "The first player spins the wheel first.  The player must spin the wheel once around in order for their spin to count. After player 1 has spun it player 2's turn.";
		public static final String stepFour = "The player with the highest number wins. The loser has to drink the difference between the cards.";
		/**
		 * Caption for the screen that picks the showdown players at random.
		 */
		public static String randomScreen = "Watch as this screen goes through and selects players for the showdown.";
	}
	
	/**
	 * License notice for the wheel widget, with embedded line breaks so it shows as separate
	 * lines; keep its wording intact.
	 */
	public static class notice {
		public static String wheelCopyright = 
		"The Wheel Widget is under copyright under\n"+
		"Android Wheel Control, and can be found at\n" +
		"https://code.google.com/p/android-wheel/\n\n" +
		"Copyright 2011 Jordan Reyes" +
		"\n\nNotice: Some Source modified by Example Dev\n\n"+
		"Licensed under the Apache License, Version 2.0 (the \"License\");\n"+        
		"You may obtain a copy of the License at\n"+
		"\n"+
		"http://www.apache.org/licenses/LICENSE-2.0\n\n"+
		"Unless required by applicable law or agreed to in writing, software "+
		"distributed under the License is distributed on an \"AS IS\" BASIS, " +
		"WITHOUT WARRANTIES OR CONDITIONS OF ANY KIND, either express or implied.  "+
		"See the License for the specific language governing permissions and "+
		"limitations under the License.";
		
	}
	
}
