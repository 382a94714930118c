/*
 * Collects the "data" attribute of each title and email element of a parsed XML document into a
 * ContactEmailXMLDataCollected, whose lists getTitles and getEmails return.
 */
package be.cydador.auto247.contact.email;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ContactEmailHandleXML extends DefaultHandler{

	private ContactEmailXMLDataCollected info = new ContactEmailXMLDataCollected();

	public ArrayList<String> getTitles(){
		return info.titlesToString();
	}

	public ArrayList<String> getEmails(){
		return info.emailsToString();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {


		// Matches localName, which requires a namespace-aware parser; elements with other names
		// are ignored, and a missing attribute adds null.
		if (localName.equals("title")) {  
			String title = attributes.getValue("data");
			info.setTitle(title);
		}
		else if(localName.equals("email")){
			String email = attributes.getValue("data");
			info.setEmail(email);
		}
	}

}
