/*
 * Binds garages held in four parallel lists to RecyclerView rows built from garage_rowlayout, one
 * row per entry in the names list. Each ViewHolder listens for taps on its address and phone
 * fields and resolves its row through getAdapterPosition, so it reads the lists as they stand at
 * tap time. Address taps open the map through the hosting OnSubmenuItemSelected, or show a
 * no-network toast; phone taps start a call through AppUtils. refreshData swaps all four lists and
 * redraws every row.
 */
package be.cydador.auto247.garages;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import be.cydador.auto247.OnSubmenuItemSelected;
import be.cydador.auto247.R;
import be.cydador.auto247.data.AppUtils;

import java.util.ArrayList;

public class GarageArrayAdapterNew extends RecyclerView.Adapter<GarageArrayAdapterNew.ViewHolder> {
    private final static String TAG = "GarageArrayAdapterNew";
    private Context context;
    private ArrayList<String> names;
    private ArrayList<String> phones;
    private ArrayList<String> addresses;
    private ArrayList<String> brands;
    public static final int DUTCH = 0;
    public static final int FRENCH = 1;
    public static final int ENGLISH = 2;
    OnSubmenuItemSelected mListener;

    public GarageArrayAdapterNew(Context context,
                             ArrayList<String> namesValues,
                             ArrayList<String> phonesValues,
                             ArrayList<String> addressValues,
                             ArrayList<String> brandsValues) {

        super();
        this.context = context;
        this.names = namesValues;
        this.phones = phonesValues;
        this.addresses = addressValues;
        this.brands = brandsValues;

        // The Context must implement OnSubmenuItemSelected; otherwise construction fails with a
        // ClassCastException.
        try {
            mListener = (OnSubmenuItemSelected) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnArticleSelectedListener");
        }
    }

    /**
     * Replaces all four list references together and then notifies the RecyclerView, so every
     * visible row is bound again from the new lists.
     */
    public void refreshData(ArrayList<String> namesValues,
                     ArrayList<String> phonesValues,
                     ArrayList<String> addressValues,
                     ArrayList<String> brandsValues)
    {
        this.names = namesValues;
        this.phones = phonesValues;
        this.addresses = addressValues;
        this.brands = brandsValues;
        notifyDataSetChanged();
    }

    public static boolean isNetworkAvailable(Context c) {
        ConnectivityManager cm = (ConnectivityManager) c
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    @Override
    public GarageArrayAdapterNew.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.garage_rowlayout,parent,false);
        //Create the viewholder
        return new ViewHolder(view);
    }

    /**
     * The brand text is shown as stored, with no substitution for the value "All".
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.getnameView().setText(names.get(position));
        holder.getnumberView().setText(phones.get(position));
        holder.getaddressView().setText(addresses.get(position));
        holder.getbrandsView().setText(brands.get(position));
    }

    /**
     * The row count comes from names alone, so the phone, address and brand lists must be at least
     * as long, or binding throws IndexOutOfBoundsException.
     */
    @Override
    public int getItemCount() {
        return names.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView nameView;
        private final TextView numberView;
        private final TextView addressView;
        private final TextView brandsView;

        public ViewHolder(View itemView) {
            super(itemView);

            nameView = (TextView) itemView.findViewById(R.id.nameGarage);
            numberView = (TextView) itemView.findViewById(R.id.phoneNumber);
            addressView = (TextView) itemView.findViewById(R.id.garageAddress);
            brandsView = (TextView) itemView.findViewById(R.id.brands);

            // Only the address and phone fields react to taps; the name and brand fields have no
            // listener.
            addressView.setOnClickListener(this);
            numberView.setOnClickListener(this);
        }

        public TextView getnameView() {
            return nameView;
        }
        public TextView getnumberView(){
            return numberView;
        }
        public TextView getaddressView(){
            return addressView;
        }
        public TextView getbrandsView(){
            return brandsView;
        }

        // address opens the map, number starts a phone call
        @Override
        public void onClick(View v) {
            // NO_POSITION comes back when the row is being removed or the data changed before the
            // next layout, so there is no list index to read.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            if (mListener != null) {
                if (v == addressView) {
                    // Opening the map needs a network, so when no active one is reported a short
                    // toast is shown instead.
                    if (isNetworkAvailable(context)) {
                        mListener.openMapViewFragment(addresses.get(position));
                    } else {
                        Toast.makeText(
                                context,
                                context.getResources().getString(
                                        R.string.no_network),
                                Toast.LENGTH_SHORT).show();
                    }
                } else if (v == numberView) {
                        AppUtils appU = new AppUtils();
                        appU.makePhoneCall(context, phones.get(position));

                }
            }
        }
    }
}
