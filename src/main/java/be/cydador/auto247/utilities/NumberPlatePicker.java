/*
 * Shows the profile's vehicles in a list dialog and hands the tapped one to the hosting activity,
 * which sends the assistance request. onAttach keeps the activity as the callback. onCreateDialog
 * builds the dialog that the click listener later dismisses, and onCreateView fills the list. The
 * listener therefore relies on both of those having run, which DialogFragment's own order of calls
 * provides.
 */
package be.cydador.auto247.utilities;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import be.cydador.auto247.OnSubmenuItemSelected;
import be.cydador.auto247.R;
import be.cydador.auto247.data.DataManager;
import be.cydador.auto247.data.Vehicle;

import java.util.ArrayList;

/**
 * Dialog listing the vehicles of the profile by number plate. The picked vehicle is sent with an
 * assistance request.
 */
public class NumberPlatePicker extends DialogFragment {

	private OnSubmenuItemSelected onSubmenuItemSelected;
	private static final String TAG = "NumberPlatePicker";
	private Dialog myDialog;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// The cast fails at attach time and names the activity in the message, so a host without
		// the callback fails when the dialog opens, not at the first tap.
		try {
			onSubmenuItemSelected = (OnSubmenuItemSelected) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnSubmenuItemSelected");
		}
	}

	@Override
	 public Dialog onCreateDialog(Bundle savedInstanceState) {
		myDialog = new Dialog(getActivity());

		// The platform title view may not be present in this dialog, so the title is set only when
		// findViewById finds one. setSingleLine(false) lets a long prompt wrap.
		TextView title = (TextView) myDialog.findViewById(android.R.id.title);
		if (title != null) {
		   title.setSingleLine(false);
		   title.setText(getResources().getString(R.string.select_number_plate));
		}

	    return myDialog;
	 }
	 @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	            Bundle savedInstanceState) {

	        View view = inflater.inflate(R.layout.number_plate_listview, container, false);
	        ListView myNumberPlates = (ListView) view.findViewById(R.id.numberPlates);
	        // Vehicle.toString() is the number plate
	        final ArrayList<Vehicle> vehicles = DataManager.loadUserProfile(getActivity()).getVehicles();
	        ArrayAdapter<Vehicle> adapter = new ArrayAdapter<Vehicle>(getActivity() ,android.R.layout.simple_list_item_1 , vehicles);
	        myNumberPlates.setAdapter(adapter);

	        myNumberPlates.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	            @Override
	            public void onItemClick(AdapterView<?> arg0, View selectedItemView, int position, long id) {

	            	myDialog.dismiss();

	            	// position is the tapped row. For example, the second plate gives index 1,
	            	// which is the profile's second Vehicle.
	            	onSubmenuItemSelected.sendAssistanceToSFDC(vehicles.get(position));
	            	Log.v(TAG, "position: " + position);
	            }
	        });

	        return view;
	    }

}
