package be.cydador.auto247.info;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This class is an Handler specific for Info XML Files.
 * This Handler extends DefaultHandler in the org.xml.sax.helpers package.
 * It is used to parse the XML file and extract
 * the relevant data from the XML elements.
 */
public class InfoHandleXML extends DefaultHandler {

    //------------------------------------------------------
    // Fields
    //------------------------------------------------------

    private InfoXMLDataCollected info;

    //------------------------------------------------------
    // Constructor
    //------------------------------------------------------

    /**Constructor, to initialize the collected data object
     */
    public InfoHandleXML() {     
        // A fresh collector for each handler, so reusing one handler for a second parse appends to
        // the lists of the first.
        info = new InfoXMLDataCollected();    
    }

    /*
     * Getters
     */  

    /**Getter for the messages, returns the titles from the XML as list
     * @return list of Strings containing titles of articles
     */
    public ArrayList<String> getMessages() {
        // The same list object the handler keeps filling is returned, not a copy.
        return info.messagesToString();
    }

    /**Getter for html files, returns the html files from the XML
     * @return all path of the HTML to show
     */
    public ArrayList<String> getSites() {
        return info.sitesToString();
    }

    /**Getter for id, returns the id from the XML
     * @return list of id's
     */
    public ArrayList<String> getIds() {
        return info.idsToString();
    }

    //------------------------------------------------------------
    // XML Tags Handling
    //------------------------------------------------------------

    /**
     * This method is called when the start of an element is reached while 
     * streaming through the document.
     * For each tag we read the "data" attribute and store it into the correct
     * list of the collected data object.
     * 
     * @param uri The Namespace URI, or the empty string if the
     *        element has no Namespace URI or if Namespace
     *        processing is not being performed.
     * @param localName The local name (without prefix), or the
     *        empty string if Namespace processing is not being
     *        performed.
     * @param qName The qualified name (with prefix), or the
     *        empty string if qualified names are not available.
     * @param attributes The attributes attached to the element.  If
     *        there are no attributes, it shall be an empty
     *        Attributes object.
     * @exception SAXException Any SAX exception, possibly
     *            wrapping another exception.
     */
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // localName is only filled when the parser is namespace aware; otherwise it is empty, no
        // tag matches and all three lists stay empty.
        if       (localName.equals("id"))         {
            // A tag without a data attribute adds null to its list rather than being skipped.
            String id = attributes.getValue("data");
            info.setId(id);
        } else if(localName.equals("title"))      {
            String title = attributes.getValue("data");
            info.setMessage(title);
        } else if(localName.equals("site"))    {
            String site = attributes.getValue("data");
            // The three lists are matched by index, so an entry with a missing title, id or site
            // tag moves every later pairing out of line.
            info.setHtml(site);
        }
    }

}
