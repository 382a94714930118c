/*
 * Renders each garage as a list row from four parallel lists, where index i of names, phones,
 * addresses and brands describes the same garage. The base ArrayAdapter receives only the names
 * list, so that list supplies the row count and getItem, while getView reads the other three lists
 * at the same position. The hosting Context must implement OnSubmenuItemSelected, and this is
 * checked once at construction.
 */
package be.cydador.auto247.garages;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import be.cydador.auto247.OnSubmenuItemSelected;
import be.cydador.auto247.R;

import java.util.ArrayList;

public class ClaimsGarageArrayAdapter extends ArrayAdapter<String> {
	private Context context;
	private ArrayList<String> names;
	private ArrayList<String> phones;
	private ArrayList<String> addresses;
	private ArrayList<String> brands;
	OnSubmenuItemSelected mListener;

	public ClaimsGarageArrayAdapter(Context context,
                             ArrayList<String> namesValues,
                             ArrayList<String> phonesValues,
                             ArrayList<String> addressValues,
                             ArrayList<String> brandsValues) {
        	super(context, R.layout.garage_rowlayout, namesValues);
        	
        	Log.d("GarageArrayAdapter", "");
        	
        	this.context = context;
        	this.names = namesValues;
        	this.phones = phonesValues;
        	this.addresses = addressValues;
        	this.brands = brandsValues;

		// A Context that does not implement the listener interface fails here with a
		// ClassCastException, so the adapter cannot be built from a plain Context.
		try {
			mListener = (OnSubmenuItemSelected) context;
		} catch (ClassCastException e) {
			throw new ClassCastException(context.toString()
					+ " must implement OnArticleSelectedListener");
		}
	}

	/**
	 * Only swaps the field references: the base class still counts rows from the names list passed
	 * to super, and no change notification is sent to the list.
	 */
	public void refreshData(ArrayList<String> namesValues,
                     ArrayList<String> phonesValues,
                     ArrayList<String> addressValues,
                     ArrayList<String> brandsValues)
	{
		this.names = namesValues;
        this.phones = phonesValues;
        this.addresses = addressValues;
        this.brands = brandsValues;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A fresh row is inflated and the font is loaded from assets on every call, because
		// convertView is not reused.
		Typeface font = Typeface.createFromAsset(context.getAssets(),
				"fonts/Roboto_Regular.ttf");
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.garage_rowlayout, parent,
				false);
		TextView nameView = (TextView) rowView.findViewById(R.id.nameGarage);
		nameView.setTypeface(font);

        TextView numberView = (TextView) rowView.findViewById(R.id.phoneNumber);
        numberView.setTypeface(font);

		TextView addressView = (TextView) rowView
				.findViewById(R.id.garageAddress);
		addressView.setTypeface(font);
		
		TextView brandsView = (TextView) rowView
				.findViewById(R.id.brands);
		brandsView.setTypeface(font);
		
		nameView.setText(names.get(position));
		numberView.setText(phones.get(position));
		addressView.setText(addresses.get(position));
		// The stored value "All" is shown as the localised all-brands string, and any other brand
		// text is shown as stored.
		if(brands.get(position).equals("All"))
		{
			brandsView.setText(context.getResources().getString(R.string.all_brands));
		}
		else
		{
			brandsView.setText(brands.get(position));
		}
		
		return rowView;
	}
}
