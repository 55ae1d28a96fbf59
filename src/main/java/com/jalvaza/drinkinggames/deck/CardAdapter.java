package com.jalvaza.drinkinggames.deck;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalvaza.drinkinggames.R;
import com.jalvaza.drinkinggames.Settings;

import java.util.List;

/**
 * Rows of the rules lists: each card's value name above the rule stored for that value.
 */
public class CardAdapter extends ArrayAdapter<Card> {

	private LayoutInflater inflater;

	public CardAdapter(Context context, int resource, List<Card> cards, LayoutInflater inflater) {
		super(context, resource, cards);
		this.inflater = inflater;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null)
			v = inflater.inflate(R.layout.list_view_settings, parent, false);

		Card card = getItem(position);
		// Read each time a row is drawn, so a rule just saved shows once the list is redrawn.
		String rule = new Settings(getContext()).getRules().get(card.getValue());
		((TextView) v.findViewById(R.id.toptext)).setText(card.getCardValueName(card.getValue()));
		((TextView) v.findViewById(R.id.bottomtext)).setText(rule);
		return v;
	}
}
