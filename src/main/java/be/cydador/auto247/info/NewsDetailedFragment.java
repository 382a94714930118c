package be.cydador.auto247.info;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import be.cydador.auto247.OnSubmenuItemSelected;
import be.cydador.auto247.R;

import com.flurry.android.FlurryAgent;

/**Fragment for showing HTML files
 */
public class NewsDetailedFragment extends Fragment {

	/**
	 * Base view of the Fragment
	 */
	View view;
	/**
	 * Interface with the activity for notifying of the need of new Fragment/Activity
	 */
	OnSubmenuItemSelected mListener;

	/**Path of the HTML files*/
	String newsPath;
	/**Title of the HTML files*/
	String newsTitle;
	public void setNewsPath(String newsPath) {
		this.newsPath = newsPath;
	}

	/**
	 * This must be called before onCreate, which sets the activity title from this field.
	 */
	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}

	/**
	 * Factory method to create a new InfoBrowser Fragment
	 * @return InfoBrowser Fragment
	 */
	public static NewsDetailedFragment newInstance() {
		NewsDetailedFragment f = new NewsDetailedFragment();
		return f;
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The values are restored from the instance state after recreation by the system.
		if (savedInstanceState != null) {
			newsPath = savedInstanceState.getString("newsPath");
			newsTitle = savedInstanceState.getString("newsTitle");
		}
		getActivity().setTitle(newsTitle);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("newsPath", newsPath);
		outState.putString("newsTitle", newsTitle);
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
	public void onStart() {
		//The super is called first
		super.onStart();
		FlurryAgent.logEvent("news_item_page_shown");
	}

	@Override
	public void onStop() {
		//The super is called first
		super.onStop();
		FlurryAgent.endTimedEvent("news_item_page_shown");
	}


	/**Inflates the view, loads the html file into the WebView.
	 *
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		System.out.println("InfoBrowser onCreateView");
		// The title is set again here because returning from the back stack recreates the view
		// without calling onCreate.
		getActivity().setTitle(newsTitle);
		//The base view is this layout
		view = inflater.inflate(R.layout.activity_news_detailed,
				container, false);

		//Allocation of WebView
		WebView ourBrowser = (WebView) view.findViewById(R.id.wvBrowser);
		//To force clients to open the html in the webview
		ourBrowser.setWebViewClient(new WebViewClient());		
		//To enable javascript
		ourBrowser.getSettings().setJavaScriptEnabled(true);	
		//Load the html file
		System.out.println("InfoBrowser: "+newsPath);
		ourBrowser.loadUrl("file:///" +newsPath);
return view;
	}
}
