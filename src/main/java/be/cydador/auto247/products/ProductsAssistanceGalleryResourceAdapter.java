/*
 * Builds the product pages shown by the assistance gallery, one per entry of the layout array.
 * Positions whose layout is the product item also read the product row at the same index from a
 * database cursor, which is queried for the user's language. Each product row fills a title, two
 * WebViews and three buttons. The body and footer HTML load from a file under the app's external
 * storage folder when that file exists and is non-empty, and from the bundled raw resource
 * otherwise. The call-me layout gets two spinners filled from string arrays. The hosting Context
 * must implement OnSubmenuItemSelected.
 */
package be.cydador.auto247.products;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import be.cydador.auto247.OnProductItemSelected;
import be.cydador.auto247.OnSubmenuItemSelected;
import be.cydador.auto247.R;
import be.cydador.auto247.carousel.AndroidUtils;
import be.cydador.auto247.data.AppUtils;
import be.cydador.auto247.data.DataManager;
import be.cydador.auto247.data.DbHelper;

import java.io.File;

public class ProductsAssistanceGalleryResourceAdapter extends BaseAdapter {
	private static final int G_ITEM_HEIGHT = 183;
	private static final int G_ITEM_WIDTH = 183;
	private Context mContext;
	private int imageWidth;
	private int imageHeight;
	private final int[] viewIds;
	private final int[] productsLayouts;
	Cursor cursor;
	OnSubmenuItemSelected mListener;
	OnProductItemSelected mListenerProd;
	public static final String KEY_PRODUCT_ID = "_id";
	public static final String KEY_PRODUCT_CYDADOR_NAME = "name";
	public static final String KEY_PRODUCT_CYDADOR_TITLE_NL = "title_nl";
	public static final String KEY_PRODUCT_CYDADOR_TITLE_FR = "title_fr";
	public static final String KEY_PRODUCT_CYDADOR_TITLE_EN = "title_en";
	public static final String KEY_PRODUCT_SITE_NL = "site_url_nl";
	public static final String KEY_PRODUCT_SITE_FR = "site_url_fr";
	public static final String KEY_PRODUCT_SITE_EN = "site_url_en";
	public static final String KEY_PRODUCT_HTM_NL = "html_file_name_nl";
	public static final String KEY_PRODUCT_HTM_FR = "html_file_name_fr";
	public static final String KEY_PRODUCT_HTM_EN = "html_file_name_en";
	public static final String KEY_PRODUCT_FOOTER_NL = "footer_file_name_nl";
	public static final String KEY_PRODUCT_FOOTER_FR = "footer_file_name_fr";
	public static final String KEY_PRODUCT_FOOTER_EN = "footer_file_name_en";
	public static final int DUTCH = 0;
	public static final int FRENCH = 1;
	public static final int ENGLISH = 2;
	public String prodName;
	public String siteURL;
	File path;

	public ProductsAssistanceGalleryResourceAdapter(Context context, int[] viewsID, int[] products, OnProductItemSelected onProductItemSelected) {
		mContext = context;
		viewIds = viewsID;
		productsLayouts = products;
		// The cursor field is never set before this point, so the query always runs. It loads the
		// products for the language id in the saved user profile.
		if (cursor == null){
			DbHelper db = DbHelper.getInstance(context);
			cursor = db.getAllProducts(DataManager.loadUserProfile(mContext).getiIdLanguage(), 1);
		}
		
		try {  
			// A Context that does not implement OnSubmenuItemSelected fails here at construction,
			// before any page is built.
			mListener = (OnSubmenuItemSelected) mContext;  
		} catch (ClassCastException e) {
			throw new ClassCastException(mContext.toString() + " must implement OnArticleSelectedListener");
		}
		this.mListenerProd = onProductItemSelected;

		//Set the local path for the html pages
		path = new File(Environment.getExternalStorageDirectory(), context.getPackageName());
	}

	/**
	 * The count comes from the layouts, not from the cursor. A product position with no matching
	 * cursor row shows its layout with no data bound.
	 */
	public int getCount() {
		return productsLayouts.length;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflates a new item on each call. Product layouts are bound to the cursor row at the same
	 * position, and call-me layouts get their spinners. An item whose layout matches neither case
	 * is returned exactly as inflated.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		RelativeLayout galleryItem = (RelativeLayout) View.inflate(mContext, productsLayouts[position], null);
		
		if (productsLayouts[position] == R.layout.product_carousel_item) {
			if (cursor.moveToPosition(position) ){
				galleryItem.setTag(cursor.getColumnIndex(cursor.getColumnName(0)));
				// Cursor columns are read by position: 1 is the title, 2 and 3 are the body and
				// footer HTML names, and 4 is the site URL.
				siteURL = cursor.getString(cursor.getColumnIndex(cursor.getColumnName(4)));
				// siteURL is overwritten by every getView call. The click listener below therefore
				// captures this final copy, so each page opens its own URL.
				final String itemSiteURL = siteURL;

				TextView prodTitle = (TextView) galleryItem.findViewById(R.id.productName); 
				prodTitle.setText(cursor.getString(cursor.getColumnIndex(cursor.getColumnName(1))));

				WebView prodBody = (WebView) galleryItem.findViewById(R.id.webViewBody);
				//Stop any url in the web view
				prodBody.setWebViewClient(new WebViewClient() {
					// Returning true makes the WebView swallow every link tap, so the page never
					// navigates away from the product text.
					public boolean shouldOverrideUrlLoading(WebView view, String url){
						return true;
					}
				});
				// With focus disabled, the WebView cannot take focus inside the gallery item.
				prodBody.setFocusableInTouchMode(false);
				prodBody.setFocusable(false);
				prodBody.getSettings().setBuiltInZoomControls(true);
				String repository = "file:///android_res/raw/";
				String name = cursor.getString(cursor.getColumnIndex(cursor.getColumnName(2)));
				String nameposfix = ".html";
				String old_version = repository+name+nameposfix;
				File fileName = new File(path, name+nameposfix);
				String new_version = "file:///"+(fileName.getAbsolutePath());
				if (fileName.exists() && fileName.length()>0){
					prodBody.loadUrl(new_version);
				} else {
					prodBody.loadUrl(old_version);
				}

				WebView prodFooter = (WebView) galleryItem.findViewById(R.id.webViewFooter);
				//Stop any url in the web view
				prodFooter.setWebViewClient(new WebViewClient() {
					public boolean shouldOverrideUrlLoading(WebView view, String url){
						return true;
					}
				});
				prodFooter.setFocusableInTouchMode(false);
				prodFooter.setFocusable(false);
				prodFooter.getSettings().setBuiltInZoomControls(true);
				String repositoryF = "file:///android_res/raw/";
				String nameF = cursor.getString(cursor.getColumnIndex(cursor.getColumnName(3)));
				String nameposfixF = ".html";
				String old_versionF = repositoryF+nameF+nameposfixF;
				// The footer uses the same lookup rule as the body, keyed on column 3.
				File fileNameF = new File(path, nameF+nameposfixF);
				String new_versionF = "file:///"+(fileNameF.getAbsolutePath());
				if (fileNameF.exists() && fileNameF.length()>0){
					prodFooter.loadUrl(new_versionF);
				} else {
					prodFooter.loadUrl(old_versionF);
				}

				Button btn = (Button) galleryItem.findViewById(R.id.actionGoToSite);
				//Defining button click event listener for the go to site button
				View.OnClickListener goSiteListener = new View.OnClickListener(){ 
					public void onClick(View arg0) {
						// With no active network, the page shows a toast and the host is never
						// asked to open the site.
						if(isNetworkAvailable(mContext) == true) {
							mListener.openProductInfoOnSite(itemSiteURL);
						} else {
							// Notify user about lack of network data
							Toast.makeText(mContext, mContext.getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
						}
					}
				};
				btn.setOnClickListener(goSiteListener);

				Button btnCall = (Button) galleryItem.findViewById(R.id.actionCallMe);
				//Defining button click event listener for the call me button
				View.OnClickListener callMeListener = new View.OnClickListener(){ 
					public void onClick(View arg0) {
						if(isNetworkAvailable(mContext) == true) {
							// Asks the product callback to move the gallery to the schedule-call
							// page. Without a network, it shows the network_needed message
							// instead.
							mListenerProd.scrollToScheduleCallItem();
						} else {
							// Notify user about lack of network data
							int duration = Toast.LENGTH_SHORT;
							CharSequence text = mContext.getString(R.string.network_needed);
							Toast toast = Toast.makeText(mContext, text, duration);
							toast.show();
						}
					}
				};
				btnCall.setOnClickListener(callMeListener);

				Button btnCallCydadorToGetInfo = (Button) galleryItem.findViewById(R.id.actionCallTo);
				//Defining button click event listener for the call button
				View.OnClickListener callCydadorListener = new View.OnClickListener(){ 
					public void onClick(View arg0) {
						// No network check is made here, because the call goes through
						// AppUtils.makePhoneCall to the number in the prodInfoPhoneNumber string.
						AppUtils appU = new AppUtils();
						appU.makePhoneCall(mContext, mContext.getResources().getString(R.string.prodInfoPhoneNumber));
					}
				};
				btnCallCydadorToGetInfo.setOnClickListener(callCydadorListener);
			}
		} 

		if (productsLayouts[position] == R.layout.product_carousel_item_callme) {
			Spinner spinnerTimeSlot = (Spinner) galleryItem.findViewById(R.id.timeSlotField);
			String availableSlot[] = mContext.getResources().getStringArray(R.array.timeSlots);
			// Closed items use the app's own spinner row, while the dropdown rows use the platform
			// layout.
			ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(mContext, R.layout.simple_spinner_item, availableSlot);
			adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinnerTimeSlot.setAdapter(adapter2);

			Spinner daySpinner = (Spinner) galleryItem.findViewById(R.id.dayField);
			final String availableDays[] = mContext.getResources().getStringArray(R.array.weekDays);
			ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(mContext, R.layout.simple_spinner_item, availableDays);
			adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			daySpinner.setAdapter(adapter3);
		}

		return galleryItem;

	}

	private ImageView getImageView() {
		setImageDimensions();
		ImageView imageView = new ImageView(mContext);
		imageView.setLayoutParams(new Gallery.LayoutParams(imageWidth, imageHeight));
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		return imageView;
	}

	private TextView getTextView(){
		setImageDimensions();
		TextView textView = new TextView(mContext);
		textView.setLayoutParams(new Gallery.LayoutParams(imageWidth, imageHeight));
		textView.setGravity(Gravity.CENTER);
		textView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		textView.setPadding(0, 0, 0, 30);
		return textView;
	}

	/**
	 * Returns true whenever the system reports any active network. It does not check whether that
	 * network is actually connected.
	 */
	public static boolean isNetworkAvailable(Context mContext) {
		ConnectivityManager connect = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		return connect.getActiveNetworkInfo() != null;
	}

	private void setImageDimensions() {
		if (imageWidth == 0 || imageHeight == 0) {
			imageWidth = AndroidUtils.convertToPix(mContext, G_ITEM_WIDTH);
			imageHeight = AndroidUtils.convertToPix(mContext, G_ITEM_HEIGHT);
		}
	}

	/**
	 * Queries the products again with the language in the current profile, then calls
	 * notifyDataSetChanged so the gallery rebuilds its pages from the new cursor.
	 */
	public void refill() {
		DbHelper db = DbHelper.getInstance(mContext);
		cursor = db.getAllProducts(DataManager.loadUserProfile(mContext).getiIdLanguage(), 1);
		this.notifyDataSetChanged();
	}
}
