package be.cydador.auto247.email;

import java.util.ArrayList;

/**
 * Holds the title and email lists built up during parsing. The getters return the live lists, not
 * copies.
 */
public class ContactEmailXMLDataCollected {
	
	//contains the collected titles
	ArrayList<String> titles = new ArrayList<String>();
	
	//contains the emails corresponding to the titles
	ArrayList<String> emails = new ArrayList<String>();
	
	
	public void setTitle(String title) {
	    titles.add(title);
	    
	    
	}
	
	public void setEmail(String email) {
	   emails.add(email);
	    
	    
	}
	
	
	public ArrayList<String> titlesToString(){
		return titles;
	}
	
	public ArrayList<String> emailsToString(){
	    
		return emails;
	}

}
