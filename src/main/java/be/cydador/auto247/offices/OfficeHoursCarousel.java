/*
 * Gallery subclass used as a swipeable carousel of office-hours pages. Every constructor applies
 * the same spacing and edge setup, and setResource installs an adapter built from layout ids, the
 * office cursor and the closing-hours data.
 */
package be.cydador.auto247.offices;

import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.Gallery;

import be.cydador.auto247.data.ClosingHoursOfficeDetails;

public class OfficeHoursCarousel extends Gallery {

	   public OfficeHoursCarousel(Context context) {
	      super(context);
	      init();
	   }

	   public OfficeHoursCarousel(Context context, AttributeSet attrs) {
	      super(context, attrs);
	      init();
	   }

	   public OfficeHoursCarousel(Context context, AttributeSet attrs, int defStyle) {
	      super(context, attrs, defStyle);
	      init();
	   }

	   private void init() {
		   // Puts 20 pixels between pages and turns off horizontal edge fading.
		   setSpacing(20);
	   	 setHorizontalFadingEdgeEnabled(false);
	   }

	   @Override
	   public void setSelection(int position) {
	      super.setSelection(position);
	   }

	   public void setOnItemSelectedEvenIfUnchangedListener(AdapterView.OnItemSelectedListener listener){
	   }
	   
	   /**
	    * Replaces any previous adapter, so calling it again rebuilds every page from the new data.
	    */
	   public void setResource(Context c, int[] allItemsNames, Cursor seletcedOffice, ClosingHoursOfficeDetails closingHoursData ){
		   setAdapter(new be.cydador.auto247.contact.offices.OfficeCarouselAdapter(c, allItemsNames,  seletcedOffice,  closingHoursData));
	   }

	 
}
