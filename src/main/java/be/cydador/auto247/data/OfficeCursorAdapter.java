/*
 * Binds each office row with SimpleCursorAdapter's mapping, then wires a call button to the row's
 * phone number. It also colours an open/closed bullet from a map keyed by the text bound into the
 * officeCydadorID view. The map is held by reference, so refill and setOfficesCH change what the
 * next getView pass shows.
 */
package be.cydador.auto247.data;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import be.cydador.auto247.R;

import java.util.HashMap;

public class OfficeCursorAdapter extends SimpleCursorAdapter {

	String phoneNumberString;

	private Context context;

	public void setOfficesCH(HashMap<String, Boolean> officesCH) {
		this.officesCH = officesCH;
	}

	public HashMap<String, Boolean> officesCH;


	/**
	 * The freshly created map is replaced at once by the caller's map. The adapter and the caller
	 * therefore share one instance, and later changes on either side are seen by both.
	 */
	public OfficeCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags, HashMap<String, Boolean> officesCHs) {
		super(context, layout, c, from, to, flags);
		this.context = context;
		officesCH = new HashMap<String, Boolean>();
		officesCH = officesCHs;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		TextView phoneNumber = (TextView) view.findViewById(R.id.OfficePhone);
		phoneNumberString = (String) phoneNumber.getText();

		ImageButton phoneButton = (ImageButton) view.findViewById(R.id.phoneButton);
		// The number is stored on the button itself because the phoneNumberString field is
		// overwritten each time a row is bound. The listener reads the tag at click time.
		phoneButton.setTag(phoneNumberString);
		phoneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtils appU = new AppUtils();
				appU.makePhoneCall(context, (String) v.getTag());
			}
		});

		ImageView bullet = (ImageView) view.findViewById(R.id.openClosedBullet);

		TextView ofId = (TextView) view.findViewById(R.id.officeCydadorID);

		// green bullet for an open office, red for a closed one
		if (!officesCH.isEmpty()){
			// An empty map, or an id absent from it, leaves the bullet's current image untouched.
			if(officesCH.get(ofId.getText().toString()) != null){
				if (officesCH.get(ofId.getText().toString()) == true) {
					bullet.setImageDrawable(context.getResources().getDrawable(R.drawable.contact_offices_bullet_green));
				} else {
					bullet.setImageDrawable(context.getResources().getDrawable(R.drawable.contact_offices_bullet_red));
				}
			}
		}
		return view;
	}
	
	
	/**
	 * Empties the shared map, copies in the new entries, and then asks the list to rebind so that
	 * the bullets redraw.
	 */
	public void refill( HashMap<String, Boolean> myMapNew) {
	    officesCH.clear();
	    officesCH.putAll(myMapNew);

	    this.notifyDataSetChanged();
	}
}
