/*
 * Shows the contact menu with three entries for phone, email and the office list, each handed to
 * the host activity through OnSubmenuItemSelected. Before email is opened, the email entry checks
 * for an active network and shows a short toast when there is none. onAttach binds the host
 * listener before onCreateView wires the click handlers that use it.
 */
package be.cydador.auto247.contact;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import be.cydador.auto247.OnSubmenuItemSelected;
import be.cydador.auto247.R;

import com.flurry.android.FlurryAgent;

public class ContactFragment extends Fragment {

    RelativeLayout button1;
    RelativeLayout button2;
    RelativeLayout button3;

    /**
     * num is not read; each call returns a new fragment with no arguments.
     */
    public static ContactFragment newInstance(int num) {
        ContactFragment f = new ContactFragment();

        return f;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getActivity().setTitle(getString(R.string.tab_contact));
    }

    @Override
    public void onStart() {
        super.onStart();

        // Paired with endTimedEvent in onStop, so the event covers the time the screen is visible.
        FlurryAgent.logEvent("contact_phone_shown");
    }

    @Override
    public void onStop() {
        super.onStop();

        FlurryAgent.endTimedEvent("contact_phone_shown");
    }

    OnSubmenuItemSelected mListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Throws ClassCastException if the host does not implement OnSubmenuItemSelected; the
            // click handlers call mListener without a null check.
            mListener = (OnSubmenuItemSelected) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnArticleSelectedListener");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getActivity().setTitle(getString(R.string.tab_contact));

        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.activity_contact_list, container, false);

         button1 = (RelativeLayout) layout.findViewById(R.id.button1);
        button2 = (RelativeLayout) layout.findViewById(R.id.button2);
        button3 = (RelativeLayout) layout.findViewById(R.id.button3);

        button1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mListener.openContactPhone();
            }
        });

        button2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Email needs a network; with no active network a toast is shown and nothing is
                // opened.
                if (isNetworkAvailable(getActivity()))
                mListener.openContactEmail();
                else
                    Toast.makeText(getActivity(),
                            getActivity().getResources().getString(R.string.network_needed),
                            Toast.LENGTH_SHORT).show();
            }
        });

        button3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mListener.openOfficesList();
            }
        });

        return layout;
    }

    /**
     * Counts the device as online when the system reports any active network; getActiveNetworkInfo
     * returns null when there is none.
     */
    private static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();

        return activeNetwork != null;
    }

}
