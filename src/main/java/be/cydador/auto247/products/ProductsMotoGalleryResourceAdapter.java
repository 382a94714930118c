/*
 * Builds the views of a product gallery: each position gets the layout listed for it in
 * productsLayouts, and product layouts are filled from the cursor row at the same index. The rows
 * come from a product query through DbHelper for the language of the profile loaded via
 * DataManager. Body and footer are shown in WebViews that prefer an HTML file in the app's folder
 * on external storage and otherwise load a bundled raw resource. Item buttons open the product
 * site through the hosting context, scroll to the call-me item through OnProductItemSelected, or
 * start a phone call. refill re-runs the query and redraws.
 */
package be.cydador.auto247.products;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.util.Log;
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

public class ProductsMotoGalleryResourceAdapter extends BaseAdapter {
	// This adapter takes in the int[] array of layouts and returns them
	// inflated in the gallery; the product items are filled from the
	// products retrieved through the database helper.

	private static final int G_ITEM_WIDTH = 183;
	private static final int G_ITEM_HEIGHT = 183;
	private Context mContext;
	private final int[] viewIds;
	/**
	 * One layout resource per gallery position; its length is the item count. Only entries equal
	 * to product_carousel_item or product_carousel_item_callme get filled in getView.
	 */
	private final int[] productsLayouts;
	// Item width and height in pixels, computed from G_ITEM_WIDTH / G_ITEM_HEIGHT
	private int imageWidth;
	private int imageHeight;

	/**
	 * Product rows, read by row index in getView and replaced by refill. Columns are read by index
	 * (1 title, 2 body file name, 3 footer file name, 4 site URL), so the query's column order
	 * must stay as it is.
	 */
	Cursor cursor = null;
	/**
	 * The hosting context itself, cast in the constructor; receives the requests to open a product
	 * site.
	 */
	OnSubmenuItemSelected mListener;
	OnProductItemSelected mListenerProd;

	/**
	 * Folder named after the package on external storage, searched for downloaded HTML files
	 * before the bundled ones are used.
	 */
	File path;
	public String siteURL;
	public String prodName;

	/**
	 * The database fields for Products
	 */
	public static final String KEY_PRODUCT_CYDADOR_TITLE_NL = "title_nl";
	public static final String KEY_PRODUCT_CYDADOR_TITLE_FR = "title_fr";
	public static final String KEY_PRODUCT_CYDADOR_TITLE_EN = "title_en";
	public static final String KEY_PRODUCT_ID = "_id";
	public static final String KEY_PRODUCT_HTM_NL = "html_file_name_nl";
	public static final String KEY_PRODUCT_HTM_FR = "html_file_name_fr";
	public static final String KEY_PRODUCT_HTM_EN = "html_file_name_en";
	public static final String KEY_PRODUCT_FOOTER_NL = "footer_file_name_nl";
	public static final String KEY_PRODUCT_FOOTER_FR = "footer_file_name_fr";
	public static final String KEY_PRODUCT_FOOTER_EN = "footer_file_name_en";
	public static final String KEY_PRODUCT_CYDADOR_NAME = "name";
	public static final String KEY_PRODUCT_SITE_NL = "site_url_nl";
	public static final String KEY_PRODUCT_SITE_FR = "site_url_fr";
	public static final String KEY_PRODUCT_SITE_EN = "site_url_en";

	public static final int DUTCH = 0;
	public static final int FRENCH = 1;
	public static final int ENGLISH = 2;

	/**
	 * Needs a context that implements OnSubmenuItemSelected; otherwise it throws
	 * ClassCastException with the context's description in the message. The product query runs
	 * here with the language id of the profile as it is at construction time, so later language
	 * changes need refill.
	 */
	public ProductsMotoGalleryResourceAdapter(Context c,
			final int[] viewIds_Obj, int[] productsLayouts_Obj,
			OnProductItemSelected lis) {
		mContext = c;
		viewIds = viewIds_Obj;
		productsLayouts = productsLayouts_Obj;

		if (cursor == null){
			DbHelper db = DbHelper.getInstance(c);
			cursor = db.getAllProducts(DataManager
					.loadUserProfile(mContext).getiIdLanguage(), 2);
		}
		
		try {
			mListener = (OnSubmenuItemSelected) mContext;

		} catch (ClassCastException e) {
			throw new ClassCastException(mContext.toString()
					+ " must implement OnArticleSelectedListener");
		}

		mListenerProd = lis;
		path = new File(Environment.getExternalStorageDirectory(),
				c.getPackageName());
	}

	@Override
	// This method must be implemented in order to be a functional BaseAdapter
	// implementation.
	public int getCount() {
		// The count comes from the layout array, not from the cursor's row count.
		return productsLayouts.length;

	}

	@Override
	// This method must be implemented in order to be a functional BaseAdapter
	// implementation.
	public Object getItem(int position) {
		// Returns the position itself, boxed as an Integer; no product object is exposed.
		return position;
	}

	@Override
	// This method must be implemented in order to be a functional BaseAdapter
	// implementation.
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// On each call the layout is inflated (created) and filled with the
		// product at this position.

		RelativeLayout layout = (RelativeLayout) View.inflate(mContext,
				productsLayouts[position], null);

		// Populate the item with product data only if its layout is
		// "product_carousel_item"
		if (productsLayouts[position] == R.layout.product_carousel_item) {
			
			// The cursor row is matched to the gallery position, so a product layout only fills if
			// its index in productsLayouts is also its row index; with no such row the item stays
			// unfilled.
			if(cursor.moveToPosition(position)){
			
			Log.d("cursor", "col 0" + cursor.getString(0));
			// The tag is the integer index found for the name of column 3, which is 3 unless an
			// earlier column has the same name.
			layout.setTag(cursor.getColumnIndex(cursor.getColumnName(3)));

			// siteURL is one field shared by every item and is overwritten on each getView call,
			// so each site button keeps its own item's URL in itemSiteURL.
			siteURL = cursor.getString(cursor.getColumnIndex(cursor
					.getColumnName(4)));
			final String itemSiteURL = siteURL;

			TextView productTitle = (TextView) layout
					.findViewById(R.id.productName);
			productTitle.setText(cursor.getString(cursor
					.getColumnIndex(cursor.getColumnName(1))));

			WebView bodyView = (WebView) layout.findViewById(R.id.webViewBody);
			// Returning true from shouldOverrideUrlLoading keeps links in the body from
			// navigating: the WebView stays on the product page and no other app is opened.
			bodyView.setWebViewClient(new WebViewClient() {

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					return true;
				}
			});
			/* Do not enable concerning touch events on webview */
			bodyView.setFocusableInTouchMode(false);
			bodyView.setFocusable(false);
			bodyView.getSettings().setBuiltInZoomControls(true);


			String oldVersion = "file:///android_res/raw/"
					+ cursor.getString(cursor.getColumnIndex(cursor
							.getColumnName(2))) + ".html";
			
			File fileName = new File(path
					, cursor.getString(cursor
							.getColumnIndex(cursor.getColumnName(2))) + ".html");
			String newVersion = "file:///" + fileName.getAbsolutePath();	
			
			// A file on external storage is used only when it exists and is longer than zero
			// bytes; a zero-length file falls back to the bundled copy.
			if (fileName.exists() && fileName.length() > 0){
				bodyView.loadUrl(newVersion);
			} else {
				bodyView.loadUrl(oldVersion);
			}

			WebView footerView = (WebView) layout
					.findViewById(R.id.webViewFooter);
			// Same setup as the body, but the footer file name comes from column 3.
			footerView.setWebViewClient(new WebViewClient() {

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					return true;
				}
			});
			/* Do not enable concerning touch events on webview */
			footerView.setFocusableInTouchMode(false);
			footerView.setFocusable(false);
			footerView.getSettings().setBuiltInZoomControls(true);

			String oldVersionF = "file:///android_res/raw/"
					+ cursor.getString(cursor.getColumnIndex(cursor
							.getColumnName(3))) + ".html";
			
			File fileNameF = new File(path
					, cursor.getString(cursor
							.getColumnIndex(cursor.getColumnName(3))) + ".html");
			String newVersionF= "file:///" + fileNameF.getAbsolutePath();
		
			if (fileNameF.exists() && fileNameF.length() > 0){
				footerView.loadUrl(newVersionF);
			} else {
				footerView.loadUrl(oldVersionF);
			}

			Button goSiteButton = (Button) (layout
					.findViewById(R.id.actionGoToSite));
			goSiteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
				
					// The site opens only while a network is active; offline, a no_network toast
					// is shown and nothing else happens.
					if (isNetworkAvailable(mContext)) {
						mListener.openProductInfoOnSite(itemSiteURL);
					} else {
						int duration = Toast.LENGTH_SHORT;
						Toast toast = Toast.makeText(mContext,
								mContext.getResources().getString(R.string.no_network), duration);
						toast.show();
					}
				}

			});

			Button callMeButton = (Button) (layout
					.findViewById(R.id.actionCallMe));
			callMeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (isNetworkAvailable(mContext)) {
						// Scrolls to the call-me item through OnProductItemSelected only with an
						// active network; offline, a network_needed toast is shown instead.
						mListenerProd.scrollToScheduleCallItem();
					} else {
						int duration = Toast.LENGTH_SHORT;
						String connectionNeeded = mContext.getString(R.string.network_needed);
						Toast toast = Toast.makeText(mContext, connectionNeeded, duration);
						toast.show();
					}
				}

			});

			Button callCydadorButton = (Button) (layout
					.findViewById(R.id.actionCallTo));
			callCydadorButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Dials the number held in the prodInfoPhoneNumber string through AppUtils,
					// with no network check.
					AppUtils appU = new AppUtils();
					appU.makePhoneCall(
							mContext,
							mContext.getResources().getString(
									R.string.prodInfoPhoneNumber));
				}

			});
			}
		}
		
		
		// Call-me layout: only its two spinners are filled. The closed spinner uses the app's
		// simple_spinner_item layout and the open list uses the platform dropdown layout.
		if(productsLayouts[position] == R.layout.product_carousel_item_callme){
			/* Fill the spinners with available values */
			Spinner timeSlotSpinner = (Spinner) layout.findViewById(R.id.timeSlotField);
			String[] timeSlot = mContext.getResources().getStringArray(R.array.timeSlots);
			ArrayAdapter<String> spinnerTimeSlotAdapter = new ArrayAdapter<String>(mContext, R.layout.simple_spinner_item, timeSlot);
			spinnerTimeSlotAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			timeSlotSpinner.setAdapter(spinnerTimeSlotAdapter);
		
			Spinner daySpinner = (Spinner) layout.findViewById(R.id.dayField);
			String[] days = mContext.getResources().getStringArray(R.array.weekDays);
			ArrayAdapter<String> spinnerDaysAdapter = new ArrayAdapter<String>(mContext, R.layout.simple_spinner_item, days);
			spinnerDaysAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			daySpinner.setAdapter(spinnerDaysAdapter);
		}

		return layout;
	}

	/**
	 * Sizes the view to the gallery item dimensions, computing them first if needed; CENTER_INSIDE
	 * centres the image and shrinks it to fit, never enlarging it.
	 */
	private ImageView getImageView() {
		setImageDimensions();
		ImageView i = new ImageView(mContext);
		i.setLayoutParams(new Gallery.LayoutParams(imageWidth, imageHeight));
		i.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		return i;
	}

	@SuppressWarnings("unused")
	private TextView getTextView() {
		setImageDimensions();

		TextView i = new TextView(mContext);
		i.setLayoutParams(new Gallery.LayoutParams(imageWidth, imageHeight));
		i.setGravity(Gravity.CENTER);
		i.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

		i.setPadding(0, 0, 0, 30);

		return i;
	}

	/**
	 * Returns true whenever the system reports any active network; the connection state of that
	 * network is not checked.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo() != null;
	}

	/**
	 * Converts the 183 item size with AndroidUtils.convertToPix once; later calls skip the
	 * conversion while both values are non-zero.
	 */
	private void setImageDimensions() {
		if (imageWidth == 0 || imageHeight == 0) {
			imageWidth = AndroidUtils.convertToPix(mContext, G_ITEM_WIDTH);
			imageHeight = AndroidUtils.convertToPix(mContext, G_ITEM_HEIGHT);
		}
	}
	
	/**
	 * Re-reads the profile language, replaces the cursor and asks the gallery to rebuild its
	 * items.
	 */
	public void refill(){
		DbHelper db = DbHelper.getInstance(mContext);
		cursor = db.getAllProducts(DataManager
				.loadUserProfile(mContext).getiIdLanguage(), 2);
		notifyDataSetChanged();
	}
}
