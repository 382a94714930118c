package be.cydador.auto247.info;

import java.util.ArrayList;

/**
 * This class contains all the data collected from the info XML files. 
 */
public class InfoXMLDataCollected {
  //------------------------------------------------------
  // Fields
  //------------------------------------------------------

  ArrayList<String> messages;
  /**
   * Filled in document order by the parse; index i of each list is meant to describe the same
   * article.
   */
  ArrayList<String> sites;
  ArrayList<String> ids;

  //------------------------------------------------------
  // Constructor
  //------------------------------------------------------

  /**Constructor to set the different Array(list)Lists
   */
  public InfoXMLDataCollected() {
    messages = new ArrayList<String>();
    sites = new ArrayList<String>();
    ids = new ArrayList<String>();
  }

  /*
   * Enrollment
   */

  /**Add element to the list
   * @param i id to add to the list
   */
  public void setId(String i) {
    // The method appends rather than replaces, so duplicates and nulls are both kept.
    ids.add(i);
  }

  /**Add element to the list
   * @param m message to add to the list
   */
  public void setMessage(String m) {
    messages.add(m);
  }

  /**Add element to the list
   * @param h html to add to the list
   */
  public void setHtml(String h) {
    sites.add(h);
  }

  /*
   * Getters
   */

  /**Returns the elements in the list
   * @return list of messages
   */
  public ArrayList<String> messagesToString() {
    // The internal list itself is returned, so changes made by the caller affect this collector.
    return messages;
  }

  /**Returns the elements in the list
   * @return list of html files
   */
  public ArrayList<String> sitesToString() {
    return sites;
  }

  /**Returns the elements in the list
   * @return list of id's
   */
  public ArrayList<String> idsToString() {
    return ids;
  }
}
