/*
 * Shows each row of a claims cursor as a list item with number plate, claim type, vehicle icon,
 * status and accident date, and passes taps to the hosting context, which must implement
 * OnSubmenuItemSelected. The constructor casts the context to that listener once. bindView then
 * wires two things: taps on the row or the status label send the row's cursor position to
 * openSingleClaim, and the remove button sends the row's _id string to removeSingleClaim after a
 * confirmation dialog. The remove button is visible only for status 0, and after a removal
 * onItemSelectedTheft(0, true) runs if isEmpty() then reports no rows.
 */
package be.cydador.auto247.myclaims;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import be.cydador.auto247.OnSubmenuItemSelected;
import be.cydador.auto247.R;
import be.cydador.auto247.utilities.SFDCStatus;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class MyClaimsItemAdapter extends CursorAdapter {	
	LayoutInflater inflater;
	Context context;
	OnSubmenuItemSelected mListener;
	
	
	/**
	 * The cast fails here with a ClassCastException when the context does not implement
	 * OnSubmenuItemSelected, so the click handlers can call mListener without checking it.
	 */
	public MyClaimsItemAdapter(Context context, Cursor c, int flags) {
		super(context, c, flags);
		Log.v("MyClaimsItemAdapter", "constructor start");
		inflater = LayoutInflater.from(context);
		this.context = context;
		Log.v("MyClaimsItemAdapter", "constructor end");
		
		try {
            mListener = (OnSubmenuItemSelected) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnArticleSelectedListener");
        }
	}

	/**
	 * Runs for each shown row with the cursor already moved to it. Positions and ids are read now
	 * and stored as view tags, because the click handlers run later, when the cursor may point
	 * elsewhere.
	 */
	@Override
	public void bindView(View view, final Context context, Cursor cursor) {
		
		Log.v("MyClaimsAdapter", "BindView start");
		RelativeLayout container = (RelativeLayout)view.findViewById(R.id.claimItemRelativeContainer);
		ImageView claimItemVehicleIcon = (ImageView)view.findViewById(R.id.claimItemVehicleIcon);
		TextView claimItemLicensePlate = (TextView)view.findViewById(R.id.claimItemLicensePlate);
		TextView claimItemType = (TextView)view.findViewById(R.id.claimItemType);
		TextView claimItemStatus = (TextView)view.findViewById(R.id.claimItemStatus);
		TextView claimItemLastDate = (TextView)view.findViewById(R.id.claimItemLastDate);
		ImageButton claimsRemove = (ImageButton)view.findViewById(R.id.claimsRemove);
		
		int claimItemLicensePlateIndex = cursor.getColumnIndex("numberPlate");
		int claimItemTypeIndex = cursor.getColumnIndex("claimType");
		int claimItemVehicleTypeIndex = cursor.getColumnIndex("vehicle");
		int claimItemStatusIndex = cursor.getColumnIndex("statusSFDC");
		int claimItemLastDateIndex = cursor.getColumnIndex("accidentDate");
        int claimIdIndex = cursor.getColumnIndex("_id");
		
        claimItemLicensePlate.setText(cursor.getString(claimItemLicensePlateIndex));
        final String mClaimType;
        
        String vehicleTypeString = cursor.getString(claimItemVehicleTypeIndex);
        // A null vehicle column falls back to the car icon; "car" and "motorbike" each pick their
        // own icon, and other values leave the icon unchanged.
        if (vehicleTypeString == null) {
        	claimItemVehicleIcon.setImageResource(R.drawable.ic_car);		
		} else {
			switch (vehicleTypeString) {
	        case "car":
	            claimItemVehicleIcon.setImageResource(R.drawable.ic_car);
	            break;
	        case "motorbike":
	        	claimItemVehicleIcon.setImageResource(R.drawable.ic_motorbike);
	            break;
	        default:
	            break;
			}
		}
        
        String typeStr = cursor.getString(claimItemTypeIndex);
        // Any type other than "accident", compared case-insensitively, is shown and logged as
        // theft; a null claimType throws a NullPointerException here.
        if (typeStr.equalsIgnoreCase("accident")) {
        	claimItemType.setText(R.string.accident);
        	// mClaimType is final so the status click listener below can capture it for the
        	// analytics event.
        	mClaimType = "accident";
        } else {
        	claimItemType.setText(R.string.theft);
        	mClaimType = "theft";
        }
        
        String tempStatus = SFDCStatus.returnStatus(context, cursor.getString(claimItemStatusIndex));
        // The status is stored as text holding a number; parseInt throws NumberFormatException on
        // null or non-numeric text. For example "2" becomes 2, which picks the sent background and
        // hides the remove button.
        int tempStatusIndex = Integer.parseInt(cursor.getString(claimItemStatusIndex));
        
        claimItemStatus.setText(tempStatus);
        
        // Only a claim with status 0 can still be removed
        switch (tempStatusIndex){
        case 0:{
        	claimItemStatus.setBackgroundResource(R.drawable.myclaims_status_notsent_btn);
        	claimsRemove.setVisibility(View.VISIBLE);
        	break;
        }
        // Status 1 shares the not-sent background with 0 but hides the remove button, while 2 to 5
        // use the sent background; values outside 0 to 5 change neither background nor visibility.
        case 1:{
        	claimItemStatus.setBackgroundResource(R.drawable.myclaims_status_notsent_btn);
        	claimsRemove.setVisibility(View.INVISIBLE);
        	break;
        }
        case 2:{
        	claimItemStatus.setBackgroundResource(R.drawable.myclaims_status_sent_btn);
        	claimsRemove.setVisibility(View.INVISIBLE);
            break;
        }
        case 3:{
        	claimItemStatus.setBackgroundResource(R.drawable.myclaims_status_sent_btn);
        	claimsRemove.setVisibility(View.INVISIBLE);
            break;
        }
        case 4:{
        	claimItemStatus.setBackgroundResource(R.drawable.myclaims_status_sent_btn);
        	claimsRemove.setVisibility(View.INVISIBLE);
        	break;
        }
        case 5:{
        	claimItemStatus.setBackgroundResource(R.drawable.myclaims_status_sent_btn);
        	claimsRemove.setVisibility(View.INVISIBLE);
            break;
        }
        }

        // The tag is the cursor position, not the claim id, so openSingleClaim receives a list
        // index.
        claimItemStatus.setTag(cursor.getPosition());
        claimItemStatus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Map<String, String> claimtype = new HashMap<String, String>();
				claimtype.put("claim_type", mClaimType);
				// The event carries the claim type under the key "claim_type", for example
				// "accident".
				FlurryAgent.logEvent("my_claims_show_detail", claimtype);
				
				int myClaimPosition = (Integer) v.getTag();
				mListener.openSingleClaim(myClaimPosition);
			}
		});
       
        
        claimItemLastDate.setText(cursor.getString(claimItemLastDateIndex));
        
        container.setTag(cursor.getPosition());
        container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int myClaimPosition = (Integer) v.getTag();		
				mListener.openSingleClaim(myClaimPosition);
			}
		});
        
        // The remove button's tag is the row's _id as a string, read back only when the user
        // confirms.
        claimsRemove.setTag(cursor.getString(claimIdIndex));
        
        claimsRemove.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
								
				// The dialog is cancelable, so dismissing it with back or an outside tap deletes
				// nothing.
				AlertDialog.Builder builder = new AlertDialog.Builder(context);		
				
				String msg = context.getString(R.string.deleteClaimMessage);
				
				builder.setMessage(msg);
				builder.setCancelable(true);
				builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
						
				builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {	
						String myClaimID = (String) v.getTag();
						mListener.removeSingleClaim(myClaimID);
						
						// isEmpty() is checked after removeSingleClaim returns, so this branch is
						// reached only when the adapter then reports no rows.
						if(isEmpty()){
							mListener.onItemSelectedTheft(0,true);
						}
						dialog.cancel();
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
				
			
			}
		});
        
        
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		
		// Only inflates the row layout, with attachToRoot false because the ListView adds the row
		// itself; bindView fills in all content.
		return inflater.inflate(R.layout.myclaims_overview_item, parent, false);
	}
	

}
