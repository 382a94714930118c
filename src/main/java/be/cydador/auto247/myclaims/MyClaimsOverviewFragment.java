/*
 * Shows the user's stored claims as a list. onCreateView loads a cursor from
 * Claim.getClaimsFromDB, hands it to MyClaimsItemAdapter, and hides the "no claims" label only
 * when the adapter has rows. onStart and onStop bracket an analytics event, and onCreate sets the
 * activity title. Because the adapter casts the activity to OnSubmenuItemSelected, the hosting
 * activity must implement that interface.
 */
package be.cydador.auto247.myclaims;

import android.database.Cursor;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import be.cydador.auto247.R;
import be.cydador.auto247.data.Claim;

import com.flurry.android.FlurryAgent;

public class MyClaimsOverviewFragment extends Fragment {
	View view;
	boolean toCancel;
	
	Camera.Parameters p;

	public static MyClaimsOverviewFragment newInstance() {
		MyClaimsOverviewFragment f = new MyClaimsOverviewFragment();
		return f;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		FlurryAgent.logEvent("myclaims_list_page_shown");
		
	}
	
	@Override
	public void onStop() {		
		super.onStop();
		// Closes the event named in onStart each time the fragment stops.
		FlurryAgent.endTimedEvent("myclaims_list_page_shown");
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {		
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		
		setHasOptionsMenu(false); 
		setMenuVisibility(true);
		getActivity().setTitle(this.getResources().getText(R.string.myclaims));
        
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		Log.v("MyClaimsOverviewFrag", "onCreateView");
		view = inflater.inflate(R.layout.myclaims_overview, container, false);
		ListView myClaimsOverview = (ListView)view.findViewById(R.id.ToMyClaimsOverviewFragment);
		TextView noClaimsLabel = (TextView)view.findViewById(R.id.noClaimsTextView);
		
		// The cursor is queried once for each view creation; flags 0 means the adapter neither
		// requeries it nor observes content changes.
		Cursor cursor = Claim.getClaimsFromDB(getActivity());
		Log.v("MyClaimsOverviewFrag", "amount: " + cursor.getCount());
		MyClaimsItemAdapter adapter = new MyClaimsItemAdapter(getActivity(), cursor, 0);
		myClaimsOverview.setAdapter(adapter);
		
		// Only the non-empty case touches the label; with zero claims it keeps the visibility set
		// in the layout.
		if(adapter.isEmpty() == false){
			
			noClaimsLabel.setVisibility(View.GONE);

		}
		return view;
	}
}
