/*
 * Shows an office's appointment page in a WebView, with the user's profile data prefilled in the
 * query. The office id from the arguments names a string resource whose text becomes the pro
 * value. restoreData copies name, postcode, phone, email and language from the stored profile, so
 * onCreateView calls it before building the URL. A progress dialog opens before loading and closes
 * once the page reports 100 percent.
 */
package be.cydador.auto247.contact.offices;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import be.cydador.auto247.R;
import be.cydador.auto247.data.DataManager;
import be.cydador.auto247.data.UserProfile;
import be.cydador.auto247.utilities.MyProgressDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class OfficesWebDetailed extends Fragment {

    /**
     * Key for the office id in the fragment arguments.
     */
    private static final String ARG_OFFICE_ID = "officeSFDCId";
    private String officeSFDCId;
    /**
     * Query pieces appended in the order built in onCreateView: lang, field1 last name, field2
     * first name, field4 email, field5 phone, field6 postcode, then origin.
     */
    public static final String OFFICE_URL = "https://appointment.insurer.example/client/app.html?domain=appointment.insurer.example&mb=appointment&pro=";
    public static final String OFFICE_LANG = "&lang=";
    public static final String OFFICE_LNAME = "&field1=";
    public static final String OFFICE_FNAME = "&field2=";
    public static final String OFFICE_POSTAL = "&field6=";
    public static final String OFFICE_PHONE = "&field5=";
    public static final String OFFICE_EMAIL = "&field4=";
    public static final String OFFICE_ORIGIN = "&origin=app_auto247 ";
    private MyProgressDialog progressDialog;

    /**
     * Filled by restoreData; a null field reaches the URL as the text null through encodeParam.
     */
    private String lastName, firstName, postCode, phone, email, language;

    public static OfficesWebDetailed newInstance(String sFDCid){
        OfficesWebDetailed fragment = new OfficesWebDetailed();
        // The id is kept in the fragment arguments, so each instance keeps its own id across restores.
        Bundle args = new Bundle();
        args.putString(ARG_OFFICE_ID, sFDCid);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_car_products_web, container, false);
        WebView webView = (WebView) view.findViewById(R.id.wv_car_products);
        restoreData();
        officeSFDCId = getArguments().getString(ARG_OFFICE_ID);

        // The dialog is closed by setProgress once loading reaches 100.
        progressDialog = MyProgressDialog.show(getActivity(), "", "");


        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                //dismiss the progress dialog once loading is complete
                setProgress(progress);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return false;
            }
        });

        // The office id is used as the name of a string resource; an id with no matching resource
        // gives 0, and the page then opens without an office.
        int officeRes = getStringIdentifier(getActivity(), officeSFDCId);
        String office = officeRes == 0 ? "" : getResources().getString(officeRes);

        // Only the user fields are encoded; the office text and the language code are appended as
        // they are.
        webView.loadUrl(OFFICE_URL +
                office+ OFFICE_LANG +
                language + OFFICE_LNAME +
                encodeParam(lastName) + OFFICE_FNAME +
                encodeParam(firstName) + OFFICE_EMAIL +
                encodeParam(email) + OFFICE_PHONE +
                encodeParam(phone) + OFFICE_POSTAL +
                encodeParam(postCode) + OFFICE_ORIGIN);

        return view;
    }

    // User values are encoded so characters such as '&' or '+' stay inside their query field
    private static String encodeParam(String value) {
        // A null field becomes the four letters null in the URL rather than an empty value.
        if (value == null) {
            return "null";
        }
        try {
            // Example: Jan Peeters becomes Jan+Peeters and a&b becomes a%26b.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so the raw-value fallback is
            // not expected to run.
            return value;
        }
    }

    private void setProgress(int value) {
        // Progress runs from 0 to 100; lower values leave the dialog open.
        if (value >= 100) {
            progressDialog.dismiss();
        }
    }

    public static int getStringIdentifier(Context context, String name) {
        // Returns 0 when the package has no string resource with that name.
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }


    public void setOfficeId(String id) {
        
    }

    public void restoreData(){
        System.out.println("restoreData");
        UserProfile userProfile = DataManager.loadUserProfile(getActivity());
        // A missing profile becomes a default UserProfile, so the fields take its values.
        if (userProfile == null) {
            userProfile = new UserProfile();
        }

        if (userProfile != null){
            lastName = userProfile.getsLastName();
            firstName = userProfile.getsFirstName();
            postCode = userProfile.getsPostal();
            phone = userProfile.getsPhoneNumber();
            email = userProfile.getsEmail();
            // Language code 1 gives fr; every other code, including 0 and 2, gives nl.
            if (userProfile.getiIdLanguage() == 1)
                language = "fr";
            else
                language = "nl";
        }
    }
}
