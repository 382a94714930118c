/*
 * Shows a user's vehicles in a RecyclerView, one editable row per Vehicle with a type icon, a
 * brand spinner, a number-plate field and a policy-number field. The adapter only renders and
 * never changes the list; each edit goes out through ClickListener with the row position (delete,
 * new plate text, new policy text, chosen spinner index). The list is held by reference, so
 * changes made to it elsewhere show after updateVehicle triggers a redraw.
 */
package be.cydador.auto247.profile;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;

import be.cydador.auto247.R;
import be.cydador.auto247.data.Vehicle;

import java.util.ArrayList;

public class CustomVehiclesAdapter extends RecyclerView.Adapter<CustomVehiclesAdapter.MyViewHolder> {

    private static final String TAG = "CustomCategoriesAdapter";

    /**
     * Delete and spinner events are dropped while this is null, but text edits call it directly,
     * so it must be set before rows are bound.
     */
    private ClickListener clickListener;

    /**
     * Kept by reference, never copied; a null argument becomes an empty list, so the count is zero
     * rather than failing.
     */
    private ArrayList<Vehicle> mData;
    private Context context;
    private String[] carbrands;

    public CustomVehiclesAdapter(ArrayList<Vehicle> mData, Context context) {
        this.context = context;
        carbrands = context.getResources().getStringArray(R.array.CarBrands);
        if (mData == null) {
            this.mData = new ArrayList<Vehicle>();
        } else {
            this.mData = mData;
        }
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Redraws every row after the shared list has been changed outside the adapter.
     */
    public void updateVehicle() {
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.custom_vehicle_item, viewGroup, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int position) {
        final String[] brands;
        Spinner spinner = myViewHolder.getSp_brandField();
        //A vehicle with a set type other than "car" is a motorbike: show the motorbike icon and the motorbike brands in the spinner
        if (mData.get(position).getsType() != null && (!mData.get(position).getsType().equals("")) && (!mData.get(position).getsType().equals("car"))) {
            brands = context.getResources().getStringArray(R.array.MotorbikeBrands);
            myViewHolder.getIv_vehicle_type().setImageResource(R.drawable.ic_motorbike);
        } else {
            brands = context.getResources().getStringArray(R.array.CarBrands);
            myViewHolder.getIv_vehicle_type().setImageResource(R.drawable.ic_car);
        }
        // Entries equal to the dashed_divider string are shown but cannot be picked.
        ArrayAdapter adapter = new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, brands) {
            @Override
            public boolean isEnabled(int position) {
                String val = brands[position];
                if (val.equals(context.getResources().getString(R.string.dashed_divider))) {
                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public boolean areAllItemsEnabled() {
                // Returning false makes the list ask isEnabled for each entry instead of treating
                // every entry as selectable.
                return false;
            }
        };
        spinner.setAdapter(adapter);

        //set the details to the editable text boxes
        myViewHolder.getSp_brandField().setSelection(Integer.valueOf(mData.get(position).getsBrand()));
        myViewHolder.getEt_numberPlateField().setText(mData.get(position).getsNumberPlate());
        myViewHolder.getEt_policyNumberField().setText(mData.get(position).getsPolicyNumber());
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    /**
     * Holds one row's views and turns their events into ClickListener calls carrying this row's
     * position.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, TextWatcher, AdapterView.OnItemSelectedListener {

        private final ImageView iv_vehicle_type;
        private final ImageButton deleteVehicle;
        private final Spinner sp_brandField;
        private final EditText et_numberPlateField;
        private final EditText et_policyNumberField;


        public MyViewHolder(View v) {
            super(v);
            iv_vehicle_type = (ImageView) v.findViewById(R.id.iv_vehicle_type);
            deleteVehicle = (ImageButton) v.findViewById(R.id.ib_delete_vehicle);
            sp_brandField = (Spinner) v.findViewById(R.id.sp_brandField);
            et_numberPlateField = (EditText) v.findViewById(R.id.et_numberPlateField);
            et_policyNumberField = (EditText) v.findViewById(R.id.et_policyNumberField);
            /*the view holder itself is the single listener for every field of the item*/
            deleteVehicle.setOnClickListener(this);
            sp_brandField.setOnItemSelectedListener(this);
            et_policyNumberField.addTextChangedListener(this);
            et_numberPlateField.addTextChangedListener(this);
        }

        public ImageView getIv_vehicle_type() {
            return iv_vehicle_type;
        }

        public ImageButton getDeleteVehicle() {
            return deleteVehicle;
        }

        public Spinner getSp_brandField() {
            return sp_brandField;
        }

        public EditText getEt_numberPlateField() {
            return et_numberPlateField;
        }

        public EditText getEt_policyNumberField() {
            return et_policyNumberField;
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.itemDeleteClicked(getLayoutPosition());
            }
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Passes the row and the index picked in the spinner's current list, car or motorbike,
            // not a brand name.
            if (clickListener != null) {
                clickListener.spinnerItemClicked(getAdapterPosition(), position);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // One watcher serves both fields, so the edited field is found by comparing the hash
            // of each field's current text with the hash of the Editable passed in.
            if (et_numberPlateField.getText().hashCode() == s.hashCode()) {
                String newNumberplate = s.toString();
                clickListener.itemNumberplateClicked(newNumberplate, getLayoutPosition());
            } else if (et_policyNumberField.getText().hashCode() == s.hashCode()) {
                String newPolicy = s.toString();
                clickListener.itemPolicyClicked(newPolicy, getLayoutPosition());
            }
        }
    }

    /**
     * Callbacks from a row to whatever owns the vehicle list; the positions are adapter row
     * indexes.
     */
    public interface ClickListener {
        public void itemDeleteClicked(int position);

        public void itemNumberplateClicked(String newNumberplate, int position);

        public void itemPolicyClicked(String newPolicy, int position);

        public void spinnerItemClicked(int position, int selected);
    }
}
