/*
 * Picks two active players for a showdown with an animated draw, then opens ShowdownActivity with
 * their ids. Active names are laid out on four sides of the screen and read into textViews as one
 * ring. After a countdown, two timers run highlights around the ring at the same time: yellow
 * moving forward for player 1 and red moving backward for player 2. Whichever pick settles second
 * moves on to a free name if both picks landed on the same one. Each settled pick blinks, and
 * numDone reaching two shows the versus banner.
 */
package com.jalvaza.drinkinggames.wheelshowdown;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvaza.drinkinggames.R;
import com.jalvaza.drinkinggames.Settings;

import java.util.ArrayList;
import java.util.Random;

public class SelectShowdownOpponent extends Activity {

	/**
	 * Each name stays null until its pick settles, which tells the other pick's onFinish whether a
	 * clash is still possible.
	 */
	private String player1;
	private String player2;
	/**
	 * During a spin each index points one step past the name lit last, forward for player 1 and
	 * backward for player 2.
	 */
	private int player1Index;
	private int player2Index;
	private ArrayList<TextView> textViews = new ArrayList<TextView>();

	private int numDone = 0;

	/** The running timers and the showdown's delayed start, dropped when the screen is destroyed. */
	private ArrayList<CountDownTimer> timers = new ArrayList<CountDownTimer>();
	private Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_showdown_opponents);
		drawPlayerNames();
		countDown();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		for (CountDownTimer timer : timers)
			timer.cancel();
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * Counts down four seconds, one tick per second, then hides the countdown labels and starts
	 * both picks.
	 */
	private void countDown() {
		int startMillis = 4 * 1000;
		CountDownTimer cdt = new CountDownTimer(startMillis, 1000) {
			@Override
			public void onFinish() {
				TextView tv = (TextView) findViewById(R.id.tv_countdown);
				TextView tv2 = (TextView) findViewById(R.id.tv_choosing);
				tv.setVisibility(View.INVISIBLE);
				tv2.setVisibility(View.INVISIBLE);
				randomPicker();
			}

			@Override
			public void onTick(long millisUntilFinished) {
				TextView tv = (TextView) findViewById(R.id.tv_countdown);
				// Integer division truncates, so 3999 ms left shows 3.
				int count = (int) (millisUntilFinished / 1000);
				tv.setText("" + count);
			}
		}.start();
		timers.add(cdt);

	}

	/**
	 * Player 1 is drawn first because pickPlayer2 moves its start away from player1Index.
	 */
	private void randomPicker() {

		pickPlayer1();
		pickPlayer2();
	}

	private void pickPlayer1() {
		Random gen = new Random();
		player1Index = gen.nextInt(textViews.size());
		// Runs for 5 to 10 seconds, stepping every 200 to 499 ms.
		int startMillis = (gen.nextInt(6) + 5) * 1000;
		int timeSkip = gen.nextInt(300) + 200;
		CountDownTimer cdt = new CountDownTimer(startMillis, timeSkip) {
			@Override
			public void onFinish() {
				// player1Index already points past the name lit last, so the next name becomes the
				// pick, and the name lit last is whitened below.
				TextView tv = textViews.get(player1Index);
				tv.setTextColor(Color.YELLOW);
				// A clash is checked only when player 2 has already settled; findFreePlayer then
				// steps on with player 2's index skipped.
				if (player2 != null && player1Index == player2Index) {
					findFreePlayer(player2Index, 1, Color.YELLOW);
				} else {
					if (player1Index == 0) {
						textViews.get(textViews.size() - 1).setTextColor(
								Color.WHITE);
					} else {
						textViews.get(player1Index - 1).setTextColor(
								Color.WHITE);
					}
					player1 = textViews.get(player1Index).getText().toString();
					blinkView(tv, Color.YELLOW);
				}
			}

			@Override
			public void onTick(long millisUntilFinished) {
				player1Increase(-1);
			}
		}.start();
		timers.add(cdt);

	}

	/**
	 * Lights the name at player1Index, whitens the one lit on the previous tick and advances with
	 * wraparound. A skip of -1 matches no index. With 5 names, skip 2 and index 2, the index first
	 * moves to 3, so 3 is lit and the index ends at 4.
	 */
	private void player1Increase(int skip) {

		int len = textViews.size();
		int decreaseIndex = player1Index - 1;
		
		if (player1Index == skip) {
			player1Index = (player1Index + 1) % len;
		}
		if (decreaseIndex < 0) {
			decreaseIndex = len - 1;
		}
		// Keeps the previous name's red when that name is the skipped index held by player 2.
		if (decreaseIndex == skip && decreaseIndex == player2Index) {

		} else {
			textViews.get(decreaseIndex).setTextColor(Color.WHITE);
		}
		textViews.get(player1Index).setTextColor(Color.YELLOW);

		player1Index = (player1Index + 1) % len;

	}

	private void player2Increase(int skip) {
		int len = textViews.size();
		int decreaseIndex = player2Index + 1;
		if (player2Index == skip) {
			// Java's % keeps the sign, so -1 % len stays -1, and the check below wraps it to len -
			// 1.
			player2Index = (player2Index - 1) % len;
			if (player2Index < 0) {
				player2Index = len - 1;
			}
		}
		if (decreaseIndex >= len) {
			decreaseIndex = 0;
		}
		if (decreaseIndex == skip && decreaseIndex == player1Index) {

		} else {
			textViews.get(decreaseIndex).setTextColor(Color.WHITE);
		}
		textViews.get(player2Index).setTextColor(Color.RED);
		player2Index = (player2Index - 1) % len;
		if (player2Index < 0) {
			player2Index = len - 1;
		}
	}

	private void pickPlayer2() {
		Random gen = new Random();
		player2Index = gen.nextInt(textViews.size());
		closeToPlayer1Index();
		int startMillis = (gen.nextInt(6) + 5) * 1000;
		int timeSkip = gen.nextInt(300) + 200;
		CountDownTimer cdt = new CountDownTimer(startMillis, timeSkip) {
			@Override
			public void onFinish() {
				TextView tv = textViews.get(player2Index);
				tv.setTextColor(Color.RED);
				if (player1 != null && player1Index == player2Index) {
					findFreePlayer(player1Index, 2, Color.RED);
				} else {
					// Player 2 moves backward, so the name lit last sits one index higher; past
					// the last index it wraps to index 0.
					if (player2Index == textViews.size() - 1) {
						textViews.get(0).setTextColor(Color.WHITE);
					} else {
						textViews.get(player2Index + 1)
								.setTextColor(Color.WHITE);
					}
					player2 = textViews.get(player2Index).getText().toString();
					blinkView(tv, Color.RED);
				}
			}

			@Override
			public void onTick(long millisUntilFinished) {
				player2Increase(-1);
			}
		};
		timers.add(cdt.start());
	}

	/**
	 * Moves the clashing pick for 2 to 4 seconds, one step every 550 ms, and never stops on
	 * indexToSkip.
	 */
	protected void findFreePlayer(final int indexToSkip, int playerToFind,
			final int textColor) {
		Random gen = new Random();
		int startMillis = (gen.nextInt(3) + 2) * 1000;
		CountDownTimer cdt = new CountDownTimer(startMillis, 550) {

			@Override
			public void onTick(long millisUntilFinished) {
				// With exactly two names, each tick sets the pick straight to the other name, so
				// onFinish needs no step back.
				if (textViews.size() == 2) {
					int index = 1;
					if (indexToSkip == 1) {
						index = 0;
					}
					textViews.get(index).setTextColor(textColor);
					if (playerToFind == 2) {
						player2Index = index;
					} else {
						player1Index = index;
					}

				} else if (playerToFind == 1) {
					player1Increase(indexToSkip);
				} else {
					player2Increase(indexToSkip);
				}
			}

			@Override
			public void onFinish() {
				// With more than two names the increase methods have stepped past the name they
				// lit, which is never the skipped one: the pick goes back to it.
				if (playerToFind == 1) {
					if (textViews.size() > 2)
						player1Index = (player1Index + textViews.size() - 1) % textViews.size();

					blinkView(textViews.get(player1Index), textColor);
					player1 = textViews.get(player1Index).getText().toString();

				} else {
					if (textViews.size() > 2)
						player2Index = (player2Index + 1) % textViews.size();
					blinkView(textViews.get(player2Index), textColor);
					player2 = textViews.get(player2Index).getText().toString();
				}
			}

		};
		timers.add(cdt.start());

	}

	/**
	 * Alternates tv between defaultColor and white every 500 ms for 4 seconds, ends on
	 * defaultColor and counts one finished pick.
	 */
	protected void blinkView(TextView tv, int defaultColor) {
		int[] colors = new int[] { defaultColor, Color.WHITE };
		CountDownTimer cdt = new CountDownTimer(4000, 500) {
			int colorCount = 0;

			@Override
			public void onTick(long millisUntilFinished) {
				tv.setTextColor(colors[colorCount % colors.length]);
				colorCount++;

			}

			@Override
			public void onFinish() {
				tv.setTextColor(colors[0]);
				numDone++;
				if (numDone == 2) {
					setBattleMessage();
				}
			}

		};
		timers.add(cdt.start());

	}

	/**
	 * Moves player 2's start three names away when it is within one index of player 1. Because %
	 * keeps negatives, the +3 side is used when -3 falls below zero: with 5 names and player 1 at
	 * 1, a draw of 2 becomes -2 and then 4.
	 */
	private void closeToPlayer1Index() {
		int len = textViews.size();
		if (Math.abs(player1Index - player2Index) < 2) {
			player2Index = (player1Index - 3) % len;
			if (player2Index < 0)
				player2Index = (player1Index + 3) % len;
		}
	}

	private void setBattleMessage() {
		TextView p1 = (TextView) findViewById(R.id.tv_player1);
		TextView p2 = (TextView) findViewById(R.id.tv_player2);
		p1.setText(player1);
		p2.setText(player2);

		for (int i = 0, len = textViews.size(); i < len; i++) {
			textViews.get(i).setVisibility(View.INVISIBLE);
		}

		((LinearLayout) findViewById(R.id.ll_versus))
				.setVisibility(View.VISIBLE);

		int startMillis = 3000;
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Once Back has closed this screen, no showdown opens.
				if (isFinishing())
					return;
				Settings s = new Settings(getBaseContext());
				Intent i = new Intent(SelectShowdownOpponent.this,
						ShowdownActivity.class);
				// Ids come from the shown names, because the ring keeps only the labels' text.
				int pid1 = s.getPlayerIdFromName(player1);
				int pid2 = s.getPlayerIdFromName(player2);
				i.putExtra("player1", pid1);
				i.putExtra("player2", pid2);
				startActivity(i);
				finish();

			}
		}, startMillis);

	}

	private void drawPlayerNames() {

		LinearLayout[] linLayouts = new LinearLayout[] {
				(LinearLayout) findViewById(R.id.ll_left),
				(LinearLayout) findViewById(R.id.ll_top),
				(LinearLayout) findViewById(R.id.ll_right),
				(LinearLayout) findViewById(R.id.ll_bottom) };

		Settings s = new Settings(this);
		ArrayList<Integer> playerIds = s.getPlayers();

		int currentLayout = 0;
		for (Integer id : playerIds) {
			if (s.isPlayerActive(id) == 1) {

				// Odd turns land on top or bottom. A separator goes first when that side holds one
				// or three labels, and once it holds more than four labels the name moves on to
				// right or left instead.
				if (currentLayout % 2 == 1) {
					int childCount = linLayouts[currentLayout % 4]
							.getChildCount();
					if (childCount == 1 || childCount == 3) {
						TextView t = new TextView(this);
						t.setText(",\t ");
						t.setTextSize(18f);
						t.setTextColor(Color.WHITE);
						linLayouts[currentLayout % 4].addView(t);
					} else if (childCount > 4) {
						currentLayout++;
					}
				}
				TextView tv = new TextView(this);
				tv.setText(s.getPlayerName(id));
				tv.setTextSize(20f);
				tv.setPadding(0, 30, 0, 30);
				tv.setTextColor(Color.WHITE);

				linLayouts[currentLayout % 4].addView(tv);
				currentLayout++;
			}
		}

		int i = 0;
		for (LinearLayout ll : linLayouts) {
			int childrenNum = ll.getChildCount();
			// Top and right are read in child order, and left and bottom in reverse, so the list
			// runs around the screen as one loop; separators are skipped by their text.
			if (i == 1 || i == 2) {
				for (int j = 0; j < childrenNum; j++) {
					if (!((TextView) ll.getChildAt(j)).getText().toString()
							.equals(",\t ")) {
						textViews.add((TextView) ll.getChildAt(j));
					}

				}
			} else {
				for (int j = childrenNum - 1; j >= 0; j--) {
					if (!((TextView) ll.getChildAt(j)).getText().toString()
							.equals(",\t ")) {
						textViews.add((TextView) ll.getChildAt(j));
					}
				}
			}
			i++;
		}

	}

}
