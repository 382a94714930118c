/*
 * Shows one stored claim, accident or theft, picked by its position in the claims cursor, and lets
 * the user call for help, mail it to themselves, edit it or send it. setMyClaim must set the
 * position before the view is built, because onCreateView, onOptionsItemSelected and openEditClaim
 * each rebuild the claim from myClaimPosition through claimFromCursor. onCreateView picks the
 * theft or accident layout, fills the shared personal, vehicle, repairer and incident fields, and
 * colours the header from the numeric status string. The host activity must implement
 * OnSubmenuItemSelected, which handles calls and edit navigation, while sendClaim saves the claim
 * as NEEDSSENDING and passes it to SFDCSendData.
 */
package be.cydador.auto247.myclaims;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import be.cydador.auto247.OnSubmenuItemSelected;
import be.cydador.auto247.R;
import be.cydador.auto247.data.Claim;
import be.cydador.auto247.data.ClaimAccident;
import be.cydador.auto247.data.ClaimTheft;
import be.cydador.auto247.data.DataManager;
import be.cydador.auto247.data.SFDCSendData;
import be.cydador.auto247.data.SendEmail;
import be.cydador.auto247.utilities.SFDCStatus;

import com.bumptech.glide.Glide;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class MyClaimsDetailAccidentFragment extends Fragment {

    /**
     * Status codes are compared with the string from getStatusSFDC after conversion, so "0" means
     * CREATING. In onCreateView, 0 and 1 give the header stepBarColor, and 2 to 5 give it
     * blueEmailUnderline.
     */
    public static final int CREATING = 0;
    public static final int NEEDSSENDING = 1;
    public static final int SENTBODY = 2;
    public static final int INPROGRESSNEW = 3;
    public static final int INPROGRESSPROCESSING = 4;
    public static final int CLOSED = 5;

    Cursor cursor;
    View view;
    /**
     * Row position handed to claimFromCursor; it stays 0 if setMyClaim is never called.
     */
    int myClaimPosition;
    /**
     * Set in onCreateView and read again in sendClaim, so sending an accident claim depends on the
     * view having been created first.
     */
    ClaimAccident myClaim;
    /**
     * The host activity, cast in onAttach; every call, edit and navigation request goes through
     * it.
     */
    OnSubmenuItemSelected mListener;

    /**
     * Not read in this class; the accident layout itself holds seven image slots.
     */
    public static final int AMOUNT_ATTACHMENTS = 7;

    /**
     * No position is set here, so callers must follow up with setMyClaim before the view is
     * created.
     */
    public static MyClaimsDetailAccidentFragment newInstance() {
        MyClaimsDetailAccidentFragment f = new MyClaimsDetailAccidentFragment();
        return f;
    }

    /**
     * getActivity() is null until the fragment is attached, so call this only after attachment.
     */
    public void setMyClaim(int position) {
        this.myClaimPosition = position;
        cursor = Claim.getClaimsFromDB(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Logged on each onStart, so every return to the page counts as another showing; onStop
        // closes the same event name.
        FlurryAgent.logEvent("myclaims_detail_page_shown");
    }

    @Override
    public void onStop() {
        super.onStop();
        FlurryAgent.endTimedEvent("myclaims_detail_page_shown");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without setHasOptionsMenu the fragment never receives onCreateOptionsMenu or
        // onOptionsItemSelected.
        setHasOptionsMenu(true);
        setMenuVisibility(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast fails here at attach time rather than later, at the first use of mListener.
        try {
            mListener = (OnSubmenuItemSelected) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnArticleSelectedListener");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The items this menu adds are matched by title in onOptionsItemSelected.
        inflater.inflate(R.menu.my_claims_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The claim is read fresh from the cursor here rather than taken from the field, so the
        // action uses the row as it is stored now.
        ClaimAccident myClaim = new ClaimAccident();
        myClaim = myClaim.claimFromCursor(myClaimPosition, getActivity());

        // Items are matched by their title strings, so the titles in my_claims_menu must be
        // exactly "callCydador" and "mailMyself".
        if (item.getTitle().equals("callCydador")) {
            String claimType;
            // The comparison ignores case and has only two outcomes: "ACCIDENT" gives accident,
            // while "Theft" or any other value is logged as theft.
            if (myClaim.getClaimType().equalsIgnoreCase("Accident"))
                claimType = "accident";
            else
                claimType = "theft";
            Map<String, String> myClaimType = new HashMap<String, String>();
            myClaimType.put("claim_type", claimType);
            FlurryAgent.logEvent("my_claims_detail_phone_pressed", myClaimType);
            mListener.callAssistance();

        } else if (item.getTitle().equals("mailMyself")) {
            String claimType;
            if (myClaim.getClaimType().equalsIgnoreCase("Accident"))
                claimType = "accident";
            else
                claimType = "theft";
            Map<String, String> myClaimType = new HashMap<String, String>();
            myClaimType.put("claim_type", claimType);
            FlurryAgent.logEvent("my_claims_detail_email_self_pressed", myClaimType);
            // The third argument is passed empty.
            SendEmail.sendMailAccident(myClaim, getActivity(), "");
        }
        // Both handled items fall through to the superclass result, so neither is reported as
        // consumed here.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myClaim = new ClaimAccident();
        myClaim = myClaim.claimFromCursor(myClaimPosition, getActivity());
        String incidentType = "";

        // The check is case-sensitive, so only exactly "Theft" gets the theft layout; any other
        // type, "theft" included, is shown with the accident layout.
        if (myClaim.getClaimType().equals("Theft")) {
            view = inflater.inflate(R.layout.myclaims_detailscreen_theft, container, false);
            // The theft details come from a separate ClaimTheft read of the same row, while the
            // myClaim field stays the ClaimAccident version used for the shared fields below.
            ClaimTheft myClaimTheft = new ClaimTheft();
            myClaimTheft = myClaimTheft.claimFromCursor(myClaimPosition, getActivity());

            // Theft type codes "1", "2" and "3" map to the car, goods and scratch texts; any other
            // code leaves incidentType empty.
            if (myClaimTheft.getTheftType().equals("1"))
                incidentType = getResources().getString(R.string.carTheft);

            if (myClaimTheft.getTheftType().equals("2"))
                incidentType = getResources().getString(R.string.goodsTheft);

            if (myClaimTheft.getTheftType().equals("3"))
                incidentType = getResources().getString(R.string.theftScratch);

        } else {
            view = inflater.inflate(R.layout.myclaims_detailscreen_accident, container, false);
            TextView TVMyClaimsAccidentStreetVal = (TextView) view.findViewById(R.id.TVMyClaimsAccidentStreetVal);
            TextView TVMyClaimsAccidentStreetNumberVal = (TextView) view.findViewById(R.id.TVMyClaimsAccidentStreetNumberVal);
            TextView TVMyClaimsAccidentPostalVal = (TextView) view.findViewById(R.id.TVMyClaimsAccidentPostalVal);
            TextView TVMyClaimsAccidentCityVal = (TextView) view.findViewById(R.id.TVMyClaimsAccidentCityVal);
            TextView TVMyClaimsAccidentCountryVal = (TextView) view.findViewById(R.id.TVMyClaimsAccidentCountryVal);
            TextView TVMyClaimsAccidentQuestion1Val = (TextView) view.findViewById(R.id.TVMyClaimsAccidentQuestion1Val);
            TextView TVMyClaimsAccidentQuestion2Val = (TextView) view.findViewById(R.id.TVMyClaimsAccidentQuestion2Val);
            TextView TVMyClaimsAccidentQuestion3Val = (TextView) view.findViewById(R.id.TVMyClaimsAccidentQuestion3Val);
            TextView TVMyClaimsAccidentQuestion4Val = (TextView) view.findViewById(R.id.TVMyClaimsAccidentQuestion4Val);

            ImageView iVMyClaimsPicturesLocation1Val = (ImageView) view.findViewById(R.id.IVMyClaimsPicturesLocation1);
            ImageView ivMyClaimsPicturesLocation2Val = (ImageView) view.findViewById(R.id.IVMyClaimsPicturesLocation2);
            ImageView iVMyClaimsPicturesDamage1Val = (ImageView) view.findViewById(R.id.IVMyClaimsPicturesDamage1);
            ImageView iVMyClaimsPicturesDamage2Val = (ImageView) view.findViewById(R.id.IVMyClaimsPicturesDamage2);
            ImageView iVMyClaimsPicturesForm1Val = (ImageView) view.findViewById(R.id.IVMyClaimsPicturesForm1);
            ImageView iVMyClaimsPicturesForm2Val = (ImageView) view.findViewById(R.id.IVMyClaimsPicturesForm2);
            ImageView iVMyClaimsDamageCarVal = (ImageView) view.findViewById(R.id.IVMyClaimsDamageCar);



            TVMyClaimsAccidentStreetVal.setText(myClaim.getLocation_street());
            TVMyClaimsAccidentStreetNumberVal.setText(myClaim.getLocation_number());
            TVMyClaimsAccidentPostalVal.setText(myClaim.getLocation_postcode());
            TVMyClaimsAccidentCityVal.setText(myClaim.getLocation_city());
            TVMyClaimsAccidentCountryVal.setText(myClaim.getLocation_country());

            TVMyClaimsAccidentQuestion1Val.setText(yesNoAnswer(myClaim.getQuestion1()));
            TVMyClaimsAccidentQuestion2Val.setText(yesNoAnswer(myClaim.getQuestion2()));
            TVMyClaimsAccidentQuestion3Val.setText(yesNoAnswer(myClaim.getQuestion3()));
            TVMyClaimsAccidentQuestion4Val.setText(yesNoAnswer(myClaim.getQuestion4()));

            // Each slot is loaded with Glide only when its URI string is non-null. A row is hidden
            // only when both of its photos are null: with location_photo1 set and location_photo2
            // null, the row stays and the second image keeps its layout default.
            Uri imageUri;
            if (myClaim.location_photo1 != null) {
                imageUri = Uri.parse(myClaim.location_photo1);
                Glide.with(this).load(imageUri).into(iVMyClaimsPicturesLocation1Val);
            }

            if (myClaim.location_photo2 != null) {
                imageUri = Uri.parse(myClaim.location_photo2);
                Glide.with(this).load(imageUri).into(ivMyClaimsPicturesLocation2Val);
            }

            if (myClaim.location_photo1 == null && myClaim.location_photo2 == null) {
                TableRow rowPicturesLocation = (TableRow) view.findViewById(R.id.rowPicturesLocation);
                rowPicturesLocation.setVisibility(View.GONE);
            }

            if (myClaim.damage_photo1 != null) {
                imageUri = Uri.parse(myClaim.damage_photo1);
                Glide.with(this).load(imageUri).into(iVMyClaimsPicturesDamage1Val);
            }

            if (myClaim.damage_photo2 != null) {
                imageUri = Uri.parse(myClaim.damage_photo2);
                Glide.with(this).load(imageUri).into(iVMyClaimsPicturesDamage2Val);
            }

            if (myClaim.damage_photo1 == null && myClaim.damage_photo2 == null) {
                TableRow rowPicturesDamage = (TableRow) view.findViewById(R.id.rowPicturesDamage);
                rowPicturesDamage.setVisibility(View.GONE);
            }

            if (myClaim.pveaf_photo1 != null) {
                imageUri = Uri.parse(myClaim.pveaf_photo1);
                Glide.with(this).load(imageUri).into(iVMyClaimsPicturesForm1Val);
            }

            if (myClaim.pveaf_photo2 != null) {
                imageUri = Uri.parse(myClaim.pveaf_photo2);
                Glide.with(this).load(imageUri).into(iVMyClaimsPicturesForm2Val);
            }

            if (myClaim.pveaf_photo1 == null && myClaim.pveaf_photo2 == null) {
                TableRow rowPicturesForm = (TableRow) view.findViewById(R.id.rowPicturesForm);
                rowPicturesForm.setVisibility(View.GONE);
            }

            // The damage-area screenshot has no row to hide; when it is null the image view keeps
            // its layout default.
            if (myClaim.damagearea_screenshotUp != null) {
                imageUri = Uri.parse(myClaim.damagearea_screenshotUp);
                Glide.with(this).load(imageUri).into(iVMyClaimsDamageCarVal);
            }

            String[] accTypes = getResources().getStringArray(R.array.AccidentTypes);
            // The stored accident type is a numeric string used as an index into AccidentTypes,
            // for example "2" picks the third entry. A non-numeric value throws
            // NumberFormatException, and a value past the array end throws
            // ArrayIndexOutOfBoundsException.
            incidentType = accTypes[(new Integer(myClaim.getAccidentType())).intValue()];
        }

        // These ids are looked up after either layout is inflated, so both layouts must contain
        // them or setText below fails.
        TextView TVMyClaimsFirstNameVal = (TextView) view.findViewById(R.id.TVMyClaimsFirstNameVal);
        TextView TVMyClaimsLastNameVal = (TextView) view.findViewById(R.id.TVMyClaimsLastNameVal);
        TextView TVMyClaimsPostalCodeVal = (TextView) view.findViewById(R.id.TVMyClaimsPostalCodeVal);
        TextView TVMyClaimsGSMVal = (TextView) view.findViewById(R.id.TVMyClaimsGSMVal);
        TextView TVMyClaimsNumberPlateVal = (TextView) view.findViewById(R.id.TVMyClaimsNumberPlateVal);
        TextView TVMyClaimsBrandVal = (TextView) view.findViewById(R.id.TVMyClaimsBrandVal);
        TextView TVMyClaimsInsuranceNrVal = (TextView) view.findViewById(R.id.TVMyClaimsInsuranceNrVal);
        TextView TVMyClaimsRepairerVal = (TextView) view.findViewById(R.id.TVMyClaimsRepairerVal);
        TextView TVMyClaimsRepairerIdVal = (TextView) view.findViewById(R.id.TVMyClaimsRepairerIdVal);
        TextView TVMyClaimsRepairerStreetVal = (TextView) view.findViewById(R.id.TVMyClaimsRepairerStreetVal);
        TextView TVMyClaimsIncidentTypeVal = (TextView) view.findViewById(R.id.TVMyClaimsIncidentTypeVal);
        TextView TVMyClaimsIncidentDateVal = (TextView) view.findViewById(R.id.TVMyClaimsIncidentDateVal);
        TextView TVMyClaimsPoliceReportVal = (TextView) view.findViewById(R.id.TVMyClaimsPoliceReportVal);
        TextView TVMyClaimsPoliceReportNumberVal = (TextView) view.findViewById(R.id.TVMyClaimsPoliceReportNumberVal);
        TextView TVMyClaimsAccidentDescriptionVal = (TextView) view.findViewById(R.id.TVMyClaimsAccidentDescriptionVal);
        TextView TVMyClaimsTitle = (TextView) view.findViewById(R.id.TVMyClaimsHeader);
        LinearLayout blueBottomBar = (LinearLayout) view.findViewById(R.id.blueBottomBar);
        TextView buttonChangeClaim = (TextView) view.findViewById(R.id.buttonChangeClaim);
        TextView buttonSendClaim = (TextView) view.findViewById(R.id.buttonSendClaim);

        // The bottom bar with the change and send buttons appears only for status "0" (CREATING);
        // claims already queued or sent cannot be edited or resent from here.
        if (myClaim.getStatusSFDC().equals(Integer.toString(CREATING))) {
            blueBottomBar.setVisibility(View.VISIBLE);
        } else {
            blueBottomBar.setVisibility(View.GONE);
        }

        buttonChangeClaim.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openEditClaim();
            }
        });

        buttonSendClaim.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sendClaim();
            }
        });

        TVMyClaimsFirstNameVal.setText(myClaim.getFirstName());
        TVMyClaimsLastNameVal.setText(myClaim.getLastName());
        TVMyClaimsPostalCodeVal.setText(myClaim.getPostCode());
        TVMyClaimsGSMVal.setText(myClaim.getPhoneNumber());
        TVMyClaimsNumberPlateVal.setText(myClaim.getNumberPlate());

        String[] brands = getResources().getStringArray(R.array.CarBrands);
        // The brand is indexed the same way as the accident type. getNoEmptyString turns a null
        // array entry into "", but it does not catch a bad index.
        TVMyClaimsBrandVal.setText(getNoEmptyString(brands[(new Integer(myClaim.getBrand())).intValue()]));
        TVMyClaimsInsuranceNrVal.setText(myClaim.getInsuranceNumber());

        // There are three repairer cases. A non-null garageId shows the name, the certified label
        // and only the street. Any other non-empty garage field shows the non-certified label and
        // a built address. Otherwise all three fields are blanked.
        if (myClaim.garageId != null) {
            TVMyClaimsRepairerVal.setText(myClaim.garage);
            TVMyClaimsRepairerIdVal.setText(getString(R.string.certified_repairer));
            TVMyClaimsRepairerStreetVal.setText(myClaim.garageStreet);
        } else if ((myClaim.garage != null && !myClaim.garage.isEmpty()) || (myClaim.garageStreet != null && !myClaim.garageStreet.isEmpty()) || (myClaim.garageCity != null && !myClaim.garageCity.isEmpty()) || (myClaim.garagePostcode != null && !myClaim.garagePostcode.isEmpty()) || (myClaim.garageNumber != null && !myClaim.garageNumber.isEmpty())) {
            TVMyClaimsRepairerVal.setText(myClaim.garage);
            TVMyClaimsRepairerIdVal.setText(getString(R.string.non_certified_repairer));
            // The address joins street and number with a space, adds ", " only when something on
            // each side is present, then joins postcode and city with a space. For example, street
            // "Main", number "5", empty postcode and city "Gent" build "Main" → "Main 5" → "Main
            // 5, " → "Main 5, Gent". Number "5" with postcode "1000" gives "5, 1000". A garage
            // with only a name gives "".
            String gAddress = "";
            String street = "", num = "", postc = "", city = "";
            Boolean hasStreet = false, hasNumber = false, hasPostcode = false, hasCity = false;
            if (myClaim.garageStreet != null && !myClaim.garageStreet.isEmpty()) {
                street = myClaim.garageStreet;
                hasStreet = true;
            }
            if (myClaim.garageNumber != null && !myClaim.garageNumber.isEmpty()) {
                num = myClaim.garageNumber;
                hasNumber = true;
            }
            if (myClaim.garagePostcode != null && !myClaim.garagePostcode.isEmpty()) {
                postc = myClaim.garagePostcode;
                hasPostcode = true;
            }
            if (myClaim.garageCity != null && !myClaim.garageCity.isEmpty()) {
                city = myClaim.garageCity;
                hasCity = true;
            }

            if (hasStreet)
                gAddress += street;

            if (hasNumber) {
                if (hasStreet) gAddress += " ";
                gAddress += num;
            }

            if ( (hasStreet || hasNumber) && (hasPostcode || hasCity) )
                gAddress += ", ";

            if (hasPostcode)
                gAddress += postc;

            if (hasCity) {
                if (hasPostcode) gAddress += " ";
                gAddress += city;
            }

            TVMyClaimsRepairerStreetVal.setText(gAddress);
        } else {
            TVMyClaimsRepairerVal.setText("");
            TVMyClaimsRepairerIdVal.setText("");
            TVMyClaimsRepairerStreetVal.setText("");
        }
        TVMyClaimsIncidentTypeVal.setText(incidentType);
        TVMyClaimsIncidentDateVal.setText(myClaim.getAccidentDate());
        // A null or any value other than "y"/"Y" is shown as no.
        TVMyClaimsPoliceReportVal.setText(yesNoAnswer(myClaim.getPvAvailable()));
        TVMyClaimsPoliceReportNumberVal.setText(myClaim.getPvNumber());
        TVMyClaimsAccidentDescriptionVal.setText(myClaim.getDescriptionAccident());

        String title="";
        int typeID;
        if (myClaim.getClaimType().equals("Theft"))
            typeID = R.string.TVMyClaimsHeaderTheft;
        else
            typeID = R.string.TVMyClaimsHeaderAccident;

        title += getString(typeID);

        // The date part is skipped only when the date is null; an empty date still adds " - ".
        if (myClaim.getAccidentDate() != null) title += " - " + myClaim.getAccidentDate();

        // The status text goes on a second line of the header.
        title += "\n" + SFDCStatus.returnStatus(getActivity(), myClaim.getStatusSFDC());
        TVMyClaimsTitle.setText(title);

        // parseInt throws on a non-numeric status. Numbers outside 0 to 5 hit the default case and
        // keep the layout's background.
        int tempStatusIndex = Integer.parseInt(myClaim.getStatusSFDC());
        switch (tempStatusIndex)
        {
            case CREATING:
            case NEEDSSENDING:
                TVMyClaimsTitle.setBackgroundColor(getResources().getColor(R.color.stepBarColor));
                break;
            case SENTBODY:
            case INPROGRESSNEW:
            case INPROGRESSPROCESSING:
            case CLOSED:
                TVMyClaimsTitle.setBackgroundColor(getResources().getColor(R.color.blueEmailUnderline));
                break;
            default: break;
        }

        return view;
    }

    /**
     * The claim is rebuilt from the cursor, then written through DataManager as the current
     * accident or theft claim before navigating to item 1 of the matching flow, so that flow sees
     * this claim's data. This check is for exactly "Accident", so any other type takes the theft
     * path here.
     */
    private void openEditClaim()
    {
        ClaimAccident myClaim = new ClaimAccident();
        myClaim = myClaim.claimFromCursor(myClaimPosition, getActivity());
        // A claim with no recorded step is not saved; it only navigates to the accident flow's
        // item 1.
        if (myClaim!=null && myClaim.getStep()!=null && !myClaim.getStep().isEmpty()) {
            if (myClaim.getClaimType().equals("Accident")) {
                DataManager.saveClaimsAccident(getActivity(), myClaim);
                Map<String, String> claimtype = new HashMap<String, String>();
                claimtype.put("claim_type", "accident");
                FlurryAgent.logEvent("my_claims_detail_edit_claim_pressed", claimtype);
                mListener.onItemSelected(1, false);
            } else {
                ClaimTheft myClaimTheft = new ClaimTheft();
                myClaimTheft = myClaimTheft.claimFromCursor(myClaimPosition, getActivity());
                DataManager.saveClaimTheft(getActivity(), myClaimTheft);
                Map<String, String> claimtype = new HashMap<String, String>();
                claimtype.put("claim_type", "theft");
                FlurryAgent.logEvent("my_claims_detail_edit_claim_pressed", claimtype);
                mListener.onItemSelectedTheft(1, false);
            }
        } else {
            mListener.onItemSelected(1, false);
        }
    }

    private void sendClaim()
    {
        // Without a network, only a dismissible dialog is shown and nothing is saved or queued.
        if (!isNetworkAvailable(getActivity())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            String msg = getString(R.string.no_network);
            builder.setMessage(msg);
            builder.setCancelable(true);
            builder.setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }
        else {
            // A theft claim is read again from the cursor as a ClaimTheft. The accident branch
            // instead uses the myClaim field loaded in onCreateView.
            if (myClaim.getClaimType().equals("Theft")) {
                Map<String, String> claimtype = new HashMap<String, String>();
                claimtype.put("claim_type", "theft");
                FlurryAgent.logEvent("my_claims_detail_send_to_salesforce_pressed", claimtype);

                SFDCSendData s = new SFDCSendData();
                ClaimTheft myClaimTheft = new ClaimTheft();
                myClaimTheft = myClaimTheft.claimFromCursor(myClaimPosition, getActivity());
                // The claim is marked unsent with status NEEDSSENDING and saved before
                // SFDCSendData receives it, so the stored row carries the pending status while
                // sending runs.
                myClaimTheft.setClaimType("Theft");
                myClaimTheft.setSentToSFDC(false);
                myClaimTheft.setStatusSFDC(Integer.toString(NEEDSSENDING));
                DataManager.saveClaimTheft(getActivity(), myClaimTheft);
                s.addClaim(myClaimTheft, getActivity());
                s.sendClaim(getActivity(), true);
            } else {
                Log.v("AccidentSendEmailStep6", "sendClaimToSFDC");
                Map<String, String> claimtype = new HashMap<String, String>();
                claimtype.put("claim_type", "accident");
                FlurryAgent.logEvent("my_claims_detail_send_to_salesforce_pressed", claimtype);
                SFDCSendData s = new SFDCSendData();
                myClaim.setClaimType("Accident");
                myClaim.setSentToSFDC(false);
                myClaim.setStatusSFDC(Integer.toString(NEEDSSENDING));
                DataManager.saveClaimsAccident(getActivity(), myClaim);
                s.addClaim(myClaim, getActivity());
                s.sendClaim(getActivity(), true);
            }
        }
    }

    /**
     * Returns true whenever the system reports an active network; whether that network is
     * connected is not checked.
     */
    public static boolean isNetworkAvailable(Context ctx){
        ConnectivityManager connectivityManager
                = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null;
    }

    /**
     * Only "y" or "Y" gives yes; null, "yes", "n" and every other value give no.
     */
    private String yesNoAnswer(String answer){
        return (answer != null && answer.equalsIgnoreCase("y")) ? getResources().getString(R.string.yes) : getResources().getString(R.string.no);
    }

    /**
     * Only null is replaced with ""; any other string, including an empty one, is returned
     * unchanged.
     */
    public String getNoEmptyString(String myString){
        return (myString == null) ? "" : myString;
    }
}
