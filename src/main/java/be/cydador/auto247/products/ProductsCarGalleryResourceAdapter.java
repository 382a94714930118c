/*
 * Shows one product page per gallery position. Each page is built from the layout at that
 * position, and the five product layouts are filled from the matching row of a product cursor,
 * which DbHelper loads in the user profile's language. getView inflates the layout and sets the
 * title. It loads body and footer HTML into WebViews from a downloaded file in the package folder
 * on external storage, or from bundled raw resources when no usable file exists. Buttons hand off
 * to two listeners: the hosting context (OnSubmenuItemSelected) for site and garage-list actions,
 * and an OnProductItemSelected for scrolling the gallery. refill re-runs the query and redraws.
 */
package be.cydador.auto247.products;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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

/**
 * Gallery adapter that inflates one layout per position from productsLayouts and fills product items
 * from the product rows of the cursor at the same position, so the layout array and the cursor
 * rows must line up by index.
 */
public class ProductsCarGalleryResourceAdapter extends BaseAdapter {
	/**
	 * Column names of the product table; getView in this class reads columns by position (0 to 4)
	 * rather than through these constants.
	 */
	public static final String KEY_PRODUCT_ID = "_id";
    public static final String KEY_PRODUCT_CYDADOR_NAME = "name";
    public static final String KEY_PRODUCT_CYDADOR_TITLE_NL = "title_nl";
    public static final String KEY_PRODUCT_CYDADOR_TITLE_FR = "title_fr";
    public static final String KEY_PRODUCT_CYDADOR_TITLE_EN = "title_en";
    public static final String KEY_PRODUCT_HTM_NL = "html_file_name_nl";
    public static final String KEY_PRODUCT_HTM_FR = "html_file_name_fr";
    public static final String KEY_PRODUCT_HTM_EN = "html_file_name_en";
    public static final String KEY_PRODUCT_SITE_NL = "site_url_nl";
    public static final String KEY_PRODUCT_SITE_FR = "site_url_fr";
    public static final String KEY_PRODUCT_SITE_EN = "site_url_en";
    public static final String KEY_PRODUCT_FOOTER_NL = "footer_file_name_nl";
    public static final String KEY_PRODUCT_FOOTER_FR = "footer_file_name_fr";
    public static final String KEY_PRODUCT_FOOTER_EN = "footer_file_name_en";
    public String prodName;
    public String siteURL;
	private final int[] viewIds;
	private final int[] productsLayouts;
	/**
	 * Pixel size for the items built by getImageView and getTextView; 0 means not yet computed,
	 * see setImageDimensions.
	 */
	private int imageWidth;
	private int imageHeight;
	private Context mContext;
	private static final int G_ITEM_WIDTH = 183;
	private static final int G_ITEM_HEIGHT = 183;
	/**
	 * Product rows expected in the same order as productsLayouts; refill replaces it, and getView
	 * moves it to the item's position before each read.
	 */
	Cursor cursor;
	public static final int DUTCH = 0;
	public static final int FRENCH = 1;
	public static final int ENGLISH = 2;
	OnSubmenuItemSelected mListener;
	OnProductItemSelected mListenerProd;
	/**
	 * Folder searched for downloaded HTML pages: the package name under external storage, for
	 * example <external storage>/<package name>.
	 */
	File path;
	public ProductsCarGalleryResourceAdapter(Context context, int[] viewIds,
			int[] productsLayouts, OnProductItemSelected listener) {
		mContext = context;
		this.viewIds = viewIds;
		this.productsLayouts = productsLayouts;
		
		//populate DB here
		if ( cursor == null)
		{
			// The same query, with the same second argument 0, is run again by refill, so both
			// load the same row set for the current language.
			DbHelper db = DbHelper.getInstance(mContext);
			cursor = db.getAllProducts(DataManager.loadUserProfile(mContext).getiIdLanguage(), 0);
		}
		
		 // The context must implement OnSubmenuItemSelected; checking here fails at construction
		 // rather than on the first site or garage-list click.
		 try {
         mListener = (OnSubmenuItemSelected) mContext;
     } catch (ClassCastException e) {
         throw new ClassCastException(mContext.toString()
                 + " must implement OnArticleSelectedListener");
     }
		 mListenerProd = listener;
		 path = new File(Environment.getExternalStorageDirectory(),context.getPackageName());
	}
	
	@Override
	public int getCount() {
		// One gallery item per layout, whatever the cursor's row count; a position without a
		// matching row keeps the layout's default content.
		return productsLayouts.length;
	}
	
	@Override
	public Object getItem(int position) {
		// The position itself serves as both item and id, since items are defined only by their
		// index.
		return position;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// A new view is inflated on each call and convertView is not used, so no listener or
		// loaded page from another position is carried over.
		RelativeLayout itemView = (RelativeLayout) View.inflate(mContext,
		                productsLayouts[position], null);

		// Only these five layouts are product pages bound to cursor rows; the call-me layout is
		// handled below, and any other layout is shown as inflated.
		if ( (productsLayouts[position] == R.layout.product_carousel_item) ||
				(productsLayouts[position] == R.layout.product_carousel_item_discount) || 
				(productsLayouts[position] == R.layout.product_carousel_item_joker) ||
				(productsLayouts[position] == R.layout.product_carousel_item_third_party) ||
				(productsLayouts[position] == R.layout.product_carousel_item_repairers))
		{
			// moveToPosition returns false when the cursor has no row at this position, for
			// example position 6 on a 5-row cursor; the page is then left unfilled and its buttons
			// get no listeners.
			if ( cursor.moveToPosition(position))
			{
				itemView.setTag(cursor.getColumnIndex(cursor.getColumnName(0)));
				// siteURL is a single shared field overwritten by every getView call, so the site
				// button keeps its own copy of this item's URL.
				siteURL = cursor.getString(cursor.getColumnIndex(cursor.getColumnName(4)));
				final String itemSiteURL = siteURL;
				TextView productTitle = (TextView) itemView.findViewById(R.id.productName);	
				// Column 1 holds the title shown on the page.
				productTitle.setText(cursor.getString(cursor.getColumnIndex(cursor.getColumnName(1))));
				WebView bodyView = (WebView) itemView.findViewById(R.id.webViewBody);	
		        // Returning true stops the WebView from following links inside the page, so the
		        // body keeps showing the product text.
		        bodyView.setWebViewClient(new WebViewClient() {

		            @Override
		            public boolean shouldOverrideUrlLoading(WebView view, String url) {
		                    return true;
		            }
		    });
		    
		    // Both calls are needed so the body WebView cannot take focus either in touch mode or
		    // by key navigation.
		    bodyView.setFocusableInTouchMode(false);
			bodyView.setFocusable(false);
			
			// prefer a downloaded copy of the page, fall back to the bundled raw resource
			final String oldVersion ="file:///android_res/raw/"+cursor.getString(cursor.getColumnIndex(cursor.getColumnName(2))) + ".html";
			
			File f = new File(path, cursor.getString(cursor.getColumnIndex(cursor.getColumnName(2))) + ".html");
			
			final String newVersion ="file:///" +f.getAbsolutePath();

			// A zero-length file counts as missing, so an empty download falls back to the bundled
			// page.
			if (f.exists() && (f.length()>0))
			{
				bodyView.loadUrl(newVersion);
			}
			else 
			{
				bodyView.loadUrl(oldVersion);
			}
			
			// The footer follows the same rules as the body, with its file name taken from column
			// 3.
			WebView footerView = (WebView) itemView.findViewById(R.id.webViewFooter);
	        footerView.setWebViewClient(new WebViewClient() {

	            @Override
	            public boolean shouldOverrideUrlLoading(WebView view, String url) {
	                    return true;
	            }
	    });
	    
	    footerView.setFocusableInTouchMode(false);
	    footerView.setFocusable(false);
	    
  			final String oldVersionF ="file:///android_res/raw/"+cursor.getString(cursor.getColumnIndex(cursor.getColumnName(3))) + ".html";
  			
  			File fF = new File(path, cursor.getString(cursor.getColumnIndex(cursor.getColumnName(3))) + ".html");
  			
  			final String newVersionF ="file:///" + fF.getAbsolutePath();
  	
  			// As for the body, the downloaded footer is used only if it exists and is not empty.
  			if (fF.exists() && (fF.length()>0))
  			{
  				footerView.loadUrl(newVersionF);
  			}
  			else 
  			{
  				footerView.loadUrl(oldVersionF);
  			}
		
				// Opens the product site only when a network is active; otherwise it shows only
				// the no_network toast.
				Button goSiteButton = (Button) itemView.findViewById(R.id.actionGoToSite);
				goSiteButton.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick (View v)
                                    {
                                                    if (isNetworkAvailable(mContext))
                                                    {
                                                                    // itemSiteURL is the URL captured for this page, not
                                                                    // the shared siteURL field, which holds the URL of
                                                                    // whichever item was built last.
                                                                    mListener.openProductInfoOnSite(itemSiteURL);
                                                    }
                                                    else
                                                    {
                                                                    //alert network needed.
                                                                    Toast.makeText(mContext, mContext.getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                                                    }
                                    }
                                });
                    // Scheduling a call also needs a network; with one, the product listener is
                    // asked to scroll to the call-me item.
                    Button callMeButton = (Button) itemView.findViewById(R.id.actionCallMe);
                    callMeButton.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick (View v)
                                    {
                                                    if (!isNetworkAvailable(mContext))
                                                    {
                                                                    int duration = Toast.LENGTH_SHORT;
                                                                    String connectionNeeded = mContext
                                                                                    .getString(R.string.network_needed);
                                                                    Toast toast = Toast.makeText(mContext, connectionNeeded, duration);
                                                                    toast.show();
                                                    }
                                                    else
                                                    {
                                                                    mListenerProd.scrollToScheduleCallItem();
                                                    }
                                    }
                    });
                    Button callCydadorButton = (Button) itemView.findViewById(R.id.actionCallTo);
                    callCydadorButton.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick (View v)
                                    {
                                                    // Dials the number from the prodInfoPhoneNumber
                                                    // string resource, with no network check.
                                                    AppUtils appU = new AppUtils();
                                                    appU.makePhoneCall(mContext, mContext.getResources().getString(R.string.prodInfoPhoneNumber));
                                    }
                    });
                    
                  //R.layout.product_carousel_item_third_party
                	if (productsLayouts[position] == R.layout.product_carousel_item_third_party)
                	{
                		 // Each of these links scrolls the gallery to a fixed position from 1 to
                		 // 5, so the targets depend on the order of productsLayouts given to the
                		 // constructor.
                		 TextView goOmnium = (TextView) itemView.findViewById(R.id.goOmnium);
                		 goOmnium.setOnClickListener(new View.OnClickListener() {

     						@Override
     						public void onClick(View v) {
     							mListenerProd.scrollToPosition(1);
     						}
     					});
                		 
                		 TextView goCertRep = (TextView) itemView.findViewById(R.id.goCertRep);
                		 goCertRep.setOnClickListener(new View.OnClickListener() {

     						@Override
     						public void onClick(View v) {
     							mListenerProd.scrollToPosition(2);
     						}
     					});
                		 
                		 TextView goMobMax = (TextView) itemView.findViewById(R.id.goMobMaxi);
                		 goMobMax.setOnClickListener(new View.OnClickListener() {

     						@Override
     						public void onClick(View v) {
     							mListenerProd.scrollToPosition(3);
     						}
     					});
                		 
                		 TextView goDiscount = (TextView) itemView.findViewById(R.id.goDiscount);
                		 goDiscount.setOnClickListener(new View.OnClickListener() {

     						@Override
     						public void onClick(View v) {
     							mListenerProd.scrollToPosition(4);
     						}
     					});
                		 
                		 TextView goJoker = (TextView) itemView.findViewById(R.id.goJoker);
                		 goJoker.setOnClickListener(new View.OnClickListener() {

     						@Override
     						public void onClick(View v) {
     							mListenerProd.scrollToPosition(5);
     						}
     					});
                	}
                	if (productsLayouts[position] == R.layout.product_carousel_item_repairers)
                	{
                		 TextView goListRepairers = (TextView) itemView.findViewById(R.id.goListRepairers);
                		 goListRepairers.setOnClickListener(new View.OnClickListener() {

     						@Override
     						public void onClick(View v) {
     							// Opens the main garage list through the context listener, with
     							// empty strings as both arguments.
     							mListener.goGaragesListMain("","");
     						}
     					});
                	}
			}  
		} 
                	// The call-me layout reads no cursor row; its spinners are filled here.
                	if (productsLayouts[position] == R.layout.product_carousel_item_callme)
                	{
                		// The time-slot and day spinners list the timeSlots and weekDays string
                		// arrays in resource order, with the platform's dropdown item layout.
                		Spinner timeSlotSpinner = (Spinner) itemView.findViewById(R.id.timeSlotField);
                		String[] timeSlot = mContext.getResources().getStringArray(R.array.timeSlots);
                		// Application of the Array to the Spinner
                		ArrayAdapter<String> spinnerTimeSlotAdapter = new ArrayAdapter<String>(mContext, R.layout.simple_spinner_item, timeSlot);
                		spinnerTimeSlotAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                		timeSlotSpinner.setAdapter(spinnerTimeSlotAdapter);
                		
                		Spinner daySpinner = (Spinner) itemView.findViewById(R.id.dayField);
                		String[] days = mContext.getResources().getStringArray(R.array.weekDays);
                		// Application of the Array to the Spinner
                		ArrayAdapter<String> spinnerDaysAdapter = new ArrayAdapter<String>(mContext, R.layout.simple_spinner_item, days);
                		spinnerDaysAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                		daySpinner.setAdapter(spinnerDaysAdapter);
                                
                	}
		
		return itemView;
	}
	
	/**
	 * Builds a plain image item of the cached size that scales its picture to fit inside without
	 * cropping.
	 */
	private ImageView getImageView() {
		setImageDimensions();
		ImageView imageView = new ImageView(mContext);
		imageView.setLayoutParams(new Gallery.LayoutParams(imageWidth, imageHeight));
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		return imageView;
	}
	
	/**
	 * Returns true whenever ConnectivityManager reports an active network, and false when
	 * getActiveNetworkInfo gives null.
	 */
	public static boolean isNetworkAvailable(Context context) {
	    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    return activeNetworkInfo != null;
	}
	
	/**
	 * Builds a text item of the cached size with text at the bottom center and 30 px of bottom
	 * padding; the second setGravity replaces the first.
	 */
	private TextView getTextView() {
		setImageDimensions();
		TextView textView = new TextView(mContext);
		textView.setLayoutParams(new Gallery.LayoutParams(imageWidth, imageHeight));
		textView.setGravity(Gravity.CENTER);
     	textView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		textView.setPadding(0,0,0,30);
		return textView;
	}
	
	/**
	 * Sizes are converted once, on first use, from 183 by 183 through AndroidUtils.convertToPix
	 * and then kept; once both are nonzero, later calls change nothing.
	 */
	private void setImageDimensions() {
		if (imageWidth == 0 || imageHeight == 0) {
			//starting here code does the transform using metrics for each device
			imageWidth =  AndroidUtils.convertToPix(mContext, G_ITEM_WIDTH);
			imageHeight =  AndroidUtils.convertToPix(mContext, G_ITEM_HEIGHT);
		}
	}
	
	public void refill()
	{
		// Re-queries with the profile's current language, so a language change shows only after
		// this call; notifyDataSetChanged makes the gallery rebuild its views from the new rows.
		DbHelper db = DbHelper.getInstance(mContext);
		cursor = db.getAllProducts(DataManager.loadUserProfile(mContext).getiIdLanguage(), 0);
		
		this.notifyDataSetChanged();
		
		
	}
}
