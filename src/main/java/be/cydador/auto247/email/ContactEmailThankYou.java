/*
 * Shows the result after a contact message has been sent: one text for success and another for
 * failure, and a button that asks the host activity to show item 0.
 */
package be.cydador.auto247.email;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import be.cydador.auto247.OnSubmenuItemSelected;
import be.cydador.auto247.R;

public class ContactEmailThankYou extends Fragment{
	
	OnSubmenuItemSelected mListener;
	
	Button buttonBackHome;
	
    // Factory method; stores whether the message was sent successfully
    public static ContactEmailThankYou newInstance(Boolean succes) {
    	// The flag is also saved in arguments, so a recreated instance reads its own value.
    	successfullySent = succes;
    	ContactEmailThankYou f = new ContactEmailThankYou();
    	Bundle args = new Bundle();
    	args.putSerializable(ARG_SUCCESSFULLY_SENT, succes);
    	f.setArguments(args);
        return f;
    }
    
    /**
     * Shared by all instances; each newInstance call overwrites it. It is read only when the
     * fragment has no arguments.
     */
    static Boolean successfullySent;
    
    private static final String ARG_SUCCESSFULLY_SENT = "successfullySent";
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setHasOptionsMenu(true);
        setMenuVisibility(true);
        
        getActivity().setTitle( getString( R.string.theft ) );
    }
	
	@Override
	public void onAttach(Activity activity) {
	    super.onAttach(activity);
	    try {
	    	mListener = (OnSubmenuItemSelected) activity;
	    } catch (ClassCastException e) {
	        throw new ClassCastException(activity.toString()
	                + " must implement OnArticleSelectedListener");
	    }
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        RelativeLayout rootView = (RelativeLayout) inflater.inflate( R.layout.activity_contact_thankyou, container, false );
        
        buttonBackHome = (Button) rootView.findViewById(R.id.myClaimsButton);
        TextView thankYouMessage = (TextView) rootView.findViewById(R.id.tvThankyouMessage);
        
        // Arguments come first because the platform keeps them when it recreates a fragment, while
        // the static value may be from a later call.
        Boolean sent = getArguments() != null
        		? (Boolean) getArguments().getSerializable(ARG_SUCCESSFULLY_SENT) : successfullySent;
        if (sent){
	       	thankYouMessage.setText(getResources().getString(R.string.email_sent));
        }else {
        	thankYouMessage.setText(getResources().getString(R.string.sending_failed));
        }

        buttonBackHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends index 0 and true to the host, which attaches only if it implements
				// OnSubmenuItemSelected.
				mListener.onItemSelected(0, true);
			}
		});
                
        return rootView;
    }
}
