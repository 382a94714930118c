/*
 * Downloads product records changed since the last stored update date from the Salesforce partner
 * API. It writes each language's body and footer HTML to a folder on external storage, with image
 * links pointed at local PNG files, and saves the products through DbHelper. It then fetches the
 * products' attachments, stores the default images in the database, and writes the chosen density
 * variant of each one as a PNG. updateProducts must run first, because it sets cont and the static
 * connection that every later step reads.
 */
package be.cydador.auto247.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Base64;
import android.util.DisplayMetrics;

import be.cydador.auto247.R;

import com.sforce.soap.partner.Connector;
import com.sforce.soap.partner.PartnerConnection;
import com.sforce.soap.partner.QueryResult;
import com.sforce.soap.partner.sobject.SObject;
import com.sforce.ws.ConnectionException;
import com.sforce.ws.ConnectorConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class SFDCProductsUpdate{

	/**
	 * Set by updateProducts. The file, image and display-metric code reads it for the package name
	 * and resources, so calling those methods before updateProducts fails on null.
	 */
	public Context cont;

	/**
	 * Static, so one connection is shared by all instances; each updateProducts call replaces it.
	 */
	static PartnerConnection connection;
	/**
	 * These codes are written straight into HTML file names as the "_<code>" suffix.
	 */
	public static final int DUTCH = 0;
	public static final int FRENCH = 1;
	public static final int ENGLISH = 2;

	// Maps Salesforce product names to file names
	private static final Map<String, String> prodNames;
	static {
			
			// Names missing from this map still get a file name from fileNameFor, by replacing
			// unsafe characters.
			prodNames = new HashMap<String, String>();
			prodNames.put("Cydador Assistance - Basic", "basic");
			prodNames.put("Cydador Assistance - Privilege", "privilege");
			prodNames.put("Mobility Maxi", "mob");
			prodNames.put("Joker", "joker");
			prodNames.put("Certified Repairers", "gar");
			prodNames.put("Omnium", "omnium");
			prodNames.put("Discount-10,000 km", "discount");
			prodNames.put("3rd Party Insurance", "carins");
			prodNames.put("Motorbike 1", "motorbike1");
			prodNames.put("Motorbike 2", "motorbike2");

	}
	
	/**
	 * Builds the login config from string resources and opens the connection before querying. On a
	 * ConnectionException the stack trace is printed and queryProducts never runs.
	 */
	public void updateProducts(Context c) {

		cont = c;
		ConnectorConfig config = new ConnectorConfig();
		config.setUsername(c.getString(R.string.username));
		config.setPassword(c.getString(R.string.password));
		config.setAuthEndpoint(c.getString(R.string.sfdc_auth_endpoint));
		try {
			connection = Connector.newConnection(config);

			System.out.println("Auth EndPoint: " + config.getAuthEndpoint());
			System.out
					.println("Service EndPoint: " + config.getServiceEndpoint());
			System.out.println("Username: " + config.getUsername());
			queryProducts(c);

		} catch (ConnectionException e) {
			e.printStackTrace();
		}
	}
	private void queryProducts(Context c) {
		ArrayList<Product> products = new ArrayList<Product>();
		ArrayList<String> productNames = new ArrayList<String>();

		HashMap<String, String> mapForImages = new HashMap<String, String>();
		HashMap<String, String> mapForImages2 = new HashMap<String, String>();
		try {
			// The pattern's Z writes a numeric offset such as "+0100". The CET zone controls both
			// how the stored date is read and how it is written back into the query.
			String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";
			SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT, Locale.US);
			sdf.setTimeZone(TimeZone.getTimeZone("CET"));

			String productsLastUpdateDate = DataManager.getProductsLastUpdateDate(c);
			QueryResult queryResults;
			// With no stored date, a fixed earliest bound is used, so the first run fetches every
			// product modified since then.
			if (productsLastUpdateDate != null) {
				Date newDateForm = sdf.parse(productsLastUpdateDate);
				System.out.println("DATE= " + newDateForm);
				Calendar cal = Calendar.getInstance();
				cal.setTime(newDateForm);
				newDateForm = cal.getTime();
				System.out.println(newDateForm);
				String dateNow = sdf.format(newDateForm);
				// The ">=" also returns records modified at exactly the stored instant, so these
				// are fetched again on the next run.
				queryResults = connection
						.query("Select Id, Name, LastModifiedDate, Title_en__c, Title_nl__c, Title_fr__c, Body_fr__c, Body_en__c, Body_nl__c, Footer_en__c, Footer_fr__c, Footer_nl__c, Cydador_Site_URL_en__c, Cydador_Site_URL_fr__c, Cydador_Site_URL_nl__c"
								+ " FROM Cydador_Product__c Where LastModifiedDate >="
								+ dateNow + " order by Name");
			} else {
				String lateStringToUpdateFirstTime = "2013-09-01T00:00:00Z";
				queryResults = connection
						.query("Select Id, Name, LastModifiedDate, Title_en__c, Title_nl__c, Title_fr__c, Body_fr__c, Body_en__c, Body_nl__c, Footer_en__c, Footer_fr__c, Footer_nl__c, Cydador_Site_URL_en__c, Cydador_Site_URL_fr__c, Cydador_Site_URL_nl__c"
								+ " FROM Cydador_Product__c Where LastModifiedDate >="
								+ lateStringToUpdateFirstTime
								+ " order by Name");
			}
			// With no records, the database and attachments are left untouched.
			if (queryResults.getSize() > 0) {
				for (SObject sfdcProduct : queryResults.getRecords()) {
					Product product = new Product();
					product.setSfdcId((String) sfdcProduct.getField("Id"));
					product.setName((String) sfdcProduct.getField("Name"));
					product.setTitleNL((String) sfdcProduct.getField("Title_nl__c"));
					product.setTitleFR((String) sfdcProduct.getField("Title_fr__c"));
					product.setTitleEN((String) sfdcProduct.getField("Title_en__c"));
					product.setSiteNL((String) sfdcProduct.getField("Cydador_Site_URL_nl__c"));
					product.setSiteFR((String) sfdcProduct.getField("Cydador_Site_URL_fr__c"));
					product.setSiteEN((String) sfdcProduct.getField("Cydador_Site_URL_en__c"));

					// Language codes DUTCH 0, FRENCH 1 and ENGLISH 2 become the file suffix, e.g.
					// "basic_1" for the French body of "Cydador Assistance - Basic".
					product.setBodyHTMLNameNL(saveHTMLFile((String) sfdcProduct.getField("Name"),"", (String) sfdcProduct.getField("Body_nl__c"), DUTCH));
					product.setBodyHTMLNameFR(saveHTMLFile((String) sfdcProduct.getField("Name"),"", (String) sfdcProduct.getField("Body_fr__c"), FRENCH));
					product.setBodyHTMLNameEN(saveHTMLFile((String) sfdcProduct.getField("Name"),"", (String) sfdcProduct.getField("Body_en__c"), ENGLISH));
					
					product.setFooterHTMLNameNL(saveHTMLFile((String) sfdcProduct.getField("Name"),"footer", (String) sfdcProduct.getField("Footer_nl__c"), DUTCH));
					product.setFooterHTMLNameFR(saveHTMLFile((String) sfdcProduct.getField("Name"),"footer", (String) sfdcProduct.getField("Footer_fr__c"), FRENCH));
					product.setFooterHTMLNameEN(saveHTMLFile((String) sfdcProduct.getField("Name"),"footer", (String) sfdcProduct.getField("Footer_en__c"), ENGLISH));

					// Two lookups are kept: name to Id and Id to name. If two products share a
					// name, the first map keeps only the last Id, so attachments are fetched just
					// for that one.
					productNames.add((String) sfdcProduct.getField("Name"));
					mapForImages.put((String) sfdcProduct.getField("Name"),(String) sfdcProduct.getField("Id"));
					mapForImages2.put((String) sfdcProduct.getField("Id"),(String) sfdcProduct.getField("Name"));
					products.add(product);
					
					System.out.println("ClosingHoursCC=" + sfdcProduct +"=="+(String) sfdcProduct.getField("Id"));
				}
				// The database receives the whole batch once, after every HTML file has been
				// written.
				DbHelper.getInstance(c).updateProducts(products);
				if (productNames.size() > 0) {
					saveImagesFromAttachment(mapForImages, mapForImages2);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Deletes the file only if it exists and logs whether the delete worked; a missing path does
	 * nothing.
	 */
	public void deleteFile(String pathToFile) {
		File fdelete = new File(pathToFile);
	    if (fdelete.exists()) {
	        if (fdelete.delete()) {
	            System.out.println("file Deleted :" + pathToFile);
	        } else {
	            System.out.println("file not Deleted :" + pathToFile);
	        }
	    }
	}
	
	/**
	 * Builds the file name as fileType + mapped product name + "_" + lang, e.g. "footer" + "basic"
	 * + "_0" gives "footerbasic_0.html". It returns the same text without ".html". An existing
	 * file is overwritten, and an IOException is printed but the name is still returned.
	 */
	public String saveHTMLFile(String prodName, String fileType, String htmlContent, int lang) {
		File path = new File(Environment.getExternalStorageDirectory(),cont.getPackageName());
		if (!path.exists()) {
			// mkdir creates only the last folder level, under the external storage root.
			path.mkdir();
		}
		File myFile = new File(path, fileType +fileNameFor(prodName)+ "_" + (lang) + ".html");
		try {
			myFile.createNewFile();
			FileOutputStream fOut = new FileOutputStream(myFile);
			OutputStreamWriter myOutWriter =new OutputStreamWriter(fOut);
			String workingString = parseImagesFromHTML(htmlContent);
			myOutWriter.append(workingString);
			myOutWriter.close();
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return fileType +fileNameFor(prodName)+ "_" + (lang) ;
	}

	/**
	 * Returns the mapped short name, or the raw name with every character outside letters, digits,
	 * "_" and "-" turned into "_", e.g. "Motorbike 3" gives "Motorbike_3". A null name becomes
	 * "null".
	 */
	private static String fileNameFor(String prodName) {
		String mapped = prodNames.get(prodName);
		return mapped != null ? mapped : String.valueOf(prodName).replaceAll("[^A-Za-z0-9_-]", "_");
	}
	/**
	 * For each img with a non-empty absolute src, takes the text after "file=" and points the link
	 * at "<that text>.png" in the storage folder. Null or empty input is returned unchanged, with
	 * no meta prefix.
	 */
	public String parseImagesFromHTML(String htmlContent) {
		String workingString = htmlContent;
		File path = new File(Environment.getExternalStorageDirectory(),cont.getPackageName());
		if (!path.exists()) {
			path.mkdir();
		}
		// Rewrite image links ("...file=<id>") to the locally stored PNG files
		if (htmlContent != null && !htmlContent.isEmpty()) {

			Document doc = Jsoup.parse(htmlContent);
			Elements img = doc.getElementsByTag("img");

			for (Element element : img) {
				// absUrl gives an empty string for a relative src when the parsed document has no
				// base URI, so such images are skipped.
				String src = element.absUrl("src");
				if (src.isEmpty()) {
					continue;
				}
				// If src has no "file=", indexOf gives -1 and the kept text starts at the src's
				// fifth character.
				int fileIndex = src.indexOf("file=");
				String substr = src.substring(fileIndex + 5, src.length());
				substr = "file:///" + path.getAbsolutePath() + "/" + substr+ ".png";
				// The replacement runs on the raw HTML text, so it changes every place where
				// exactly this src string appears.
				workingString = workingString.replace(src, substr);
				System.out.println("Image Found!" + substr);
				System.out.println("src attribute is : " + src);
			}
			// Removes non-breaking space entities and prefixes a UTF-8 meta tag to the rewritten
			// HTML.
			workingString = workingString.replace("&nbsp;", "");
			workingString = "<meta charset='utf-8'> " + workingString;
		}
		return workingString;
	}
	/**
	 * Clears stored images for each product, then queries their attachments. The default images go
	 * to the database, and the chosen file for each one is downloaded and saved as a PNG named
	 * after the default's Id.
	 */
	public void saveImagesFromAttachment(
			HashMap<String, String> productIdsByName,
			HashMap<String, String> productNamesById) {
		ArrayList<SFDCImage> imgsToUpdate = new ArrayList<SFDCImage>();
		ArrayList<String> idsAttachments = new ArrayList<String>();
		File path = new File(Environment.getExternalStorageDirectory(),cont.getPackageName());
		if (!path.exists()) {
			path.mkdir();
		}
		ArrayList<String> productIdsToDelete = new ArrayList<String>();

		StringBuilder wordSet = new StringBuilder();
		// The buffer already holds "('", so the length check adds a "','" separator before every
		// Id but the first.
		wordSet.append("('");

		for(String productId : productIdsByName.values()){
			productIdsToDelete.add(productId);
			DbHelper.getInstance(cont).deleteImagesForProduct(productId);
			if (wordSet.length() > 2) {
				wordSet.append("','");
			}
			wordSet.append(productId);
		}
		wordSet.append("')");
		// This check always passes, since the buffer holds at least "('')". With no products, the
		// query asks for an empty ParentId.
		if (wordSet.length() > 1) {
			try {

				QueryResult queryResultAtt = connection.query("select Id, Name,  ParentId from Attachment where ParentId IN "+wordSet.toString());
				System.out.println("select Id, Name,  ParentId from Attachment where ParentId IN "+wordSet.toString());
				if (queryResultAtt.getSize() > 0) {

					for (SObject res: queryResultAtt.getRecords()) {
						SFDCImage sfImg = new SFDCImage();
						sfImg.setSfdcId((String) res.getField("Id"));
						// The linked object is set to the product name looked up from ParentId,
						// not to the Id.
						sfImg.setLinkedObjectId(productNamesById.get(res.getField("ParentId")));
						sfImg.setName((String) res.getField("Name"));
						String imgId =(String) res.getField("Id");

						// Drops the Id's last three characters, e.g. an 18-character Id keeps its
						// first 15. The file name then matches a link whose file= value is that
						// shorter Id.
						sfImg.setPathToImage(path.getAbsolutePath() + "/" + imgId.substring(0,(imgId.length()-3)) +".png");
						idsAttachments.add((String) res.getField("Id"));
						System.out.println("id="+ res.getField("Name") +"-----news-----"+res.getField("ParentId"));
						imgsToUpdate.add(sfImg);
					}
					if (idsAttachments.size() > 0){
						// Only default images (names without "@2" or "_android") are written to
						// the database.
						ArrayList<SFDCImage> imgsToUpdateDefault = getImagesToDBUpdate(imgsToUpdate);
						DbHelper.getInstance(cont).updateProductImages(imgsToUpdateDefault);
						// Keys are the attachment Ids to download; values are the default image
						// Ids whose file names the downloads take.
						HashMap<String,String> imagesToDownload = getImagesToDownload(imgsToUpdateDefault, imgsToUpdate);

						String[] longArray = new String[imagesToDownload.size()];
						int j = 0;
						for (String key : imagesToDownload.keySet()) {
							longArray[j] = key;
							j++;
						}
						try {
							// Bodies arrive as base64 text. BitmapFactory returns null for bytes
							// it cannot decode, and compress then throws inside the inner try, so
							// only that image is skipped.
							SObject[] queryResultAttBodies = connection.retrieve("Body", "Attachment", longArray);							
							for(int i = 0; i < queryResultAttBodies.length; i++) {
								byte[] decodedString = Base64.decode((String) queryResultAttBodies[i]
										.getField("Body"), Base64.DEFAULT);
								Bitmap decodedByte = BitmapFactory.decodeByteArray(
										decodedString, 0, decodedString.length);

								FileOutputStream out;
								try {
									String imgId = imagesToDownload.get(queryResultAttBodies[i].getField("Id"));
									// A variant is saved under its default's name, so the
									// density-specific image replaces the default on disk.
									out = new FileOutputStream(path.getAbsolutePath() + "/" + imgId.substring(0,(imgId.length()-3)) +".png");
									System.out.println("IMAGE SAVED="+path.getAbsolutePath() + "/" + imgId.substring(0,(imgId.length()-3)) +".png");

									decodedByte.compress(Bitmap.CompressFormat.PNG, 100, out);
									out.flush();
									out.close();

								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						}
						catch (ConnectionException ce) {
							ce.printStackTrace();
						}
					}			
				}
			} catch (ConnectionException ce) {
				ce.printStackTrace();
			}
		}
	}

	public ArrayList<SFDCImage> getImagesToDBUpdate(ArrayList<SFDCImage> imgsFromAttachment){

		String imgSubMask="@2";
		String imgSubMask2="_android";
		ArrayList<SFDCImage> imagesToSaveToDB=new ArrayList<SFDCImage>();
		for (SFDCImage sfdcImage : imgsFromAttachment) {
			if(!(sfdcImage.getName().contains(imgSubMask)) && !(sfdcImage.getName().contains(imgSubMask2) ) ){
				imagesToSaveToDB.add(sfdcImage);
			}
		}
		return imagesToSaveToDB;
	}

	/**
	 * Chooses a suffix by screen density: low gives "_android_small.png", high and extra-high give
	 * "_android_large.png", and medium or any other gives "_android.png". The default's name is
	 * cut at its first ".", e.g. "logo.png" becomes "logo". On a high-density screen,
	 * "logo_android_large.png" is then mapped to the default's Id; without a match, the default
	 * maps to itself.
	 */
	public HashMap<String,String> getImagesToDownload(ArrayList<SFDCImage> imgsFromAttachmentDefault, ArrayList<SFDCImage>imgsFromAttachment ){

		String imgSubMask="_android";
		String imgSubMask2=".";
		HashMap<String,String> imagesToDownload=new HashMap<String,String>();

		DisplayMetrics metrics = cont.getResources().getDisplayMetrics();
		switch (metrics.densityDpi) {
		case DisplayMetrics.DENSITY_LOW:
			imgSubMask=imgSubMask+"_small.png";
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			imgSubMask=imgSubMask+".png";
			break;
		case DisplayMetrics.DENSITY_HIGH:
			imgSubMask=imgSubMask+"_large.png";
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			imgSubMask=imgSubMask+"_large.png";
			break;                  
		default:
			imgSubMask=imgSubMask+".png";
		}

		for (SFDCImage sfdcImage : imgsFromAttachmentDefault) {

			// A default name without a "." gives -1 here and substring throws. The caller does not
			// catch that, so it ends the whole image step.
			int fileIndex = sfdcImage.getName().indexOf(imgSubMask2);
			String imgName = sfdcImage.getName().substring(0, fileIndex);
			for (SFDCImage sfdcImage2 : imgsFromAttachment) {
				if(sfdcImage2.getName().equals((imgName + imgSubMask )) ){
					imagesToDownload.put(sfdcImage2.getSfdcId(),sfdcImage.getSfdcId());
				}
			}
			if(!imagesToDownload.values().contains(sfdcImage.getSfdcId()) ){
				imagesToDownload.put(sfdcImage.getSfdcId(),sfdcImage.getSfdcId());
			}

		}
		return imagesToDownload;
	}
}
