/*
 * Lets the player change app settings and edit the per-card drinking rules. onCreate sets the
 * layout, loads the rule map through a Settings object, then wires the controls and the rule list.
 * The deck color buttons and the delay spinner write through Settings as soon as they change,
 * while the sound toggle is saved to shared preferences only in onStop. Tapping a rule row opens a
 * per-card dialog whose Save writes the text to the rules table and redraws the list.
 */
package com.jalvaza.drinkinggames;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.jalvaza.drinkinggames.deck.Card;
import com.jalvaza.drinkinggames.deck.CardAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class SettingsActivity extends Activity {
	
	/**
	 * Rule text keyed by card value, loaded once in onCreate and used to fill each dialog's text
	 * box.
	 */
	private HashMap<Integer, String> rules;
	private Settings rule;
	
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.application_settings);
		rule = new Settings(this);
		rules = rule.getRules();
		setUpRadioButtons();
		setUpSoundToggle();
		setUpTimeDelaySpinner();
		this.drawRulesTable();
		 
		
	}
	
	private void setUpTimeDelaySpinner(){
		Spinner spinner = (Spinner) findViewById(R.id.second_delay_spinner);
		String[] options = getResources().getStringArray(R.array.second_delay_array);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.spinner,R.id.tv_seconds,options);
		spinner.setAdapter(adapter);
		
		final Settings s = new Settings(getBaseContext());
		// The stored delay is a spinner position, not seconds, so it must be a valid index into
		// second_delay_array.
		int selection = s.getTimeDelay();
		spinner.setSelection(selection);
		
		spinner.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener(){
			public void onItemSelected(AdapterView<?> parent, View spinner, final int pos, final long id){
				// Saves the position at once; picking the third entry stores 2.
				s.setTimeDelay(pos);
			}
			public void onNothingSelected(AdapterView<?> parent){
				return;
			}
		});	
	}
	
	private void setUpSoundToggle(){
		SharedPreferences settings = getSharedPreferences(Strings.settings.name, MODE_PRIVATE);
		// With nothing saved yet the toggle starts checked, since the silent key defaults to true.
		boolean silentMode = settings.getBoolean(Strings.settings.silent, true);
			
		ToggleButton tb = (ToggleButton) findViewById(R.id.soundToggle);
		tb.setChecked(silentMode);
	}
	
	protected void onStop(){
		super.onStop();
		SharedPreferences settings = getSharedPreferences(Strings.settings.name, MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		
		ToggleButton tb = (ToggleButton) findViewById(R.id.soundToggle);
		// The toggle is saved only here, so a change reaches preferences when the activity stops,
		// not when it is tapped.
		editor.putBoolean(Strings.settings.silent, tb.isChecked());
		
		editor.commit();
		
	}
	
	
	private void setUpRadioButtons() {
		
		RadioGroup group = (RadioGroup) findViewById(R.id.radioGroup1);
		final Settings settings = new Settings(getBaseContext());
		
		
		// Needs at least three RadioButton children in radioGroup1; getChildAt returns null past
		// the last child.
		for(int i=0;i<3;i++) {
			final int id = i;
			RadioButton b = (RadioButton) group.getChildAt(i);
			int num = settings.colorNumber();
			if(id == num)
				b.setChecked(true);
			b.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
					final Settings settings = new Settings(getBaseContext());
					((RadioButton)v).setChecked(true);
					// Deck image resource for the chosen color index
					String newFilePath = "com.jalvaza.drinkinggames:layout/deck_image_btn" + id;
					// Passes the index both inside the resource name and on its own, so button 1
					// gives deck_image_btn1 together with 1.
					settings.updateCard(newFilePath, id);
				}
			});
			
		} 
	}
	
	private void drawRulesTable(){
		
		final ArrayList<Card> cards = new ArrayList<Card>();
		for(int i=1;i<14;i++){
			cards.add(new Card(i, ""));
		}
		LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		CardAdapter cardAdapter = new CardAdapter(this, R.layout.list_view_settings, cards, vi);
		ListView lv = (ListView) findViewById(R.id.rule_list);
		lv.setAdapter(cardAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The card's value is the dialog id that onCreateDialog uses to pick the rule.
				showDialog(cards.get(position).getValue());
			}
		});
	}

	/**
	 * Activity builds a managed dialog only the first time an id is shown and reuses it
	 * afterwards, so the text box is filled from rules once per card.
	 */
	protected Dialog onCreateDialog(final int id) {
		
		final Card c = new Card(id,""); 
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.kings_settings_dialog);
		dialog.setTitle(c.toString()+" Rule");

		final EditText ed = (EditText) dialog.findViewById(R.id.kings_rule_edit_txt);
		ed.setText(rules.get(id));
		final Button save = (Button) dialog.findViewById(R.id.kings_save_rule_btn);
		final Button cancel = (Button) dialog.findViewById(R.id.kings_cancel_rule_btn);
		final int value = id;
		save.setOnClickListener( new View.OnClickListener(){
			public void onClick(View v){
				ContentValues cv = new ContentValues();
				cv.put("value", value);
				cv.put("rule",ed.getText().toString());
				rule.updateDB("tbl_rules",cv,"value="+value);
				Toast toast = Toast.makeText(getBaseContext(), c.getCardValueName(value) + " " + Strings.messages.ruleSaved,Toast.LENGTH_SHORT);
				toast.show();
				dialog.onBackPressed();
				// Rebuilds the list with a fresh adapter so the rows are drawn again.
				drawRulesTable();
			}
		});
		cancel.setOnClickListener( new View.OnClickListener(){
			public void onClick(View v){
				// The kept dialog shows the stored rule next time, not the discarded text.
				ed.setText(rule.getRules().get(value));
				dialog.onBackPressed();
			}
		});
		
		return dialog;
		
	}
	
	
}
