/*
 * Shows a dialog that lists the other declaration kinds from a string array and passes the pick to
 * the host activity, which must implement OnSubmenuItemSelected. The first entry resumes or starts
 * the theft flow at the step stored on the saved theft claim; the next three start an accident
 * claim with a fixed type code. showDialog compares the stored accident claim with the picked
 * type. With no usable stored claim it creates one, with the same type it resumes at the stored
 * step, and with another type it asks before deleting the old claim and creating the new one.
 * createAccidentClaim saves the new claim before sending the listener to step 1.
 */
package be.cydador.auto247.utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import be.cydador.auto247.data.ClaimAccident;
import be.cydador.auto247.data.ClaimTheft;
import be.cydador.auto247.data.DataManager;

public class DeclarationOtherPicker extends DialogFragment {
    
	private Context mActivity;
	private OnSubmenuItemSelected onSubmenuItemSelected;
	private static final String TAG = "DeclarationOtherPicker";
	/**
	 * Kept so the list click can close the dialog it sits in.
	 */
	private Dialog myDialog;
	/**
	 * Type codes stored on an accident claim. The list order (nature, animals, fire) differs from
	 * the code order.
	 */
	private static final String FIRE_TYPE = "2";
	private static final String FORCES_OF_NATURE_TYPE = "3";
	private static final String COLLLISION_WITH_ANIMALS_TYPE = "4";
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		mActivity = activity;
		
		try {
			onSubmenuItemSelected = (OnSubmenuItemSelected) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement contactInterface");
		}
	}
	
	private String[] returnTitles() {
		// The order of entries must match the positions handled in onCreateView: theft first, then
		// nature, animals and fire.
		return getResources().getStringArray(R.array.declaration_other_types);
	}
	
	@Override
	 public Dialog onCreateDialog(Bundle savedInstanceState) {
		myDialog = new Dialog(getActivity());
		
		// The title text is set only if the dialog provides a title view.
		TextView title = (TextView) myDialog.findViewById(android.R.id.title);
		if (title != null) {
		   title.setSingleLine(false);
		   title.setText(getResources().getString(R.string.select_other_declaration));
		}
		 
	    return myDialog;
	 }
	 @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	            Bundle savedInstanceState) {
	        
	        View view = inflater.inflate(R.layout.declaration_other_listview, container, false);
	        ListView myDeclarationTypes = (ListView) view.findViewById(R.id.declarationOther);
	        String[] titles = returnTitles();
	        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity() ,android.R.layout.simple_list_item_1 , titles);
	        myDeclarationTypes.setAdapter(adapter);
	        
	        myDeclarationTypes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	            @Override
	            public void onItemClick(AdapterView<?> arg0, View selectedItemView, int position, long id) {
	            	
	            	// Closes the picker before routing, so the next screen or alert appears on its
	            	// own.
	            	myDialog.dismiss();
	            	
	            	switch (position) {
		        	case 0:
		        		ClaimTheft claimTheft = DataManager.loadClaimTheft(getActivity());
		        	    // No stored claim, or one without a step, starts at step 1. Otherwise the
		        	    // stored step is parsed and resumed, for example "1" as saved by the first
		        	    // theft step.
		        	    if ((claimTheft == null) || (claimTheft.getStep() == null) || (claimTheft.getStep().isEmpty())) {
		        	    	onSubmenuItemSelected.onItemSelectedTheft(1, false);
		        	    } else {
		        	    	onSubmenuItemSelected.onItemSelectedTheft(Integer.parseInt(claimTheft.step), false);
		        	    }
		        		break;
		        		
		        	case 1:
		        		showDialog(FORCES_OF_NATURE_TYPE, getActivity());
		        		break;
		        		
		        	case 2:
		        		showDialog(COLLLISION_WITH_ANIMALS_TYPE, getActivity());
		        		break;
		        		
		        	case 3:
		        		showDialog(FIRE_TYPE, getActivity());
		        		break;
	            	}
	            	 Log.v(TAG, "position: " + position);
	            }
	        });

	        return view;
	    }
	 
	 private void showDialog(final String mType, Context context) {
		 
		 ClaimAccident claimAccident = DataManager.loadClaimsAccident(context);
   	  	  // A claim with no type or no step counts as no claim and is overwritten without asking.
   	  	  if ((claimAccident == null) || (claimAccident.getAccidentType() == null) || (claimAccident.getStep() == null) || (claimAccident.getStep().isEmpty())) {
   	  		
   	  		createAccidentClaim(mType);
		  	  
   	  	  } else {
   	  		if (claimAccident.getAccidentType().equals(mType)) {
   	  			// Same type: resume at the stored step, so a stored "3" sends 3 to the listener.
   	  			onSubmenuItemSelected.onItemSelected((Integer.parseInt(claimAccident.getStep())), false);
		  	  } else {
		  		  AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				   
				   builder.setTitle(getResources().getString(R.string.existing_claim_title))
				   .setMessage(getResources().getString(R.string.existing_claim_message))
				   .setPositiveButton(getResources().getString(R.string.existing_claim_yes), new DialogInterface.OnClickListener() {
					   public void onClick(DialogInterface dialog, int which) {
						   // The old claim is deleted before the new one is saved; declining keeps
						   // it and does nothing else.
						   DataManager.deleteClaimAccident(mActivity);
						   
						   createAccidentClaim(mType);
							   
					   }
				   })
				   .setNegativeButton(getResources().getString(R.string.existing_claim_no), new DialogInterface.OnClickListener() {
					   public void onClick(DialogInterface dialog, int which) {
						   Log.v(TAG, "you pressed negative button");
					   }
				   });
				   AlertDialog dialog = builder.create();
				   dialog.show();
		  	  }
   	  	  }
	 }
	 
	 private void createAccidentClaim(String mType) {
	  	 
		 ClaimAccident claimAccident = new ClaimAccident();
		
		 // Only the type is set; the other fields are left as the constructor sets them.
		 claimAccident.setAccidentType(mType);
		 
		 DataManager.saveClaimsAccident(mActivity, claimAccident);
		 
		 // The claim is saved first, so the step screen that opens can load it.
		 onSubmenuItemSelected.onItemSelected(1, false);
		 
	 }
	 
}
