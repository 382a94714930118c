/*
 * Shows a swipeable carousel of product-assistance pages and wires the buttons of whichever page
 * becomes selected. The carousel's layout list is swapped among three arrays: two product pages,
 * those plus a call-back form, or those plus a thank-you page. Each swap calls setResourceImages
 * and then setSelection. The selection listener attaches click handlers to the selected view and
 * fills the form's phone, day and time-slot fields, and a valid form is handed to the host
 * activity's productSendToSFDC. When the view is created online, a background product update runs
 * if the stored last-update time is over five minutes old or missing, and afterwards the carousel
 * adapter is refilled. The sendEmailStatus field is set by onActivityResult and read when the view
 * is built and on selection.
 */
package be.cydador.auto247.products;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import be.cydador.auto247.OnProductItemSelected;
import be.cydador.auto247.OnSubmenuItemSelected;
import be.cydador.auto247.R;
import be.cydador.auto247.data.AppUtils;
import be.cydador.auto247.data.DataManager;
import be.cydador.auto247.data.DbHelper;
import be.cydador.auto247.data.SFDCProductsUpdate;
import be.cydador.auto247.data.UserProfile;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

@SuppressLint("NewApi")
public class ProductAssistanceFragment extends Fragment implements 
OnProductItemSelected{


	/**
	 * Host activity, cast in onAttach; used to open a product site and to submit the call-back
	 * form.
	 */
	OnSubmenuItemSelected mListener;
	/**
	 * Set to this fragment in onAttach and passed to the carousel with every layout swap, so
	 * carousel items can call scrollToScheduleCallItem or scrollToPosition back.
	 */
	OnProductItemSelected mListenerProd;
	TextView phoneNumberField;
	/**
	 * Weekday time slots from resources, loaded in onCreateView; timeSlotSat holds the slots shown
	 * when the day spinner is at position 6.
	 */
	String timeSlot[];
	String timeSlotSat[];
	ArrayAdapter<String> spinnerTimeSlotAdapter;
	Spinner timeSlotSpinner;
	Spinner daySpinner;
	/**
	 * 0 in normal use; onActivityResult sets it to 1 for request code 1, and a non-zero value
	 * makes onCreateView open on the thank-you layout.
	 */
	int sendEmailStatus = 0;
	RelativeLayout rootView;
	
	public ProductsAssistanceGallery galleryProd;
	ImageView page1;
	ImageView page2;
	ImageView page3;
	ImageView page4;
	ImageView page5;
	ImageView page6;


	
	

	/**
	 * Two product pages; positions 0 and 1 also index itemsIds.
	 */
	int itemsNamesDefault[] = { R.layout.product_carousel_item,
			R.layout.product_carousel_item };

	
	
	/**
	 * Counts carousel selection callbacks, reset to 0 in onCreateView; buttons are only wired from
	 * the second callback on, so the first one after the view is built is skipped.
	 */
	int check;
	int check2;
	String productName;
	/**
	 * Position of the last product page selected; the form's cancel button and the thank-you
	 * page's back button return to it.
	 */
	int indexProdSeletced=0;

	public static ProductAssistanceFragment newInstance() {
		ProductAssistanceFragment f = new ProductAssistanceFragment();
		return f;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers the fragment for options-menu callbacks and makes its menu visible.
		setHasOptionsMenu(true);
		setMenuVisibility(true);
		getActivity().setTitle(getString(R.string.products));

	}

	@Override
	public void onStop() {
		super.onStop();
	}

	// This event is fired 1st, before creation of fragment or any views
	// The onAttach method is called when the Fragment instance is associated
	// with an Activity.
	// This does not mean the Activity is fully initialized.
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host must implement OnSubmenuItemSelected; otherwise a ClassCastException naming
			// the activity is thrown.
			mListener = (OnSubmenuItemSelected) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnArticleSelectedListener");
		}
		try {
			// The fragment itself implements OnProductItemSelected, so this cast holds for every
			// instance.
			mListenerProd = (OnProductItemSelected) this;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnArticleSelectedListener");
		}
	}

	public void restoreData() {
	}

	
	public void onPause() {
		super.onPause();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		timeSlot = getResources().getStringArray(R.array.timeSlots);
		timeSlotSat = getResources().getStringArray(R.array.timeSlotsSat);
		// Starts with the weekday slots; the day spinner's listener replaces this adapter whenever
		// a day is picked.
		spinnerTimeSlotAdapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_item, timeSlot);
		spinnerTimeSlotAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		check=0;
		// The onCreateView is called when Fragment should create its View
		// object hierarchy, either dynamically or via XML layout inflation.
		rootView = (RelativeLayout) inflater.inflate(
				R.layout.activity_product_assistance, container, false);


		page1 = (ImageView) rootView.findViewById(R.id.page1);
		page2 = (ImageView) rootView.findViewById(R.id.page2);


		galleryProd = (ProductsAssistanceGallery) rootView
				.findViewById(R.id.galleryOne);

		System.out.println("sendEmailStatus ========"+sendEmailStatus);

		// A non-zero status means the view is being rebuilt after the email chooser returned, so
		// the four-item layout is used and index 3, the thank-you page, is selected.
		if(sendEmailStatus==0){
			itemsNames = itemsNamesDefault;
			galleryProd.setResourceImages(null, itemsNames,
					mListenerProd);

			page1.setSelected(true);
			page2.setSelected(false);

		}else{
			System.out.println("sendEmailStatus ========"+sendEmailStatus);
			itemsNames = itemsNamesThanx;
			galleryProd.setResourceImages(null, itemsNames,
					mListenerProd);
			galleryProd.setSelection(3);
		}



		galleryProd
		.setOnItemSelectedListener(new OnItemSelectedListener() {
			@SuppressLint("NewApi")
			public void onItemSelected(AdapterView<?> adapter, View view,
					int position, long id) 
			{
				// The two page indicators only track the product pages; positions 2 and 3 leave
				// them unchanged.
				if (position == 0) {

					page1.setSelected(true);
					page2.setSelected(false);

				}
				if (position == 1) {

					page1.setSelected(false);
					page2.setSelected(true);
				}
				
				check=check + 1 ;
				if (check > 1) {

					// Positions 0 and 1 are product pages; their view tag holds the product name.
					if (position != 2 && position != 3) {
						
						
						productName=view.getTag().toString();
						indexProdSeletced=position;
						
						
						Button callMeButton = (Button) view
								.findViewById(R.id.actionCallMe);
						callMeButton
						.setOnClickListener(new View.OnClickListener() {
				
							@Override
							public void onClick(View v) {
								// The form is only opened when a network is available, otherwise a
								// short toast is shown.
								if (isNetworkAvailable(getActivity())) {
								    scrollToScheduleCallItem();
									
								} else {
									int duration = Toast.LENGTH_SHORT;
									String connectionNeeded =getResources().getString(R.string.network_needed);
									Toast toast = Toast.makeText(getActivity(),connectionNeeded, duration);
									toast.show();
								}
							}
						});

						Button goSiteButton = (Button) view
								.findViewById(R.id.actionGoToSite);
						goSiteButton
						.setOnClickListener(new View.OnClickListener() {
	
							@Override
							public void onClick(View v) {
								DbHelper db = DbHelper.getInstance(getActivity());
								// Looks up the product by the profile's language id and the
								// localized name at itemsIds[position]; position is 0 or 1 here,
								// matching the two ids.
								Cursor cursor = db
										.getAllProductByName(
												DataManager.loadUserProfile(
														getActivity())
														.getiIdLanguage(),
														getResources()
														.getString(
																itemsIds[position]));
								System.out.println("actionGoToSite ========"+itemsIds[position]);
								// Reads only the first row: the break ends the loop after one
								// pass, and an empty cursor fails moveToPosition(0), so nothing
								// opens.
								while (cursor.moveToPosition(0)) {
									
									if (isNetworkAvailable(getActivity())) {		
										// Takes the URL from the column at index 4 by resolving
										// its name and then its index.
										String siteURL = cursor.getString(cursor
												.getColumnIndex(cursor
														.getColumnName(4)));
										System.out.println("actionGoToSite ===siteURL====="+siteURL);
										mListener.openProductInfoOnSite(siteURL);
										
									}else{
										Toast.makeText(getActivity(), getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
									}
									break;

								}

							}
						});

						Button callCydadorButton = (Button) view
								.findViewById(R.id.actionCallTo);
						callCydadorButton
						.setOnClickListener(new View.OnClickListener() {
						
							@Override
							public void onClick(View v) {
								AppUtils appU = new AppUtils();
								// Places a call to the product-info number from resources through
								// AppUtils.
								appU.makePhoneCall(
										getActivity(),
										getResources()
										.getString(
												R.string.prodInfoPhoneNumber));

							}
						});
					}

					// On the thank-you page, the back button restores the two-page layout and
					// reselects the last product.
					if (position == 3) {
						Button backToProds = (Button) view
								.findViewById(R.id.backtoProductsButton);
						backToProds
						.setOnClickListener(new View.OnClickListener() {
						
							@Override
							public void onClick(View v) {


								itemsNames = itemsNamesDefault;
								galleryProd.setResourceImages(null, itemsNames,
										mListenerProd);
								
								galleryProd.setSelection(indexProdSeletced);

							}
						});

					}

					// Landing on the form while the status is non-zero jumps to the thank-you page
					// and resets the status. Because the status is now 0, the next check also
					// passes in the same callback and the form is wired as well.
					if (position == 2 && sendEmailStatus!=0) {
						galleryProd.setSelection(3);
						sendEmailStatus=0;
					}
					
					if (position == 2 && sendEmailStatus==0 ) {
						
						
						// Cancel drops the form from the carousel by restoring the two-page layout
						// and returns to the last product.
						Button cancelButton = (Button) view
								.findViewById(R.id.cancelSendEmailButton);
						cancelButton
						.setOnClickListener(new View.OnClickListener() {
						
							@Override
							public void onClick(View v) {

								itemsNames = itemsNamesDefault;
								galleryProd.setResourceImages(null, itemsNames,
										mListenerProd);
								
								galleryProd.setSelection(indexProdSeletced);

							}
						});

						Button sendEmailButton = (Button) view
								.findViewById(R.id.sendEmailButton);
						sendEmailButton
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {

										// All three values must be non-empty. If they are, the
										// activity submits them and the four-item layout is shown
										// at index 3, the thank-you page; if not, a dialog whose
										// OK only dismisses it is shown.
										if(validateInput(phoneNumberField.getText().toString(),daySpinner.getSelectedItem().toString(),timeSlotSpinner.getSelectedItem().toString())){
										mListener.productSendToSFDC(phoneNumberField.getText().toString(),daySpinner.getSelectedItem().toString(),timeSlotSpinner.getSelectedItem().toString());
										
										itemsNames = itemsNamesThanx;
										galleryProd.setResourceImages(null, itemsNames,
												mListenerProd);
										galleryProd.setSelection(3);
										}else{
								        	  new AlertDialog.Builder(getActivity())
						                      .setMessage(R.string.required_fields_dialog)
						                      .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						                          public void onClick(DialogInterface dialog, int which)
						                          {   
						                          }
						                       })
												.show();
										}

									}

								});

						// The phone field and both spinners are only assigned here, and
						// validateInput reads them, so they are set once the form page has been
						// selected.
						phoneNumberField = (TextView) view.findViewById(R.id.phoneNumberField);

						// Pre-fills the phone number only when a profile exists and its number is
						// non-null and non-empty.
						if (DataManager.loadUserProfile(getActivity()) != null) {
							if (DataManager.loadUserProfile(getActivity())
									.getsPhoneNumber() != null) {
								if (!DataManager.loadUserProfile(getActivity())
										.getsPhoneNumber().isEmpty()) {
									phoneNumberField.setText(DataManager
											.loadUserProfile(getActivity())
											.getsPhoneNumber());
								}

							}
						}

						timeSlotSpinner = (Spinner) view.findViewById(R.id.timeSlotField);
						timeSlotSpinner.setAdapter(spinnerTimeSlotAdapter); // set the adapter
						timeSlotSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

							public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
								if(parentView.getChildAt(0) != null) {
									// Applies the Roboto font to the spinner's displayed item,
									// child 0, whenever a selection is made.
									Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto_Regular.ttf");
								     ((TextView) parentView.getChildAt(0)).setTypeface(font);
								}
							}

							public void onNothingSelected(AdapterView<?> parentView) {
								
							}
							});
						
						daySpinner = (Spinner) view.findViewById(R.id.dayField);
						String weekDays[] = getResources().getStringArray(R.array.weekDays);
						ArrayAdapter<String> spinnerDaysAdapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_item, weekDays);
						spinnerDaysAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						daySpinner.setAdapter(spinnerDaysAdapter); // set the adapter
						daySpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

							public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
								// Index 6 of the weekDays array gets the Saturday slots and any
								// other day the weekday slots; a new adapter is built and set on
								// every day selection.
								if(position == 6){
									 spinnerTimeSlotAdapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_item, timeSlotSat);
									 spinnerTimeSlotAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
									 timeSlotSpinner.setAdapter(spinnerTimeSlotAdapter);
								}else{
									 spinnerTimeSlotAdapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_item, timeSlot);
									 spinnerTimeSlotAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
									 timeSlotSpinner.setAdapter(spinnerTimeSlotAdapter);
								}
								if(parentView.getChildAt(0) != null) {
									Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto_Regular.ttf");
								     ((TextView) parentView.getChildAt(0)).setTypeface(font);
								}
								
									
							}

							public void onNothingSelected(AdapterView<?> parentView) {
								
							}
						});
						

					}

				}

			}

			public void onNothingSelected(AdapterView<?> parent) {
				System.out.println("---carousel item nothing selected "
						+ parent);
			}
		});

		

		// The product refresh is only attempted when a network is available.
		if (isNetworkAvailable(getActivity())) {
			
			SimpleDateFormat sdf = new SimpleDateFormat(
					"yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
			
			
			// Stored update times are parsed as CET in the pattern above, with a numeric zone
			// offset.
			sdf.setTimeZone(TimeZone.getTimeZone("CET"));
			
			String productsLastUpdateDate = DataManager
					.getProductsLastUpdateDate(getActivity());
			
			System.out.println("productsLastUpdateDate"+productsLastUpdateDate);
			
			if (productsLastUpdateDate != null) {
				Date newDateForm;
				
				Calendar cal = Calendar.getInstance();
				try {
					newDateForm = sdf.parse(productsLastUpdateDate);
					
					cal.setTime(newDateForm);
					// Example: last update at 10:00 gives a threshold of 10:05, and a refresh runs
					// only if the current time is after 10:05.
					cal.add(Calendar.MINUTE, 5);
					
				} catch (ParseException e) {
					// If parsing fails, the calendar keeps its initial current time, and that
					// value is compared below.
					e.printStackTrace();
				}
				
				

				newDateForm = cal.getTime();

				if(newDateForm.before(new Date() )){
					new SFDCProdRefreshHandler().execute();
					
				}

				
				
				
			}else{
				// No stored update time means the products have never been refreshed, so an update
				// runs at once.
				new SFDCProdRefreshHandler().execute();

			}

		}

		return rootView;
	}

	@Override
	public void scrollToScheduleCallItem() {
		// Switches to the three-item layout and selects index 2, the call-back form; called from
		// the call-me button and through the product-item interface.
		itemsNames = itemsNamesCallMe;
		galleryProd.setResourceImages(null, itemsNames, mListenerProd);
		galleryProd.setSelection(2);
				
	}

	@Override
	public void scrollToPosition(int pos) {
		// Selects a carousel index without changing the current layout array, so pos must lie
		// within it.
		galleryProd.setSelection(pos);

	}

	/**
	 * Returns true whenever the connectivity service reports an active network, without looking at
	 * that network's state.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Activity.CONNECTIVITY_SERVICE);
		return connectivityManager.getActiveNetworkInfo() != null;
	}
	
	/**
	 * Layouts with the call-back form at index 2; itemsNamesThanx adds the thank-you page at index
	 * 3.
	 */
	int itemsNamesCallMe[] = { R.layout.product_carousel_item,
			R.layout.product_carousel_item, R.layout.product_carousel_item_callme };
	int itemsNamesThanx[] = { R.layout.product_carousel_item,
			R.layout.product_carousel_item, R.layout.product_carousel_item_callme, R.layout.product_carousel_item_thankyou };
	/**
	 * Runs the product update off the main thread and refreshes the carousel when it completes.
	 */
	public class SFDCProdRefreshHandler extends AsyncTask<Void, Void, Void> {
		// Taken while the fragment is attached; the update still runs if the user leaves first.
		private final Context context = getActivity();

		@Override
		protected Void doInBackground(Void... unused) {

			SFDCProductsUpdate sf = new SFDCProductsUpdate();
			// Updates the stored products through SFDCProductsUpdate using the context captured at
			// construction.
			sf.updateProducts(context);
			return (null);
		}

		
		protected void onPostExecute(Void unused) {
			
			

			// Runs on the main thread after the update; refill reloads the carousel adapter so the
			// pages show the updated data, and is skipped when no adapter is set.
			if (galleryProd.getAdapter() != null)
				((ProductsAssistanceGalleryResourceAdapter) galleryProd
						.getAdapter()).refill();
			
			
		}
	}
	
	/**
	 * Layout array currently shown by the carousel; every swap assigns it and then hands it to
	 * setResourceImages.
	 */
	int itemsNames[] ;
	/**
	 * Name strings of the two products, indexed by carousel position 0 or 1 for the database
	 * lookup.
	 */
	int itemsIds[] = {R.string.prodAssistBasic, R.string.prodAssistPriv};
	
	/**
	 * Checks every field rather than stopping at the first empty one, so each empty field turns
	 * orange. Example: phone "" with day and slot filled returns false and marks only the phone
	 * field.
	 */
	public boolean validateInput(String phoneNumber,String dayValue,String timeslotValue)
	{
	  boolean check = true;
	  if(phoneNumber.isEmpty()){
		  check=false;
		  phoneNumberField.setBackgroundColor(getResources().getColor(R.color.cydadorOrange));
	  }
	  if(dayValue.isEmpty()){
		  check=false;
		  daySpinner.setBackgroundColor(getResources().getColor(R.color.cydadorOrange));
	  }
	  if(timeslotValue.isEmpty()){
		  check=false;
		  timeSlotSpinner.setBackgroundColor(getResources().getColor(R.color.cydadorOrange));
	  }
	  
	  return check;

	}
	
	/**
	 * Works only when the device has at least one account. It builds an HTML body from the phone,
	 * day and slot, with nulls replaced by empty text, and opens a share chooser with request code
	 * 1, which onActivityResult turns into sendEmailStatus = 1.
	 */
	public void sendEmail(String phoneNumber, String dayValue,String timeslotValue) {
		
		UserProfile userProfile = DataManager.loadUserProfile(getActivity());
		if (userProfile == null)
			userProfile = new UserProfile();

		AccountManager am = AccountManager.get(getActivity().getApplicationContext());
		Account[] accounts = am.getAccounts();

		if (accounts.length >= 1) {

			String subject = getResources().getString(R.string.prodEmailCallBackEmailSubject);
			
			String[] toBrokerEmail={getString(R.string.emailAddressProductInfo)};
			
			String HTML = "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\"><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />"
					+ "<b><strong>"
					+ getString(R.string.appointmentContactMe) + "</strong></b><blockquote><strong>"
					+ getString(R.string.PhoneNumber) + ": </strong>" + getNoEmptyString(phoneNumber)
					+ "<br/><strong>" + getString(R.string.emailDay)
					+ ": </strong>" + getNoEmptyString(dayValue) + "<br/><strong>" + getString(R.string.timeslot)
					+ ": </strong>" + getNoEmptyString(timeslotValue)
					
					+ "<br/></blockquote></body></html>";
        
			Intent sendEmails = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
			sendEmails.putExtra(android.content.Intent.EXTRA_EMAIL, toBrokerEmail);
		    sendEmails.putExtra(Intent.EXTRA_SUBJECT, subject);
		    sendEmails.setType("text/html");
		    sendEmails.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(HTML));
		    
		    
		    ArrayList<Uri> uris = new ArrayList<Uri>();
		    
		    // Attaches an empty stream list, since ACTION_SEND_MULTIPLE carries its content
		    // through EXTRA_STREAM.
		    sendEmails.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
		    
		    startActivityForResult(Intent.createChooser(sendEmails, "Send Email"), 1);


		}

	}
	
	public String getNoEmptyString(String myString)
	{
		// Maps null to an empty string so the email body never contains the text "null".
		if(myString == null)
			return "";
		else
			return myString;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
	    super.onActivityResult(requestCode, resultCode, data);
	    // Request code 1 is the one sendEmail uses; any result code sets the status, and
	    // onCreateView reads it the next time the view is built.
	    switch(requestCode) {
	        case (1) : {
	            sendEmailStatus = 1;
	            break;
	        }

	    }
	}

	

}
