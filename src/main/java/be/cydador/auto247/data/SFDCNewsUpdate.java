/*
 * Pulls news records from Salesforce through the partner SOAP API and mirrors them on the device.
 * updateNews logs in, keeping the connection in a static field and the context in cont. queryNews
 * then fetches records changed since the stored last update date, writes each language body of
 * published items to an HTML file whose image links are rewritten to local PNG paths, and hands
 * every record to DbHelper. For items whose bodies were saved, saveImagesFromAttachment lists
 * their attachments, records the base images in the database and downloads the variant that best
 * fits the screen density. The other public methods depend on updateNews having set cont and
 * connection first.
 */
package be.cydador.auto247.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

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
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class SFDCNewsUpdate {

	/**
	 * Shared by every instance; set in updateNews and read by queryNews and
	 * saveImagesFromAttachment, so those calls only work after a successful login.
	 */
	static PartnerConnection connection;
	/**
	 * The language codes are appended to the HTML file names in saveHTMLFile, so the Dutch body of
	 * a record is stored as <Id>_0.html.
	 */
	public static final int DUTCH = 0;
	public static final int FRENCH = 1;
	public static final int ENGLISH = 2;
	/**
	 * Set by updateNews; saveHTMLFile, parseImagesFromHTML, saveImagesFromAttachment and
	 * getImagesToDownload all read it for the files directory, the database helper and the display
	 * metrics.
	 */
	public Context cont;

	/**
	 * Entry point of a sync. The login details and the auth endpoint come from string resources.
	 * On a ConnectionException the trace is printed and no query runs.
	 */
	public void updateNews(Context context){

		cont=context;
		ConnectorConfig config = new ConnectorConfig();
        config.setUsername(context.getString(R.string.username));
        config.setPassword(context.getString(R.string.password));
        config.setAuthEndpoint(context.getString(R.string.sfdc_auth_endpoint));
		
	    try {
			// Logging in also fills in the service endpoint on config, which is why it can be
			// printed just after.
			connection = Connector.newConnection(config);
	        System.out.println("Auth EndPoint: "+config.getAuthEndpoint());
	        System.out.println("Service EndPoint: "+config.getServiceEndpoint());
	        System.out.println("Username: "+config.getUsername());
	        
	        // Runs only after a successful login, because queryNews uses the static connection set
	        // just above.
	        queryNews(context);
	        
		} catch (ConnectionException e) {
			e.printStackTrace();
		}


	}

	/**
	 * Запрос данных от Force.com в Force.com Query Language. 
	 */
	private void queryNews(Context  context) {
		// newsArray collects every fetched record for the database. newsToUpdateInsertArray
		// collects only the Ids of records published in at least one language, whose images are
		// fetched afterwards.
		ArrayList<NewsRecord> newsArray=new ArrayList<NewsRecord>();
		ArrayList<String> newsToUpdateInsertArray =new ArrayList<String>();
	    try {

	        // данные с датой формата ISO8601
	        String FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";
	        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT, Locale.US);
	        sdf.setTimeZone(TimeZone.getTimeZone("CET"));

	        // A null date means no earlier sync, so the else branch falls back to a fixed starting
	        // timestamp instead.
	        String newsLastUpdateDate=DataManager.getNewsLastUpdateDate(context);
	        System.out.println("DATE="+"newsLastUpdateDate "+newsLastUpdateDate);
	        QueryResult qr;
	        if (newsLastUpdateDate!=null){
	         // The stored date is concatenated unquoted into the SOQL, so it must already be a
	         // SOQL datetime literal. Records modified at exactly that instant are fetched again
	         // because the test is >=.
	         qr = connection.query("Select Id, Name, LastModifiedDate," +
	        		" Title_en__c," +
	        		" Title_fr__c," +
	        		" Title_nl__c," +
	        		" Body_en__c," +
	        		" Body_fr__c," +
	        		" Body_nl__c," +
	        		" Published_nl__c," +
	        		" Publish_Date_nl__c," +
	        		" Thumbnail_name_nl__c," +
	        		" Published_fr__c," +
	        		" Published_en__c," +
	        		" Publish_Date_fr__c," +
	        		" Publish_Date_en__c," +
	        		" Thumbnail_name_fr__c," +
	        		" Thumbnail_name_en__c" +
	        		" FROM Cydador_News__c" +
	        		" Where LastModifiedDate >= "+ newsLastUpdateDate +
	        		 " order by Name");	        		 
	        }
	        else{
	            // данные с датой формата ISO8601
		        String lateStringToUpdateFirstTime = "2013-09-01T00:00:00Z";
		         qr = connection.query("Select Id, Name, LastModifiedDate," +
		        		" Title_en__c," +
		        		" Title_fr__c," +
		        		" Title_nl__c," +
		        		" Body_en__c," +
		        		" Body_fr__c," +
		        		" Body_nl__c," +
		        		" Published_nl__c," +
		        		" Publish_Date_nl__c," +
		        		" Thumbnail_name_nl__c," +
		        		" Published_fr__c," +
		        		" Published_en__c," +
		        		" Publish_Date_fr__c," +
		        		" Publish_Date_en__c," +
		        		" Thumbnail_name_fr__c," +
		        		" Thumbnail_name_en__c" +
		        		" FROM Cydador_News__c" +
		        		" Where LastModifiedDate >= "+ lateStringToUpdateFirstTime +
		        		 " order by Name");
	        }
	        
	        // With no matching records, nothing is written to the database and no images are
	        // fetched.
	        if (qr.getSize() > 0) {

  	            // новости 

	            for (SObject sfdcNw : qr.getRecords()) {

	            	NewsRecord nw=new NewsRecord();
		            nw.setSfdcId((String) sfdcNw.getField("Id"));
		            nw.setName((String) sfdcNw.getField("Name"));
		            String title=(String)sfdcNw.getField("Title_nl__c");
		            nw.setTitleNL(title);
		            
		            title=(String)sfdcNw.getField("Title_fr__c");
		            nw.setTitleFR(title);
		            		            		            
		            title=(String)sfdcNw.getField("Title_en__c");
		            nw.setTitleEN(title);
		            
		            
		        	// sdf2 keeps only the calendar day in CET. format matches the trailing Z as a
		        	// literal, so it parses in the device's default time zone before sdf2
		        	// reformats the value.
		        	String FORMAT2 = "yyyy-MM-dd";
		        	SimpleDateFormat sdf2 = new SimpleDateFormat(FORMAT2, Locale.US);
		            sdf2.setTimeZone(TimeZone.getTimeZone("CET"));

		        	SimpleDateFormat format=new SimpleDateFormat ("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",Locale.US);

		            // A missing publish date stays null. A present one is reduced to yyyy-MM-dd,
		            // for example a value shaped yyyy-MM-ddT23:30:00.000Z comes out as that same
		            // day on a CET device.
		            nw.setPublishDateNL(
		            		(sfdcNw.getField("Publish_Date_nl__c")==null)?
		            				null:
		            					sdf2.format(format.parse((String)sfdcNw.getField("Publish_Date_nl__c"))));
		            
		            nw.setPublishDateFR(
		            		(sfdcNw.getField("Publish_Date_fr__c")==null)?
		            				null:
		            					sdf2.format(format.parse((String)sfdcNw.getField("Publish_Date_fr__c"))));
		            

		            nw.setPublishDateEN(
		            		(sfdcNw.getField("Publish_Date_en__c")==null)?
		            				null:
		            					sdf2.format(format.parse((String)sfdcNw.getField("Publish_Date_en__c"))));
		          		          
		            nw.setThumbnailNL((String) sfdcNw.getField("Thumbnail_name_nl__c"));
		            nw.setThumbnailFR((String) sfdcNw.getField("Thumbnail_name_fr__c"));
		            nw.setThumbnailEN((String) sfdcNw.getField("Thumbnail_name_en__c"));
		            
		            // The flags are kept as the strings "true" and "false" rather than booleans;
		            // any field value other than "true" becomes "false".
		            nw.setPublishedNL((sfdcNw.getField("Published_nl__c").equals("true")?"true":"false"));
		            nw.setPublishedFR((sfdcNw.getField("Published_fr__c").equals("true")?"true":"false"));
		            nw.setPublishedEN(sfdcNw.getField("Published_en__c").equals("true")?"true":"false");

		            // если хотя бы на одном языке он является опубликованным . 
		            // то получаем текст тела новости и сохраним его в HTML файле
		            if ((nw.getPublishedEN().equals("true") || nw.getPublishedFR().equals("true") || nw.getPublishedNL().equals("true")))
		            {
			            // Once any language is published, the bodies of all three languages are
			            // written to files, including languages that are not published.
			            nw.setBodyHTMLNameNL(saveHTMLFile((String) sfdcNw.getField("Id"), (String)sfdcNw.getField("Body_nl__c"),DUTCH));
			            nw.setBodyHTMLNameFR(saveHTMLFile((String) sfdcNw.getField("Id"), (String)sfdcNw.getField("Body_fr__c"),FRENCH));
			            nw.setBodyHTMLNameEN(saveHTMLFile((String) sfdcNw.getField("Id"), (String)sfdcNw.getField("Body_en__c"),ENGLISH));	            	
		            	// IDs новостей c изображениями на разных языках
		            	newsToUpdateInsertArray.add((String) sfdcNw.getField("Id"));
		            }
		            // Every fetched record, published or not, is marked as read and stored.
		            nw.setIsUnread(false);		            
		            newsArray.add(nw);
		            // 	Логирование
		            System.out.println("ClosingHoursCC="+sfdcNw+"=="+sfdcNw.getField("Id"));
	            }   
	            // Сохраняем новости в базе
	            DbHelper.getInstance(context).updateNews(newsArray);
	            
	            // добавляем изображения в папку приложения во внутреннем хранилище
	            if (newsToUpdateInsertArray.size()>0){
	              // Images are fetched only for records whose bodies were saved, because the
	              // rewritten HTML is what points to the local PNG files.
	              saveImagesFromAttachment(newsToUpdateInsertArray);
	            }
	        }
	       	      
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	}
	
	

	/**
	 * Deletes the file only if it exists and logs whether deletion succeeded; a missing file is
	 * skipped silently.
	 */
	public void deleteFile(String pathToFile)
	{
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
	 * Получаем текст из тела новости и сохраняем в каталоге приложения во внутреннем хранилище устройства
	 * @param newsId
	 * @param htmlContent
	 * @param lang - язык
	 * @return имя файла
	 */
	public String saveHTMLFile(String newsId, String htmlContent, int lang) {
        // The body is written to the app's internal files directory under <newsId>_<lang>.html, so
        // for a record with Id X the French body becomes X_1.html and a re-sync overwrites it.
        File path = cont.getFilesDir();
        if (!path.exists()) {path.mkdir();}
        
		// имя файла
		String file2save = newsId+"_"+lang;
        File myFile = new File(path, file2save+".html");
        
		try {
			myFile.createNewFile();
			FileOutputStream fOut = new FileOutputStream(myFile);
			OutputStreamWriter myOutWriter =	new OutputStreamWriter(fOut);
			// On Android the writer's default charset is UTF-8, which matches the meta tag that
			// parseImagesFromHTML puts in front of the body.
			myOutWriter.append(parseImagesFromHTML(htmlContent));

			myOutWriter.close();
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}		
		
		// The absolute path is returned even when writing failed, because the IOException is only
		// printed.
		return myFile.getAbsolutePath();
	}
	
	/**
	 * Rewrites every absolute img src to a local PNG path named after the text following file= in
	 * the URL. Null or empty input is returned unchanged and gets no meta tag.
	 */
	public String parseImagesFromHTML(String htmlContent) 
	{
		String  workingString=htmlContent;
        File path = cont.getFilesDir();
        if (!path.exists()) {path.mkdir();}
        
		if ((htmlContent!=null) && (!htmlContent.isEmpty()))
		{
            // jsoup html parsing library
            Document document = Jsoup.parse(htmlContent);
            
            // check all img elements in doc
            Elements img = document.getElementsByTag("img");

            for (Element element : img) {
                // Jsoup.parse is given no base URI, so relative src values resolve to an empty
                // string and are skipped; only absolute URLs get rewritten.
                String src = element.absUrl("src");
                if (src.isEmpty()) {
                    continue;
                }
                
                int fileIndex=src.indexOf("file=");
                
                String substr = src.substring(fileIndex+5, src.length());
                substr="file:///"+path.getAbsolutePath()+"/"+substr+".png";
                // The replacement is plain text on the original HTML, so every occurrence of the
                // same URL is replaced, not only the one inside this tag.
                workingString=workingString.replace(src, substr);
                System.out.println("Image Found!"+substr);
                System.out.println("src attribute is : "+ src);
            }
            workingString="<meta charset='utf-8'> "+workingString;
          }
		
		
		return workingString;
	}
	
	/**
	 * Replaces the database image rows of the given news records, then downloads one PNG per base
	 * attachment into the files directory. Each step uses the static connection, so updateNews
	 * must have logged in first.
	 */
	public void saveImagesFromAttachment(ArrayList<String> newsRecordIds){
		ArrayList<SFDCImage> imgsToUpdate=new ArrayList<SFDCImage>();
		ArrayList<String> idsAttachments =new ArrayList<String>();
	       
	    //создаем папку
        File path = cont.getFilesDir();
        if (!path.exists()) {path.mkdir();}      
        
        // Удаляем из базы все изображения для правильного обновления. Path to image handle.

        ArrayList<String> newsImgToDelete=new ArrayList<String>();
        // Builds an IN list like ('a0X1','a0X2'). The length check is greater than 2 because the
        // builder already holds "('" before the first Id.
        StringBuilder wordSet = new StringBuilder();
        wordSet.append("('");
        for (String newsId : newsRecordIds) {
        	newsImgToDelete.add(newsId);
        	if (wordSet.length()>2){
        		wordSet.append("','");
        	}
        	wordSet.append(newsId);
        }
        // Закрываем список ID для запроса из базы SalesForce
        wordSet.append("')");
       
        // The old image rows of these news items are removed before the new attachment list is
        // stored, so images deleted in Salesforce do not remain in the database.
        if (newsImgToDelete.size()>0){
           // Удаляем картинки в базе, чтобы она обновилась при загрузке новостей
           DbHelper.getInstance(cont).deleteImagesForNewsRecord(newsImgToDelete);
        }
        if (wordSet.length()>1){
	        try {
	        	QueryResult qrAtt;
	        	// One query fetches the attachments of all the given news records through the IN
	        	// list built above.
	        	String queryAtt = "select Id, Name,  ParentId from Attachment where ParentId IN "+wordSet;
	        	qrAtt = connection.query(queryAtt);

	    		System.out.println(queryAtt);
	   	        if (qrAtt.getSize() > 0) {
	   	        	
	  	            for (SObject res : qrAtt.getRecords()) {
			            // добавляем в список
		  	            SFDCImage sfImg=new SFDCImage();
		  	            sfImg.setSfdcId((String) res.getField("Id"));
		  	            sfImg.setLinkedObjectId((String) res.getField("ParentId"));
		  	            sfImg.setName((String) res.getField("Name"));
		  	            
		  	            
		  	            
		  	            String imgId=(String) res.getField("Id");
		  	            sfImg.setPathToImage(path.getAbsolutePath()+"/"+imgId.substring(0,imgId.length()-3)+".png");
			            // формируем массив ID вложений
		  	            idsAttachments.add((String) res.getField("Id"));
			            // id, name - news
			            System.out.println("id="+res.getField("Name")+"-----news-----"+res.getField("ParentId"));
			            
			            imgsToUpdate.add(sfImg);
	  	            }
	   	        }
   	             
	   	        if (idsAttachments.size()>0){
		            //отсеиваем разрешения изображений
		        	ArrayList<SFDCImage> imgsToUpdateDefault = getImagesToDBUpdate(imgsToUpdate);
		 			// Only the base images, without a density suffix, are stored in the database.
		 			// The variants serve only as download sources.
		 			DbHelper.getInstance(cont).updateNewsImages(imgsToUpdateDefault);
		 			
		 			//базовые имена для новостей-только разрешенные под приложение
		            //создаем массив имен загрузки и ID в Salesforce (имя и парентИД)
		            
        		 	HashMap<String,String> imagesToDownload=getImagesToDownload(imgsToUpdateDefault, imgsToUpdate);
        		    String[] longArray = new String[imagesToDownload.size()];
        		    
        		    int j=0;
        		    for (String key : imagesToDownload.keySet()) {
        		    	longArray[j] = key;
        		    	j++;
        		    }
        		    try{
            		  // A single retrieve call fetches the Base64 bodies of every selected
            		  // attachment, in place of one query per image.
            		  SObject[] qrAttBodies=connection.retrieve("Body","Attachment",longArray);

	 			        // создаем изображения
			            for (j=0;j< qrAttBodies.length;j++){
			            	// The body is Base64 decoded and then decoded as a bitmap, so any
			            	// image format that BitmapFactory reads is saved as PNG.
			            	byte[] decodedString = Base64.decode((String) qrAttBodies[j].getField("Body"), Base64.DEFAULT);
			            	Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
			            	try {
			            		// Получаем имя файла из SOBJECT 
			            		String imgId=imagesToDownload.get(qrAttBodies[j].getField("Id"));
								FileOutputStream out = new FileOutputStream(path.getAbsolutePath()+"/"+imgId.substring(0,imgId.length()-3)+".png");
								System.out.println("IMAGE SAVED="+path.getAbsolutePath()+"/"+imgId.substring(0,imgId.length()-3)+".png");
								// PNG is lossless, so the quality value of 100 has no effect on
								// the output.
								decodedByte.compress(Bitmap.CompressFormat.PNG, 100, out);
								out.flush();
								out.close();
							} catch (Exception e) {
								// A failure on one image is printed and the loop continues with
								// the next body.
								e.printStackTrace();
							} 
			            }
        		
				    } catch (ConnectionException ce) {
				        ce.printStackTrace();
				    }   	 			        

	   	        }
	            
	        } catch (ConnectionException e1) {
				e1.printStackTrace();
			} 	   
        }    
	}

	/**
	 * Создание списка изображений для добавления в базу (только разрешенные под это приложение)
	 * @param imgsFromAttachment - список полученный из Salesforce
	 * @return отсеянный список. Оставляем только то, что, может быть просто показано юзеру.
	 */

	public ArrayList<SFDCImage> getImagesToDBUpdate(ArrayList<SFDCImage> imgsFromAttachment){
 	    String imgSubMask="@2";
    	String imgSubMask2="_android";
    	
    	ArrayList<SFDCImage> imagesToSaveToDB =new ArrayList<SFDCImage>();
    	
 	    for (SFDCImage sfdcImage : imgsFromAttachment) {
 	    	if ((!sfdcImage.getName().contains(imgSubMask))&&(!sfdcImage.getName().contains(imgSubMask2))){
		    	// отсеиваем разрешения изображений
 	    		imagesToSaveToDB.add(sfdcImage);
 	    	}
 	    } 			
		
		return imagesToSaveToDB;
	}
	
	/**
	 * For each base image, picks the density variant named <base name>_android<suffix> when it
	 * exists and otherwise the base image itself, mapping the Id to download onto the base image
	 * Id.
	 */
	public HashMap<String, String> getImagesToDownload(ArrayList<SFDCImage> imgsFromAttachmentDefault, ArrayList<SFDCImage> imgsFromAttachment){
    	String imgSubMask="_android";
    	String imgSubMask2=".";
    	int fileIndex; 

    	// сначала по базовым именам проверяем, есть ли для текущего устройства соответствующие имена
    	HashMap<String,String> imagesToDownload =new HashMap<String,String>();
    	
    	// соотнесение разрешения устройства
		DisplayMetrics metrics = cont.getResources().getDisplayMetrics();
		
			// Low density looks for _android_small.png, high density and 320 dpi for
			// _android_large.png, and medium or any other density for _android.png.
			switch(metrics.densityDpi){
			case DisplayMetrics.DENSITY_LOW:
				imgSubMask+="_small.png";
				break;
			case DisplayMetrics.DENSITY_MEDIUM:
				imgSubMask+=".png";
				break;    
			case DisplayMetrics.DENSITY_HIGH:
				imgSubMask+="_large.png";
				break;
			case 320:
				imgSubMask+="_large.png";
				break;
			default: 
				imgSubMask+=".png";
				break;
	        }    	
    	
    	
 	    for (SFDCImage sfdcImage : imgsFromAttachmentDefault) {
 	    	// отрезаем по "." начальное имя. 
 	    	fileIndex =sfdcImage.getName().indexOf(imgSubMask2);
 	    	// The base name is the text before the first dot, so car.jpg gives car and, on a high
 	    	// density screen, the variant car_android_large.png is searched for.
 	    	String imgName=sfdcImage.getName().substring(0,fileIndex);
 	    	 //Теперь ищем в разрешениях под устройство.
 	 	    for (SFDCImage sfdcImage2 : imgsFromAttachment) {
 	 	    	// так имя разрешение думаю что одно.
 	 	    	if (sfdcImage2.getName().equals(imgName+imgSubMask)){
 	 	    		// With a match, the variant Id maps to the base Id, so the variant is
 	 	    		// downloaded but saved under the base image's name.
 	 	    		imagesToDownload.put(sfdcImage2.getSfdcId(), sfdcImage.getSfdcId());
 	 	    	}
 	 	    }
 	    	// для тех, у кого нет варианта под наше устройство
 	    	if (!imagesToDownload.values().contains(sfdcImage.getSfdcId())){
 	    		// Without a variant for this density, the base image downloads under its own Id.
 	    		imagesToDownload.put(sfdcImage.getSfdcId(), sfdcImage.getSfdcId());
 	    	}
 	    }
 			
		
		return imagesToDownload;
	}
	
}
