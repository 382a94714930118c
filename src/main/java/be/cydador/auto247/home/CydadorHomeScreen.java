/*
 * Hosts every screen of the app in one container, R.id.carousel_fragment. Fragments call back into
 * this activity through OnSubmenuItemSelected to move between claim wizards, garage searches,
 * contact, news, product and profile screens, to start phone calls, email choosers and browser
 * views, and to send requests to Salesforce. Screens opened from a section go on the back stack,
 * while the Home, Contact and Info tabs clear it first. The nested CarouselFragment is the home
 * page: an image carousel whose selected position, taken modulo six or seven items, decides which
 * submenu is visible and which page dot is lit. It also fills in the latest claim, the favourite
 * office, a reverse-geocoded current address and the garage search fields, and refreshes
 * contact-centre closing hours in the background when the stored update time is more than five
 * minutes old.
 */
package be.cydador.auto247.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.CursorAdapter;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import be.cydador.auto247.ContactInterface;
import be.cydador.auto247.OnSubmenuItemSelected;
import be.cydador.auto247.R;
import be.cydador.auto247.accident.AccidentDamageStep4;
import be.cydador.auto247.accident.AccidentInfoStep5;
import be.cydador.auto247.accident.AccidentLocationStep2;
import be.cydador.auto247.accident.AccidentOverviewStep6;
import be.cydador.auto247.accident.AccidentPVStep3;
import be.cydador.auto247.accident.AccidentQuestsStep1;
import be.cydador.auto247.accident.AccidentSendEmailStep7;
import be.cydador.auto247.accident.AccidentThankYouStep8;
import be.cydador.auto247.breakage.ClaimsBreakage;
import be.cydador.auto247.carousel.InfiniteGallery;
import be.cydador.auto247.contact.ContactFragment;
import be.cydador.auto247.contact.email.ContactEmailFragment;
import be.cydador.auto247.contact.email.ContactEmailThankYou;
import be.cydador.auto247.contact.offices.OfficeDetailedScreen;
import be.cydador.auto247.contact.offices.OfficesFragment;
import be.cydador.auto247.contact.phone.ContactPhoneFragment;
import be.cydador.auto247.data.AppUtils;
import be.cydador.auto247.data.Claim;
import be.cydador.auto247.data.ClaimAccident;
import be.cydador.auto247.data.ClaimTheft;
import be.cydador.auto247.data.DataManager;
import be.cydador.auto247.data.DbHelper;
import be.cydador.auto247.data.SFDCCallMeBack;
import be.cydador.auto247.data.SFDCCheckForMessages;
import be.cydador.auto247.data.SFDCClosingHoursCCUpdate;
import be.cydador.auto247.data.SFDCMakeAppointment;
import be.cydador.auto247.data.SFDCSendAssistance;
import be.cydador.auto247.data.UserProfile;
import be.cydador.auto247.data.Vehicle;
import be.cydador.auto247.garages.ClaimsGaragesFragment;
import be.cydador.auto247.garages.GaragesFragment;
import be.cydador.auto247.garages.ManualGarageFragment;
import be.cydador.auto247.info.FAQListFragment;
import be.cydador.auto247.info.InfoFragment;
import be.cydador.auto247.info.NewsDetailedFragment;
import be.cydador.auto247.info.NewsFragment;
import be.cydador.auto247.myclaims.MyClaimsDetailAccidentFragment;
import be.cydador.auto247.myclaims.MyClaimsOverviewFragment;
import be.cydador.auto247.products.ProductAssistanceFragment;
import be.cydador.auto247.products.ProductCarInsuranceFragment;
import be.cydador.auto247.products.ProductMotoInsuranceFragment;
import be.cydador.auto247.profile.ProfileFragment;
import be.cydador.auto247.theft.TheftInfoStep3;
import be.cydador.auto247.theft.TheftOverviewStep4;
import be.cydador.auto247.theft.TheftPVStep2;
import be.cydador.auto247.theft.TheftSendEmailStep5;
import be.cydador.auto247.theft.TheftThankYouStep6;
import be.cydador.auto247.theft.TheftTypeStep1;
import be.cydador.auto247.utilities.DeclarationOtherPicker;
import be.cydador.auto247.utilities.GPSTracker;
import be.cydador.auto247.utilities.NumberPlatePicker;
import be.cydador.auto247.utilities.SFDCStatus;
import be.cydador.auto247.utilities.ecogallery.EcoGalleryAdapterView;

import com.flurry.android.FlurryAgent;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Fragments reach this activity as their OnSubmenuItemSelected listener, cast in onAttach, and ask
 * it for each navigation and outside action; besides the fragment stack, the activity keeps only
 * pendingClaimPosition and mStackLevel.
 */
public class CydadorHomeScreen extends AppCompatActivity implements OnSubmenuItemSelected
{

	/**
	 * Passed to each new CarouselFragment as its "num" argument and written to the saved state;
	 * nothing in this class changes it from 1.
	 */
	int mStackLevel = 1;
	public String selectedItem;

	public String getSelectedItem() {
		return selectedItem;
	}

	private final static String TAG = "CydadorHomeScreen";

	// Milliseconds
	private static final long ANIMATION_LENGTH = 350;

	// number of items in the carousel
	private static int menuitems = 6;

	/**
	 * Guarantees a stored user profile before any screen runs, so later loadUserProfile calls
	 * here, such as in openNumberPlatePicker, get an object back. The carousel is added only on a
	 * fresh start: on recreation the fragment manager restores whichever screen was showing, and
	 * adding again would put a second fragment in the container.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		Log.v(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cydador_home_screen);
		setTitle(getString(R.string.tab_home));
		if (DataManager.loadUserProfile(this) == null)
		{
			DataManager.saveUserProfile(this, new UserProfile());
		}
		
		System.out.println("BUNDLE************="+savedInstanceState);

		if (savedInstanceState == null)
		{
			// During initial setup, plug in the carousel fragment.
			Fragment newFragment = CarouselFragment.newInstance(mStackLevel);
			// Add it to the activity
			getSupportFragmentManager().beginTransaction().add(R.id.carousel_fragment, newFragment).commit();
			// The app's messages for this version, from Salesforce.
			new SFDCCheckForMessages().updateMessages(this);

		}
	}
	
	/**
	 * Opens the Flurry analytics session that onStop closes; the two calls stay paired on the same
	 * lifecycle callbacks.
	 */
	@Override
	protected void onStart()
	{
		super.onStart();
		FlurryAgent.onStartSession(this);
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
        FlurryAgent.onEndSession(this);
    }
	
	/**
	 * Android calls this only for configuration changes the manifest lets the activity handle
	 * itself; the layout is inflated again so resources for the new configuration are used without
	 * recreating the activity.
	 */
	@Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);   
            setContentView(R.layout.activity_cydador_home_screen);
    }
	
	@Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putInt("level", mStackLevel);
    }

	// The host: every screen is shown in R.id.carousel_fragment, the home carousel being the first.

	/** The position that openSingleClaim hands to the claim detail once it is attached. */
	private int pendingClaimPosition = -1;

	/**
	 * Replaces whatever fills the container and records the change on the back stack, so Back
	 * returns to the screen that opened this one. Wizard steps, lists and detail screens all go
	 * through here.
	 */
	private void showScreen(Fragment fragment)
	{
		getSupportFragmentManager().beginTransaction().replace(R.id.carousel_fragment, fragment).addToBackStack(null).commit();
	}

	/** Shows a top-level section (Home, Contact, Info), dropping the screens opened from the last one. */
	private void showSection(Fragment fragment)
	{
		// Popping with a null name and POP_BACK_STACK_INCLUSIVE removes every entry, and the
		// replace below is not added to the stack, so Back from a section leaves the activity
		// instead of walking through earlier screens.
		FragmentManager fm = getSupportFragmentManager();
		fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		fm.beginTransaction().replace(R.id.carousel_fragment, fragment).commit();
	}

	/**
	 * Resets the title other screens may have changed and shows a new carousel, which rereads the
	 * favourite office and latest claim as it builds.
	 */
	private void goHome()
	{
		setTitle(getString(R.string.tab_home));
		showSection(CarouselFragment.newInstance(mStackLevel));
	}

	/**
	 * Hands the URI to whichever app handles ACTION_VIEW for it; startActivity throws
	 * ActivityNotFoundException if no installed app does.
	 */
	private void openView(String uri)
	{
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
	}

	/**
	 * Tab handlers: each clears the back stack through showSection, Home by way of goHome so the
	 * title is reset as well.
	 */
	public void onTabHome(View v)
	{
		goHome();
	}

	public void onTabContact(View v)
	{
		showSection(ContactFragment.newInstance(1));
	}

	public void onTabInfo(View v)
	{
		showSection(InfoFragment.newInstance(2));
	}

	/**
	 * Delivers the position stored by openSingleClaim. The transaction in showScreen runs later,
	 * so the detail fragment is not attached yet when openSingleClaim returns; it gets the
	 * position here as it attaches, and the reset to -1 keeps any later attach of the same class
	 * from reusing an old position.
	 */
	@Override
	public void onAttachFragment(Fragment fragment)
	{
		super.onAttachFragment(fragment);
		if (fragment instanceof MyClaimsDetailAccidentFragment && pendingClaimPosition >= 0)
		{
			((MyClaimsDetailAccidentFragment) fragment).setMyClaim(pendingClaimPosition);
			pendingClaimPosition = -1;
		}
	}

	/**
	 * Maps a wizard position to the accident screens: 0 returns home, 1 to 8 are the eight steps
	 * in order, any other value does nothing. Callers pass stored step numbers, so these must
	 * match what the claim screens save; chooseGarage returns to 5, the info step, and
	 * sendEmailAccident jumps to 8.
	 */
	@Override
	public void onItemSelected(int position, boolean returnBack)
	{
		switch (position)
		{
			case 0: goHome(); break;
			case 1: showScreen(AccidentQuestsStep1.newInstance()); break;
			case 2: showScreen(AccidentLocationStep2.newInstance()); break;
			case 3: showScreen(AccidentPVStep3.newInstance()); break;
			case 4: showScreen(AccidentDamageStep4.newInstance()); break;
			case 5: showScreen(AccidentInfoStep5.newInstance()); break;
			case 6: showScreen(AccidentOverviewStep6.newInstance()); break;
			case 7: showScreen(AccidentSendEmailStep7.newInstance()); break;
			case 8: showScreen(AccidentThankYouStep8.newInstance()); break;
			default: break;
		}
	}

	/**
	 * Same scheme for theft: 0 home, 1 to 6 the six theft steps, and 7 the breakage claim screen,
	 * which the home breakage button opens directly.
	 */
	@Override
	public void onItemSelectedTheft(int position, boolean returnBack)
	{
		switch (position)
		{
			case 0: goHome(); break;
			case 1: showScreen(TheftTypeStep1.newInstance()); break;
			case 2: showScreen(TheftPVStep2.newInstance()); break;
			case 3: showScreen(TheftInfoStep3.newInstance()); break;
			case 4: showScreen(TheftOverviewStep4.newInstance()); break;
			case 5: showScreen(TheftSendEmailStep5.newInstance()); break;
			case 6: showScreen(TheftThankYouStep6.newInstance()); break;
			case 7: showScreen(ClaimsBreakage.newInstance()); break;
			default: break;
		}
	}

	/**
	 * The postal code may be empty when the home field was blank; the brand arrives as the
	 * spinner's label text, not its index.
	 */
	@Override
	public void goGaragesListMain(String postalCode, String brand)
	{
		GaragesFragment garages = GaragesFragment.newInstance();
		garages.setPostalCode(postalCode);
		garages.setBrand(brand);
		showScreen(garages);
	}

	@Override
	public void openMapViewFragment(String address)
	{
		// The google.navigation:q= scheme asks a navigation app to route to the given address
		// text.
		openView("google.navigation:q=" + address);
	}

	/**
	 * Unlike goGaragesListMain, the brand comes as a spinner position, and the claim type that
	 * asked is recorded so chooseGarage or the manual screen can write the garage back to that
	 * claim.
	 */
	@Override
	public void openGarageList(String screenType, int brandPosition, boolean isCar)
	{
		ClaimsGaragesFragment garages = ClaimsGaragesFragment.newInstance();
		garages.setScreenType(screenType);
		garages.setBrand(brandPosition);
		garages.setIfCar(isCar);
		showScreen(garages);
	}

	@Override
	public void openGarageManualInput(String screenType, boolean isCar)
	{
		ManualGarageFragment manualGarage = ManualGarageFragment.newInstance();
		manualGarage.setScreenType(screenType);
		manualGarage.setIsCar(isCar);
		showScreen(manualGarage);
	}

	/**
	 * A screenType other than "accident" or "theft" leaves both stored claims untouched and opens
	 * nothing. A missing stored claim is replaced by a new one so the choice is still saved.
	 */
	@Override
	public void chooseGarage(String garageName, String garageId, String address, String screenType)
	{
		// A garage from the list: its name, id and address replace any garage typed in before,
		// then the claim's garage step is shown again, as ManualGarageFragment's save does.
		if (screenType.equals("accident"))
		{
			ClaimAccident claimAccident = DataManager.loadClaimsAccident(this);
			if (claimAccident == null)
			{
				claimAccident = new ClaimAccident();
			}
			claimAccident.setGarage(garageName);
			claimAccident.setGarageId(garageId);
			claimAccident.setGarageStreet(address);
			// The whole address arrives in one string and lands in the street field, so the
			// separate number, postcode and city fields are nulled rather than left holding parts
			// of another garage.
			claimAccident.setGarageNumber(null);
			claimAccident.setGaragePostcode(null);
			claimAccident.setGarageCity(null);
			claimAccident.setGarageManualName(null);
			DataManager.saveClaimsAccident(this, claimAccident);
			// Position 5 is AccidentInfoStep5, shown as a new entry on top of the back stack
			// rather than popped back to.
			onItemSelected(5, true);
		}
		else if (screenType.equals("theft"))
		{
			ClaimTheft claimTheft = DataManager.loadClaimTheft(this);
			if (claimTheft == null)
			{
				claimTheft = new ClaimTheft();
			}
			claimTheft.setGarage(garageName);
			claimTheft.setGarageId(garageId);
			claimTheft.setGarageStreet(address);
			claimTheft.setGarageNumber(null);
			claimTheft.setGaragePostcode(null);
			claimTheft.setGarageCity(null);
			claimTheft.setGarageManualName(null);
			DataManager.saveClaimTheft(this, claimTheft);
			// Position 3 is TheftInfoStep3.
			onItemSelectedTheft(3, true);
		}
	}

	/**
	 * SFDCMakeAppointment builds and sends the request with this activity as its context; the
	 * current screen stays as it is.
	 */
	@Override
	public void contactMakeAppointment(String officeSfdcId, String officeEmail, String officeId)
	{
		new SFDCMakeAppointment().createObject(officeSfdcId, this, officeEmail);
	}

	@Override
	public void setNewNews(boolean isNewNews)
	{
		// GONE rather than INVISIBLE, so the new-news marker on the Info tab takes no space while
		// hidden.
		findViewById(R.id.tab_info_new).setVisibility(isNewNews ? View.VISIBLE : View.GONE);
	}

	@Override
	public void openBrowser(String url)
	{
		openView(url);
	}

	@Override
	public void openProductInfoOnSite(String url)
	{
		openView(url);
	}

	@Override
	public void openAboutApp(String url)
	{
		openView(url);
	}

	/**
	 * The index picks which product the car insurance screen opens on; the home car button passes
	 * 0 and the garage more-info link passes 2. It is set on the field before the fragment is
	 * committed.
	 */
	@Override
	public void openCarInsuranceProducts(int product)
	{
		ProductCarInsuranceFragment products = ProductCarInsuranceFragment.newInstance();
		products.indexProdSeletced = product;
		showScreen(products);
	}

	@Override
	public void openMotoInsuranceProducts()
	{
		showScreen(ProductMotoInsuranceFragment.newInstance());
	}

	@Override
	public void openAssistanceProducts()
	{
		showScreen(ProductAssistanceFragment.newInstance());
	}

	@Override
	public void productSendToSFDC(String phone, String day, String timeSlot)
	{
		new SFDCCallMeBack().createObject(phone, day, timeSlot, this);
	}

	/**
	 * Dials the assistance number from resources; the home carousel falls back to this when
	 * anything needed for an online assistance request is missing.
	 */
	@Override
	public void callAssistance()
	{
		new AppUtils().makePhoneCall(this, getString(R.string.assistance_phone_number));
	}

	@Override
	public void openNumberPlatePicker()
	{
		// With no vehicle in the profile there is nothing to pick: the Case goes without one
		if (DataManager.loadUserProfile(this).getVehicles() == null)
		{
			sendAssistanceToSFDC(null);
		}
		else
		{
			// Any non-null vehicle list, an empty one included, opens the picker dialog, tagged so
			// the fragment manager can find it.
			new NumberPlatePicker().show(getSupportFragmentManager(), "NumberPlatePicker");
		}
	}

	@Override
	public void sendAssistanceToSFDC(Vehicle vehicle)
	{
		new SFDCSendAssistance().createObject(vehicle, this);
	}

	@Override
	public void openContactEmail()
	{
		showScreen(ContactEmailFragment.newInstance());
	}

	@Override
	public void openContactPhone()
	{
		showScreen(ContactPhoneFragment.newInstance());
	}

	@Override
	public void openOfficesList()
	{
		showScreen(OfficesFragment.newInstance());
	}

	@Override
	public void openOfficeDetailed(String officeId, String officeName)
	{
		OfficeDetailedScreen office = OfficeDetailedScreen.newInstance();
		office.setOfficeId(officeId);
		office.setOfficeName(officeName);
		showScreen(office);
	}

	@Override
	public void openOfficeDetailedFromHome(String favOfficeId, String favOfficeName)
	{
		openOfficeDetailed(favOfficeId, favOfficeName);
	}

	/**
	 * Returns the fragment it commits so the caller can keep a reference; the commit runs later,
	 * so the fragment is not attached yet when this returns.
	 */
	@Override
	public ContactEmailThankYou openContactEmailThankyou(Boolean success)
	{
		ContactEmailThankYou thankYou = ContactEmailThankYou.newInstance(success);
		showScreen(thankYou);
		return thankYou;
	}

	@Override
	public void sendEmailContact(Intent sendIntent)
	{
		// createChooser always shows the app list, even when a default mail app is set.
		startActivity(Intent.createChooser(sendIntent, "Send Email"));
	}

	@Override
	public void sendEmailAccident(Intent intent)
	{
		// The chooser is started and the wizard moves to the thank-you step (8) at once, without
		// waiting for any result from the mail app.
		startActivity(Intent.createChooser(intent, "Send Email"));
		onItemSelected(8, true);
	}

	@Override
	public void sendEmailTheft(Intent sendIntent)
	{
		// Same order for theft, ending at step 6, the thank-you screen.
		startActivity(Intent.createChooser(sendIntent, "Send Email"));
		onItemSelectedTheft(6, true);
	}

	@Override
	public void openNews()
	{
		showScreen(NewsFragment.newInstance());
	}

	@Override
	public void openNewsDetailed(String bodyPath, String title)
	{
		NewsDetailedFragment news = NewsDetailedFragment.newInstance();
		news.setNewsPath(bodyPath);
		news.setNewsTitle(title);
		showScreen(news);
	}

	@Override
	public void openFAQList()
	{
		showScreen(FAQListFragment.newInstance());
	}

	@Override
	public void openMyClaims()
	{
		showScreen(MyClaimsOverviewFragment.newInstance());
	}

	@Override
	public void openSingleClaim(int position)
	{
		// Stored first because the detail fragment receives it in onAttachFragment, after this
		// transaction runs.
		pendingClaimPosition = position;
		showScreen(MyClaimsDetailAccidentFragment.newInstance());
	}

	@Override
	public void removeSingleClaim(String claimId)
	{
		// Deletes the row, then swaps a fresh query result into the list of the screen now in the
		// container. That screen must hold a ListView with id ToMyClaimsOverviewFragment backed by
		// a CursorAdapter; changeCursor closes the old cursor. When the shown fragment has no
		// view, only the row is deleted.
		DbHelper.getInstance(this).deleteClaim(claimId);
		Fragment shown = getSupportFragmentManager().findFragmentById(R.id.carousel_fragment);
		if (shown != null && shown.getView() != null)
		{
			ListView claims = (ListView) shown.getView().findViewById(R.id.ToMyClaimsOverviewFragment);
			((CursorAdapter) claims.getAdapter()).changeCursor(Claim.getClaimsFromDB(this));
		}
	}

	@Override
	public void openDeclarationOtherPicker()
	{
		new DeclarationOtherPicker().show(getSupportFragmentManager(), "DeclarationOtherPicker");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Adds the profile item to the action bar; selecting it opens the profile through
		// openCarDetails, and returning true there marks the click as handled.
		getMenuInflater().inflate(R.menu.profile_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == R.id.menu_profile)
		{
			openCarDetails();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void openCarDetails()
	{
		showScreen(ProfileFragment.newInstance(false));
	}

	@Override
	public void openCarDetailsClaims(boolean toCars)
	{
		// toCars is passed to ProfileFragment unchanged; openCarDetails is the same call with
		// false.
		showScreen(ProfileFragment.newInstance(toCars));
	}

	@Override
	public void refreshHomePage()
	{
		// Rebuilds the home page only while the carousel is the current screen, so a refresh never
		// pulls the user away from another screen.
		if (getSupportFragmentManager().findFragmentById(R.id.carousel_fragment) instanceof CarouselFragment)
		{
			goHome();
		}
	}


	/**
	 * Home page fragment. The arrays below are parallel: index i in each names the same carousel
	 * item, and the selection listener uses position % menuitems as that index (0 emergency, 1 my
	 * claims, 2 claims, 3 assistance, 4 products, 5 repairers, 6 favourite office).
	 */
	public static class CarouselFragment extends Fragment implements ContactInterface {

		public static final int DUTCH = 0;
		public static final int ENGLISH = 2;
		public static final int FRENCH = 1;
		/**
		 * Column names read from the cursor that getOfficeByIDForHome returns for the favourite
		 * office.
		 */
		public static final String KEY_OFFICE_CITY = "City";
		public static final String KEY_OFFICE_CYDADOR_ID = "_id";
		public static final String KEY_OFFICE_NAME_EN = "Name_EN";
		public static final String KEY_OFFICE_NAME_FR = "Name_FR";
		public static final String KEY_OFFICE_NAME_NL = "Name_NL";
		public static final String KEY_OFFICE_PHONE = "Phone";
		public static final String KEY_OFFICE_POSTCODE = "Postal";
		public static final String KEY_OFFICE_STREET = "Street_Nr";

		/**
		 * Kept so onStop can cancel the reverse geocoding started in onCreateView.
		 */
		public GetAddressTask myTask;
		EditText garagePostalCode;

		Spinner garageBrand;
		ImageButton goGarages, callAssistanceButton, searchButton;

		LinearLayout claimsSubmenu, myClaimsSubmenu, emergencySubmenu, assistanceSubmenu, productsSubmenu, breakageButton, otherButton, garagesSubmenu, favOfficeSubmenu;
		LinearLayout productCarInsuranceButton, productMotoInsuranceButton;
		LinearLayout claimsButton, callEmergencyButton, productAssistanceButton;
		ImageView page1, page2, page3, page4, page5, page6, page7;
		LinearLayout rootView;
		TextView lastSelectedItem;
		public InfiniteGallery galleryOne;
		private int androidversion;
		
		UserProfile userProfile;
		TextView currentLocationAddress, moreInfoViewClaim, moreInfoAssistance, moreInfoGarage;
		/**
		 * True when a favourite office is stored; the carousel then has seven items and starts one
		 * position further on.
		 */
		boolean withFavourite;
		
		/**
		 * Icons in carousel order; the Selected arrays hold the focused versions at the same
		 * indexes. resourceImages, resourceImagesSelected and itemsNames point at the six- or
		 * seven-item set chosen in onCreateView.
		 */
		int[] resourceImagesNonFav = {
				R.drawable.home_emergency_nofocus, R.drawable.home_myclaims_nofocus, R.drawable.home_claims_nofocus, R.drawable.home_assistance_nofocus, R.drawable.home_products_nofocus, R.drawable.home_certifiedrepairers_nofocus
				};
	    int[] resourceImagesFav = { 
	    		R.drawable.home_emergency_nofocus, R.drawable.home_myclaims_nofocus, R.drawable.home_claims_nofocus, R.drawable.home_assistance_nofocus, R.drawable.home_products_nofocus, R.drawable.home_certifiedrepairers_nofocus, R.drawable.home_favoffice_nofocus
				};
	    int[] resourceImages, resourceImagesSelected;
	    
	    int[] resourceImagesNonFavSelected = {
				R.drawable.home_emergency_focus, R.drawable.home_myclaims_focus, R.drawable.home_claims_focus, R.drawable.home_assistance_focus, R.drawable.home_products_focus, R.drawable.home_certifiedrepairers_focus
				};
		
		int[] resourceImagesFavSelected = {
				R.drawable.home_emergency_focus, R.drawable.home_myclaims_focus, R.drawable.home_claims_focus, R.drawable.home_assistance_focus, R.drawable.home_products_focus, R.drawable.home_certifiedrepairers_focus, R.drawable.home_favoffice_focus
				};

		
		int[] itemsNamesNonFav = {
				R.string.emergency, R.string.myclaims, R.string.claims, R.string.assistance, R.string.products, R.string.repairers
				};
		int[] itemsNamesFav = {
				R.string.emergency, R.string.myclaims, R.string.claims, R.string.assistance, R.string.products, R.string.repairers, R.string.favoffice
				};
		int[] itemsNames;
		
		/**
		 * Starting carousel position. 302 % 6 = 2, and after the one added for the favourite
		 * layout 303 % 7 = 2, so both layouts open on the claims item, matching the claims submenu
		 * and page2 that onCreateView sets up.
		 */
		public int selectedCarouselItem = 302;
		
		String favOfficeName, favOfficePhone;
		
		OnSubmenuItemSelected mListener;
		
		ArrayList<Vehicle> carsList = new ArrayList<Vehicle>();
		ArrayList<String> cars = new ArrayList<String>();

		/**
		 * The value goes into the arguments Bundle, which the fragment manager keeps across
		 * recreation, unlike a constructor argument.
		 */
		static CarouselFragment newInstance(int num) {
			CarouselFragment f = new CarouselFragment();

			// Supply num input as an argument.
			Bundle args = new Bundle();
			args.putInt("num", num);
			f.setArguments(args);

			return f;
		}

		// Called when the fragment is first created.
		@Override
		public void onCreate(Bundle savedInstanceState) 
		{

			super.onCreate(savedInstanceState);
			getActivity().setTitle(getString(R.string.tab_home));
			// Stored once so the selection listener can tell whether View.animate, added in API 12
			// (HONEYCOMB_MR1), is there for the fade-in.
			androidversion = Build.VERSION.SDK_INT;			
			System.out.println("BUNDLE FRAGMENT************="+getArguments());
		}
		
	    /**
	     * Caches the host as the listener for every button; a host without OnSubmenuItemSelected
	     * fails here at attach time rather than on the first click.
	     */
	    @Override
	    public void onAttach(Activity activity) 
	    {
	    	super.onAttach(activity);
	    	try {
	    		mListener = (OnSubmenuItemSelected) activity;
	    	} catch (ClassCastException e) {
	    		throw new ClassCastException(activity.toString() + " must implement OnArticleSelectedListener");
	    	}
	    }
		
		@Override
		public void onStop()
		{
			if (myTask != null)
			{
				// Cancelling with interrupt stops the geocoder task; doInBackground also checks
				// isCancelled before and after the lookup.
				myTask.cancel(true);
			}
			super.onStop();
		}
		
		@Override
		public void onResume()
		{
			// Runs after onCreateView and on every return to the home page, so the claim summary
			// is refreshed each time. Only the first row of Claim.getClaimsFromDB is shown; which
			// claim that is depends on the query's ordering.
			System.out.println("EthiasHomescreen************onResume");
			super.onResume();
			if (currentLocationAddress == null)
			{
				// onCreateView normally sets this field; the lookup covers the case where it is
				// still null.
				currentLocationAddress = (TextView)getView().findViewById(R.id.currentLocationAddress);
			}
			//populate the claim information
			TextView claimLastDate = (TextView) myClaimsSubmenu.findViewById(R.id.claimLastDate);	
			TextView claimType = (TextView) myClaimsSubmenu.findViewById(R.id.claimType);
			TextView claimNumberPlate = (TextView) myClaimsSubmenu.findViewById(R.id.claimNumberPlate);
			TextView claimMoreInfo = (TextView) myClaimsSubmenu.findViewById(R.id.moreInfoViewClaim);
	
			Cursor myClaims = Claim.getClaimsFromDB(getActivity());
	
			// Only the first row of the cursor is shown.
			int claimCount = myClaims.getCount();
	
			if (claimCount > 0)
			{
				myClaims.moveToFirst();
	
				int claimLastDateInt = myClaims.getColumnIndex("accidentDate");
				int claimTypeInt = myClaims.getColumnIndex("claimType");
				int claimNumberPlateInt = myClaims.getColumnIndex("numberPlate");
				int claimStatusSFDC = myClaims.getColumnIndex("statusSFDC");
	
				claimLastDate.setText(myClaims.getString(claimLastDateInt));
	
				// Any type other than "accident", in any letter case, is shown as theft.
				if (myClaims.getString(claimTypeInt).equalsIgnoreCase("accident"))
				{
					claimType.setText(R.string.accident);
				}
				else
				{
					claimType.setText(R.string.theft);
				}
	
				claimNumberPlate.setText(myClaims.getString(claimNumberPlateInt));

				String tempStatus = SFDCStatus.returnStatus(getActivity(), myClaims.getString(claimStatusSFDC));

				// statusSFDC is stored as text and parsed here; a non-numeric value throws
				// NumberFormatException. CREATING and NEEDSSENDING get the not-sent badge;
				// SENTBODY, INPROGRESSNEW, INPROGRESSPROCESSING and CLOSED get the sent one; any
				// other number keeps the layout's background.
				int tempStatusIndex = Integer.parseInt(myClaims.getString(claimStatusSFDC));
				claimMoreInfo.setText(tempStatus);
				
				switch (tempStatusIndex)
				{
					case MyClaimsDetailAccidentFragment.CREATING:
					claimMoreInfo.setBackgroundResource(R.drawable.home_status_notsent_btn);
									break;
					case MyClaimsDetailAccidentFragment.NEEDSSENDING:
					claimMoreInfo.setBackgroundResource(R.drawable.home_status_notsent_btn);
									break;
					case MyClaimsDetailAccidentFragment.SENTBODY:
					claimMoreInfo.setBackgroundResource(R.drawable.home_status_sent_btn);
									break;
					case MyClaimsDetailAccidentFragment.INPROGRESSNEW:
					claimMoreInfo.setBackgroundResource(R.drawable.home_status_sent_btn);
									break;
					case MyClaimsDetailAccidentFragment.INPROGRESSPROCESSING:
					claimMoreInfo.setBackgroundResource(R.drawable.home_status_sent_btn);
									break;
					case MyClaimsDetailAccidentFragment.CLOSED:
					claimMoreInfo.setBackgroundResource(R.drawable.home_status_sent_btn);
									break;
											
				}		
			}
			else
			{
				// With no claims, the date field carries the no-claims text and the other three
				// fields are hidden.
				claimLastDate.setText(getResources().getString(R.string.claimNoClaims));
				claimType.setVisibility(View.GONE);
				claimNumberPlate.setVisibility(View.GONE);
				claimMoreInfo.setVisibility(View.GONE);			
			}
		}
		
		@Override
		public void onStart() 
		{
			super.onStart();			
		}

		/**
		 * Builds the home page: schedules the closing-hours refresh, picks the six- or seven-item
		 * layout from the favourite office, hides every submenu but claims, wires the buttons to
		 * mListener, fills the garage search from the profile and starts reverse geocoding. The
		 * arrays and menuitems are set before setSelection so the first selection is mapped with
		 * the right item count.
		 */
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			getActivity().setTitle(getString(R.string.tab_home));
			rootView = (LinearLayout) inflater.inflate(R.layout.activity_cydador_home_screen_carousel, container, false);		
			
			// The closing-hours refresh needs a network; offline, the stored hours stay as they
			// are.
			if (isNetworkAvailable(getActivity()))
			{
				//get the cc closing hours if needed
				String dateFormat = "yyyy-MM-dd'T'HH:mm:ssZ";
		
				// Locale.US keeps the parsing independent of the device language.
				SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.US);
				sdf.setTimeZone(TimeZone.getTimeZone("CET"));
		
				String closingHoursLastUpdateDate = DataManager.getCCClosingHoursLastUpdateDate(getActivity());
				
				System.out.println("closingHoursLastUpdateDate"+closingHoursLastUpdateDate);
				
				// Example: a last update stored as 10:00 gives a threshold of 10:05; at 10:06 the
				// threshold is before now and the update runs, at 10:03 it does not. Without a
				// stored date the update always runs.
				if (closingHoursLastUpdateDate != null)
				{
					// add 5 minutes to it:
					Calendar cal = Calendar.getInstance();
					Date newDateForm = null;
					try
					{		
						newDateForm = sdf.parse(closingHoursLastUpdateDate);					
						cal.setTime(newDateForm);
						cal.add(Calendar.MINUTE, 5);
					}
					catch (ParseException e)
					{						
						// On a parse failure cal keeps the time it was created with and no minutes
						// are added, so the check below compares a moment taken just before new
						// Date().
						e.printStackTrace();
					}
		
					newDateForm = cal.getTime();
			
					if (newDateForm.before(new Date())) 
					{
						new CCClosingHours().execute();
					}
				}
				else
				{
					new CCClosingHours().execute();
				}
			}
			
			
			galleryOne = (InfiniteGallery) rootView.findViewById(R.id.galleryOne);		
			garagePostalCode = (EditText) rootView.findViewById(R.id.ePostalCode);
			garageBrand = (Spinner) rootView.findViewById(R.id.sBrand);
			
			claimsSubmenu = (LinearLayout) rootView.findViewById(R.id.claimsSubmenu);
			myClaimsSubmenu = (LinearLayout) rootView.findViewById(R.id.myClaimsSubmenu);
			
			assistanceSubmenu = (LinearLayout) rootView.findViewById(R.id.assistanceSubmenu);
			productsSubmenu = (LinearLayout) rootView.findViewById(R.id.productsSubmenu);
			garagesSubmenu = (LinearLayout) rootView.findViewById(R.id.garagesSubmenu);
			emergencySubmenu = (LinearLayout) rootView.findViewById(R.id.emergencySubmenu);
			favOfficeSubmenu = (LinearLayout) rootView.findViewById(R.id.favOfficeSubmenu);
		
			currentLocationAddress = (TextView)rootView.findViewById(R.id.currentLocationAddress);
			moreInfoGarage = (TextView)rootView.findViewById(R.id.moreInfoViewGarage);
			moreInfoAssistance = (TextView)rootView.findViewById(R.id.moreInfoAssistanceView);
			page1 = (ImageView)rootView.findViewById(R.id.page1);
			page2 = (ImageView)rootView.findViewById(R.id.page2);
			page3 = (ImageView)rootView.findViewById(R.id.page3);
			page4 = (ImageView)rootView.findViewById(R.id.page4);
			page5 = (ImageView)rootView.findViewById(R.id.page5);
			page6 = (ImageView)rootView.findViewById(R.id.page6);
			page7 = (ImageView)rootView.findViewById(R.id.page7);
			
			moreInfoAssistance.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View arg0)
				{
					mListener.openAssistanceProducts();
				}
			});
			
			if (moreInfoGarage != null)
			{
				moreInfoGarage.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View arg0)
					{
						mListener.openCarInsuranceProducts(2);
					}
				});
			}
			// A null or empty stored id counts as no favourite: six items and no seventh page dot.
			// The id is read again here and in the detail click handler, so each use sees the
			// current value.
			if (DataManager.getFavOfficeId(getActivity()) == null || DataManager.getFavOfficeId(getActivity()).isEmpty()) 
			{
				resourceImages = resourceImagesNonFav;
				resourceImagesSelected = resourceImagesNonFavSelected;
				itemsNames = itemsNamesNonFav;
				galleryOne.setResourceImages(resourceImages, itemsNames);
				page7.setVisibility(View.GONE);
				
				withFavourite = false;
				// menuitems is static on the outer class, so the selection listener, and any other
				// carousel instance, read the value set by the last onCreateView.
				menuitems = 6;
			}
			else
			{
				resourceImages = resourceImagesFav;
				itemsNames = itemsNamesFav;
				resourceImagesSelected = resourceImagesFavSelected;
				galleryOne.setResourceImages(resourceImages, itemsNames);
				page7.setVisibility(View.VISIBLE);
				withFavourite = true;
				menuitems = 7;	
				
				TextView officeName = (TextView) favOfficeSubmenu.findViewById(R.id.officeName);
				TextView officeStreet = (TextView) favOfficeSubmenu.findViewById(R.id.officeStreet);
				TextView officeCity = (TextView) favOfficeSubmenu.findViewById(R.id.officeCity);
				TextView detailedInfo = (TextView) favOfficeSubmenu.findViewById(R.id.detailedFavOffice);
				ImageButton callFavOffice = (ImageButton) favOfficeSubmenu.findViewById(R.id.callFavOffice);
				
				DbHelper db = DbHelper.getInstance(getActivity());
				// The query takes the profile's language id; the office name is read from
				// whichever column the query returns at index 1, the other fields by name.
				Cursor cursor = db.getOfficeByIDForHome(DataManager.getFavOfficeId(getActivity()),DataManager.loadUserProfile(getActivity()).getiIdLanguage());
				
				// With no matching row the office fields keep their layout text and neither button
				// gets a listener; the cursor is closed either way.
				if (cursor.moveToPosition(0)) {
					favOfficeName = cursor.getString(cursor.getColumnIndex(cursor.getColumnName(1)));
					officeName.setText(getResources().getString(R.string.office) + " " + favOfficeName);
					officeStreet.setText(cursor.getString(cursor.getColumnIndex(KEY_OFFICE_STREET)));
					officeCity.setText(cursor.getString(cursor.getColumnIndex(KEY_OFFICE_POSTCODE)) + " " + cursor.getString(cursor.getColumnIndex(KEY_OFFICE_CITY)));
				
					favOfficePhone = cursor.getString(cursor.getColumnIndex(KEY_OFFICE_PHONE));
					
					callFavOffice.setOnClickListener(new View.OnClickListener() 
					{
						@Override
						public void onClick(View v) 
						{								
							AppUtils appU = new AppUtils();
	
							appU.makePhoneCall(getActivity(), favOfficePhone);
						}						
					});
					detailedInfo.setOnClickListener(new View.OnClickListener() 
					{
						@Override
						public void onClick(View v) 
						{	
							mListener.openOfficeDetailedFromHome(DataManager.getFavOfficeId(getActivity()), favOfficeName);
						}						
					});
				}
				cursor.close();
			}

			// Start state: only the claims submenu is visible and page2 is lit, matching item 2
			// that the starting position selects.
			assistanceSubmenu.setVisibility(View.GONE);
			garagesSubmenu.setVisibility(View.GONE);
			productsSubmenu.setVisibility(View.GONE);
			emergencySubmenu.setVisibility(View.GONE);
			favOfficeSubmenu.setVisibility(View.GONE);
			myClaimsSubmenu.setVisibility(View.GONE);

			claimsSubmenu.setVisibility(View.VISIBLE);
			
			if (withFavourite)
			{
				// The seven-item layout needs position 303 to land on item 2 (303 % 7 = 2).
				selectedCarouselItem = selectedCarouselItem + 1;
			}
			galleryOne.setSelection(selectedCarouselItem);
			
			page1.setSelected(false);
			page2.setSelected(true);
			page3.setSelected(false);
			page4.setSelected(false);
			page5.setSelected(false);
			page6.setSelected(false);
			page7.setSelected(false);

			galleryOne.setOnTouchListener(new View.OnTouchListener()
			{				
				@Override
				public boolean onTouch(View v, MotionEvent event) 
				{
					// Returning false leaves the touch unconsumed, so the gallery still scrolls
					// and flings as usual.
					return false;
				}			
			});
							
			// set the position listener for the carousel
			galleryOne.setOnItemSelectedListener(new EcoGalleryAdapterView.OnItemSelectedListener() {

				// Maps any carousel position to an item with position % menuitems, shows that
				// item's submenu with a fade-in on API 12 and later, hides the rest and lights one
				// dot. Dots run page1 my claims, page2 claims, page3 assistance, page4 products,
				// page5 repairers, page6 favourite office; emergency, item 0, takes the last dot
				// shown, page7 with a favourite and page6 without. Example, six items: position
				// 300 gives 0, emergency, page6.
				@Override
				public void onItemSelected(EcoGalleryAdapterView<?> parent, View view, int position, long id) {

					Log.d("CydadorHomescreen", "position: " + position + " fixed: " + position%menuitems);

					if (position % menuitems == 0) {

						assistanceSubmenu.setVisibility(View.GONE);
						garagesSubmenu.setVisibility(View.GONE);
						productsSubmenu.setVisibility(View.GONE);
						
						emergencySubmenu.setVisibility(View.VISIBLE);
						if (androidversion >= Build.VERSION_CODES.HONEYCOMB_MR1)
						{
							// Alpha is set to 0 first so the fade starts from invisible;
							// setListener(null) clears any listener left on the view's reused
							// animator.
							emergencySubmenu.setAlpha(0f);
							emergencySubmenu.animate().alpha(1f).setDuration(ANIMATION_LENGTH).setListener(null);
						}
						favOfficeSubmenu.setVisibility(View.GONE);
						claimsSubmenu.setVisibility(View.GONE);
						myClaimsSubmenu.setVisibility(View.GONE);	

						if (page7.getVisibility() == View.VISIBLE)
						{	
							page1.setSelected(false);
							page2.setSelected(false);
							page3.setSelected(false);
							page4.setSelected(false);
							page5.setSelected(false);
							page6.setSelected(false);
							page7.setSelected(true);
						}
						else
						{

							page1.setSelected(false);
							page2.setSelected(false);
							page3.setSelected(false);
							page4.setSelected(false);
							page5.setSelected(false);
							page6.setSelected(true);
							page7.setSelected(false);
						}
					}

					if (position % menuitems == 1) {

						assistanceSubmenu.setVisibility(View.GONE);
						garagesSubmenu.setVisibility(View.GONE);
						productsSubmenu.setVisibility(View.GONE);
						emergencySubmenu.setVisibility(View.GONE);
						favOfficeSubmenu.setVisibility(View.GONE);
						claimsSubmenu.setVisibility(View.GONE);
						
						myClaimsSubmenu.setVisibility(View.VISIBLE);
						if (androidversion >= Build.VERSION_CODES.HONEYCOMB_MR1)
						{
							myClaimsSubmenu.setAlpha(0f);
							myClaimsSubmenu.animate().alpha(1f).setDuration(ANIMATION_LENGTH).setListener(null);
						}

						page1.setSelected(true);
						page2.setSelected(false);
						page3.setSelected(false);
						page4.setSelected(false);
						page5.setSelected(false);
						page6.setSelected(false);
						page7.setSelected(false);
					}

					if (position % menuitems == 2) {

						assistanceSubmenu.setVisibility(View.GONE);
						garagesSubmenu.setVisibility(View.GONE);
						productsSubmenu.setVisibility(View.GONE);
						emergencySubmenu.setVisibility(View.GONE);
						favOfficeSubmenu.setVisibility(View.GONE);
						myClaimsSubmenu.setVisibility(View.GONE);
						
						claimsSubmenu.setVisibility(View.VISIBLE);
						if (androidversion >= Build.VERSION_CODES.HONEYCOMB_MR1)
						{
							claimsSubmenu.setAlpha(0f);
							claimsSubmenu.animate().alpha(1f).setDuration(ANIMATION_LENGTH).setListener(null);
						}

						page1.setSelected(false);
						page2.setSelected(true);
						page3.setSelected(false);
						page4.setSelected(false);
						page5.setSelected(false);
						page6.setSelected(false);
						page7.setSelected(false);
					}

					if (position % menuitems == 3) {

						assistanceSubmenu.setVisibility(View.VISIBLE);

						if (androidversion >= Build.VERSION_CODES.HONEYCOMB_MR1)
						{
							assistanceSubmenu.setAlpha(0f);
							assistanceSubmenu.animate().alpha(1f).setDuration(ANIMATION_LENGTH).setListener(null);
						}

						garagesSubmenu.setVisibility(View.GONE);
						productsSubmenu.setVisibility(View.GONE);
						emergencySubmenu.setVisibility(View.GONE);
						favOfficeSubmenu.setVisibility(View.GONE);
						claimsSubmenu.setVisibility(View.GONE);
						myClaimsSubmenu.setVisibility(View.GONE);	
						
						page1.setSelected(false);
						page2.setSelected(false);
						page3.setSelected(true);
						page4.setSelected(false);
						page5.setSelected(false);
						page6.setSelected(false);
						page7.setSelected(false);
					}

					if (position % menuitems == 4) {

						assistanceSubmenu.setVisibility(View.GONE);
						garagesSubmenu.setVisibility(View.GONE);

						productsSubmenu.setVisibility(View.VISIBLE);

						if (androidversion >= Build.VERSION_CODES.HONEYCOMB_MR1)
						{
							productsSubmenu.setAlpha(0f);
							productsSubmenu.animate().alpha(1f).setDuration(ANIMATION_LENGTH).setListener(null);
						}

						emergencySubmenu.setVisibility(View.GONE);
						favOfficeSubmenu.setVisibility(View.GONE);
						claimsSubmenu.setVisibility(View.GONE);
						myClaimsSubmenu.setVisibility(View.GONE);

						
						page1.setSelected(false);
						page2.setSelected(false);
						page3.setSelected(false);
						page4.setSelected(true);
						page5.setSelected(false);
						page6.setSelected(false);
						page7.setSelected(false);
					}

					if (position % menuitems == 5) {

						assistanceSubmenu.setVisibility(View.GONE);
						garagesSubmenu.setVisibility(View.VISIBLE);

						if (androidversion >= Build.VERSION_CODES.HONEYCOMB_MR1)
						{
							garagesSubmenu.setAlpha(0f);
							garagesSubmenu.animate().alpha(1f).setDuration(ANIMATION_LENGTH).setListener(null);
						}

						productsSubmenu.setVisibility(View.GONE);
						emergencySubmenu.setVisibility(View.GONE);
						favOfficeSubmenu.setVisibility(View.GONE);
						claimsSubmenu.setVisibility(View.GONE);
						myClaimsSubmenu.setVisibility(View.GONE);	
						
						page1.setSelected(false);
						page2.setSelected(false);
						page3.setSelected(false);
						page4.setSelected(false);
						page5.setSelected(true);
						page6.setSelected(false);
						page7.setSelected(false);
					}
					
					// Reached only with seven items, since with six the remainder never goes above
					// 5.
					if (position % menuitems == 6) {

						assistanceSubmenu.setVisibility(View.GONE);
						garagesSubmenu.setVisibility(View.GONE);
						productsSubmenu.setVisibility(View.GONE);
						emergencySubmenu.setVisibility(View.GONE);

						favOfficeSubmenu.setVisibility(View.VISIBLE);

						if (androidversion >= Build.VERSION_CODES.HONEYCOMB_MR1)
						{
							favOfficeSubmenu.setAlpha(0f);
							favOfficeSubmenu.animate().alpha(1f).setDuration(ANIMATION_LENGTH).setListener(null);
						}

						claimsSubmenu.setVisibility(View.GONE);
						myClaimsSubmenu.setVisibility(View.GONE);	
						
						page1.setSelected(false);
						page2.setSelected(false);
						page3.setSelected(false);
						page4.setSelected(false);
						page5.setSelected(false);
						page6.setSelected(true);
						page7.setSelected(false);
					}
				}

				@Override
				public void onNothingSelected(EcoGalleryAdapterView<?> parent) 
				{

				}
			});
		
			// The search button sits inside the garages submenu; its click sends the postal code
			// text and the brand label, using an empty code only when getText returns null.
			goGarages = (ImageButton) garagesSubmenu.findViewById(R.id.searchButton);
			goGarages.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Get Results list
					System.out.println("-----Brand In HOME"+garageBrand.getSelectedItem().toString());
					if (garagePostalCode.getText() == null)
					{					
						mListener.goGaragesListMain("",garageBrand.getSelectedItem().toString());
					}
					else
					{						
						mListener.goGaragesListMain(garagePostalCode.getText().toString(),garageBrand.getSelectedItem().toString());
					}
				}
			});
	
			claimsButton = (LinearLayout) claimsSubmenu.findViewById(R.id.ClaimsButton);
			claimsButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					// Resumes an unfinished accident declaration: a non-empty saved step is parsed
					// into the wizard position, so "4" opens AccidentDamageStep4; no stored claim
					// or no step starts at 1. A step that is not a number throws
					// NumberFormatException.
					ClaimAccident claimAccident = DataManager.loadClaimsAccident(getActivity());
					//check if we have an unfinished session
					
					if (claimAccident != null)
					{
						if ((claimAccident.getStep() != null) && (!claimAccident.getStep().isEmpty()))
						{
							mListener.onItemSelected(Integer.parseInt(claimAccident.getStep()), false);
						}
						else
						{
							//set it to the first page
							mListener.onItemSelected(1, false);
						}
					}
					else
					{
						mListener.onItemSelected(1, false);
					}
				}
			});

			otherButton = (LinearLayout) claimsSubmenu.findViewById(R.id.OtherButton);
			otherButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					mListener.openDeclarationOtherPicker();
				}
			});

			breakageButton = (LinearLayout) claimsSubmenu.findViewById(R.id.BreakageButton);
			breakageButton.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					// Position 7 in the theft mapping is the breakage claim screen.
					mListener.onItemSelectedTheft(7, false);
				}
			});
			searchButton = (ImageButton) myClaimsSubmenu.findViewById(R.id.myClaimssearchButton);
			searchButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					// The cursor only tells whether any claim row exists; with none, a short toast
					// is shown and no screen opens.
					Cursor cursor = Claim.getClaimsFromDB(getActivity());
					if (cursor.moveToFirst())
					{
						mListener.openMyClaims();
					}
					else
					{
						Toast.makeText(getActivity(), getResources().getString(R.string.noClaims), Toast.LENGTH_SHORT).show();
					}
				}
			});
			
			moreInfoViewClaim = (TextView) myClaimsSubmenu.findViewById(R.id.moreInfoViewClaim);
				
			// Position 0 is the same first row that onResume shows in this submenu.
			moreInfoViewClaim.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v) 
				{
					mListener.openSingleClaim(0); //default claim selected is the 0 first element
				}
			});
			
			productCarInsuranceButton = (LinearLayout) productsSubmenu.findViewById(R.id.carInsurance);
			productMotoInsuranceButton = (LinearLayout) productsSubmenu.findViewById(R.id.motorInsurance);
			productAssistanceButton = (LinearLayout) productsSubmenu.findViewById(R.id.ProductsAssistanceButton);
		
			callEmergencyButton = (LinearLayout) emergencySubmenu.findViewById(R.id.callEmergencyNumberButton);			
			callAssistanceButton = (ImageButton) assistanceSubmenu.findViewById(R.id.callAssistanceButton);
			
			productCarInsuranceButton.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					mListener.openCarInsuranceProducts(0);
				}
			});

			productMotoInsuranceButton.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					mListener.openMotoInsuranceProducts();
				}
			});
	
			productAssistanceButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					mListener.openAssistanceProducts();
				}
			});
		
			callEmergencyButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
	
					AppUtils appU = new AppUtils();
	
					appU.makePhoneCall(getActivity(), getString(R.string.EmergencyPhoneNumber));
				}
			});
			
			// Loaded here for the postal code and vehicles below; the assistance click loads it
			// again so profile edits made since then are seen.
			userProfile =  DataManager.loadUserProfile(getActivity());
			
			// An online assistance request needs all five: a shown address, first and last name, a
			// network and a phone number; then openNumberPlatePicker runs, which sends at once
			// when the profile holds no vehicle list. If any is missing, the assistance number is
			// dialled instead. The address is the text GetAddressTask wrote, so an empty or not
			// yet filled field leads to the call.
			callAssistanceButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					//call or call and go to other screen
					Boolean hasAddress = false, hasFirstName = false, hasLastName = false, hasNetwork = false, hasPhoneNumber = false;
					// Get Location
					if (currentLocationAddress != null)
					{
						String loc= (String) currentLocationAddress.getText();
						
						if ((loc != null) && (!loc.isEmpty()))
						{
							hasAddress = true;
						}
					}
					
					//get new userprofile data
					userProfile = DataManager.loadUserProfile(getActivity());
								        									
	                String fN = userProfile.getsFirstName();
					if ((fN !=null) && (!fN.isEmpty()))
					{
						hasFirstName = true;
					}
										
					String lN = userProfile.getsLastName();
					if ((lN !=null) && (!lN.isEmpty()))
					{
						hasLastName = true;
					}																
					//Determine if a network is active
					 if ( isNetworkAvailable(getActivity()) )
					 {
						 hasNetwork = true;
					 } 
	
					 //Get Phone number
					 String mPhoneNumber = userProfile.getsPhoneNumber();
					 if ((mPhoneNumber !=null) && (!mPhoneNumber.isEmpty()))
					 {
						 hasPhoneNumber = true;
					 }
					 
					 if ((hasAddress == true) && (hasFirstName == true) && (hasLastName == true) && (hasNetwork == true) && (hasPhoneNumber == true))
					 {						 
						 mListener.openNumberPlatePicker();
					}
					else
					{
						mListener.callAssistance();
					}
				}
			});
			
			Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto_Regular.ttf");

			final String[] brands = getResources().getStringArray(R.array.CarBrandsSearch);
			
			// Entries equal to the dashed divider string are listed but cannot be picked;
			// areAllItemsEnabled returning false makes the list ask isEnabled for each row.
			ArrayAdapter<String> spinnerBrandAdapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_item, brands)
			{									
				@Override
				public boolean isEnabled(int position)
				{			
					String val = brands[position];
					
					return !val.equals(getResources().getString(R.string.dashed_divider));				
				}
				
				@Override
				public boolean areAllItemsEnabled() 
				{
					return false;
				}
			};
			
			spinnerBrandAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			garageBrand.setAdapter(spinnerBrandAdapter);
	
			garagePostalCode.setTypeface(font);		
		
			//Determine if a network is active
			if (isNetworkAvailable(getActivity())) 
			{
				// get my location
				GPSTracker mGPS = new GPSTracker(getActivity());
				// Without a location no task starts and the address field keeps its layout text.
				// The task is stored in myTask so onStop can cancel it.
				if (mGPS.getLocation() != null)
				{
					// initiate the task to retrieve the current address from the coordinates
					myTask = new GetAddressTask();
					myTask.execute(mGPS.getLocation());
				}
		
			}
			else
			{
				// Offline, the address lookup is skipped, which also keeps the assistance button
				// on the phone-call path.
				Toast.makeText(getActivity(), getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
			}
			//get profile data
			if(userProfile == null)
				userProfile = new UserProfile();

			// The profile's postal code and first vehicle's brand prefill the garage search.
			carsList = new ArrayList<Vehicle>();
			if(userProfile != null)
			{
				garagePostalCode.setText(userProfile.getsPostal());
				
				carsList = userProfile.getVehicles();
				if(carsList != null && carsList.size() > 0)
				{
					for(Vehicle vehicle : carsList)
					{
						cars.add(vehicle.getsNumberPlate());
					}
					// The stored brand is parsed as a number and shifted by one to form the
					// spinner position, so brand "3" selects entry 4; a non-numeric brand throws
					// NumberFormatException.
					garageBrand.setSelection(Integer.valueOf(carsList.get(0).getsBrand()) + 1);
				}
			}
			// get screen size
			DisplayMetrics metrics = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

			switch (metrics.densityDpi) {
				default:
					break;
			}
	
			return rootView; // return the inflated view

		} // end onCreateView
	
		// Get Network Status of Device
		public static boolean isNetworkAvailable(Context mContext) {
			// Reports a network whenever the system has an active network entry; it does not test
			// whether that network reaches the internet.
			ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			return connectivityManager.getActiveNetworkInfo() != null;
		}
		
		/**
		 * Moves the carousel back to position 302 and lets the selection listener update submenus
		 * and dots; with six items that is 302 % 6 = 2, the claims item.
		 */
		@Override
		public void goContact()
		{
			// back to the carousel's start position, the claims item
			selectedCarouselItem = 302;
			galleryOne.setSelection(selectedCarouselItem);
		}

		// Return a non-null string.
		public String getNoEmptyString(String myString) {
			// Used by GetAddressTask so a missing address part formats as empty text rather than
			// "null".
			return myString == null ? "" : myString;
		}
		
		// AsyncTask encapsulating the reverse-geocoding API.
		protected class GetAddressTask extends AsyncTask<Location, Void, String>
		{

			/**
			 * Runs off the main thread, since Geocoder can block on the network. Asks for at most
			 * one address at the coordinates and formats it with address_output_string. I/O and
			 * bad-coordinate errors give an empty string, no match gives the no-address text, and
			 * a detached or cancelled task returns empty without a lookup.
			 */
			@Override
			protected String doInBackground(Location... params)
			{
				String addressOutput;
				if (CarouselFragment.this.isAdded() && !isCancelled())
				{

					Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());

					// Get the current location from the input parameter list
					Location loc = params[0];

					// Create a list to contain the result address
					List<Address> addresses = null;
					try
					{
						addresses = geocoder.getFromLocation(loc.getLatitude(), loc.getLongitude(), 1);
					}
					catch (IOException ioException)
					{
						// Catch network or other I/O problems
						Log.e("LocationSample", getString(R.string.IO_Exception_getFromLocation));
						ioException.printStackTrace();
						return ("");
					}
					catch (IllegalArgumentException argException)
					{
						// Catch invalid latitude or longitude values
						String errorString = getString(R.string.illegal_argument_exception, loc.getLatitude(),
								loc.getLongitude());
						Log.e("LocationSample", errorString);
						argException.printStackTrace();
						return ("");
					}

					// If the reverse geocode returned an address and the task is still running
					if (!isCancelled() && addresses != null && addresses.size() > 0)
					{

						// Get the first address
						Address address = addresses.get(0);
						// Format the first line of address
						addressOutput = getString(R.string.address_output_string, 

						(address.getMaxAddressLineIndex() > 0 ? getNoEmptyString(address
								
						.getAddressLine(0)) : ""),

						// locality string
						getNoEmptyString(address.getLocality()),

						// postal code string
						getNoEmptyString(address.getPostalCode())

						);
						return addressOutput;
					}
					else
					{
						addressOutput = getString(R.string.no_address_found);
						return addressOutput;
					}
				}
				return ("");
			}

			// Display the results of the lookup.
			@Override
			protected void onPostExecute(String address)
			{

				// The fragment may have been removed while the lookup ran; the isAdded check keeps
				// the text from going to a fragment no longer shown.
				if (!isCancelled() && CarouselFragment.this.isAdded())
				{
					currentLocationAddress.setText(address);
				}
			}
		}

		/**
		 * Refreshes the stored contact-centre closing hours off the main thread through
		 * SFDCClosingHoursCCUpdate, with the activity as context; nothing is handed back to the
		 * fragment.
		 */
		private class CCClosingHours extends AsyncTask<Void, Void, Void>
		{
			
			@Override
			protected Void doInBackground(Void... arg0)
			{
				SFDCClosingHoursCCUpdate updater = new SFDCClosingHoursCCUpdate();
				updater.updateCCClosingHours(getActivity());
				
				return null;
			}
		}
				
	}// end class inner CarouselFragment
}
