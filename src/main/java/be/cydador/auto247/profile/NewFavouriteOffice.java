/*
 * Shows the profile_new_favourite_office layout in a plain Dialog titled "pick an office":
 * onCreateDialog supplies the dialog and onCreateView supplies its content.
 */
package be.cydador.auto247.profile;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import be.cydador.auto247.R;

public class NewFavouriteOffice extends DialogFragment {

    private Dialog myDialog;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        myDialog = new Dialog(getActivity());
        myDialog.setTitle("pick an office");

        return myDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view is inflated without being attached; the fragment places it in the dialog
        // itself.
        return inflater.inflate(R.layout.profile_new_favourite_office, container, false);
    }
}
