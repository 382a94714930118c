/*
 * Plain holder for an image's Salesforce id, name, linked object id and local file path. Its
 * fields are public and also reachable through getters and setters, and the no-argument
 * constructor leaves them all null.
 */
package be.cydador.auto247.data;

public class SFDCImage {

	public String sfdcId;
	public String name;
	public String linkedObjectId;
	public String pathToImage;
	
	public SFDCImage(){
		
	}
	
	public String getSfdcId() {
		return sfdcId;
	}
	public void setSfdcId(String sfdcId) {
		this.sfdcId = sfdcId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getLinkedObjectId() {
		return linkedObjectId;
	}
	public void setLinkedObjectId(String linkedObjectId) {
		this.linkedObjectId = linkedObjectId;
	}
	
	public String getPathToImage() {
		return pathToImage;
	}
	public void setPathToImage(String pathToImage) {
		this.pathToImage = pathToImage;
	}
	
	
	
}
