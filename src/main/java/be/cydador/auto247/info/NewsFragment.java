package be.cydador.auto247.info;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import be.cydador.auto247.OnSubmenuItemSelected;
import be.cydador.auto247.R;
import be.cydador.auto247.data.CustomNewsAdapter;
import be.cydador.auto247.data.DataManager;
import be.cydador.auto247.data.DbHelper;
import be.cydador.auto247.data.NewsItem;
import be.cydador.auto247.data.SFDCNewsUpdate;
import be.cydador.auto247.data.UserProfile;
import android.support.v7.widget.DividerItemDecoration;
import be.cydador.auto247.utilities.MyProgressDialog;

import com.flurry.android.FlurryAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**Fragment shown when the user taps on Info -> News in the menu.
 */
public class NewsFragment extends Fragment implements CustomNewsAdapter.ClickListener {

    private TextView tv_no_news;

    /**
     * These are indexes of the language ids; the language actually used for the query comes from
     * the user profile.
     */
    public static final int DUTCH = 0;
    public static final int FRENCH = 1;
    public static final int ENGLISH = 2;
    /**Base view of the Fragment*/
    RelativeLayout view;
    /**Interface with the activity for notifying of the need of new Fragment/Activity*/
    OnSubmenuItemSelected mListener;
    /**User profile to store number of unread news articles*/
    UserProfile userProfile;
    /**
     * This is the unread count; it is written to the profile on pause so InfoFragment can show the
     * badge.
     */
    int newNews = 0;
    private RecyclerView rv_news;
    private CustomNewsAdapter customNewsAdapter;
    private ArrayList<NewsItem> mArrayList;
    private Context context;
    NewsFragment fragment;

    /**
     * Factory method to create a new News Fragment
     *
     * @return the fragment
     */
    public static NewsFragment newInstance() {
        NewsFragment f = new NewsFragment();
        return f;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        getActivity().setTitle(getString(R.string.bInfoNews));
        // The reference is kept for setClickListener, which runs in onCreateView.
        fragment = this;
    }

    @Override
    public void onStart() {
        //The super is called first
        super.onStart();
        FlurryAgent.logEvent("news_list_page_shown");
    }

    @Override
    public void onStop() {
        //The super is called first
        super.onStop();
        FlurryAgent.endTimedEvent("news_list_page_shown");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (OnSubmenuItemSelected) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnArticleSelectedListener");
        }
    }

    /**Marks the clicked news item as read and opens it
     * once the database has been updated.
     */
    @Override
    public void itemClicked(View view, int position) {
        NewsItem newsItem = mArrayList.get(position);
        // The read flag is stored as the text "false" or "true", not as a boolean; a null flag
        // would throw here.
        if(newsItem.getIsRead().equals("false")){
            // The count is only decremented for unread items, so it cannot drop below zero by
            // tapping an item twice.
            newNews--;
            newsItem.setIsRead("true");

        }
        if(newNews == 0){
            // The menu flag is only cleared here; the count is not rechecked when it is already
            // above zero.
            mListener.setNewNews(false);
        }

        // The detail screen opens only once the read flag is written, in onPostExecute.
        new UpdateDatabase().execute(newsItem);
    }

    private ArrayList<NewsItem> getNewsFromDB() {

        DbHelper db = DbHelper.getInstance(getActivity());

        //Fetch the news in the user's language.
        //Loop through the rows to build each news item
        Cursor cursor;

        // The profile is reloaded instead of using the field, to pick up the current language.
        UserProfile userprofile = DataManager.loadUserProfile(getActivity());
        int lang = userprofile.getiIdLanguage();
        cursor = db.getNews(lang);

        mArrayList = new ArrayList<NewsItem>();
        // The count is rebuilt from the database on every call, so repeated refreshes do not add
        // up.
        newNews = 0;

        cursor.moveToFirst();
        // An empty cursor is after its last row at once, so the list stays empty and the count
        // stays zero.
        while(cursor.isAfterLast() == false){
            NewsItem newsItem = new NewsItem();
            newsItem.setSfdcId(cursor.getString(0));
            newsItem.setNewsTitle(cursor.getString(1));
            newsItem.setNewsBodyPath(cursor.getString(2));
            // The column order 0 to 5 is assumed here: id, title, body path, thumbnail key, date,
            // read flag.
            String thumbnailPath  = DbHelper.getInstance(context)
                    .getThumbnailPath(cursor.getString(3),cursor.getString(0));
            newsItem.setThumbnailPath(thumbnailPath);
            newsItem.setNewsDate(cursor.getString(4));
            newsItem.setIsRead(cursor.getString(5));
            if(newsItem.getIsRead().equals("false")){
                newNews++;
            }

            mArrayList.add(newsItem);
            cursor.moveToNext();
        }
        if(newNews > 0 ){
            // The flag is only ever set to true here; clearing it is left to itemClicked.
            mListener.setNewNews(true);
        }


        return mArrayList;
    }

    /**
     * Inflates the view.
     * <p>Fills the list from the database and refreshes the news
     * if the last update is older than 5 minutes.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        context = getActivity();

        //The base view is this layout
        view = (RelativeLayout) inflater.inflate(R.layout.activity_news,
                container, false);

        rv_news = (RecyclerView)view.findViewById(R.id.rv_news);
        tv_no_news = (TextView)view.findViewById(R.id.tv_no_news);

        getActivity().setTitle(getString(R.string.bInfoNews));

        userProfile = DataManager.loadUserProfile(getActivity());
        // A missing profile is replaced with a new one, so onPause can always store the count.
        if (userProfile == null) {
            userProfile = new UserProfile();
        }

        String dateFormat = "yyyy-MM-dd'T'HH:mm:ssZ";
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.US);
        // With the pattern Z, an offset present in the text overrides this zone; CET only applies
        // as the formatting default.
        sdf.setTimeZone(TimeZone.getTimeZone("CET"));

        String newsLastUpdateDate = DataManager.getNewsLastUpdateDate(getActivity());

        System.out.println("garageLastUpdateDate"+newsLastUpdateDate);

        customNewsAdapter = new CustomNewsAdapter(getNewsFromDB());
        if(customNewsAdapter.getItemCount() > 0){
            tv_no_news.setVisibility(View.GONE);
        }
        // The adapter must be filled before the refresh check, so cached news shows at once.
        customNewsAdapter.setClickListener(fragment);
        rv_news.addItemDecoration(new DividerItemDecoration(rv_news.getContext(), LinearLayoutManager.VERTICAL));
        rv_news.setAdapter(customNewsAdapter);
        rv_news.setLayoutManager(new LinearLayoutManager(context));


        if(newsLastUpdateDate!=null){
            Calendar cal = Calendar.getInstance();
            Date newDateForm;
            try {
                newDateForm = sdf.parse(newsLastUpdateDate);
                // On a parse failure cal keeps the current time, so now plus nothing is not before
                // now and no refresh starts.
                cal.setTime(newDateForm);
                // Example: stored 10:00 becomes 10:05, and a refresh runs only if it is already
                // later than that.
                cal.add(Calendar.MINUTE, 5);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            newDateForm = cal.getTime();
            if(newDateForm.before(new Date())){
                new SFDCRefreshHandler().execute();
            }
        } else {
            // With no recorded update, such as on first launch, a refresh is always started.
            new SFDCRefreshHandler().execute();
        }

        return view;
    }

    /**Pause the activity
     * <p>Saves the userProfile
     */
    public void onPause(){
        // The profile is saved on each pause so the unread count survives leaving the screen.
        userProfile.setAmountNews(newNews);
        DataManager.saveUserProfile(getActivity(), userProfile);
        super.onPause();
    }

    /**Destroy the fragment
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**Is network available
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This only checks that a network exists, not that it is connected or able to reach the
        // server.
        return connectivityManager.getActiveNetworkInfo() != null;
    }


    private class SFDCRefreshHandler extends AsyncTask<Void, Void, Void> {

        MyProgressDialog mDialog;

        @Override
        protected void onPreExecute(){
            mDialog = MyProgressDialog.show(getActivity(), "", "");
        }

        @Override
        protected Void doInBackground(Void... unused) {
            // Offline, the update is skipped, but onPostExecute still reloads from the database
            // and closes the dialog.
            if(isNetworkAvailable(getActivity())){
                SFDCNewsUpdate st = new SFDCNewsUpdate();
                // This is a blocking network call, so it runs on the worker thread.
                st.updateNews(getActivity());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            // getNewsFromDB resets and recounts the unread total after the update.
            customNewsAdapter.updateData(getNewsFromDB());

            if(customNewsAdapter.getItemCount() > 0){
                tv_no_news.setVisibility(View.GONE);
            }


            mDialog.dismiss();

        }
    }

    private class UpdateDatabase extends AsyncTask<NewsItem, Void, NewsItem> {

        MyProgressDialog mDialog;

        @Override
        protected NewsItem doInBackground(NewsItem... newsItems) {
            NewsItem newsItem = newsItems[0];
            // The database write runs off the UI thread; the screen change waits for it to finish.
            DbHelper.getInstance(context)
                    .updateReadStatusNews(newsItem);
            return newsItem;
        }
        @Override
        protected void onPreExecute(){
            mDialog = MyProgressDialog.show(getActivity(), "", "");
        }

        @Override
        protected void onPostExecute(NewsItem newsItem) {
            String mBodyPath = newsItem.getNewsBodyPath();

            String mTitle = newsItem.getNewsTitle();

            // The dialog is dismissed after the navigation call; getActivity-backed dialogs need
            // the fragment still attached.
            mListener.openNewsDetailed(mBodyPath, mTitle);
            mDialog.dismiss();
        }
    }

}
