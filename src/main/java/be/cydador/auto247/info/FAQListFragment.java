/*
 * Lists the FAQ entries read from the raw faq_list XML resource and forwards a tapped entry to the
 * host activity. Each time the view is created, loadData parses the file with a SAX parser driven
 * by InfoHandleXML and replaces the titles and sites lists. Those two lists must stay in the same
 * order, because a click uses one position for both. The host must implement
 * OnSubmenuItemSelected, whose openNewsDetailed receives the page path and the title. onStart and
 * onStop bracket a Flurry event.
 */
package be.cydador.auto247.info;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import be.cydador.auto247.OnSubmenuItemSelected;
import be.cydador.auto247.R;

import com.flurry.android.FlurryAgent;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**Fragment shown when the user taps on Info -> FAQ in the menu.
 * It lists the titles of the FAQ XML file; an entry opens its HTML page.
 */
public class FAQListFragment extends Fragment {

	/**Base view of the Fragment*/
	View view;
	/**Interface with the activity for notifying of the need of new Fragment/Activity*/
	OnSubmenuItemSelected mListener;
	/**Titles of the FAQ entries*/
	ArrayList<String> titles = new ArrayList<String>();
	/**Paths of the HTML pages, aligned with the titles*/
	ArrayList<String> sites = new ArrayList<String>();

	/**
	 * Factory method to create a new FAQ list Fragment
	 * @return the fragment
	 */
	public static FAQListFragment newInstance() {
		FAQListFragment f = new FAQListFragment();
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		getActivity().setTitle(getString(R.string.bInfoFAQ));
	}

	@Override
	public void onStart() {
		//The super is called first
		super.onStart();
		FlurryAgent.logEvent("faq_list_page_shown");
	}

	@Override
	public void onStop() {
		//The super is called first
		super.onStop();
		FlurryAgent.endTimedEvent("faq_list_page_shown");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			mListener = (OnSubmenuItemSelected) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnSubmenuItemSelected");
		}
	}

	/**Reads the titles and pages from the FAQ XML file
	 */
	public void loadData(){
		try{
			InputStream is = getActivity().getResources().openRawResource(R.raw.faq_list);
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// InfoHandleXML matches on localName, which only a namespace aware parser fills in.
			spf.setNamespaceAware(true);
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();

			/* Create a new ContentHandler and apply it to the XML-Reader*/
			InfoHandleXML handleXML = new InfoHandleXML();
			xr.setContentHandler(handleXML);
			xr.parse(new InputSource(is));

			// On any failure the exception is only printed and the lists keep what they held
			// before, which is empty on the first load, so the screen shows an empty list instead
			// of crashing.
			titles = handleXML.getMessages();
			sites = handleXML.getSites();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**Inflates the view, fills the list with the FAQ titles.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The title is set again here because returning from the back stack recreates the view
		// without calling onCreate.
		getActivity().setTitle(getString(R.string.bInfoFAQ));

		// Parsing runs here, before the adapter is built, so the adapter wraps the lists just
		// loaded; it runs again each time the view is recreated.
		loadData();

		//The base view is this layout
		view = inflater.inflate(R.layout.activity_faq_list,
				container, false);

		ListView lvFAQ = (ListView) view.findViewById(R.id.lvFAQ);
		// The adapter holds this titles list; a later loadData assigns new lists and does not
		// change this one.
		lvFAQ.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, titles));

		//An entry opens its HTML page
		lvFAQ.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				FlurryAgent.logEvent("faq_item_page_shown");
				// The same position indexes both lists, so sites must hold one page for every
				// title.
				mListener.openNewsDetailed(sites.get(position), titles.get(position));
			}
		});

		return view;
	}
}
