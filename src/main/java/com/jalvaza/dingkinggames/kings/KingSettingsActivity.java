/*
 * Lets the user edit the rule text for each of the thirteen card ranks. onCreate loads the rule
 * map once from Settings and lists one card per rank. Tapping a row opens a dialog for that rank:
 * Save writes the text to the rules table and rebuilds the list, while Cancel puts the stored text
 * back before closing.
 */
package com.jalvaza.dingkinggames.kings;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.jalvaza.drinkinggames.R;
import com.jalvaza.drinkinggames.Settings;
import com.jalvaza.drinkinggames.deck.Card;
import com.jalvaza.drinkinggames.deck.CardAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class KingSettingsActivity extends ListActivity {
	
	/**
	 * Rule text keyed by card value 1 to 13, read once in onCreate and used to fill each dialog
	 * when it is first built.
	 */
	private HashMap<Integer, String> rules;

	private Settings rule;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kings_settings);
		rule = new Settings(this);
		rules = rule.getRules();
		
		drawRulesTable();
	}
	
	private void drawRulesTable(){
		ArrayList<Card> cards = new ArrayList<Card>();
		
		// Values 1 through 13 with an empty suit, so each row stands for a rank rather than a
		// particular card.
		for(int i=1; i<14; i++){
			cards.add(new Card(i, ""));
		}
		
		LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		            
		final CardAdapter cardAdapter = new CardAdapter(this, R.id.rule_list, cards, vi);
		
		final ListView lv = (ListView) findViewById(android.R.id.list);
		lv.setAdapter(cardAdapter);
	    
		setListAdapter(cardAdapter);
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The card value doubles as the dialog id, so each rank gets its own dialog and
				// onCreateDialog can rebuild the card from the id alone.
				showDialog(cards.get(position).getValue());
			}
		});	
	}

    @Override
	protected Dialog onCreateDialog(int id) {
		final Card c = new Card(id, "");
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.kings_settings_dialog);
		dialog.setTitle(c.toString() + " Rule");

		final EditText ed = (EditText) dialog.findViewById(R.id.kings_rule_edit_txt);
		ed.setText(rules.get(id));
		
		Button save = (Button) dialog.findViewById(R.id.kings_save_rule_btn);
		Button cancel = (Button) dialog.findViewById(R.id.kings_cancel_rule_btn);
		
		final int value = id;
		save.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ContentValues cv = new ContentValues();
				cv.put("value", value);
				cv.put("rule", ed.getText().toString());
				// Only rows whose value column matches are updated; saving the rule for value 13,
				// for example, uses the condition "value=13".
				rule.updateDB("tbl_rules", cv, "value=" + value);
				Toast.makeText(getBaseContext(), c.getCardValueName(value) + " " + "Rule Saved", Toast.LENGTH_SHORT).show();
				dialog.onBackPressed();
				drawRulesTable();
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The kept dialog shows the stored rule next time, not the discarded text.
				ed.setText(rule.getRules().get(value));
				dialog.onBackPressed();
			}
		});
		return dialog;
	}
}
