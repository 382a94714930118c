package be.cydador.auto247.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.ThumbnailUtils;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import be.cydador.auto247.R;

import java.io.File;
import java.util.ArrayList;

/**
 * RecyclerView adapter for the news list: thumbnail, title, date and an unread marker per row.
 */
public class CustomNewsAdapter extends RecyclerView.Adapter<CustomNewsAdapter.MyViewHolder> {

	private static final String TAG = "CustomNewsAdapter";

	private ArrayList<NewsItem> mData;
	private ClickListener clickListener;

	/**
	 * Keeps the caller's list itself rather than a copy, so updateData clears and refills that
	 * same list.
	 */
	public CustomNewsAdapter(ArrayList<NewsItem> yourDataSet) {
		this.mData = yourDataSet;
	}

	class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		private final ImageView newsThumbnail;
		private final ImageView iv_notif_news;
		private final TextView newsTitle;
		private final TextView newsDate;

		public MyViewHolder(View v) {
			super(v);
			// This listener only logs, and it is replaced by the setOnClickListener(this) call at
			// the end of the constructor.
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.d(TAG, "Element " + getPosition() + " clicked.");
				}
			});

			newsThumbnail = (ImageView) v.findViewById(R.id.newsThumbnail);
			iv_notif_news = (ImageView) v.findViewById(R.id.iv_notif_news);
			newsTitle = (TextView) v.findViewById(R.id.newsTitle);
			newsDate = (TextView) v.findViewById(R.id.newsDate);

			v.setOnClickListener(this);
		}

		public ImageView getNewsThumbnail() {
			return newsThumbnail;
		}

		public ImageView getNotifNews() {
			return iv_notif_news;
		}

		public TextView getNewsTitle() {
			return newsTitle;
		}

		public TextView getNewsDate() {
			return newsDate;
		}

		@Override
		public void onClick(View v) {
			// Clicks are dropped until setClickListener has been called.
			if (clickListener != null) clickListener.itemClicked(v, getPosition());
		}

	}

	public void setClickListener(ClickListener clickListener) {
		this.clickListener = clickListener;
	}

	/**
	 * Clears first, then copies; passing the adapter's own list would leave it empty.
	 */
	public void updateData(ArrayList<NewsItem> viewModels) {
		mData.clear();
		mData.addAll(viewModels);
		notifyDataSetChanged();
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view = LayoutInflater.from(viewGroup.getContext())
				.inflate(R.layout.activity_news_row, viewGroup, false);

		return new MyViewHolder(view);
	}

	@Override
	public void onBindViewHolder(MyViewHolder myViewHolder, int position) {
		String myPath = mData.get(position).getThumbnailPath();

		// If the file is missing, the image is cleared so a recycled row does not show an earlier
		// item's thumbnail.
		File fThumb = new File(myPath);
		if (fThumb.exists()){
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			Bitmap bitmap = BitmapFactory.decodeFile(myPath, options);

			// Scales the decoded bitmap down to a 60 by 60 thumbnail.
			myViewHolder.getNewsThumbnail().setImageBitmap(ThumbnailUtils.extractThumbnail(bitmap, 60, 60));
		} else {
			myViewHolder.getNewsThumbnail().setImageBitmap(null);
		}

		myViewHolder.getNewsTitle().setText(mData.get(position).getNewsTitle());
		// Compares against the text "false"; a null value throws here. Read rows never reset the
		// marker or bold font, so a recycled row can keep them from an unread item.
		if (mData.get(position).getIsRead().equals("false")) { // check if RECORD is unread
			// not read
			myViewHolder.getNotifNews().setVisibility(View.VISIBLE);
			myViewHolder.getNewsTitle().setTypeface(null, Typeface.BOLD); // set bold font
		}
		myViewHolder.getNewsDate().setText(mData.get(position).getNewsDate());
	}

	@Override
	public int getItemCount() {
		return mData.size();
	}

	public interface ClickListener {
		void itemClicked(View view, int position);
	}
}
