/*
 * Drives the third page of a theft claim form. It fills the identity, contact, vehicle, policy and
 * garage fields from the saved claim, falling back to the user profile, and writes them back into
 * the claim on each pause. restoreData runs at the end of onCreateView, once every view has been
 * found, and builds the number plate spinner as an empty entry, then the profile's plates, then an
 * add-vehicle entry. Choosing a plate switches the brand list between car and motorbike brands and
 * copies that vehicle's brand and policy number. The hosting activity, cast to
 * OnSubmenuItemSelected in onAttach, receives all navigation, and the options menu adds an
 * emergency call, a camera torch that is opened in onStart and released in onStop, and a way to
 * discard the claim.
 */
package be.cydador.auto247.theft;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import be.cydador.auto247.OnSubmenuItemSelected;
import be.cydador.auto247.R;
import be.cydador.auto247.data.AppUtils;
import be.cydador.auto247.data.ClaimTheft;
import be.cydador.auto247.data.DataManager;
import be.cydador.auto247.data.UserProfile;
import be.cydador.auto247.data.Vehicle;

import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.Arrays;

public class TheftInfoStep3 extends Fragment {

	private Camera camera;
	/**
	 * True while the torch is on; onStop resets it when the camera is released, so the next toggle
	 * starts from off.
	 */
	private boolean isLighOn = false;
	UserProfile userProfile;
	ClaimTheft claimTheft;
	Camera.Parameters cameraParameters;
	
	OnSubmenuItemSelected mListener;
	EditText lastNameField;
	EditText firstNameField;
	EditText postCodeField;
	EditText phoneNumberField;
	EditText emailField;
	Spinner numberPlatesField;
	Spinner brandField;
	EditText policyNumberField;
	TextView garageNameField;
	String garageId;
	LinearLayout buttonBack;
	int loadCount;
	LinearLayout buttonNext;
	ImageButton garageRemove;
	/**
	 * Number plate spinner entries: index 0 is an empty string, indexes 1 to n hold the plates of
	 * vehicleList in order, and the last index holds the add-vehicle label, so an entry i between
	 * them maps to vehicleList.get(i - 1).
	 */
	ArrayList<String> vehicles = new ArrayList<String>();
	/**
	 * Brand names shown by the brand spinner; the claim stores a position in this list as its
	 * brand, not a name.
	 */
	ArrayList<String> brands;

	ArrayList<Vehicle> vehicleList=new ArrayList<Vehicle>();
	ArrayAdapter<String> spinnerBrandsArrayAdapter;
	ArrayAdapter<String> spinnerNumberPlatesArrayAdapter;
	TableLayout table;
	/**
	 * Set when the user confirms discarding the claim, so that onPause does not save the claim
	 * that was just deleted.
	 */
	boolean toCancel;
	
	public static TheftInfoStep3 newInstance() {
		TheftInfoStep3 fragment = new TheftInfoStep3();
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.declaration_menu, menu);
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
		// Menu items are told apart by their literal titles as set in the declaration menu
		// resource.
		if(item.getTitle().equals("112")) {
			// Call the emergency number
			AppUtils appU = new AppUtils();
			appU.makePhoneCall(getActivity(), getString(R.string.EmergencyPhoneNumber));
		}
		else if(item.getTitle().equals("led")) {
			// The torch needs the camera opened in onStart; if it could not be opened, both
			// branches do nothing and the icon stays unchanged.
			if (isLighOn && camera!=null) {
				Log.i("info", "torch is turn off!");
				cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				camera.setParameters(cameraParameters);
				camera.stopPreview();
				isLighOn =false;
				item.setIcon(R.drawable.ic_ab_flash_off);

			} else {
				if (camera!=null) {
					Log.i("info", "torch is turn on!");
					// The flash mode is applied through the parameters cached in onStart and the
					// preview is started with it; turning off reverses both steps.
					cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
					camera.setParameters(cameraParameters);
					camera.startPreview();
					isLighOn =true;
					item.setIcon(R.drawable.ic_ab_flash_on);

				}
				
			}
		}else if(item.getTitle().equals("cancel")){
			new AlertDialog.Builder(getActivity())
			.setTitle(R.string.claimsDialogDiscardTitle)
			.setMessage(R.string.claimsDialogDiscard)
			.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					
					// Deletes the stored claim and sets toCancel before navigating to step 0, so
					// the onPause that follows leaving this page skips saving.
					DataManager.deleteClaimTheft(getActivity());
					toCancel=true;
					mListener.onItemSelectedTheft(0, true);
					
					

				}
			})
			.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					toCancel=false;
					}
			})
			.show();
	   
		}
		
		return super.onOptionsItemSelected(item);
    }
	
	/**
	 * Rebuilds both spinners and fills every field, so it must run only after onCreateView has
	 * found all views. Each text field takes the claim's value when it is non-empty and otherwise
	 * the profile's; for example, an empty first name in the claim with a first name in the
	 * profile shows the profile value.
	 */
	public void restoreData() {
		vehicleList = new ArrayList<Vehicle>();
		vehicles = new ArrayList<String>();
		vehicles.add("");
		if(userProfile==null)
			userProfile = new UserProfile();
		if(claimTheft==null)
			claimTheft = new ClaimTheft();
		
		// Call data manager to get existing information
		claimTheft = DataManager.loadClaimTheft(getActivity());
		userProfile = DataManager.loadUserProfile(getActivity());
		
		if(userProfile != null){
			vehicleList = userProfile.getVehicles();
			// Each saved vehicle adds its plate after the empty first entry, which keeps vehicles
			// one index ahead of vehicleList.
			if (vehicleList!=null && vehicleList.size() > 0) {
				for (Vehicle vehicle : vehicleList) {
					vehicles.add(vehicle.getsNumberPlate());
				}
			}

		}

		
		// isCar treats a null or empty vehicle type as a car, so a new claim gets car brands and
		// is tagged as a car.
		if (isCar() ) {
			brands=new ArrayList<String>(Arrays.asList(getActivity().getResources().getStringArray(R.array.CarBrands)));
			claimTheft.setVehicle("car");
		}else{
			brands=new ArrayList<String>(Arrays.asList(getActivity().getResources().getStringArray(R.array.MotorbikeBrands)));
			claimTheft.setVehicle("motorbike");
		}

		spinnerBrandsArrayAdapter = new  ArrayAdapter<String>(getActivity(), R.layout.support_simple_spinner_dropdown_item, brands){ // this makes the dashed divider entries disabled
			@Override
			public boolean isEnabled(int position) {
				// Reads the current brands field rather than the list given to the constructor;
				// the plate listener replaces that field and refills the adapter with the same
				// entries, so the positions stay aligned.
				String val = brands.get(position);

				if (val.equals(getResources().getString(R.string.dashed_divider))) {
					return false;
				} else {
					return true;
				}
			}

			@Override
			public boolean areAllItemsEnabled() {
				// Returning false makes the list ask isEnabled for each row, which is how the
				// divider entries become unselectable.
				return false;
			};

		};

		brandField.setAdapter(spinnerBrandsArrayAdapter);
		
		if(claimTheft != null) {
			if (claimTheft.getLastName()!=null && !claimTheft.getLastName().isEmpty()) {
				lastNameField.setText(claimTheft.getLastName());
			} else if(userProfile != null){
				lastNameField.setText(userProfile.getsLastName());
			}
			
			if (claimTheft.getFirstName()!=null && !claimTheft.getFirstName().isEmpty()) {
				 firstNameField.setText(claimTheft.getFirstName());
			} else if(userProfile != null){
				firstNameField.setText(userProfile.getsFirstName());
			}
			
			// The account number has no field on this page; it is only copied from the profile
			// into the claim when the claim has none.
			if ((claimTheft.getAccountNumber()==null || claimTheft.getAccountNumber().isEmpty()) && userProfile != null) {
				claimTheft.setAccountNumber(userProfile.getsAccountNumber());
			}
			
			 if (claimTheft.getPostCode()!=null && !claimTheft.getPostCode().isEmpty()) {
				 postCodeField.setText(claimTheft.getPostCode());
			} else if(userProfile != null){
				postCodeField.setText(userProfile.getsPostal());
			}
			 
			if (claimTheft.getPhoneNumber()!=null && !claimTheft.getPhoneNumber().isEmpty()) {
				 phoneNumberField.setText(claimTheft.getPhoneNumber());
			} else if(userProfile != null){
				phoneNumberField.setText(userProfile.getsPhoneNumber());
			}

			
			 if (claimTheft.getEmail()!=null && !claimTheft.getEmail().isEmpty()) {
				 emailField.setText(claimTheft.getEmail());
			} else if(userProfile != null){
				emailField.setText(userProfile.getsEmail());
			}
			
			garageNameField.setText(claimTheft.getGarage());
			garageId = claimTheft.getGarageId();

			

			if (claimTheft.getBrand()!=null && !claimTheft.getBrand().isEmpty()) {
				// The claim stores the brand as a spinner position in text form, matching what
				// onPause saves; for example, "5" selects the sixth brand.
				brandField.setSelection(Integer.valueOf(claimTheft.getBrand()));
			}
			if (claimTheft.getInsuranceNumber()!=null) {
				policyNumberField.setText(claimTheft.getInsuranceNumber());
			}
			// The add-vehicle label is appended after the plates, so it is always the last entry.
			vehicles.add(getResources().getString(R.string.add_vehicle));
			
			spinnerNumberPlatesArrayAdapter = new ArrayAdapter<String>(getActivity(),
					R.layout.simple_spinner_item, vehicles);
			spinnerNumberPlatesArrayAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			numberPlatesField.setAdapter(spinnerNumberPlatesArrayAdapter);
			loadCount++;
			// A saved plate is reselected only when it is non-empty, is not the add-vehicle label
			// and is still among the entries; otherwise the default selection below applies.
			if (claimTheft.getNumberPlate() !=null && !claimTheft.getNumberPlate().isEmpty() && spinnerNumberPlatesArrayAdapter!=null
					&& !claimTheft.getNumberPlate().equals(getResources().getString(R.string.add_vehicle))
					&& spinnerNumberPlatesArrayAdapter.getPosition(claimTheft.getNumberPlate()) >= 0) {
				numberPlatesField.setSelection(spinnerNumberPlatesArrayAdapter
						.getPosition(claimTheft.getNumberPlate()));
			}else{
				// Preselect the first saved vehicle when there is one
				if (spinnerNumberPlatesArrayAdapter.getCount() >= 3){
					// A count of at least three means the empty entry, one plate and the
					// add-vehicle entry. The same selection is posted again 100 ms later on a
					// Handler bound to the current thread's looper.
					numberPlatesField.setSelection(1,true);
					new Handler().postDelayed(new Runnable() {
						public void run() {
							numberPlatesField.setSelection(1,true);
						}
					}, 100);
				}
				else {
					numberPlatesField.setSelection(0,true);
				}
			}
		}
	
		// For theft type "1" the child at index 12 of the main table is removed; restoreData is
		// only called from onCreateView, so the removal applies each time to a freshly inflated
		// table.
		if (claimTheft.getTheftType().equals("1")) {
			table.removeViewAt(12);
		}
	}
	
	@Override
	public void onPause() {
		// Copies the page into the claim and stores it on each pause unless the claim was just
		// discarded, setting the step marker to "3".
		if(!toCancel){
		if(claimTheft==null)
			claimTheft = new ClaimTheft();
		
		claimTheft.step ="3";
		
		claimTheft.setLastName(lastNameField.getText().toString());
		claimTheft.setFirstName(firstNameField.getText().toString());
		claimTheft.setPostCode(postCodeField.getText().toString());
		claimTheft.setPhoneNumber(phoneNumberField.getText().toString());
		claimTheft.setEmail(emailField.getText().toString());
		claimTheft.setInsuranceNumber(policyNumberField.getText().toString());
		claimTheft.setNumberPlate(numberPlatesField.getSelectedItem().toString());
		
		
		// The brand is stored as the selected position, for example "0" for the first entry, which
		// restoreData turns back into a selection.
		claimTheft.setBrand(String.valueOf(brandField.getSelectedItemPosition()));
		
		if ((claimTheft.getAccountNumber()==null || claimTheft.getAccountNumber().isEmpty()) && userProfile != null) {
			claimTheft.setAccountNumber(userProfile.getsAccountNumber());
		}
		System.out.println("numberplate"+numberPlatesField.getSelectedItem().toString());
		// When the add-vehicle entry is selected, the plate, brand and policy number are cleared,
		// so the label is never saved as a plate.
		if (numberPlatesField.getSelectedItem().toString().equals(getResources().getString(R.string.add_vehicle))) {
			System.out.println("numberplate"+numberPlatesField.getSelectedItem().toString());
			claimTheft.setNumberPlate("");
			claimTheft.setBrand("");
			claimTheft.setInsuranceNumber("");
		}
			claimTheft.setGarage(garageNameField.getText().toString());
			claimTheft.setGarageId(garageId);
		
		System.out.println("BRAND"+String.valueOf(brandField.getSelectedItemPosition()));
		DataManager.saveClaimTheft(getActivity(), claimTheft);
		}
		
		super.onPause();
	}
	
	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement OnSubmenuItemSelected; every navigation from this page goes
            // through mListener, so a host without it fails here with a ClassCastException.
            mListener = (OnSubmenuItemSelected) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnArticleSelectedListener");
        }
    }
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without setHasOptionsMenu(true), onCreateOptionsMenu and onOptionsItemSelected are not
        // called for this fragment.
        setHasOptionsMenu(true);
		setMenuVisibility(true);
		// Set the page title
		getActivity().setTitle(getString(R.string.theft));
    }
	
	@Override
	public void onStart() {
		super.onStart();
		FlurryAgent.logEvent("theft_page3_shown");
		// The camera is opened only on devices that report a camera. A failure to open is reported
		// to Flurry and leaves camera null, which turns the torch item into a no-op.
		if(getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
			 try{           
            	  camera =android.hardware.Camera.open();    
             } catch(Exception e){
            	 FlurryAgent.onError("Camera exception", "Can't open camera for step TheftInfoStep3", e);
             }
             if (camera!=null) {
            	 // Parameters are read once here and reused for every torch toggle until onStop
            	 // releases the camera.
            	 cameraParameters = camera.getParameters();
			}
	       
			
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.endTimedEvent("theft_page3_shown");
		// The camera is opened in onStart and released here, so the torch stops once the
		// fragment is no longer visible.
		if (camera!=null) {
			camera.release();
			camera = null;
			isLighOn = false;
		}
		
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Get the view layout
		RelativeLayout rootView = (RelativeLayout) inflater.inflate(R.layout.activity_theft_info_step3, container, false);

		lastNameField = (EditText) rootView.findViewById(R.id.LastNameField);
		firstNameField = (EditText) rootView.findViewById(R.id.FirstNameField);
		postCodeField = (EditText) rootView.findViewById(R.id.PostalCodeField);
		phoneNumberField = (EditText) rootView.findViewById(R.id.PhoneNumberField);
		emailField = (EditText) rootView.findViewById(R.id.EmailField);
		brandField = (Spinner) rootView.findViewById(R.id.brandField);
		brandField.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parentView,
					View selectedItemView, int position, long id) {

				// Applies the Roboto font to the spinner's first child, the displayed selection,
				// when it exists.
				if (parentView.getChildAt(0) != null) {
					Typeface font = Typeface.createFromAsset(
							getActivity().getAssets(),
							"fonts/Roboto_Regular.ttf");
					((TextView) parentView.getChildAt(0)).setTypeface(font);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		policyNumberField = (EditText) rootView.findViewById(R.id.policyNumberField);
		numberPlatesField = (Spinner) rootView.findViewById(R.id.numberPlateSpinner);
		numberPlatesField.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parentView,
					View selectedItemView, int position, long id) {
				// Entry 0 is empty, the last entry opens the add-vehicle screen, the rest are saved vehicles
				if (position==vehicles.size()) {
					System.out.println("selected numberplate*************selected="+vehicles.size());
					numberPlatesField.setSelection(0);
					mListener.openCarDetailsClaims(true);
				} else if (position>0 && position!=vehicles.size()-1) {
					String carBrand=vehicleList.get(position-1).getsBrand();
					String policyNumber=vehicleList.get(position-1).getsPolicyNumber();
					// Only a vehicle with a stored brand switches the brand list by its type,
					// selects that brand position and fills the policy number; otherwise the brand
					// and policy stay as they are.
					if (carBrand!=null && !carBrand.isEmpty()) {
						if (vehicleList.get(position-1).getsType().equals("motorbike")) {
							brands=new ArrayList<String>(Arrays.asList(getActivity().getResources().getStringArray(R.array.MotorbikeBrands)));
							claimTheft.setVehicle("motorbike");
						} else {
							brands=new ArrayList<String>(Arrays.asList(getActivity().getResources().getStringArray(R.array.CarBrands)));
							claimTheft.setVehicle("car");
						}
						spinnerBrandsArrayAdapter.clear();
						for (String brand : brands) {
							spinnerBrandsArrayAdapter.add(brand);
						}
						brandField.setAdapter(spinnerBrandsArrayAdapter);
						brandField.setSelection(Integer.valueOf(carBrand));
						policyNumberField.setText(policyNumber);
						
						}

				} else if (position == vehicles.size()-1){
					// Resets the plate to the empty entry, opens the vehicle details screen
					// through the host, and clears the brand and policy number.
					numberPlatesField.setSelection(0);
					mListener.openCarDetailsClaims(true);
					brandField.setSelection(0);
					policyNumberField.setText("");
				}else if (position == 0){
					
					// The empty entry clears the brand selection and policy number so no data from
					// a previously chosen vehicle remains.
					brandField.setSelection(0);
					policyNumberField.setText("");
				}
				
				if (parentView.getChildAt(0) != null) {
					Typeface font = Typeface.createFromAsset(
							getActivity().getAssets(),
							"fonts/Roboto_Regular.ttf");
					((TextView) parentView.getChildAt(0)).setTypeface(font);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		garageNameField = (TextView) rootView.findViewById(R.id.garageNameField);
		garageNameField.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// Passes the selected brand position and whether the claim is for a car to the
				// host's garage list.
				mListener.openGarageList("theft",brandField.getSelectedItemPosition(), isCar());
			}
		});

		garageRemove = (ImageButton) rootView.findViewById(R.id.garageRemove);
		garageRemove.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Clears every garage field of the claim and saves the claim at once rather than
				// waiting for onPause.
				garageNameField.setText("");
				claimTheft.setGarage(null);
				garageId = null;
				claimTheft.setGarageId(null);
				claimTheft.setGarageStreet(null);
				claimTheft.setGarageNumber(null);
				claimTheft.setGarageCity(null);
				claimTheft.setGaragePostcode(null);
				claimTheft.setGarageManualName(null);
				DataManager.saveClaimTheft(getActivity(), claimTheft);
			}
		});

		table = (TableLayout) rootView.findViewById(R.id.mainTable);
		buttonNext = (LinearLayout) rootView.findViewById(R.id.buttonNextStep3);
		buttonNext.setOnClickListener(new View.OnClickListener() {

			@Override
			 public void onClick(View v) {
				// Invalid input shows the required-fields dialog and stays on this page. Valid
				// input goes to step 4, first offering to copy the contact details into the
				// profile when any of them differs.
				if(validateFields()) {
					if(toSaveToUserProfile()) {
						new AlertDialog.Builder(getActivity())
				        .setMessage(R.string.save_fields_to_profile)
				        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				            public void onClick(DialogInterface dialog, int which) {
				            	
				            	saveToUserProfile();
				            	
				            	mListener.onItemSelectedTheft(4, false);
				            }
				        })
				        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
				            public void onClick(DialogInterface dialog, int which) {
				            	// Continue without saving to the profile
				            	mListener.onItemSelectedTheft(4, false);
				            }
				        })
				        .show();
						
					}
					else 
						mListener.onItemSelectedTheft(4, false);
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
		
		buttonBack = (LinearLayout) rootView.findViewById(R.id.buttonPreviousStep3);
		buttonBack.setOnClickListener(new View.OnClickListener() {

			@Override
			 public void onClick(View v) {
				
				System.out.println("BUTTON "+v);
				// Navigates back to step 2 through the host, with the same flag the discard path
				// uses.
				mListener.onItemSelectedTheft(2,true);
			}
		});
	
		
		restoreData();
		
		return rootView;
	}

	private boolean isEmailValid(CharSequence email) {
		  return Patterns.EMAIL_ADDRESS.matcher(email).matches();
		}
	/**
	 * Checks every required field instead of stopping at the first failure, paints each empty or
	 * invalid field orange, and returns true only when all pass. The number plate fails when the
	 * empty first entry is selected, and the email fails both when empty and when it does not
	 * match Patterns.EMAIL_ADDRESS.
	 */
	public boolean validateFields() {
		boolean check = true;
		
		if(firstNameField.getText().toString().isEmpty()) {
			check = false;
			firstNameField.setBackgroundColor(getResources().getColor(R.color.cydadorOrange));
		}
		if(lastNameField.getText().toString().isEmpty()) {
			check = false;
			lastNameField.setBackgroundColor(getResources().getColor(R.color.cydadorOrange));
		}
		if(postCodeField.getText().toString().isEmpty()) {
			check = false;
			postCodeField.setBackgroundColor(getResources().getColor(R.color.cydadorOrange));
		}
		if(phoneNumberField.getText().toString().isEmpty()) {
			check = false;
			phoneNumberField.setBackgroundColor(getResources().getColor(R.color.cydadorOrange));
		}
		if(emailField.getText().toString().isEmpty()) {
			check = false;
			emailField.setBackgroundColor(getResources().getColor(R.color.cydadorOrange));
		}
		if(numberPlatesField.getSelectedItem().toString().isEmpty()) {
			check = false;
			numberPlatesField.setBackgroundColor(getResources().getColor(R.color.cydadorOrange));
		}
		if(!isEmailValid(emailField.getText().toString())) {
			
			check = false;
			emailField.setBackgroundColor(getResources().getColor(R.color.cydadorOrange));
		}
		  return check;
	}
	
	/**
	 * Returns true when any of the five contact fields differs from the profile or the profile
	 * value is null; for example, a profile without a phone number always triggers the save
	 * prompt. With no profile loaded it returns false.
	 */
	public boolean toSaveToUserProfile() {
		boolean differs = false;
		
		if(userProfile != null) {
			if(userProfile.getsFirstName() != null) {
				if(!userProfile.getsFirstName().equals(firstNameField.getText().toString()))
					differs = true;
			}
			else
				differs = true;
			
			if(userProfile.getsLastName() != null) {
				if(!userProfile.getsLastName().equals(lastNameField.getText().toString()))
					differs = true;
			}
			else
				differs = true;
			
			if(userProfile.getsPhoneNumber() != null) {
				if(!userProfile.getsPhoneNumber().equals(phoneNumberField.getText().toString()))
					differs = true;
			}
			else
				differs = true;
			
			if(userProfile.getsPostal() != null) {
				if(!userProfile.getsPostal().equals(postCodeField.getText().toString()))
					differs = true;
			}
			else
				differs = true;
			
			if(userProfile.getsEmail() != null) {
				if(!userProfile.getsEmail().equals(emailField.getText().toString()))
					differs = true;
			}
			else
				differs = true;
		}
		
		return differs;
	}
	
	public void saveToUserProfile() {
		// Reloads the stored profile so that its other data, such as vehicles and the account
		// number, is saved back as loaded and only the five contact fields are overwritten.
		userProfile = DataManager.loadUserProfile(getActivity());
		if(userProfile == null)
			userProfile = new UserProfile();
		userProfile.setsLastName(lastNameField.getText().toString());
		userProfile.setsFirstName(firstNameField.getText().toString());
		userProfile.setsPostal(postCodeField.getText().toString());
		userProfile.setsPhoneNumber(phoneNumberField.getText().toString());
		userProfile.setsEmail(emailField.getText().toString());
		DataManager.saveUserProfile(getActivity(), userProfile);
	}

	/**
	 * A null or empty vehicle type counts as a car; any value other than "car", such as
	 * "motorbike", does not.
	 */
	private boolean isCar() {
		if (claimTheft.getVehicle() == null || claimTheft.getVehicle().equals((""))
				|| claimTheft.getVehicle().equals("car")) {
			return true;
		} else {
			return false;
		}
	}
}
