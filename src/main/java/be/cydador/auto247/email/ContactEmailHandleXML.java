/*
 * SAX content handler that gathers the "data" attribute of every "title" element and every "email"
 * element into two lists, in document order. After the reader has parsed, the caller reads both
 * lists through the getters.
 */
package be.cydador.auto247.email;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ContactEmailHandleXML extends DefaultHandler{
	
	private be.cydador.auto247.contact.email.ContactEmailXMLDataCollected info = new be.cydador.auto247.contact.email.ContactEmailXMLDataCollected();
    
    // getter method
    
    public ArrayList<String> getTitles(){
        // Returns the collector's live list, not a copy.
        return info.titlesToString();
    }
    
    public ArrayList<String> getEmails(){
        return info.emailsToString();
    }

    // called for each element start while parsing the xml
    @Override
    public void startElement(String uri, String localName,
            String qName, Attributes attributes) throws SAXException {
    	
    	if(localName.equals("title")){
    		// getValue gives null when the attribute is absent, and that null is still added to
    		// the list.
    		String title = attributes.getValue("data");
    		info.setTitle(title);
    		
    	}else if (localName.equals("email")){
    		String email = attributes.getValue("data");
    		info.setEmail(email);
    		
    	}
	}
        
}
