/*
 * Shows the players stored through Settings as a list, each row with a name, a showdown count and
 * an active checkbox, and lets the user add, rename, remove or toggle players. Every change is
 * written through a fresh Settings object and then updateList rebuilds the adapter from the stored
 * player ids, so the screen always reflects what Settings holds. The start button counts active
 * players and opens SelectShowdownOpponent only when at least two are active.
 */
package com.jalvaza.drinkinggames.wheelshowdown;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvaza.drinkinggames.R;
import com.jalvaza.drinkinggames.Settings;

import java.util.ArrayList;

public class SelectPlayersActivity extends ListActivity{

	/**
	 * Player ids in list order; the click handlers turn a list position into an id through this
	 * list, so it must be replaced together with the adapter.
	 */
	ArrayList<Integer> players = new ArrayList<Integer>(); 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.select_wheel_players);
        updateList();
	    setStartButton();
	    setAddPlayersButton();
	}
	
	@Override
	public void onResume() {
		super.onResume();       
        // Rebuilding here as well as in onCreate picks up changes made while another activity was
        // in front.
        updateList();
	}

	private void setStartButton() {
		Button start = (Button) findViewById(R.id.btn_choose_start);
        start.setOnClickListener(new View.OnClickListener() {

	        @Override
            public void onClick(View btn) {    
	        	
	        	// INVISIBLE hides the message but keeps its layout space, so the buttons do not
	        	// shift.
	        	hideMessage();
	        	Settings s = new Settings(getBaseContext());
        		int activePlayers = 0;
        		
        		// Only a flag of exactly 1 counts as active; any other value is treated as
        		// inactive.
        		for(Integer i:s.getPlayers()) {
        			if (s.isPlayerActive(i)==1)
        			    activePlayers++;
        		}
        		
        		// For example, flags 1, 0, 1 give two active players and the game starts; a single
        		// active player only shows the toast.
        		if(activePlayers > 1) {
	                Intent i = new Intent(SelectPlayersActivity.this, SelectShowdownOpponent.class);
	                startActivity(i);
        		} else {
        			Toast.makeText(getBaseContext(), "You need at least 2 players to start the game", Toast.LENGTH_SHORT).show();
        		}
            }
        	
        });
	}
	
	private void setAddPlayersButton() {
		Button add = (Button) findViewById(R.id.btn_choose_add);
        add.setOnClickListener(new View.OnClickListener() {

	        @Override
            public void onClick(View btn) {    
	        	addPlayerDialog();
            }
        	
        });
	}
	
	protected void addPlayerDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final EditText playerName = new EditText(getBaseContext());

		builder.setTitle(R.string.add_player);
		builder.setView(playerName);
		builder.setCancelable(true);
		
		builder.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				String name = playerName.getText().toString();
				
				// An empty name is not saved, and the list is left unchanged.
				if(name.length() != 0) {
					Settings s = new Settings(getBaseContext());
					s.addPlayer(name, 0, 1);
					// Rebuilding the list makes the new player appear at once.
					updateList();
				    dialog.dismiss();
				} else {
					Toast.makeText(getBaseContext(), "Please Type in a Name", Toast.LENGTH_SHORT).show();
				} 
			}
		});
		
		builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});

		AlertDialog alert = builder.create();
		alert.show();
	}
	
	private void updateList() {
		// A new adapter over a freshly read id list is built on every call, and both click
		// listeners are registered again with it.
		final Settings s = new Settings(SelectPlayersActivity.this);
	    final ListView lv;

	    lv = getListView();	    
	    players = s.getPlayers();
		LayoutInflater vi = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		PlayerListAdapter playerAdapter = new PlayerListAdapter(SelectPlayersActivity.this, R.layout.player_list,
				players, vi);

		lv.setAdapter(playerAdapter);
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				Log.i("SelectPlayerActivity", "list on item long click listener");
				// The position indexes the same players list the adapter shows, so it maps to the
				// id of the tapped row; long click and plain click open the same dialog.
				addEditRemovePlayerDialog(players.get(position));
				return true;
			}
		});
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.i("SelectPlayerActivity", "list on item click listener");
				addEditRemovePlayerDialog(players.get(position));
			}
		});
	}
	
	/**
	 * Renames or removes one player, identified by the stored id rather than the list position.
	 */
	private void addEditRemovePlayerDialog(final int playerId) {
		final Settings sets = new Settings(this);
		
		final String oldName = sets.getPlayerName(playerId);
		
		final EditText playerName = new EditText(getBaseContext());
		playerName.setText(oldName);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Edit Player");
		builder.setView(playerName);
		builder.setCancelable(true);

		builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				String newName = playerName.getText().toString();

				if (newName.length() != 0) {
					// The current showdown count and active flag are read back and passed
					// unchanged, so only the name changes.
					sets.updatePlayer(playerId, newName, sets.getShowdownCount(playerId), sets.isPlayerActive(playerId));
					updateList();
					dialog.dismiss();
				} else {
					Toast.makeText(getBaseContext(), "Please Type in a Name",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		builder.setNeutralButton("Remove", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				Settings s = new Settings(getBaseContext());
				// After removal the list is rebuilt, so the ids and positions line up again.
				s.removePlayer(playerId);
				updateList();
				dialog.dismiss();
			}
		});
		
		builder.setNegativeButton(getResources().getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		
		AlertDialog alert = builder.create();
		alert.show();
	}

	
	/**
	 * Each row reads its player's name, showdown count and active flag from Settings by id when it
	 * is bound, not from cached data.
	 */
	private class PlayerListAdapter extends ArrayAdapter<Integer> {
		private ArrayList<Integer> keys;
		private LayoutInflater vi;
		private Context c;

		public PlayerListAdapter(Context context, int textViewResourceId,
				ArrayList<Integer> keys, LayoutInflater inf) {
			super(context, textViewResourceId, keys);
			this.keys = keys;
			vi = inf;
			c = context;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {

			View v = view;
			if (v == null) {
				// A null view means no row is available to reuse, so a new one is inflated;
				// otherwise the recycled row is refilled below.
				v = vi.inflate(R.layout.player_list, null);
			}

			final TextView tvName = (TextView) v.findViewById(R.id.player_name);
			TextView tvShowdownCount = (TextView) v.findViewById(R.id.player_showdown_count);
			CheckBox cb = (CheckBox) v.findViewById(R.id.player_checkbox);
			String plural = "";
			final Settings s = new Settings(c);
			final int playerId;
			
			playerId = keys.get(position);
			final int nShowdowns = s.getShowdownCount(playerId);
			// Picks the plural suffix: 0 gives "Played in 0 showdowns", 1 gives "Played in 1
			// showdown", 3 gives "Played in 3 showdowns".
			if (nShowdowns > 1 || nShowdowns == 0)
				plural = "s";
			final int active = s.isPlayerActive(playerId);
			final String playerName = s.getPlayerName(playerId);

			tvName.setText(playerName);
			tvShowdownCount.setText(String.format("Played in %d showdown%s", nShowdowns, plural));

			// Detach the listener while a recycled view's check state is set
			cb.setOnCheckedChangeListener(null);
			if (active == 1)
				cb.setChecked(true);
			else 
				cb.setChecked(false);
			// The listener captures the name and count read when the row was bound and writes them
			// back with the new flag, 1 for checked and 0 for unchecked.
			cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if(isChecked)
						s.updatePlayer(playerId, playerName, nShowdowns, 1);
					else
						s.updatePlayer(playerId, playerName, nShowdowns, 0);
				}
			});

			return v;
		}
	}
	
	private void setMessage(String message) {
    	TextView tv = (TextView) findViewById(R.id.choose_wheel_message);
    	tv.setVisibility(View.VISIBLE);
    	tv.setText(message);
    }
    
    /**
     * Used by the start button before it checks the player count.
     */
    private void hideMessage() {
    	TextView tv = (TextView) findViewById(R.id.choose_wheel_message);
    	tv.setVisibility(View.INVISIBLE);
    }

	
}
