/*
 * A Gallery that shows an office's opening and closing hours as swipeable pages. Each constructor
 * calls init, which sets 20 pixels between items and turns off the fading edges; setResource then
 * installs an OfficeCarouselAdapter built from the item layouts, the office cursor and its closing
 * hours.
 */
package be.cydador.auto247.contact.offices;

import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.Gallery;

import be.cydador.auto247.data.ClosingHoursOfficeDetails;

public class OfficeHoursCarousel extends Gallery {


	
	public OfficeHoursCarousel(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public OfficeHoursCarousel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	public OfficeHoursCarousel(Context context) {
		super(context);
		init();
	}

	private void init() { 
		
		setSpacing(20);
		setHorizontalFadingEdgeEnabled(false);			

	}
	
	public void setSelection(int position) 
	{ 
	    super.setSelection(position); 
	}

	
	public void setOnItemSelectedEvenIfUnchangedListener(
	        AdapterView.OnItemSelectedListener listener) {	        
	}
	
	/**
	 * Each call builds and installs a new adapter; the carousel shows no pages until this is
	 * called.
	 */
	public void setResource(Context c, int[] allItemsNames, Cursor seletcedOffice, ClosingHoursOfficeDetails closingHoursData ) {
		
				
		
		this.setAdapter(new OfficeCarouselAdapter( c, allItemsNames, seletcedOffice, closingHoursData ));
	}
	
	
	
	


}
