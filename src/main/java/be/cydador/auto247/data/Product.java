/*
 * Plain holder for one product: an identifier and name, plus, for each language EN, NL and FR, a
 * title, a body HTML file name, a footer HTML file name and a site value. All fields are public
 * Strings that start as null. The getter/setter pairs store and return them unchanged, with no
 * validation.
 */
package be.cydador.auto247.data;

public class Product {

	/**
	 * Same identifier, name and per-language title layout as NewsRecord.
	 */
	public String sfdcId, name, titleEN, titleNL, titleFR;
	public String bodyHTMLNameEN, bodyHTMLNameNL, bodyHTMLNameFR;
	/**
	 * Footer file names parallel the body file names, one per language.
	 */
	public String footerHTMLNameEN, footerHTMLNameNL, footerHTMLNameFR;
	/**
	 * Site values are held as plain text per language; this class does not check their format.
	 */
	public String siteEN, siteNL, siteFR;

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

	public String getFooterHTMLNameEN() {
		return footerHTMLNameEN;
	}

	public void setFooterHTMLNameEN(String footerHTMLNameEN) {
		this.footerHTMLNameEN = footerHTMLNameEN;
	}

	public String getFooterHTMLNameNL() {
		return footerHTMLNameNL;
	}

	public void setFooterHTMLNameNL(String footerHTMLNameNL) {
		this.footerHTMLNameNL = footerHTMLNameNL;
	}

	public String getFooterHTMLNameFR() {
		return footerHTMLNameFR;
	}

	public void setFooterHTMLNameFR(String footerHTMLNameFR) {
		this.footerHTMLNameFR = footerHTMLNameFR;
	}

	/**
	 * Language accessors follow EN, NL, FR order. A new language needs a field and a getter/setter
	 * pair in each of the title, body, footer and site groups.
	 */
	public String getSiteEN() {
		return siteEN;
	}

	public void setSiteEN(String siteEN) {
		this.siteEN = siteEN;
	}

	public String getSiteNL() {
		return siteNL;
	}

	public void setSiteNL(String siteNL) {
		this.siteNL = siteNL;
	}

	public String getSiteFR() {
		return siteFR;
	}

	public void setSiteFR(String siteFR) {
		this.siteFR = siteFR;
	}

}
