/*
 * Shows a swipeable carousel of two motorbike insurance products whose item list grows to add a
 * call-me form and then a thank-you page. onCreateView picks the starting list from
 * sendEmailStatus, wires each item's buttons when the carousel selects it, and may start a
 * background product refresh. The form's phone, day and time-slot values go to the hosting
 * activity through OnSubmenuItemSelected.productSendToSFDC. The fields itemsNames,
 * indexProdSeletced, check and sendEmailStatus are shared by the selection listener, the button
 * handlers and onActivityResult, so the carousel's state lives in this fragment rather than in the
 * gallery.
 */
package be.cydador.auto247.products;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ProductMotoInsuranceFragment extends Fragment implements OnProductItemSelected {

	/**
	 * Set in onCreateView and used by every handler, so none of them may run before the view
	 * exists.
	 */
	public ProductsMotoGallery galleryProd;
	RelativeLayout rootView;
	ImageView page1;
	ImageView page2;
	
	String[] timeSlot;
	String[] timeSlotSat;
	ArrayAdapter<String> spinnerTimeSlotAdapter;
	Spinner daySpinner;
	Spinner timeSlotSpinner;
	TextView phoneNumberField;
	
	OnSubmenuItemSelected mListener;
	OnProductItemSelected mListenerProd;
	/**
	 * Current layout list given to the gallery: one entry per carousel item, and its length
	 * decides which positions can be reached.
	 */
	int[] itemsNames;
	String productName;
	/**
	 * Carousel position of the product the user last interacted with; Back and Cancel return here.
	 */
	int indexProdSeletced = 0;
	/**
	 * Non-zero once onActivityResult has seen request code 1; it makes the next view open on the
	 * thank-you item.
	 */
	int sendEmailStatus = 0;

	int[] itemsNamesDefault = new int[] { 
		R.layout.product_carousel_item,
		R.layout.product_carousel_item,
	};
	int[] itemsNamesCallMe = new int[] { 
		R.layout.product_carousel_item,
		R.layout.product_carousel_item,
		R.layout.product_carousel_item_callme,
	};
	int[] itemsNamesThanx = new int[] { 
		R.layout.product_carousel_item,
		R.layout.product_carousel_item,
		R.layout.product_carousel_item_callme,
		R.layout.product_carousel_item_thankyou,
	};
	  
	/**
	 * Product name strings matched by carousel position 0 and 1 when looking up a product's site
	 * in the database.
	 */
	int[] itemsIds = new int[]{ 
		R.string.prodMoto1, 
		R.string.prodMoto2,
	};

	public static ProductMotoInsuranceFragment newInstance() {
		ProductMotoInsuranceFragment f = new ProductMotoInsuranceFragment();
		return f;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		setMenuVisibility(true);
		// getActivity() is non-null here because onCreate runs after onAttach.
		getActivity().setTitle(getString(R.string.products));
		
	}

	@Override
	public void onAttach(Activity activity) {
	    super.onAttach(activity);
	    
	    try {
	        // The host activity must implement OnSubmenuItemSelected; otherwise attaching fails
	        // with the rethrown ClassCastException.
	        mListener = (OnSubmenuItemSelected) activity;
	    } catch (ClassCastException e) {
	        throw new ClassCastException(activity.toString() + " must implement OnArticleSelectedListener");
	    }
	    
	    try {
	        mListenerProd = this;
	    } catch (ClassCastException e) {
	        throw new ClassCastException(activity.toString() + " must implement OnArticleSelectedListener");
	    }
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		timeSlot = getResources().getStringArray(R.array.timeSlots);
		timeSlotSat = getResources().getStringArray(R.array.timeSlotsSat);
		// Built before the view so the day spinner's listener has an adapter to replace.
		spinnerTimeSlotAdapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_item, timeSlot);
		spinnerTimeSlotAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		// Reset for each new view, so the first selection callback after inflation wires no
		// buttons.
		check = 0;
		rootView = (RelativeLayout) inflater.inflate(R.layout.activity_product_insurance_moto, container, false); 
		
		page1 = (ImageView) rootView.findViewById(R.id.page1);
		page2 = (ImageView) rootView.findViewById(R.id.page2);
		
		galleryProd = (ProductsMotoGallery) rootView.findViewById(R.id.galleryOne);
		System.out.println("sendEmailStatus ========" + sendEmailStatus);
		// With status 0 the two product items show and page1 is marked; otherwise the four-item
		// list opens directly on the thank-you item at index 3.
		if (sendEmailStatus == 0) {
			
			itemsNames = itemsNamesDefault;
			galleryProd.setResourceImages(null, itemsNames, mListenerProd);
			page1.setSelected(true);
			page2.setSelected(false);
		} else {
			System.out.println("sendEmailStatus ========" + sendEmailStatus);
			itemsNames = itemsNamesThanx;
			galleryProd.setResourceImages(null, itemsNames, mListenerProd);
			galleryProd.setSelection(3);
		}
		
		galleryProd.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {
				// Only positions 0 and 1 move the page indicators; on the form or thank-you items
				// they keep their last state.
				if (position == 0) {
					page1.setSelected(true);
					page2.setSelected(false);
				}
				if (position == 1) {
					page1.setSelected(false);
					page2.setSelected(true);
				}
				check++;
				if (check > 1) {

					// Only positions 0 and 1 reach this branch, which keeps itemsIds[position]
					// below inside its two entries.
					if (position != 2 && position != 3) { // callme btn & thx
															// btn
						productName = view.getTag().toString();
						indexProdSeletced = position;
						// CallMe button
						Button callMeButton = (Button) view
								.findViewById(R.id.actionCallMe);
						callMeButton.setOnClickListener(new Button.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (isNetworkAvailable(getActivity())) {
									// Without a network the form is never added and a short toast
									// is shown instead.
									scrollToScheduleCallItem();
								} else {
									int duration = Toast.LENGTH_SHORT;
									String connectionNeeded = getResources().getString(R.string.network_needed);
									Toast toast = Toast.makeText(getActivity(),connectionNeeded , duration);
									toast.show();
								}
							}
						});
						// Go to site button
						Button goSiteButton = (Button) view.findViewById(R.id.actionGoToSite);
						goSiteButton.setOnClickListener(new Button.OnClickListener() {
							@Override
							public void onClick(View v) {
								
								DbHelper db = DbHelper.getInstance(getActivity());
								int langId = DataManager.loadUserProfile(getActivity()).getiIdLanguage();
								// Looks the product up by the localized name of its carousel entry
								// in the user's language; if the cursor has no first row, nothing
								// happens.
								Cursor cursor = db.getAllProductByName(langId, getResources().getString(itemsIds[position]));
								System.out.println("actionGoToSite ========" + itemsIds[position]);
								if (cursor.moveToPosition(0)) {
									if (isNetworkAvailable(getActivity())) {
										// Reads the URL from the cursor's fifth column (index 4),
										// so it depends on that column order.
										String siteURL = cursor.getString(cursor.getColumnIndex(cursor
												.getColumnName(4)));
										System.out.println("actionGoToSite ===siteURL=====" + siteURL);
										mListener.openProductInfoOnSite(siteURL);
									} 
									else {
										Toast.makeText(getActivity(), getResources().getString(R.string.no_network),
												Toast.LENGTH_SHORT).show();
									}
								}
							}
						});
						// CallTo: button
						Button callCydadorButton = (Button) view.findViewById(R.id.actionCallTo);
						callCydadorButton.setOnClickListener(new Button.OnClickListener() {
							@Override
							public void onClick(View v) {
								
								AppUtils appU = new AppUtils();
								appU.makePhoneCall(getActivity(), getResources().getString(R.string.prodInfoPhoneNumber));
							}
						});
					}
					
					if (position == 3) {
						Button backToProds = (Button) view.findViewById(R.id.backtoProductsButton);
						backToProds.setOnClickListener(new Button.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Dropping back to the two-item list removes the form and
								// thank-you items before returning to the last product.
								itemsNames = itemsNamesDefault;
								galleryProd.setResourceImages(null, itemsNames, mListenerProd);
								galleryProd.setSelection(indexProdSeletced);
							}
						});
					}
					
					// When returning from the email chooser, the form item is skipped to the
					// thank-you page and the flag is cleared; because it is now 0, the next block
					// also wires this form view.
					if (position == 2 && sendEmailStatus != 0) {
						galleryProd.setSelection(3);
						sendEmailStatus = 0;
					}
					
					if (position == 2 && sendEmailStatus == 0) { // callme screen
						Button cancelButton = (Button) view.findViewById(R.id.cancelSendEmailButton);
						cancelButton.setOnClickListener(new Button.OnClickListener() {
							@Override
							public void onClick(View v) {
								itemsNames = itemsNamesDefault;
								galleryProd.setResourceImages(null, itemsNames, mListenerProd);
								galleryProd.setSelection(indexProdSeletced);
							}
						});
						// Call me send email btn:
						Button sendEmailButton = (Button) view.findViewById(R.id.sendEmailButton);
						sendEmailButton.setOnClickListener(new Button.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The phoneNumberField, daySpinner and timeSlotSpinner read here
								// are whichever views were last assigned below, so the form must
								// have been wired before this button is pressed.
								if (validateInput(phoneNumberField.getText().toString(), daySpinner.getSelectedItem().toString(), timeSlotSpinner.getSelectedItem().toString())) {
									mListener.productSendToSFDC(phoneNumberField.getText().toString(), daySpinner.getSelectedItem().toString(), timeSlotSpinner.getSelectedItem().toString());
									// After a valid request the thank-you item is appended and
									// shown at index 3.
									itemsNames = itemsNamesThanx;
									galleryProd.setResourceImages(null, itemsNames, mListenerProd);
									galleryProd.setSelection(3);
								} else { 
									new AlertDialog.Builder(getActivity())
									.setMessage(R.string.required_fields_dialog)
								.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
									    public void onClick(DialogInterface dialog, int which) { 
									    }
									 })
									 .show();
								}
							}
						});
						phoneNumberField = (TextView) view.findViewById(R.id.phoneNumberField);
						
						// Prefills the phone field from the stored user profile only when one
						// exists and its phone number is non-empty; the profile is loaded again
						// for each check.
						if (DataManager.loadUserProfile(getActivity()) != null && DataManager.loadUserProfile(getActivity()).getsPhoneNumber() != null && !DataManager.loadUserProfile(getActivity()).getsPhoneNumber().isEmpty()) {
							phoneNumberField.setText(DataManager.loadUserProfile(getActivity()).getsPhoneNumber());
						}
						
						timeSlotSpinner = (Spinner) view.findViewById(R.id.timeSlotField);
						timeSlotSpinner.setAdapter(spinnerTimeSlotAdapter);
						timeSlotSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
						    @Override
						    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
						        // Child 0 is the view showing the current choice; the font is
						        // loaded from assets on each selection and applied to it.
						        if (parentView.getChildAt(0) != null) {
						        	Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto_Regular.ttf");
									((TextView) parentView.getChildAt(0)).setTypeface(font);
							    }
						    }
						    @Override
						    public void onNothingSelected(AdapterView<?> parentView) {
						    }
						});
						
						daySpinner = (Spinner) view.findViewById(R.id.dayField);
						String[] days = getResources().getStringArray(R.array.weekDays);
						ArrayAdapter<String> spinnerDaysAdapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_item, days);
						spinnerDaysAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						daySpinner.setAdapter(spinnerDaysAdapter);
						daySpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
						    @Override
						    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
						    	
						    	// The entry at index 6 swaps in the timeSlotSat list and every
						    	// other day uses timeSlot; setting a new adapter resets the
						    	// time-slot choice.
						    	if (position == 6) {
						    		spinnerTimeSlotAdapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_item, timeSlotSat);
									spinnerTimeSlotAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
									timeSlotSpinner.setAdapter(spinnerTimeSlotAdapter);
						    	} else {
						    		spinnerTimeSlotAdapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_item, timeSlot);
									spinnerTimeSlotAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
									timeSlotSpinner.setAdapter(spinnerTimeSlotAdapter);
						    	}
						        if (parentView.getChildAt(0) != null) {
							    	Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto_Regular.ttf");
									((TextView) parentView.getChildAt(0)).setTypeface(font);
							    }
						    }
						    @Override
						    public void onNothingSelected(AdapterView<?> parentView) {
						    }
						});
					}
				}
			}
			@Override 
			public void onNothingSelected( AdapterView<?> parent) {
				System.out.println("---carousel item nothing selected " + parent);
			}
		});
		
		
		// Offline, no refresh is attempted and the stored products are shown as they are.
		if (isNetworkAvailable(getActivity())) {
			
			String dateFormat = "yyyy-MM-dd'T'HH:mm:ssZ";
			SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.US);
			// Parsing uses this pattern, so a stored value such as one ending in +0100 carries its
			// own offset; CET covers how the formatter is set up.
			sdf.setTimeZone(TimeZone.getTimeZone("CET"));
			String productsLastUpdateDate = DataManager.getProductsLastUpdateDate(getActivity());
			System.out.println("productsLastUpdateDate" + productsLastUpdateDate);
			if (productsLastUpdateDate != null) {
				Calendar cal = Calendar.getInstance();
				
				try {
					Date newDateForm = sdf.parse(productsLastUpdateDate);
					cal.setTime(newDateForm);
					// The refresh is throttled: a stored stamp of 10:00:00 becomes 10:05:00, and a
					// refresh starts only once the current time is later. If parsing fails, cal
					// keeps the moment it was created and no minutes are added.
					cal.add(Calendar.MINUTE, 5);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				Date myDateUpdated = cal.getTime(); // our date, add 5min
				Date nowDate = new Date();
				if (myDateUpdated.before(nowDate)) {
					new SFDCProdRefreshHandler ().execute();
				}
			} else {
				// A missing stamp means no recorded update yet, so a refresh always starts.
				new SFDCProdRefreshHandler ().execute();
			}
			
		} 
		
		return rootView;
	}
	
	// Swipes to position of the schedule call item
	  @Override
	   public void scrollToScheduleCallItem() {
		// Swaps to the three-item list so the form exists, then selects it at index 2; the
		// selection listener then wires its buttons.
		itemsNames = itemsNamesCallMe;
		galleryProd.setResourceImages(null, itemsNames, mListenerProd);
		galleryProd.setSelection(2);
	  }
	  
	  // Counts the carousel's selection callbacks; the buttons are wired from the second one.
	  int check;
	  /**
	   * Runs SFDCProductsUpdate.updateProducts off the main thread, then asks the gallery's
	   * adapter to refill itself on the main thread.
	   */
	  public class SFDCProdRefreshHandler extends AsyncTask<Void, Void, Void> {
			// Taken while the fragment is attached; the update still runs if the user leaves first.
			private final Context context = getActivity();

			@Override
			protected Void doInBackground(Void... params) {
				SFDCProductsUpdate sf = new SFDCProductsUpdate();
				sf.updateProducts(context);
				
				return null;
			}
			
			@Override
	         protected void onPostExecute(Void result) {
	           	 // The adapter is cast to ProductsMotoGalleryResourceAdapter, so the gallery must
	           	 // use that type; with no adapter set, the refill is skipped.
	           	 if (galleryProd.getAdapter() != null) {
					((ProductsMotoGalleryResourceAdapter)galleryProd.getAdapter()).refill();
	           	 }
	         }
		}
	    
	/**
	 * performs the scroll action to a position in the carousel
	 * @param pos
	 */
	@Override
	public void scrollToPosition(int pos) {
		// The gallery's selection listener then runs for the new position.
		galleryProd.setSelection(pos);
	}
	
	/**
	 * tests if network Connectivity is available or not.
	 * 
	 * @return true if a network connection is available. Returns false otherwise
	 */

	public static boolean isNetworkAvailable(Context ctx) {
		// Needs a Context that can return the connectivity service; callers pass getActivity(),
		// which is null while the fragment is detached.
		ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// Returns true whenever any active NetworkInfo is reported; its connected state is not
		// read.
		return activeNetworkInfo != null;
	}
	
	
	/**
	 * 
	 * @param phoneNumber
	 * @param dayValue
	 * @param timeslotValue
	 * @return boolean value either true or false in case needed fields are not filled
	 */
	public boolean validateInput(String phoneNumber, String dayValue, String timeslotValue) {
		// This local check hides the field of the same name, so validation never touches the
		// carousel counter.
		boolean check = true;
				
		// Each rule is tested separately, so every empty field is marked orange, not only the
		// first one.
		if (phoneNumber.isEmpty()) {
			check = false;
			phoneNumberField.setBackgroundColor(getResources().getColor(R.color.cydadorOrange));
		}
		if (dayValue.isEmpty()) {
			check = false;
			daySpinner.setBackgroundColor(getResources().getColor(R.color.cydadorOrange));
		}
		if (timeslotValue.isEmpty()) {
			check = false;
			timeSlotSpinner.setBackgroundColor(getResources().getColor(R.color.cydadorOrange));
		}
		
		return check;
	}
	
	
	/**
	 * Sends the call-back request by e-mail through any of the installed
	 * applications chosen by the user
	 */
	public void sendEmail(String phoneNumber, String dayValue, String timeslotValue) {
				
		AccountManager am = AccountManager.get(getActivity().getApplicationContext()); 
				
		Account[] accounts = am.getAccounts();
		// With no device accounts nothing is sent and no chooser is shown.
		if (accounts.length >= 1 ) { 
			
			String subject = getResources().getString(R.string.prodEmailCallBackEmailSubject);
			// Each value passes through getNoEmptyString, so a null prints as nothing instead of
			// the text "null".
			String body = "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\"><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" /><b><strong>" + getString(R.string.appointmentContactMe) +"</strong></b>" +
					"<blockquote><strong>" + getString(R.string.PhoneNumber) + ": </strong>" + getNoEmptyString(phoneNumber) +"<br/>" +
					"<strong>"+getString(R.string.emailDay)+": </strong>" +  getNoEmptyString(dayValue) + "<br/>"
					+ "<strong>"+getString(R.string.timeslot)+": </strong>" + getNoEmptyString(timeslotValue) + "<br/>" +
					"</blockquote></body></html>";
			String[] emailAddresses = {getString(R.string.emailAddressProductInfo)};
			
			final Intent sendEmails = new Intent(Intent.ACTION_SEND_MULTIPLE);
			sendEmails.putExtra(Intent.EXTRA_EMAIL, emailAddresses); 
			sendEmails.putExtra(Intent.EXTRA_SUBJECT, subject); 
			sendEmails.setType("text/html"); 
			// Html.fromHtml turns the markup into styled text for mail apps that take EXTRA_TEXT.
			sendEmails.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(body));
			 

			ArrayList<Uri> uris = new ArrayList<Uri>() ;
			// An empty attachment list is sent with the multiple-send action.
			sendEmails.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
			// Request code 1 is what onActivityResult checks to mark the request as sent.
			startActivityForResult(Intent.createChooser(sendEmails, "Send Email"), 1);
		}
	
	}


	/**
	 * @param myString
	 * @return the given string, or an empty string if it is null
	 */
	
	public String getNoEmptyString(String myString){
		
		return myString == null ? "" : myString ;
	}
	
	@Override
	  public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // resultCode is not read, so leaving the chooser in any way, cancel included, sets the
	    // status and the next view opens on the thank-you item.
	    if (requestCode == 1) {
	    	sendEmailStatus = 1;
	    }
	}

}
