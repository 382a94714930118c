/*
 * Plain holder for one news item. It has an identifier and name, and for each language (EN, NL,
 * FR) a title, a body HTML file name, a publish date, a thumbnail and a published value, plus one
 * list-view thumbnail path and an unread flag. Fields are public and also reachable through
 * getter/setter pairs that store and return values unchanged, with no validation or conversion.
 * Every field is null until it is set.
 */
package be.cydador.auto247.data;

public class NewsRecord {

	// le nom du news et titre
	public String sfdcId, name, titleEN, titleNL, titleFR;
	// le nom du fichier html du body de la news
	public String bodyHTMLNameEN, bodyHTMLNameNL, bodyHTMLNameFR;
	// date de publication en text
	public String publishDateEN, publishDateNL, publishDateFR;
	/**
	 * Per-language thumbnail values, kept apart from thumbnailPath, which holds the single path
	 * used for the list view.
	 */
	public String thumbnailEN, thumbnailNL, thumbnailFR;
	/**
	 * Stored as text rather than as a Boolean like isUnread, so whatever values these hold are
	 * interpreted by the code that reads them.
	 */
	public String publishedEN, publishedNL, publishedFR;
	// thumbnailpath to display in listview
	public String thumbnailPath;
	// is unread news?
	public Boolean isUnread;
	
	/**
	 * A single identifier and name serve all three language versions.
	 */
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

	/**
	 * Title, body, date, thumbnail and published accessors come in EN, NL and FR triples. A new
	 * language needs a field and a getter/setter pair in each of those groups.
	 */
	public String getTitleEN() {
		return titleEN;
	}

	public void setTitleEN(String titleEN) {
		this.titleEN = titleEN;
	}

	public String getTitleNL() {
		return titleNL;
	}

	public void setTitleNL(String titleNL) {
		this.titleNL = titleNL;
	}

	public String getTitleFR() {
		return titleFR;
	}

	public void setTitleFR(String titleFR) {
		this.titleFR = titleFR;
	}

	public String getBodyHTMLNameEN() {
		return bodyHTMLNameEN;
	}

	public void setBodyHTMLNameEN(String bodyHTMLNameEN) {
		this.bodyHTMLNameEN = bodyHTMLNameEN;
	}

	public String getBodyHTMLNameNL() {
		return bodyHTMLNameNL;
	}

	public void setBodyHTMLNameNL(String bodyHTMLNameNL) {
		this.bodyHTMLNameNL = bodyHTMLNameNL;
	}

	public String getBodyHTMLNameFR() {
		return bodyHTMLNameFR;
	}

	public void setBodyHTMLNameFR(String bodyHTMLNameFR) {
		this.bodyHTMLNameFR = bodyHTMLNameFR;
	}

	public String getPublishDateEN() {
		return publishDateEN;
	}

	public void setPublishDateEN(String publishDateEN) {
		this.publishDateEN = publishDateEN;
	}

	public String getPublishDateNL() {
		return publishDateNL;
	}

	public void setPublishDateNL(String publishDateNL) {
		this.publishDateNL = publishDateNL;
	}

	public String getPublishDateFR() {
		return publishDateFR;
	}

	public void setPublishDateFR(String publishDateFR) {
		this.publishDateFR = publishDateFR;
	}

	public String getThumbnailEN() {
		return thumbnailEN;
	}

	public void setThumbnailEN(String thumbnailEN) {
		this.thumbnailEN = thumbnailEN;
	}

	public String getThumbnailNL() {
		return thumbnailNL;
	}

	public void setThumbnailNL(String thumbnailNL) {
		this.thumbnailNL = thumbnailNL;
	}

	public String getThumbnailFR() {
		return thumbnailFR;
	}

	public void setThumbnailFR(String thumbnailFR) {
		this.thumbnailFR = thumbnailFR;
	}

	public String getPublishedEN() {
		return publishedEN;
	}

	public void setPublishedEN(String publishedEN) {
		this.publishedEN = publishedEN;
	}

	public String getPublishedNL() {
		return publishedNL;
	}

	public void setPublishedNL(String publishedNL) {
		this.publishedNL = publishedNL;
	}

	public String getPublishedFR() {
		return publishedFR;
	}

	public void setPublishedFR(String publishedFR) {
		this.publishedFR = publishedFR;
	}

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}

	/**
	 * Returns the boxed Boolean as stored, so it is null until setIsUnread is called, and unboxing
	 * that null would throw a NullPointerException.
	 */
	public Boolean getIsUnread() {
		return isUnread;
	}

	/**
	 * Accepts null, which callers of getIsUnread must then be ready to handle.
	 */
	public void setIsUnread(Boolean isUnread) {
		this.isUnread = isUnread;
	}

}
