package be.cydador.auto247.info;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import be.cydador.auto247.OnSubmenuItemSelected;
import be.cydador.auto247.R;
import be.cydador.auto247.data.DataManager;
import be.cydador.auto247.data.UserProfile;

import com.flurry.android.FlurryAgent;

/**Fragment shown when the user taps on Info in the menu.
 * This Fragment shows 3 buttons: FAQ, News and About
 */
public class InfoFragment extends Fragment {

	/**Base view of the Fragment*/
	View view;
	/**Interface with the activity for notifying of the need of new Fragment/Activity*/
	OnSubmenuItemSelected mListener;
	/**User profile holding the number of unread news articles*/
	UserProfile userProfile;

	/**
	 * Factory method to create a new App Info Fragment
	 * @param sectionNumber unused
	 * @return the fragment
	 */
	public static InfoFragment newInstance(int sectionNumber) {
		// The section number is ignored, so every instance is identical and no arguments bundle is
		// set.
		InfoFragment fragment = new InfoFragment();
		return fragment;
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// The title is set at creation, so it is already shown before the view is inflated.
		getActivity().setTitle(getString(R.string.tab_info));
	}

	@Override
	public void onStart() {
		//The super is called first
		super.onStart();
		// Logged as a plain event, so the endTimedEvent call in onStop pairs with no timed start
		// under this name.
		FlurryAgent.logEvent("info_page_shown");
	}

	@Override
	public void onStop() {
		//The super is called first
		super.onStop();
		FlurryAgent.endTimedEvent("info_page_shown");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The cast is the only check that the host activity can receive the submenu callbacks
			// used by the three buttons.
			mListener = (OnSubmenuItemSelected) activity;
		} catch (ClassCastException e) {
			// The message names OnArticleSelectedListener, but the interface actually required is
			// OnSubmenuItemSelected.
			throw new ClassCastException(activity.toString()
					+ " must implement OnArticleSelectedListener");
		}
	}

	/**Inflates the view.
	 *
	 * <p>Get's the references from the layout and sets the listeners.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		System.out.println("FragmentInfo1");
		getActivity().setTitle(getString(R.string.tab_info));
		
		//The base view is this layout
		view = inflater.inflate(R.layout.activity_infofragment1,
				container, false);

		//We load the userprofile, to show the amount of unread articles
				userProfile = DataManager
						.loadUserProfile(getActivity());

				//Get the reference of the button to open the Info FAQ
				//The button itself is an inclusion of another layout
				RelativeLayout bInfoFAQ = (RelativeLayout) view.findViewById(R.id.button1);
				RelativeLayout bNews = (RelativeLayout) view.findViewById(R.id.button2);
				RelativeLayout bAbout = (RelativeLayout) view.findViewById(R.id.button3);

				TextView tv_new_news = (TextView) view.findViewById(R.id.tv_new_news);


		// The count is the one NewsFragment stored in the profile on its last pause, so it may lag
		// behind the database until that screen has been opened.
		if(userProfile.getAmountNews() > 0){
			tv_new_news.setVisibility(View.VISIBLE);
			tv_new_news.setText(userProfile.getAmountNews() + " "+getString(R.string.news_new));
		} else {
			// INVISIBLE rather than GONE keeps the space of the badge, so the layout does not
			// shift when the count drops to zero.
			tv_new_news.setVisibility(View.INVISIBLE);
		}

				//If user wants to see Info FAQ, button 1 is pressed
				bInfoFAQ.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mListener
						.openFAQList();
					}
				});

		//If user wants to see News, button 2 is pressed
		bNews.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mListener
								.openNews();
					}
				});
        //If user wants to see About, button 3 is pressed
		bAbout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {	
						// This event is logged on each tap, before the about page opens.
						FlurryAgent.logEvent("about_page_shown");
						// The URL comes from a string resource, so each app language can point to
						// its own page.
						String aboutUrl = getActivity().getString(R.string.aboutUrl);
						mListener
								.openAboutApp(aboutUrl);
					}
				});


		return view;

	}
}
