/*
 * Builds the cards of an office carousel that appears to scroll without end, alternating between
 * two layouts chosen by position % 2 from the layout ids given to the constructor. For the
 * opening-hours layout, getView reads the first row of the office cursor and fills one text line
 * per weekday group, formatting each time slot with getTimeSlotOffice in the user's language. For
 * the closing-hours layout, it fills three date, name and comment rows from the
 * ClosingHoursOfficeDetails entries at indexes 1, 2 and 3. Each call inflates a new card and
 * points the TextView fields at that card's views. isNetworkAvailable is a separate static helper.
 */
package be.cydador.auto247.contact.offices;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import be.cydador.auto247.R;
import be.cydador.auto247.data.ClosingHoursOfficeDetails;
import be.cydador.auto247.data.DataManager;

public class OfficeCarouselAdapter extends BaseAdapter {
    private final static int G_ITEM_WIDTH = 183, G_ITEM_HEIGHT = 183;
    private int imageHeight, imageWidth;
    /**
     * Layout resource ids for the cards. getView reads index position % 2, so the array needs at
     * least two entries. Only the opening-hours and closing-hours layout ids get filled in; any
     * other layout is returned as inflated.
     */
    private final int[] itemsNames;
    /**
     * Office row whose columns are named by the KEY_OFFICE_* constants. getView moves it to row 0
     * on every opening-hours card, so only the first row is ever shown.
     */
    public Cursor cursor;
    /**
     * Source of the closing-day rows. It may be null, and then every closing-hours card shows
     * empty fields.
     */
    public ClosingHoursOfficeDetails officeClosingHoursData;
    private Context mContext;

    /**
     * Language ids compared with the user profile's getiIdLanguage(). Any value other than 0 or 1
     * falls through to the English text and format.
     */
    public static final int DUTCH = 0, FRENCH = 1, ENGLISH = 2;

    /**
     * These view fields are reassigned on each getView call. After a call they point at the views
     * of the card built most recently, not at any earlier card.
     */
    TextView moWeLine1Field, moWeLine2Field, moWeLineCenterField;
    TextView thuLine1Field, thuLine2Field, thuLineCenterField;
    TextView friLine1Field, friLine2Field, friLineCenterField;
    TextView satLine1Field, satLine2Field, satLineCenterField;
    RelativeLayout satLayout;

    TextView date1Field, name1Field, comment1;
    TextView date2Field, name2Field, comment2;
    TextView date3Field,name3Field, comment3;

    /**
     * Public column and key names for closing-day records and their exceptions. Some names share a
     * value, for example both till-minute keys are "tillMinute".
     */
    public static final String KEY_CLOSING_HOURS_OFFICE_ID = "ccID";
    public static final String KEY_CLOSING_HOURS_OFFICE_NAME = "ccName";
    public static final String KEY_CLOSING_HOURS_OFFICE_FROM_HOUR = "fromHour";
    public static final String KEY_CLOSING_HOURS_OFFICE_FROM_MINUTE = "fromMinute";
    public static final String KEY_CLOSING_HOURS_OFFICE_TILL_HOUR = "tillHour";
    public static final String KEY_CLOSING_HOURS_OFFICE_TILL_MINUTE = "tillMinute";
    public static final String KEY_CLOSING_HOURS_OFFICE_DATE = "ccDate";
    public static final String KEY_CLOSING_HOURS_OFFICE_ALL_DAY = "allDayClosed";
    public static final String KEY_CLOSING_HOURS_OFFICE_REMARK_NL = "remarkNL";
    public static final String KEY_CLOSING_HOURS_OFFICE_REMARK_FR = "remarkFR";
    public static final String KEY_CLOSING_HOURS_OFFICE_REMARK_EN = "remarkEN";
    public static final String KEY_CLOSING_HOURS_OFFICE_ONLY_NL = "onlyNL";
    public static final String KEY_CLOSING_HOURS_OFFICE_ONLY_FR = "onlyFR";
    public static final String KEY_CLOSING_HOURS_OFFICE_ONLY_BRU = "onlyBRU";
    public static final String KEY_CLOSING_HOURS_OFFICE_ALL_OFFICES = "allOfficesClosed";
    public static final String KEY_CLOSING_HOURS_OFFICE_EXCEPTION_TILL_MINUTE = "tillMinute";
    public static final String KEY_CLOSING_HOURS_OFFICE_EXCEPTION_RECORD_ID = "closingDayExceptionId";
    public static final String KEY_CLOSING_HOURS_OFFICE_EXCEPTION_OFFICE_ID = "closingDayId";
    public static final String KEY_CLOSING_HOURS_OFFICE_EXCEPTION_OFFICE_DATE = "closingDayDate";
    public static final String KEY_CLOSING_HOURS_OFFICE_EXCEPTION_FROM_HOUR = "fromHour";
    public static final String KEY_CLOSING_HOURS_OFFICE_EXCEPTION_FROM_MINUTE = "fromMinute";
    public static final String KEY_CLOSING_HOURS_OFFICE_EXCEPTION_TILL_HOUR = "tillHour";
    public static final String KEY_CLOSING_HOURS_OFFICE_EXCEPTION_ALL_DAY = "allDayClosed";



    /**
     * Cursor column names for opening hours. Monday to Wednesday, Thursday and Friday each have
     * two slots (T1 and T2), each with from and till hours and minutes. Saturday has one slot plus
     * a comment column per language.
     */
    public static final String KEY_OFFICE_MOWE_T1_FROM_HRS = "Mo_We_Timeslot1_From_hrs";
    public static final String KEY_OFFICE_MOWE_T1_FROM_MIN = "Mo_We_Timeslot1_From_min";
    public static final String KEY_OFFICE_MOWE_T2_FROM_HRS = "Mo_We_Timeslot2_From_hrs";
    public static final String KEY_OFFICE_MOWE_T2_FROM_MIN = "Mo_We_Timeslot2_From_min";
    public static final String KEY_OFFICE_MOWE_T1_TILL_HRS = "Mo_We_Timeslot1_Till_hrs";
    public static final String KEY_OFFICE_MOWE_T1_TILL_MIN = "Mo_We_Timeslot1_Till_min";
    public static final String KEY_OFFICE_MOWE_T2_TILL_HRS = "Mo_We_Timeslot2_Till_hrs";
    public static final String KEY_OFFICE_MOWE_T2_TILL_MIN = "Mo_We_Timeslot2_Till_min";
    public static final String KEY_OFFICE_THU_T1_FROM_HRS = "Thu_Timeslot1_From_hrs";
    public static final String KEY_OFFICE_THU_T1_FROM_MIN = "Thu_Timeslot1_From_min";
    public static final String KEY_OFFICE_THU_T2_FROM_HRS = "Thu_Timeslot2_From_hrs";
    public static final String KEY_OFFICE_THU_T2_FROM_MIN = "Thu_Timeslot2_From_min";
    public static final String KEY_OFFICE_THU_T1_TILL_HRS = "Thu_Timeslot1_Till_hrs";
    public static final String KEY_OFFICE_THU_T1_TILL_MIN = "Thu_Timeslot1_Till_min";
    public static final String KEY_OFFICE_THU_T2_TILL_HRS = "Thu_Timeslot2_Till_hrs";
    public static final String KEY_OFFICE_THU_T2_TILL_MIN = "Thu_Timeslot2_Till_min";
    public static final String KEY_OFFICE_FR_T1_FROM_HRS = "Fr_Timeslot1_From_hrs";
    public static final String KEY_OFFICE_FR_T1_FROM_MIN = "Fr_Timeslot1_From_min";
    public static final String KEY_OFFICE_FR_T2_FROM_HRS = "Fr_Timeslot2_From_hrs";
    public static final String KEY_OFFICE_FR_T2_FROM_MIN = "Fr_Timeslot2_From_min";
    public static final String KEY_OFFICE_FR_T1_TILL_HRS = "Fr_Timeslot1_Till_hrs";
    public static final String KEY_OFFICE_FR_T1_TILL_MIN = "Fr_Timeslot1_Till_min";
    public static final String KEY_OFFICE_FR_T2_TILL_HRS = "Fr_Timeslot2_Till_hrs";
    public static final String KEY_OFFICE_FR_T2_TILL_MIN = "Fr_Timeslot2_Till_min";
    public static final String KEY_OFFICE_SAT_T1_FROM_HRS = "Sat_Timeslot1_From_hrs";
    public static final String KEY_OFFICE_SAT_T1_FROM_MIN = "Sat_Timeslot1_From_min";
    public static final String KEY_OFFICE_SAT_T1_TILL_HRS = "Sat_Timeslot1_Till_hrs";
    public static final String KEY_OFFICE_SAT_T1_TILL_MIN = "Sat_Timeslot1_Till_min";
    public static final String KEY_OFFICE_SAT_COMMENT_NL = "Sat_Comment_NL";
    public static final String KEY_OFFICE_SAT_COMMENT_FR = "Sat_Comment_FR";
    public static final String KEY_OFFICE_SAT_COMMENT_EN = "Sat_Comment_EN";

    /**
     * Cursor column names for the office's contact details, per-language names, region flags and
     * row id.
     */
    public static final String KEY_OFFICE_PHONE = "Phone";
    public static final String KEY_OFFICE_STREET = "Street_Nr";
    public static final String KEY_OFFICE_POSTCODE = "Postal";
    public static final String KEY_OFFICE_CITY = "City";
    public static final String KEY_OFFICE_EMAIL = "Email";
    public static final String KEY_OFFICE_NAME_NL = "Name_NL";
    public static final String KEY_OFFICE_NAME_FR = "Name_FR";
    public static final String KEY_OFFICE_NAME_EN = "Name_EN";
    public static final String KEY_OFFICE_ISBRU = "BRU";
    public static final String KEY_OFFICE_ISNL = "NL";
    public static final String KEY_OFFICE_ISFR = "FR";
    public static final String KEY_OFFICE_CYDADOR_ID = "_id";
    public static final String KEY_OFFICE_EXCLUDE_FROM_ALL = "Exclude_from_all";

    /**
     * Stores the given references as they are, without copying them. Later changes to the cursor
     * or closing-hours object show up in cards built afterwards.
     */
    public OfficeCarouselAdapter(Context context, int[] allItemsNames, Cursor seletcedOffice, ClosingHoursOfficeDetails closingHoursData) {
        mContext = context;
        cursor = seletcedOffice;
        itemsNames = allItemsNames;
        officeClosingHoursData = closingHoursData;
    }


    /**
     * Integer.MAX_VALUE makes the carousel behave as if it has no end. getView wraps every
     * position onto the two layouts with position % 2, so the cards alternate forever.
     */
    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    /**
     * The item is just the position, boxed as an Integer. No data object is kept per position.
     */
    @Override
    public Object getItem(int position) {
      return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates a new card on every call with a null parent, so convertView is never reused.
     * Position 4 uses itemsNames[0] and position 5 uses itemsNames[1]. The layout id then decides
     * which of the two fill-in blocks runs.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RelativeLayout item;

        item = (RelativeLayout) View.inflate(mContext, itemsNames[position % 2], null) ;

        //office opening hours
        if (itemsNames[position % 2] == R.layout.office_carousel_opening_hours ){
            moWeLine1Field = (TextView) item.findViewById(R.id.moWeLine1);
            moWeLine2Field = (TextView) item.findViewById(R.id.moWeLine2);
            moWeLineCenterField = (TextView) item.findViewById(R.id.moWeLineCenter);
            thuLine1Field = (TextView) item.findViewById(R.id.thuLine1);
            thuLine2Field = (TextView) item.findViewById(R.id.thuLine2);
            thuLineCenterField = (TextView) item.findViewById(R.id.thuLineCenter);
            friLine1Field = (TextView) item.findViewById(R.id.friLine1);
            friLine2Field = (TextView) item.findViewById(R.id.friLine2);
            friLineCenterField = (TextView) item.findViewById(R.id.friLineCenter);
            satLine1Field = (TextView) item.findViewById(R.id.satLine1);
            satLine2Field = (TextView) item.findViewById(R.id.satLine2);
            satLineCenterField = (TextView) item.findViewById(R.id.satLineCenter);
            satLayout = (RelativeLayout) item.findViewById(R.id.satLayout);

            // When the cursor has no rows, the move fails and the card keeps the text and
            // visibility it had when inflated.
            if(cursor.moveToPosition(0)) {
                // Debug output to standard out: the index of the phone column and the number of
                // columns in the cursor.
                System.out.println("cursor-----"+ cursor.getColumnIndex(KEY_OFFICE_PHONE)+ " " + cursor.getColumnCount());
                if(cursor.getString(cursor.getColumnIndex(KEY_OFFICE_MOWE_T2_FROM_HRS)) != null && !cursor.getString(cursor.getColumnIndex(KEY_OFFICE_MOWE_T2_FROM_HRS)).isEmpty()) {
                    if(cursor.getString(cursor.getColumnIndex(KEY_OFFICE_MOWE_T1_FROM_HRS)) != null && !cursor.getString(cursor.getColumnIndex(KEY_OFFICE_MOWE_T1_FROM_HRS)).isEmpty()) {
                        moWeLine1Field.setText((getTimeSlotOffice(cursor.getString(cursor.getColumnIndex(KEY_OFFICE_MOWE_T1_FROM_HRS)),cursor.getString(cursor.getColumnIndex(KEY_OFFICE_MOWE_T1_FROM_MIN)), cursor.getString(cursor.getColumnIndex(KEY_OFFICE_MOWE_T1_TILL_HRS)),cursor.getString(cursor.getColumnIndex(KEY_OFFICE_MOWE_T1_TILL_MIN)))));
                        moWeLine2Field.setText(getTimeSlotOffice(cursor.getString(cursor.getColumnIndex(KEY_OFFICE_MOWE_T2_FROM_HRS)),cursor.getString(cursor.getColumnIndex(KEY_OFFICE_MOWE_T2_FROM_MIN)), cursor.getString(cursor.getColumnIndex(KEY_OFFICE_MOWE_T2_TILL_HRS)),cursor.getString(cursor.getColumnIndex(KEY_OFFICE_MOWE_T2_TILL_MIN))));
                        moWeLineCenterField.setText("");
                    }
                    else{
                        // Only the second slot has a start hour, so it is shown alone on the
                        // centred line and both side lines are cleared.
                        moWeLineCenterField.setText(getTimeSlotOffice(cursor.getString(cursor.getColumnIndex(KEY_OFFICE_MOWE_T2_FROM_HRS)),cursor.getString(cursor.getColumnIndex(KEY_OFFICE_MOWE_T2_FROM_MIN)), cursor.getString(cursor.getColumnIndex(KEY_OFFICE_MOWE_T2_TILL_HRS)),cursor.getString(cursor.getColumnIndex(KEY_OFFICE_MOWE_T2_TILL_MIN))));
                        moWeLine1Field.setText("");
                        moWeLine2Field.setText("");
                    }
                }
                else{
                    // No second slot: a lone first slot is centred. If neither slot has a start
                    // hour, none of the three lines is set and they keep the inflated layout's
                    // text.
                    if(cursor.getString(cursor.getColumnIndex(KEY_OFFICE_MOWE_T1_FROM_HRS)) != null && !cursor.getString(cursor.getColumnIndex(KEY_OFFICE_MOWE_T1_FROM_HRS)).isEmpty()) {
                        moWeLineCenterField.setText(getTimeSlotOffice(cursor.getString(cursor.getColumnIndex(KEY_OFFICE_MOWE_T1_FROM_HRS)),cursor.getString(cursor.getColumnIndex(KEY_OFFICE_MOWE_T1_FROM_MIN)), cursor.getString(cursor.getColumnIndex(KEY_OFFICE_MOWE_T1_TILL_HRS)),cursor.getString(cursor.getColumnIndex(KEY_OFFICE_MOWE_T1_TILL_MIN))));
                        moWeLine1Field.setText("");
                        moWeLine2Field.setText("");
                    }
                }

                // Thursday uses the same two-slot rule as Monday to Wednesday, with the THU
                // columns.
                if(cursor.getString(cursor.getColumnIndex(KEY_OFFICE_THU_T2_FROM_HRS)) != null && !cursor.getString(cursor.getColumnIndex(KEY_OFFICE_THU_T2_FROM_HRS)).isEmpty()) {
                    if(cursor.getString(cursor.getColumnIndex(KEY_OFFICE_THU_T1_FROM_HRS)) != null && !cursor.getString(cursor.getColumnIndex(KEY_OFFICE_THU_T1_FROM_HRS)).isEmpty()) {
                        thuLine1Field.setText(getTimeSlotOffice(cursor.getString(cursor.getColumnIndex(KEY_OFFICE_THU_T1_FROM_HRS)),cursor.getString(cursor.getColumnIndex(KEY_OFFICE_THU_T1_FROM_MIN)), cursor.getString(cursor.getColumnIndex(KEY_OFFICE_THU_T1_TILL_HRS)),cursor.getString(cursor.getColumnIndex(KEY_OFFICE_THU_T1_TILL_MIN))));
                        thuLine2Field.setText(getTimeSlotOffice(cursor.getString(cursor.getColumnIndex(KEY_OFFICE_THU_T2_FROM_HRS)),cursor.getString(cursor.getColumnIndex(KEY_OFFICE_THU_T2_FROM_MIN)), cursor.getString(cursor.getColumnIndex(KEY_OFFICE_THU_T2_TILL_HRS)),cursor.getString(cursor.getColumnIndex(KEY_OFFICE_THU_T2_TILL_MIN))));
                        thuLineCenterField.setText("");
                    }
                    else{
                        thuLineCenterField.setText(getTimeSlotOffice(cursor.getString(cursor.getColumnIndex(KEY_OFFICE_THU_T2_FROM_HRS)),cursor.getString(cursor.getColumnIndex(KEY_OFFICE_THU_T2_FROM_MIN)), cursor.getString(cursor.getColumnIndex(KEY_OFFICE_THU_T2_TILL_HRS)),cursor.getString(cursor.getColumnIndex(KEY_OFFICE_THU_T2_TILL_MIN))));
                        thuLine1Field.setText("");
                        thuLine2Field.setText("");
                    }
                }
                else{
                    if(cursor.getString(cursor.getColumnIndex(KEY_OFFICE_THU_T1_FROM_HRS)) != null && !cursor.getString(cursor.getColumnIndex(KEY_OFFICE_THU_T1_FROM_HRS)).isEmpty()) {
                        thuLineCenterField.setText(getTimeSlotOffice(cursor.getString(cursor.getColumnIndex(KEY_OFFICE_THU_T1_FROM_HRS)),cursor.getString(cursor.getColumnIndex(KEY_OFFICE_THU_T1_FROM_MIN)), cursor.getString(cursor.getColumnIndex(KEY_OFFICE_THU_T1_TILL_HRS)),cursor.getString(cursor.getColumnIndex(KEY_OFFICE_THU_T1_TILL_MIN))));
                        thuLine1Field.setText("");
                        thuLine2Field.setText("");
                    }
                }

                // Friday uses the same two-slot rule, with the FR columns.
                if(cursor.getString(cursor.getColumnIndex(KEY_OFFICE_FR_T2_FROM_HRS)) != null && !cursor.getString(cursor.getColumnIndex(KEY_OFFICE_FR_T2_FROM_HRS)).isEmpty()) {
                    if(cursor.getString(cursor.getColumnIndex(KEY_OFFICE_FR_T1_FROM_HRS)) != null && !cursor.getString(cursor.getColumnIndex(KEY_OFFICE_FR_T1_FROM_HRS)).isEmpty()) {
                        friLine1Field.setText(getTimeSlotOffice(cursor.getString(cursor.getColumnIndex(KEY_OFFICE_FR_T1_FROM_HRS)),cursor.getString(cursor.getColumnIndex(KEY_OFFICE_FR_T1_FROM_MIN)), cursor.getString(cursor.getColumnIndex(KEY_OFFICE_FR_T1_TILL_HRS)),cursor.getString(cursor.getColumnIndex(KEY_OFFICE_FR_T1_TILL_MIN))));
                        friLine2Field.setText(getTimeSlotOffice(cursor.getString(cursor.getColumnIndex(KEY_OFFICE_FR_T2_FROM_HRS)),cursor.getString(cursor.getColumnIndex(KEY_OFFICE_FR_T2_FROM_MIN)), cursor.getString(cursor.getColumnIndex(KEY_OFFICE_FR_T2_TILL_HRS)),cursor.getString(cursor.getColumnIndex(KEY_OFFICE_FR_T2_TILL_MIN))));
                        friLineCenterField.setText("");
                    }
                    else{
                        friLineCenterField.setText(getTimeSlotOffice(cursor.getString(cursor.getColumnIndex(KEY_OFFICE_FR_T2_FROM_HRS)),cursor.getString(cursor.getColumnIndex(KEY_OFFICE_FR_T2_FROM_MIN)), cursor.getString(cursor.getColumnIndex(KEY_OFFICE_FR_T2_TILL_HRS)),cursor.getString(cursor.getColumnIndex(KEY_OFFICE_FR_T2_TILL_MIN))));
                        friLine1Field.setText("");
                        friLine2Field.setText("");
                    }
                }
                else{
                    if(cursor.getString(cursor.getColumnIndex(KEY_OFFICE_FR_T1_FROM_HRS)) != null && !cursor.getString(cursor.getColumnIndex(KEY_OFFICE_FR_T1_FROM_HRS)).isEmpty()) {
                        friLineCenterField.setText(getTimeSlotOffice(cursor.getString(cursor.getColumnIndex(KEY_OFFICE_FR_T1_FROM_HRS)),cursor.getString(cursor.getColumnIndex(KEY_OFFICE_FR_T1_FROM_MIN)), cursor.getString(cursor.getColumnIndex(KEY_OFFICE_FR_T1_TILL_HRS)),cursor.getString(cursor.getColumnIndex(KEY_OFFICE_FR_T1_TILL_MIN))));
                        friLine1Field.setText("");
                        friLine2Field.setText("");
                    }
                }

                // Saturday has a single slot. The whole Saturday row is shown only when that slot
                // has a start hour; otherwise it is hidden.
                if(cursor.getString(cursor.getColumnIndex(KEY_OFFICE_SAT_T1_FROM_HRS)) != null && !cursor.getString(cursor.getColumnIndex(KEY_OFFICE_SAT_T1_FROM_HRS)).isEmpty()) {
                    satLayout.setVisibility(View.VISIBLE);
                    // The Dutch comment column decides whether a comment line is shown. The text
                    // actually displayed comes from the column for the user's language, which is
                    // checked separately.
                    if(cursor.getString(cursor.getColumnIndex(KEY_OFFICE_SAT_COMMENT_NL)) != null && !cursor.getString(cursor.getColumnIndex(KEY_OFFICE_SAT_COMMENT_NL)).isEmpty()) {
                        if(cursor.getString(cursor.getColumnIndex(KEY_OFFICE_SAT_T1_FROM_HRS)) != null && !cursor.getString(cursor.getColumnIndex(KEY_OFFICE_SAT_T1_FROM_HRS)).isEmpty()) {
                            satLine1Field.setText(getTimeSlotOffice(cursor.getString(cursor.getColumnIndex(KEY_OFFICE_SAT_T1_FROM_HRS)),cursor.getString(cursor.getColumnIndex(KEY_OFFICE_SAT_T1_FROM_MIN)), cursor.getString(cursor.getColumnIndex(KEY_OFFICE_SAT_T1_TILL_HRS)),cursor.getString(cursor.getColumnIndex(KEY_OFFICE_SAT_T1_TILL_MIN))));
                            // The user profile is loaded again for each language test, through
                            // DataManager.
                            if(DataManager.loadUserProfile(mContext).getiIdLanguage() == DUTCH) {
                                satLine2Field.setText(cursor.getString(cursor.getColumnIndex(KEY_OFFICE_SAT_COMMENT_NL)));
                            }else if(DataManager.loadUserProfile(mContext).getiIdLanguage() == FRENCH) {
                                satLine2Field.setText(cursor.getString(cursor.getColumnIndex(KEY_OFFICE_SAT_COMMENT_FR)));
                            }else {
                                satLine2Field.setText(cursor.getString(cursor.getColumnIndex(KEY_OFFICE_SAT_COMMENT_EN)));
                            }
                            satLineCenterField.setText("");
                        }
                        else{
                            if(DataManager.loadUserProfile(mContext).getiIdLanguage() == DUTCH) {
                                satLineCenterField.setText(cursor.getString(cursor.getColumnIndex(KEY_OFFICE_SAT_COMMENT_NL)));
                            }else if(DataManager.loadUserProfile(mContext).getiIdLanguage() == FRENCH) {
                                satLineCenterField.setText(cursor.getString(cursor.getColumnIndex(KEY_OFFICE_SAT_COMMENT_FR)));
                            }else {
                                satLineCenterField.setText(cursor.getString(cursor.getColumnIndex(KEY_OFFICE_SAT_COMMENT_EN)));
                            }
                            satLine1Field.setText("");
                            satLine2Field.setText("");
                        }
                    }
                    else{
                        // When there is no Dutch comment, the slot is centred and both side lines
                        // are cleared.
                        if(cursor.getString(cursor.getColumnIndex(KEY_OFFICE_SAT_T1_FROM_HRS)) != null && !cursor.getString(cursor.getColumnIndex(KEY_OFFICE_SAT_T1_FROM_HRS)).isEmpty()) {
                        satLineCenterField.setText(getTimeSlotOffice(cursor.getString(cursor.getColumnIndex(KEY_OFFICE_SAT_T1_FROM_HRS)),cursor.getString(cursor.getColumnIndex(KEY_OFFICE_SAT_T1_FROM_MIN)), cursor.getString(cursor.getColumnIndex(KEY_OFFICE_SAT_T1_TILL_HRS)),cursor.getString(cursor.getColumnIndex(KEY_OFFICE_SAT_T1_TILL_MIN))));
                        satLine1Field.setText("");
                        satLine2Field.setText("");
                    }
                }
                }else{
                    // INVISIBLE keeps the space of the Saturday row in the layout, unlike GONE, so
                    // the rest of the card keeps its position.
                    satLayout.setVisibility(View.INVISIBLE);
                }
            }
        } //office opening hours

        //office closing hours
        if (itemsNames[position % 2] == R.layout.office_carousel_closing_hours ){

            //first remark field
            date1Field = (TextView) item.findViewById(R.id.day1Date);
            // The first closing-day row reads entry 1 of each closing-hours collection. The second
            // and third rows read entries 2 and 3.
            name1Field = (TextView) item.findViewById(R.id.day1Remark1);
            comment1= (TextView) item.findViewById(R.id.day1Remark2);

            // The date decides the row. The name and comment are shown only when the date at this
            // index is present and not empty; otherwise all three fields are cleared.
            if(officeClosingHoursData != null && officeClosingHoursData.closingDaysDates !=null && officeClosingHoursData.closingDaysDates.get(1) != null && !officeClosingHoursData.closingDaysDates.get(1).isEmpty()) {
                date1Field.setText(officeClosingHoursData.closingDaysDates.get(1));
                    if(officeClosingHoursData != null && officeClosingHoursData.closingDaysName != null && officeClosingHoursData.closingDaysName.get(1) != null && !officeClosingHoursData.closingDaysName.get(1).isEmpty()) {
                        name1Field.setText(officeClosingHoursData.closingDaysName.get(1));
                    } else {
                        name1Field.setText("");
                    }
                // Debug output to standard out: the whole comments collection and its entry 1.
                System.out.println("officeClosingHoursData.closingDaysComments"+ officeClosingHoursData.closingDaysComments);
                System.out.println("officeClosingHoursData.closingDaysComments.get(1)"+ officeClosingHoursData.closingDaysComments.get(1));
                    // An empty or null comment clears the field, so the card built fresh for this
                    // position shows no stale text.
                    if(officeClosingHoursData.closingDaysComments.get(1) != null && !officeClosingHoursData.closingDaysComments.get(1).isEmpty()) {
                        comment1.setText(officeClosingHoursData.closingDaysComments.get(1));
                    }else{
                        comment1.setText("");
                    }
            }
            else{
                date1Field.setText("");
                name1Field.setText("");
                comment1.setText("");
            }

            //second remark field
            date2Field = (TextView) item.findViewById(R.id.day2Date);
            name2Field = (TextView) item.findViewById(R.id.day2Remark1);
            comment2= (TextView) item.findViewById(R.id.day2Remark2);
            // Same rule for the second closing day. Here the names and comments collections
            // themselves are not null-checked, only their entries.
            if(officeClosingHoursData != null && officeClosingHoursData.closingDaysDates !=null && officeClosingHoursData.closingDaysDates.get(2) != null && !officeClosingHoursData.closingDaysDates.get(2).isEmpty()) {
                date2Field.setText(officeClosingHoursData.closingDaysDates.get(2));
                if(officeClosingHoursData.closingDaysName.get(2) != null && !officeClosingHoursData.closingDaysName.get(2).isEmpty()) {
                    name2Field.setText(officeClosingHoursData.closingDaysName.get(2));
                }else{
                    name2Field.setText("");
                }
                if(officeClosingHoursData.closingDaysComments.get(2) != null && !officeClosingHoursData.closingDaysComments.get(2).isEmpty()) {
                    comment2.setText(officeClosingHoursData.closingDaysComments.get(2));
                }else{
                    comment2.setText("");
                }
            }
            else{
                date2Field.setText("");
                name2Field.setText("");
                comment2.setText("");
            }

            //third remark field
            date3Field = (TextView) item.findViewById(R.id.day3Date);
            name3Field = (TextView) item.findViewById(R.id.day3Remark1);
            comment3= (TextView) item.findViewById(R.id.day3Remark2);

            // Same rule for the third closing day, at index 3.
            if(officeClosingHoursData != null && officeClosingHoursData.closingDaysDates !=null && officeClosingHoursData.closingDaysDates.get(3) != null && !officeClosingHoursData.closingDaysDates.get(3).isEmpty()) {
                date3Field.setText(officeClosingHoursData.closingDaysDates.get(3));
                if(officeClosingHoursData.closingDaysName.get(3) != null && !officeClosingHoursData.closingDaysName.get(3).isEmpty()) {
                    name3Field.setText(officeClosingHoursData.closingDaysName.get(3));
                }else{
                   name3Field.setText("");
                }
                if(officeClosingHoursData.closingDaysComments.get(3) != null && !officeClosingHoursData.closingDaysComments.get(3).isEmpty()) {
                    comment3.setText(officeClosingHoursData.closingDaysComments.get(3));
                }else{
                    comment3.setText("");
                }
            }
            else{
                date3Field.setText("");
                name3Field.setText("");
                comment3.setText("");
            }
        }

        // The returned card is a fresh view. The adapter keeps only the view fields above, which
        // point into it.
        return item;
    }

    /**
     * Joins the four parts into one slot string, with a layout that depends on the user's
     * language. Dutch: hours and minutes joined by "." with a trailing "u", for example 9,00,12,30
     * gives "9.00 - 12.30u". French: "h" separators, giving "9h00 - 12h30". English and any other
     * id: "9.00 - 12.30". The parts are used as given, with no padding or parsing.
     */
    public String getTimeSlotOffice(String hrsFrom, String minFrom, String hrsTill, String minTill){

        String timeSlot = "";
        // The profile may be loaded twice here, once per language test.
        if(DataManager.loadUserProfile(mContext).getiIdLanguage() == DUTCH) {
            timeSlot = hrsFrom +"." + minFrom + " - " + hrsTill + "." + minTill + "u";
        }
        else if(DataManager.loadUserProfile(mContext).getiIdLanguage() == FRENCH) {
            timeSlot = hrsFrom +"h" + minFrom + " - " + hrsTill + "h" + minTill;
        }else{
            timeSlot = hrsFrom +"." + minFrom + " - " + hrsTill + "." + minTill;
        }
        return timeSlot;
    }

    /**
     * Returns true whenever ConnectivityManager reports an active default network. It does not
     * check whether that network is actually connected. getActiveNetworkInfo() returns null when
     * there is no default network, which gives false.
     */
    public static boolean isNetworkAvailable(Context context){
        ConnectivityManager connectivityManger = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManger.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }



}
