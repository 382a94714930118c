/*
 * Holds the titles and emails in parse order; the getters return the live lists, so callers share
 * them with this object.
 */
package be.cydador.auto247.contact.email;

import java.util.ArrayList;

public class ContactEmailXMLDataCollected {

	ArrayList<String> titles = new ArrayList<String>();
	ArrayList<String> emails = new ArrayList<String>();
	
	public void setTitle(String title){
		titles.add(title);
	}	

	public void setEmail(String email){
		emails.add(email);
	}	

	public ArrayList<String> titlesToString(){
		return titles;
	}	
	
	public ArrayList<String> emailsToString(){
		return emails;
	}	
}
