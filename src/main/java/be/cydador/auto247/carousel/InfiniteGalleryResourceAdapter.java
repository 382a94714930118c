/*
 * Supplies views for a carousel that appears endless: the count is Integer.MAX_VALUE, each
 * position wraps onto the image and name arrays, and item views are reused through a view holder.
 */
package be.cydador.auto247.carousel;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import be.cydador.auto247.R;

public class InfiniteGalleryResourceAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Drawable resource IDs, one per carousel item.
     */
    private final int[] imageIds;
    /**
     * String resource IDs read with the same index as imageIds, so there must be at least as many
     * as images.
     */
    private final int[] itemNames;

    /**
     * c must be an Activity, because getView casts it to get a layout inflater.
     */
    public InfiniteGalleryResourceAdapter(Context c, int[] imageIds, int[] itemNames) {
        mContext = c;
        this.imageIds = imageIds;
        this.itemNames = itemNames;

    }


    static class ViewHolder {
        TextView textview;
    }

    @Override
    public int getCount() {
        // A near-unbounded count lets the gallery keep scrolling; items repeat through the modulo
        // in getView.
        return Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        ViewHolder viewHolder = null;

        // Inflates only when no recycled view is passed; a recycled view already carries its
        // holder as its tag.
        if (rowView == null) {
            rowView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.home_carousel_item, parent, false);
            // configure view holder
            viewHolder = new ViewHolder();
            viewHolder.textview = (TextView) rowView.findViewById(R.id.tv_carousel_item);
            rowView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) rowView.getTag();
        }

        try
        {
            // Wraps the position onto the arrays, e.g. with 3 images position 7 gives itemPos 1.
            int itemPos = position % imageIds.length;

            viewHolder.textview.setText(itemNames[itemPos]);
            viewHolder.textview.setBackgroundResource(imageIds[itemPos]);
            // The tag holds the real item index rather than the unbounded position.
            viewHolder.textview.setTag(itemPos);
            ((BitmapDrawable) viewHolder.textview.getBackground()).setAntiAlias(true);
        }
        catch (OutOfMemoryError e) {
            // Running out of memory here is logged, and the view is returned showing whatever it
            // held before.
            Log.e("InfiniteGalResourceAdap", "Out of memory creating imageview. Using empty view.", e);
        }

        return rowView;
    }

}
