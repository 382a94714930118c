/*
 * Shows a swipeable carousel of car-insurance product cards with six page indicators, and lets the
 * user open a product's web page, phone the product line or fill in a call-back request. The
 * carousel's card list is swapped between three layout arrays: six product cards; the same six
 * plus a call-back form at position 6; and those seven plus a thank-you card at position 7.
 * onCreateView builds the views and sets one selection listener that attaches button handlers to
 * whichever card becomes selected. It also starts a background product refresh when the stored
 * update time is more than five minutes old or missing. The result of sendEmail's chooser sets
 * sendEmailStatus, so the next onCreateView opens on the thank-you list; the handlers share
 * itemsNames, indexProdSeletced and the form views.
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
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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

/**
 * The fragment implements OnProductItemSelected itself and hands itself to the gallery as that
 * listener, so scrollToScheduleCallItem and scrollToPosition act on its own carousel.
 */
public class ProductCarInsuranceFragment extends Fragment implements
		OnProductItemSelected {

	RelativeLayout rootView;

	ImageView page1;
	ImageView page2;
	ImageView page3;
	ImageView page4;
	ImageView page5;
	ImageView page6;
	public ProductsCarGallery galleryProd;
	/**
	 * Position of the last product card whose buttons were wired; the back and cancel buttons and
	 * the default branch of onCreateView return the carousel to it.
	 */
	public int indexProdSeletced = 0;
    /**
     * The day spinner, time-slot spinner and phone field are assigned only when the call-back card
     * at position 6 is wired, and the send handler and validateInput read them afterwards.
     */
    Spinner daySpinner;
    Spinner  timeSlotSpinner;
    TextView phoneNumberField;

	ArrayAdapter<String> spinnerTimeSlotAdapter;
	/**
	 * Weekday and Saturday slot labels, loaded in onCreateView; the day spinner swaps the
	 * time-slot adapter between them.
	 */
	String[] timeSlot;
	String[] timeSlotSat;
	/**
	 * Counts carousel selection callbacks since the view was built; button wiring only starts from
	 * the second callback.
	 */
	int check, check2;
	/**
	 * The host activity, cast in onAttach; it receives the product site URL and the call-back
	 * details.
	 */
	OnSubmenuItemSelected mListener;
	OnProductItemSelected mListenerProd;
	String productName;

    /**
     * The layout list currently shown; a carousel position is an index into this array, so 6 is
     * the call-back form and 7 the thank-you card when they are present.
     */
    int[]  itemsNames;
    /**
     * 0 normally; set to 1 when the email chooser returns with request code 1, which makes
     * onCreateView open on the thank-you list until the form card resets it.
     */
    int sendEmailStatus =0;

    // item to show on start
    int[] itemsNamesDefault = {
            R.layout.product_carousel_item_third_party,
            R.layout.product_carousel_item,
            R.layout.product_carousel_item_repairers,
            R.layout.product_carousel_item,
            R.layout.product_carousel_item_discount,
            R.layout.product_carousel_item_joker
    };

    // items to show when a call back is requested
    int[] itemsNamesCallMe = {
            R.layout.product_carousel_item_third_party,
            R.layout.product_carousel_item,
            R.layout.product_carousel_item_repairers,
            R.layout.product_carousel_item,
            R.layout.product_carousel_item_discount,
            R.layout.product_carousel_item_joker,
            R.layout.product_carousel_item_callme
    };

    // items to show after the call back request was sent
    int[] itemsNamesThanx = {
            R.layout.product_carousel_item_third_party,
            R.layout.product_carousel_item,
            R.layout.product_carousel_item_repairers,
            R.layout.product_carousel_item,
            R.layout.product_carousel_item_discount,
            R.layout.product_carousel_item_joker,
            R.layout.product_carousel_item_callme,
            R.layout.product_carousel_item_thankyou
    };

    // Product names used to look up products in SQLite
    int[] itemsIds = {
            R.string.prodThirdParty,
            R.string.prodOmnium,
            R.string.prodCertRep,
            R.string.prodMobMax,
            R.string.prodDiscount,
            R.string.prodJoker
    };

	/**
	 * Creates the fragment without arguments; all state is set up in onCreateView.
	 */
	public static ProductCarInsuranceFragment newInstance() {

		ProductCarInsuranceFragment fragment = new ProductCarInsuranceFragment();

		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Enables the options menu for this fragment and sets the activity title to the products
		// label.
		setHasOptionsMenu(true);
		setMenuVisibility(true);
		getActivity().setTitle(getString(R.string.products));
	}

	public void onStop() {
		super.onStop();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host must implement OnSubmenuItemSelected; otherwise the cast failure is
			// rethrown with a message naming the activity.
			mListener = (OnSubmenuItemSelected) activity;

		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnArticleSelectedListener");
		}
		try {
			// This cast cannot fail, because the class itself implements OnProductItemSelected.
			mListenerProd = this;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnArticleSelectedListener");
		}

	}

	public void restoreData() {

	}

	public ProductCarInsuranceFragment() {
		// Required empty public constructor
	}


	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

        // The adapter built here is replaced when the call-back card is wired, so it only holds
        // the weekday slots as a starting value.
        timeSlot= getResources().getStringArray(R.array.timeSlots);
        timeSlotSat = getResources().getStringArray(R.array.timeSlotsSat);
        spinnerTimeSlotAdapter= new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_item ,timeSlot);
        spinnerTimeSlotAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// Resetting the counter means the first selection callback of each new view updates the
		// indicators only and wires no buttons.
		check = 0;
		// Inflate the layout for this fragment
		rootView = (RelativeLayout) inflater.inflate(
				R.layout.activity_product_insurance_car, container, false);

		// Initialize page indicators
		page1 = (ImageView) rootView.findViewById(R.id.page1);
		page2 = (ImageView) rootView.findViewById(R.id.page2);
		page3 = (ImageView) rootView.findViewById(R.id.page3);
		page4 = (ImageView) rootView.findViewById(R.id.page4);
		page5 = (ImageView) rootView.findViewById(R.id.page5);
		page6 = (ImageView) rootView.findViewById(R.id.page6);

		galleryProd = (ProductsCarGallery) rootView
				.findViewById(R.id.galleryOne);

        System.out.println("sendEmailStatus ========"+sendEmailStatus);
        // With status 0 the six product cards are shown at the remembered product; otherwise the
        // thank-you list opens at position 6.
        if (sendEmailStatus==0) {
            itemsNames = itemsNamesDefault;
            galleryProd.setResourceImages(null, itemsNames, mListenerProd);
            page1.setSelected(true);
            page2.setSelected(false);
            page3.setSelected(false);
            page4.setSelected(false);
            page5.setSelected(false);
            page6.setSelected(false);
            galleryProd.setSelection(indexProdSeletced);
        } else {
            System.out.println("sendEmailStatus ========"+sendEmailStatus);
            itemsNames = itemsNamesThanx;
            galleryProd.setResourceImages(null, itemsNames, mListenerProd);
            // Selecting 6 with a nonzero status makes the listener move on to the thank-you card
            // at 7 and clear the status.
            galleryProd.setSelection(6);

        }

		galleryProd.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				// Only positions 0 to 5 light an indicator; at 6 and 7 the indicator that was lit
				// last stays on.
				if (position == 0) {
					page1.setSelected(true);
					page2.setSelected(false);
					page3.setSelected(false);
					page4.setSelected(false);
					page5.setSelected(false);
					page6.setSelected(false);
				}

				if (position == 1) {

					page1.setSelected(false);
					page2.setSelected(true);
					page3.setSelected(false);
					page4.setSelected(false);
					page5.setSelected(false);
					page6.setSelected(false);
				}
				if (position == 2) {

					page1.setSelected(false);
					page2.setSelected(false);
					page3.setSelected(true);
					page4.setSelected(false);
					page5.setSelected(false);
					page6.setSelected(false);
				}
				if (position == 3) {

					page1.setSelected(false);
					page2.setSelected(false);
					page3.setSelected(false);
					page4.setSelected(true);
					page5.setSelected(false);
					page6.setSelected(false);
				}
				if (position == 4) {

					page1.setSelected(false);
					page2.setSelected(false);
					page3.setSelected(false);
					page4.setSelected(false);
					page5.setSelected(true);
					page6.setSelected(false);
				}
				if (position == 5) {

					page1.setSelected(false);
					page2.setSelected(false);
					page3.setSelected(false);
					page4.setSelected(false);
					page5.setSelected(false);
					page6.setSelected(true);
				}
				check++;
				// For example, the setSelection made in onCreateView raises check to 1 and wires
				// nothing; the next selection makes it 2 and wires that card's buttons.
				if (check > 1) {

					if ((position != 6) && (position != 7)){

						TextView defaultView2 = (TextView) view
								.findViewById(R.id.productName);
						// The card's tag holds the product name, so each product card layout must
						// set a tag or this call fails.
						productName= view.getTag().toString();

                        indexProdSeletced=position;

						Button callMeButton = (Button) view
								.findViewById(R.id.actionCallMe);
						callMeButton.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								// Without a network connection the form is not shown and a short
								// toast explains why.
								if (isNetworkAvailable(getActivity()))
									scrollToScheduleCallItem();
								else {
									int duration = Toast.LENGTH_SHORT;
									// error message when no network connection
									String connectionNeeded = getResources()
											.getString(R.string.network_needed);
									Toast toast = Toast.makeText(getActivity(),
											connectionNeeded, duration);
									toast.show();
								}

							}
						});

						Button goToSite = (Button) view
								.findViewById(R.id.actionGoToSite);
						goToSite.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View buttonView) {

								DbHelper dBHelper = DbHelper.getInstance(getActivity());
								Cursor productCursor ;
								UserProfile userProfile = DataManager.loadUserProfile(getActivity());

								// itemsIds maps positions 0 to 5 to product-name strings, and the
								// product is looked up by that name in the user's language.
								productCursor = dBHelper.getAllProductByName(
										userProfile.getiIdLanguage(),
										getResources().getString(
												itemsIds[position]));

								System.out.println("actionGoToSite ========"+itemsIds[position]);

								if (productCursor.moveToPosition(0)) {

									// check if network connection, if yes,  open site URL, if not -> show information message about the network
									if (isNetworkAvailable(getActivity())) {
										// The fifth column of the product row (index 4) is read as
										// the product's site URL; if no row matches, nothing
										// happens.
										String columnName = productCursor.getColumnName(4);
										String siteURL = productCursor.getString(productCursor.getColumnIndex(columnName));
										System.out.println("actionGoToSite ===siteURL====="+siteURL);
										mListener.openProductInfoOnSite(siteURL);
									}  else {
										Toast.makeText(getActivity(),getResources().getString(R.string.no_network),Toast.LENGTH_SHORT).show();
                                    }

								}

							}
						});

						Button callTo= (Button) view
								.findViewById(R.id.actionCallTo);

						callTo.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View buttonView) {
								AppUtils appU = new AppUtils();
								// Dials the fixed product-information number through AppUtils.
								appU.makePhoneCall(getActivity(),getResources().getString(R.string.prodInfoPhoneNumber));
							}
						});
					}

					// On the thank-you card the back button restores the six product cards at the
					// remembered product.
					if (position == 7) {
						Button backtoBuy = (Button) view
								.findViewById(R.id.backtoProductsButton);

						backtoBuy
								.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
                                        itemsNames = itemsNamesDefault;
										galleryProd.setResourceImages(null, itemsNames,	mListenerProd);
										galleryProd.setSelection(indexProdSeletced);

									}
								});
					}

                    // Reached when the view was rebuilt after the email chooser returned: skip on
                    // to the thank-you card and clear the flag so the form works normally again.
                    if (position == 6 && sendEmailStatus != 0 ) {

                        galleryProd.setSelection(7);
                        sendEmailStatus = 0;
                    }

					if (position == 6 && sendEmailStatus == 0) {
						Button cancelSendEmail = (Button) view
								.findViewById(R.id.cancelSendEmailButton);
						// Cancel drops the form and thank-you cards and goes back to the product
						// the user came from.
						cancelSendEmail
								.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
                                        itemsNames = itemsNamesDefault;
										galleryProd.setResourceImages(null, itemsNames,	mListenerProd);
										galleryProd.setSelection(indexProdSeletced);
									}
								});
						Button sendEmail = (Button) view
								.findViewById(R.id.sendEmailButton);
						sendEmail.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {

								// verify validated fields not empty
								if (validateInput(phoneNumberField.getText().toString(), daySpinner.getSelectedItem().toString(), timeSlotSpinner.getSelectedItem().toString())){
									// Valid input is passed to the host activity, then the list
									// grows to include the thank-you card, which is selected.
									mListener.productSendToSFDC(phoneNumberField.getText().toString(),daySpinner.getSelectedItem().toString(), timeSlotSpinner.getSelectedItem().toString());

                                    itemsNames = itemsNamesThanx;
                                    galleryProd.setResourceImages(null, itemsNames,	mListenerProd);
                                    galleryProd.setSelection(7);

								} else {
									// If any field is empty, validateInput has already marked it
									// orange and a dialog asks for the required fields.
									new AlertDialog.Builder(getActivity()).setMessage(R.string.required_fields_dialog).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int whichButton){}
									}).show();
								}
							}
						});

						//fill the phone String in phone number field box if there is cellphone number in the UserProfile

						phoneNumberField = (TextView) view
								.findViewById(R.id.phoneNumberField);

						// The phone field is pre-filled only when a profile exists and holds a
						// non-empty phone number; otherwise it keeps its layout value.
						if ((DataManager.loadUserProfile(getActivity())!=null) && (DataManager.loadUserProfile(getActivity()).getsPhoneNumber()!=null) && (!DataManager.loadUserProfile(getActivity()).getsPhoneNumber().isEmpty())){
							phoneNumberField.setText(DataManager.loadUserProfile(getActivity()).getsPhoneNumber());
						}

						timeSlotSpinner = (Spinner) view
								.findViewById(R.id.timeSlotField);

						// A fresh weekday-slot adapter is set every time the form card is wired,
						// so the slot choice starts over.
						spinnerTimeSlotAdapter=new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_item ,timeSlot);
						spinnerTimeSlotAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						timeSlotSpinner.setAdapter(spinnerTimeSlotAdapter);

						timeSlotSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

								if(parentView.getChildAt(0) != null) {
									// The font is applied to child 0, the view that shows the
									// current choice, after each selection.
									Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto_Regular.ttf");
									((TextView) parentView.getChildAt(0)).setTypeface(font);
								}
							}
							public void onNothingSelected(AdapterView<?> parent) {

							}

						});



						daySpinner = (Spinner) view
								.findViewById(R.id.dayField);

						String[] days = getResources().getStringArray(R.array.weekDays);
						ArrayAdapter<String> spinnerDaysAdapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_item, days);
						spinnerDaysAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						daySpinner.setAdapter(spinnerDaysAdapter);

						daySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

								// the seventh day uses the Saturday time slots
								if (position==6 ){
									// Replacing the adapter resets the time-slot spinner to its
									// first slot whenever the day changes.
									spinnerTimeSlotAdapter=new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_item ,timeSlotSat);
									spinnerTimeSlotAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
									timeSlotSpinner.setAdapter(spinnerTimeSlotAdapter);
								}else{
									spinnerTimeSlotAdapter=new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_item ,timeSlot);
									spinnerTimeSlotAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
									timeSlotSpinner.setAdapter(spinnerTimeSlotAdapter);
								}
								if(parentView.getChildAt(0) != null) {
									Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto_Regular.ttf");
									((TextView) parentView.getChildAt(0)).setTypeface(font);
								}

							}
							public void onNothingSelected(AdapterView<?> parent) {

							}

						});

					}
				}

			}

			public void onNothingSelected(AdapterView<?> parent) {
				System.out.println("---carousel item nothing selected "+parent);
			}

		});

        // The refresh check runs only when a network is available, so offline the stored products
        // are kept.
        if (isNetworkAvailable(getActivity())) {

        String newDate = "yyyy-MM-dd'T'HH:mm:ssZ";

        SimpleDateFormat sdf = new SimpleDateFormat(newDate, Locale.US);
        // The stored date is parsed as a timestamp with a numeric zone offset; the CET zone is
        // applied to the parser.
        sdf.setTimeZone(TimeZone.getTimeZone("CET"));
        String productsLastUpdateDate = DataManager
                .getProductsLastUpdateDate(getActivity());
        System.out.println("productsLastUpdateDate" + productsLastUpdateDate);

        if (productsLastUpdateDate != null) {
            Calendar cal = Calendar.getInstance();

            try {
                Date newDateForm = sdf.parse(productsLastUpdateDate);
                cal.setTime(newDateForm);
                // The refresh threshold is the last update plus five minutes; for example, a 10:00
                // update gives 10:05, so a 10:03 visit skips the refresh and a 10:07 visit starts
                // it.
                cal.add(Calendar.MINUTE, 5);

            } catch (ParseException e) {
                e.printStackTrace();
            }
            // If parsing failed, cal still holds the time it was created, which is compared with
            // the moment taken just after.
            Date newDateForm = cal.getTime();
            //save current date
            Date currentDate = new Date();
            if (newDateForm.before(currentDate)) {
                // launch refresh
                new SFDCProdRefreshHandler().execute();

            }

        } else {
            // With no stored update date a refresh always starts.
            new SFDCProdRefreshHandler().execute();
        }
        }

		return rootView;
	}


	@Override
	public void scrollToScheduleCallItem() {
        itemsNames = itemsNamesCallMe;
        galleryProd.setResourceImages(null, itemsNames,mListenerProd);
        galleryProd.setSelection(6);

	}

    @Override
    public void scrollToPosition(int pos) { galleryProd.setSelection(pos); }

    // check if there is internet connection, return TRUE or FALSE
	public static boolean isNetworkAvailable(Context context) {

		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// Any active network counts as available; the connection itself is not tested.
		return cm.getActiveNetworkInfo() != null;
	}



    /**
     * All three values are checked, so every empty field is marked orange, not only the first;
     * this method never resets a field's color.
     */
    public boolean validateInput(String phoneNumber , String dayValue, String timeslotValue) {
        boolean check = true;

        if (phoneNumber.isEmpty()){
            check = false;
            phoneNumberField.setBackgroundColor(getResources().getColor(R.color.cydadorOrange));
        }
        if (dayValue.isEmpty()){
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
     * Builds an HTML call-back request and offers it to the user's email apps; null values appear
     * as empty text through getNoEmptyString.
     */
    public void sendEmail(String phoneNumber , String dayValue, String timeslotValue){

        // A missing profile is replaced with a new, empty one.
        UserProfile userProfile = DataManager.loadUserProfile(getActivity());
        if (userProfile == null) {
            userProfile = new UserProfile();
        }

        AccountManager am = AccountManager.get(getActivity()
                .getApplicationContext());
        Account[] accounts = am.getAccounts();
        // The email is offered only when the device has at least one account; otherwise the method
        // does nothing.
        if (accounts.length >= 1) {

            String subject = getResources().getString(R.string.prodEmailCallBackEmailSubject);

            String emailBody = "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">"
                    + "<html xmlns=\"http://www.w3.org/1999/xhtml\"><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />"
                    + "<b><strong>"
                    + getString(R.string.appointmentContactMe)
                    + "</strong></b><blockquote>"
                    + "<strong>"
                    + getString(R.string.PhoneNumber)
                    + ": </strong>"
                    + getNoEmptyString(phoneNumber)
                    + "<br/>"
                    + "<strong>"
                    + getString(R.string.emailDay)
                    + ": </strong>"
                    + getNoEmptyString(dayValue)
                    + "<br/>"
                    + "<strong>"
                    + getString(R.string.timeslot)
                    + ": </strong>"
                    + getNoEmptyString(timeslotValue)
                    + "<br/>" + "</blockquote></body></html>";


            // get adress for email
            String emailAddress = getString(R.string.emailAddressProductInfo);

            String[] TO = { emailAddress };
            // A multi-send intent is used with an empty attachment list, so it carries only the
            // recipient, subject and HTML text.
            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);

            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, TO);
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
            emailIntent.setType("text/html");

            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                    Html.fromHtml(emailBody));
            ArrayList<Uri> files = new ArrayList<Uri>();

            emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
            // Request code 1 is the value onActivityResult checks before setting sendEmailStatus.
            startActivityForResult(Intent.createChooser(emailIntent,
                    "Send Email"), 1);
        }
    }

    /**
     * Turns null into an empty string so the email body never contains the word null.
     */
    public String getNoEmptyString(String myString){
        if (myString==null){
           return "";
        } else {
           return myString;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result for request code 1 counts as sent, whatever resultCode the chooser returns.
        if (requestCode==1) {
            // Result from send Email Task
            sendEmailStatus = 1;
        }

    }


    /**
     * Background task that refreshes the products list from SFDC.
     */
    public class SFDCProdRefreshHandler extends AsyncTask<Void, Void, Void> {
        // Taken while the fragment is attached; the update still runs if the user leaves first.
        private final Context context = getActivity();

        @Override
        protected Void doInBackground(Void... unused) {

            //refresh products from SFDC
            SFDCProductsUpdate sf = new SFDCProductsUpdate();
            // Uses the context captured when the task was created, not the fragment's current
            // activity.
            sf.updateProducts(context);

            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {

            // Runs on the UI thread after the update; the gallery's adapter reloads its cards only
            // if one has been set.
            if (galleryProd.getAdapter() != null ){
                ((ProductsCarGalleryResourceAdapter) galleryProd.getAdapter()).refill();
            }
        }

    }


}
