package com.jalvaza.drinkinggames.wheel.widget.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel adapter whose items are inflated from one layout; where a text view id is given, it
 * holds the item's text.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

	private LayoutInflater inflater;
	private int itemResourceId;
	private int itemTextResourceId;
	private List<DataSetObserver> dataSetObservers = new ArrayList<DataSetObserver>();

	/**
	 * @param itemResource the item layout
	 * @param itemTextResource the TextView in that layout that shows the text, or 0 for none
	 */
	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.itemResourceId = itemResource;
		this.itemTextResourceId = itemTextResource;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * The text of the item at index.
	 */
	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		View view = getView(cachedView, parent);
		if (itemTextResourceId != 0) {
			TextView text = (TextView) view.findViewById(itemTextResourceId);
			text.setText(getItemText(index));
		}
		return view;
	}

	@Override
	public View getEmptyItem(View cachedView, ViewGroup parent) {
		return getView(cachedView, parent);
	}

	private View getView(View cachedView, ViewGroup parent) {
		if (cachedView != null)
			return cachedView;
		return inflater.inflate(itemResourceId, parent, false);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		dataSetObservers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		dataSetObservers.remove(observer);
	}
}
