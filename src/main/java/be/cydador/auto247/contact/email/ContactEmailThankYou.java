package be.cydador.auto247.contact.email;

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

import com.flurry.android.FlurryAgent;

/**
 * Result screen shown after a send attempt, with a message for success or failure and a button
 * back to the home item.
 */
public class ContactEmailThankYou extends Fragment{

	OnSubmenuItemSelected mListener;
	Button buttonBackHome;
	/**
	 * The last value given to newInstance, shared by all instances. onCreateView reads the value
	 * kept in the fragment's arguments and falls back to this one only when none is there.
	 */
	static Boolean successfullySent;

	public ContactEmailThankYou() {
		// Empty constructor required for fragment subclasses!
	}

	/**
	 * Keeps the flag in the new instance's arguments, and in the shared static field.
	 */
	public static ContactEmailThankYou newInstance(Boolean succes){
		successfullySent = succes;
		ContactEmailThankYou fragment = new ContactEmailThankYou();
		Bundle args = new Bundle();
		args.putBoolean("successfullySent", Boolean.TRUE.equals(succes));
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Add this line to show custom menu items:
		setHasOptionsMenu(true);
		setMenuVisibility(true);   
		// Set the title:
		getActivity().setTitle(getString(R.string.theft));
	}

	@Override
	public void onStart() {
		super.onStart();

		FlurryAgent.logEvent("contact_email_thanks_shown");

	}

	@Override
	public void onStop() {
		super.onStop();

		FlurryAgent.endTimedEvent("contact_email_thanks_shown");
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		RelativeLayout rootView = (RelativeLayout) inflater.inflate(
				R.layout.activity_contact_thankyou, container, false);

		buttonBackHome = (Button) rootView.findViewById(R.id.myClaimsButton);
		TextView thankYouMessage = (TextView) rootView.findViewById(R.id.tvThankyouMessage); 
		Bundle args = getArguments();
		boolean sent = args != null && args.containsKey("successfullySent")
				? args.getBoolean("successfullySent") : Boolean.TRUE.equals(successfullySent);
		if(sent){		
			thankYouMessage.setText(getResources().getString(R.string.email_sent));
		}
		else{
			thankYouMessage.setText(getResources().getString(R.string.sending_failed));
		}


		buttonBackHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Item 0 with true is passed to the hosting activity's menu listener to go back
				// home.
				mListener.onItemSelected(0, true);

			}				

		});
		return rootView;
	}



}
