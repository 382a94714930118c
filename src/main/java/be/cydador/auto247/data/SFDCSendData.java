/*
 * Sends a batch of claims to Salesforce and handles the result. Callers queue claims with
 * addClaim, which keeps each claim and its SObject form in two parallel lists. They then call
 * sendClaim from an Activity that implements OnSubmenuItemSelected. sendClaim builds the
 * connection config and starts SFDCSendDataAsync, which creates the records off the UI thread.
 * Back on the UI thread, it stores each claim locally with an ID and status and queues accident
 * attachments. When the send fails, a dialog lets the user keep the claims unsent or e-mail them;
 * the sendEmail overloads build an HTML summary intent that the listener launches.
 */
package be.cydador.auto247.data;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;

import be.cydador.auto247.OnSubmenuItemSelected;
import be.cydador.auto247.R;

import com.flurry.android.FlurryAgent;
import com.sforce.soap.partner.Connector;
import com.sforce.soap.partner.PartnerConnection;
import com.sforce.soap.partner.SaveResult;
import com.sforce.soap.partner.sobject.SObject;
import com.sforce.ws.ConnectorConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SFDCSendData {

	private static final String TAG = "SFDCSendData";
	/**
	 * Parallel to mySOBjectClaims: index i in both lists is the same claim. onPostExecute pairs
	 * save result i with myClaims.get(i), so both lists must only grow together through addClaim.
	 */
	ArrayList<Claim> myClaims = new ArrayList<Claim>();
	ArrayList<SObject> mySOBjectClaims = new ArrayList<SObject>();
	ArrayList<SObject> myAttachements = new ArrayList<SObject>();

	/**
	 * mySObjects is an array copy of mySOBjectClaims taken in sendClaim, so claims added after
	 * that call are not part of the running send.
	 */
	SObject[] mySObjects, mySObjectAttachments;
	/**
	 * Static, so one connection is shared by every instance of this class and is replaced each
	 * time a background send runs.
	 */
	static PartnerConnection connection;
	ConnectorConfig config;
	Activity activity;
	String[] results;
	Context context;
	Boolean fromClaims;
	OnSubmenuItemSelected mListener;
	String[] accTypes;
	String[] brands;

	/**
	 * Equals the number of picture fields that sendEmail(ClaimAccident) can attach: one screenshot
	 * plus six photos.
	 */
	public final static int AMOUNT_ATTACHMENTS = 7;

	/**
	 * Claim status codes. Claims store them as strings, so SENTBODY is saved as "2" and CREATING
	 * as "0".
	 */
	public final static int CREATING = 0;
	public final static int NEEDSSENDING = 1;
	public final static int SENTBODY = 2;
	public final static int INPROGRESSNEW = 3;
	public final static int INPROGRESSPROCESSING = 4;
	public final static int CLOSED = 5;

	/**
	 * The status is set before getSObject is called. The claim and its SObject are then appended
	 * at the same index of the two parallel lists.
	 */
	public void addClaim(Claim myClaim, Context context) {
		myClaim.setStatusSFDC(Integer.toString(NEEDSSENDING));
		myClaims.add(myClaim);

		SObject mySObject = myClaim.getSObject(context);
		mySOBjectClaims.add(mySObject);

	}

	/**
	 * context must be set before the task is created, because SFDCSendDataAsync builds its
	 * ProgressDialog from it in a field initializer. mySObjects and config are also filled first,
	 * because doInBackground reads both.
	 */
	public void sendClaim(Activity myActivity, Boolean fromClaims) {
		this.context = myActivity;
		activity = myActivity;
		this.fromClaims = fromClaims;

		mySObjects = mySOBjectClaims
				.toArray(new SObject[mySOBjectClaims.size()]);
		config = new ConnectorConfig();

		// credentials come from the string resources
		config.setUsername(context.getString(R.string.username));
		config.setPassword(context.getString(R.string.password));
		config.setAuthEndpoint(context.getString(R.string.sfdc_auth_endpoint));

		// mListener is read only in onPostExecute and the dialog handlers. When sendClaim runs on
		// the UI thread, those run after it returns, so assigning it after execute still comes
		// before their use. The cast requires the activity to implement OnSubmenuItemSelected.
		new SFDCSendDataAsync().execute();
		mListener = (OnSubmenuItemSelected) context;
		android.util.Log.v("SFDCPrepareData", "execute done");
	}

	/**
	 * Runs the create call in doInBackground and does all UI and database follow-up in
	 * onPostExecute. A null stringResults is how onPostExecute tells that no reply came back from
	 * the server.
	 */
	public class SFDCSendDataAsync extends AsyncTask<Void, Void, Void> {
		private ProgressDialog progressDialog = new ProgressDialog(context);
		private SaveResult[] SFDCresults;
		private String[] stringResults;

		@Override
		protected void onPreExecute() {

			progressDialog.setMessage(context
					.getString(R.string.sendingClaimMessage));
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {

			SaveResult[] sr = null;
			try {
				connection = Connector.newConnection(config);
				connection.setAssignmentRuleHeader("01Qw0000000QDHa", false);
				connection.setEmailHeader(false, false, true);

				// A single create call sends the whole batch. It returns one SaveResult per
				// SObject, in input order, which is what lets onPostExecute match result i to
				// claim i.
				sr = connection.create(mySObjects);
				SFDCresults = sr;

				// Only the record IDs are copied here; whether each save succeeded is read later
				// from SFDCresults.
				stringResults = new String[sr.length];

				for (int i = 0; i < sr.length; i++) {
					stringResults[i] = sr[i].getId();
				}

				android.util.Log.v(TAG, "query success");

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(final Void argh) {
			android.util.Log.v(TAG, "onPostExecute");

			// The counter j only numbers the log lines below.
			int j = 0;

			android.util.Log.v(TAG, "size: "
					+ (stringResults == null ? "null" : stringResults.length));

			if (stringResults != null) {
				for (String stringResult : stringResults) {
					android.util.Log.v("SFDCCallMeBack", "stringResult" + j
							+ ": " + stringResult);
					j++;
				}
			}

			// SFDCresults is set on the same path as stringResults, so it is non-null here; the
			// first save result picks the branch and each later result is checked per claim.
			if ((stringResults != null) && (SFDCresults[0].isSuccess()) == true) {

				FlurryAgent.logEvent("my_claims_send_to_salesforce_success");

				SFDCSendAttachments sfdcSendAttachments = new SFDCSendAttachments();

				// Each claim gets its own result. Example: with three claims where the second is
				// rejected, claims 0 and 2 get their server IDs and a new status, while claim 1 is
				// stored locally as CREATING and gets no attachments.
				for (int i = 0; i < myClaims.size(); i++) {

					Claim myClaim = myClaims.get(i);
					if (!SFDCresults[i].isSuccess()) {
						// Not accepted by the server: keep it locally as unsent.
						myClaim.setStatusSFDC(Integer.toString(CREATING));
						myClaim.setClaimID(myClaim.insertDataLocally(context));
						continue;
					}
					String myResult = stringResults[i];

					myClaim.setSFDC_ID(myResult);
					// Accident claims still have attachments to send, so they get SENTBODY and
					// join the attachment batch. Other claim types go straight to INPROGRESSNEW.
					if (myClaim.getClaimType().equals("Accident")) {
						myClaim.setStatusSFDC(Integer.toString(SENTBODY));
					} else {
						myClaim.setStatusSFDC(Integer.toString(INPROGRESSNEW));
					}

					// put it into the database
					String myClaimID = myClaim.insertDataLocally(context);
					myClaim.setClaimID(myClaimID);

					if (myClaim.getClaimType().equals("Accident")) {
						sfdcSendAttachments.addClaim(myClaim, context);
					}

				}

				// send the attachments now
				sfdcSendAttachments.sendAttachments(context);

			} else {

				// Reached when no results came back (connection or login failed) or when the first
				// record was rejected. For a rejection, each error message of the first result is
				// logged under keys reason_0, reason_1 and so on, so two errors give two entries.
				Map<String, String> reasons = new HashMap<String, String>();
				com.sforce.soap.partner.Error myErrors[];

				if (SFDCresults != null) {
					myErrors = SFDCresults[0].getErrors();
					for (int i = 0; i < myErrors.length; i++) {
						reasons.put("reason_" + i, myErrors[i].getMessage());
					}

					FlurryAgent.logEvent(
							"my_claims_send_to_salesforce_failure", reasons);
				}

				// This event is logged in both failure cases, including a rejection that did
				// return results.
				FlurryAgent
						.logEvent("my_claims_send_to_salesforce_failure: probably credential error");

				// can't connect to salesforce or error when logging in on
				// salesforce due to credentials: let the user save or e-mail
				DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
					// The positive button keeps every claim as an unsent local draft. The negative
					// button marks every claim as sent and hands one e-mail intent per claim to
					// the listener. Both paths first store any claim that has no local ID yet,
					// because the typed claim is then reloaded from DbHelper by that ID.
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String claimID;
						DbHelper db = DbHelper.getInstance(context);
						switch (which) {
						case DialogInterface.BUTTON_POSITIVE:
							android.util.Log.v(TAG, "clicked on save");
							FlurryAgent
									.logEvent("my_claims_detail_save_pressed");

							for (Claim myClaim : myClaims) {

								claimID = myClaim.getClaimID();

								// Any claim type other than Theft is handled as an accident here,
								// and the same holds in the e-mail branch.
								if (myClaim.getClaimType().equals("Theft")) {
									if (claimID == null) {
										claimID = myClaim
												.insertDataLocally(context);
									}

									ClaimTheft myClaimTheft = db
											.getClaimTheft(claimID);
									// sentToSFDC false together with CREATING marks the reloaded
									// claim as not sent. It is then saved through both
									// insertDataLocally and DataManager.
									myClaimTheft.setSentToSFDC(false);
									myClaimTheft.setStatusSFDC(Integer
											.toString(CREATING));
									myClaimTheft.insertDataLocally(context);
									DataManager.saveClaimTheft(context,
											myClaimTheft);

									// Navigation is requested inside the loop, so it happens once
									// per claim. The flag is true here, while the fromClaims
									// navigation below passes false.
									mListener.onItemSelectedTheft(6, true);
								} else {
									if (claimID == null) {
										claimID = myClaim
												.insertDataLocally(context);
									}
									ClaimAccident myClaimAccident = db
											.getClaimAccident(claimID);
									myClaimAccident.setSentToSFDC(false);
									myClaimAccident.setStatusSFDC(Integer
											.toString(CREATING));
									myClaimAccident.insertDataLocally(context);
									DataManager.saveClaimsAccident(context,
											myClaimAccident);

									mListener.onItemSelected(8, true);
								}

							}

							break;

						case DialogInterface.BUTTON_NEGATIVE:
							android.util.Log.v(TAG, "clicked on email");
							FlurryAgent
									.logEvent("my_claims_detail_send_to_cydador_by_email_pressed");

							for (Claim myClaim : myClaims) {

								claimID = myClaim.getClaimID();

								if (myClaim.getClaimType().equals("Theft")) {

									if (claimID == null) {
										claimID = myClaim
												.insertDataLocally(context);
									}

									ClaimTheft myClaimTheft = db
											.getClaimTheft(claimID);
									// The e-mail route counts as sent: sentToSFDC is true and the
									// status is INPROGRESSNEW, the same status a successful
									// non-accident create gets.
									myClaimTheft.setSentToSFDC(true);

									myClaimTheft.setStatusSFDC(Integer
											.toString(INPROGRESSNEW));

									myClaimTheft.insertDataLocally(context);
									DataManager.saveClaimTheft(context,
											myClaimTheft);

									// sendEmail relies on context and mListener, both of which
									// sendClaim set earlier.
									sendEmail(myClaimTheft);

								} else {

									if (claimID == null) {
										claimID = myClaim
												.insertDataLocally(context);
									}

									ClaimAccident myClaimAccident = db
											.getClaimAccident(claimID);

									myClaimAccident.setSentToSFDC(true);

									myClaimAccident.setStatusSFDC(Integer
											.toString(INPROGRESSNEW));

									myClaimAccident.insertDataLocally(context);
									DataManager.saveClaimsAccident(context,
											myClaimAccident);

									sendEmail(myClaimAccident);

								}
							}
							break;
						}
					}
				};

				// The dialog does not block. The code after it runs at once, so the progress
				// dialog closes and the fromClaims navigation happens before the user picks a
				// button.
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage(
						context.getString(R.string.sending_sfdc_problem))
						.setPositiveButton(
								context.getString(R.string.sending_sfdc_problem_save),
								dialogClickListener)
						.setNegativeButton(
								context.getString(R.string.sending_sfdc_problem_email),
								dialogClickListener).show();

			}
			progressDialog.dismiss();

			// The screen is chosen from the first queued claim's type only.
			if (fromClaims) {
				if (myClaims.get(0).getClaimType().equals("Accident")) {
					mListener.onItemSelected(8, false);
				} else {
					mListener.onItemSelectedTheft(6, false);
				}
			}
		}
	}

	/**
	 * Builds an HTML summary of the accident claim and a multi-send intent with up to seven
	 * picture URIs, then passes it to the listener. Nothing happens when AccountManager reports no
	 * accounts on the device. Null fields print as empty text through getNoEmptyString.
	 */
	public void sendEmail(ClaimAccident claimAccident) {

		AccountManager am = AccountManager.get(context.getApplicationContext());
		Account[] accounts = am.getAccounts();

		// Get the list of accident types from the resources
		accTypes = context.getResources().getStringArray(R.array.AccidentTypes);

		// Get the list of car brands
		brands = context.getResources().getStringArray(R.array.CarBrands);

		String email = context.getResources().getString(
				R.string.cydador_accident_email);

		// The account list is only checked for size; no account is read from it.
		if (accounts.length >= 1) {

			String subject = context.getString(R.string.accidentEmailSubject);

			// Brand and accident type are index strings, so a brand of "4" prints brands[4]. A
			// non-numeric value throws NumberFormatException, and an index past the array end
			// throws ArrayIndexOutOfBoundsException.
			String body = "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" "
							+ "\"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">"
							+ "<html xmlns=\"http://www.w3.org/1999/xhtml\">"
							+ "<head>"
							+ "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />"
							+ "<b><strong>"
							+ context.getString(R.string.gendata_title)
							+ "</strong></b>"
							+ "<blockquote>"
							+ "<strong>"
							+ context.getString(R.string.FirstName)
							+ ": </strong>"
							+ getNoEmptyString(claimAccident.getFirstName())
							+ "<br/>"
							+
							// last name
							"<strong>"
							+ context.getString(R.string.LastName)
							+ ": </strong>"
							+ getNoEmptyString(claimAccident.getLastName())
							+ "<br/>"
							+

							// postcode
							"<strong>"
							+ context.getString(R.string.Postal)
							+ ": </strong>"
							+ getNoEmptyString(claimAccident.getPostCode())
							+ "<br/>"
							+
							// phone number
							"<strong>"
							+ context.getString(R.string.PhoneNumber)
							+ ": </strong>"
							+ getNoEmptyString(claimAccident.getPhoneNumber())
							+ "<br/>"
							+

							// number plate
							"<strong>"
							+ context.getString(R.string.NumberPlate)
							+ ": </strong>"
							+ getNoEmptyString(claimAccident.getNumberPlate())
							+ "<br/>"
							+

							// Brand
							"<strong>"
							+ context.getString(R.string.Brand)
							+ ": </strong>"
							+ getNoEmptyString(brands[Integer
									.valueOf(claimAccident.getBrand())])
							+ "<br/>"
							+
							// policy number
							"<strong>"
							+ context.getString(R.string.Policynumber)
							+ ": </strong>"
							+ getNoEmptyString(claimAccident
									.getInsuranceNumber()) + "<br/>"
							+

							"</blockquote>"

							// garage data
							+ "<blockquote>"
							+ "<strong>"
							+ context.getString(R.string.garage)
							+ ": </strong>"
							+ getNoEmptyString(claimAccident.getGarage())
							+ "<br/>"

							+ "<strong>"
							+ context.getString(R.string.id)
							+ ": </strong>"
							+ getNoEmptyString(claimAccident.getGarageId())
							+ "<br/>"
							+

							"<strong>"
							+ context.getString(R.string.street)
							+ ": </strong>"
							+ getNoEmptyString(claimAccident.getGarageStreet())
							+ "<br/>"
							+

							"<strong>"
							+ context.getString(R.string.houseNumber)
							+ ": </strong>"
							+ getNoEmptyString(claimAccident
									.getGarageNumber()) + "<br/>"
							+
							// postcode
							"<strong>"
							+ context.getString(R.string.Postal)
							+ ": </strong>"
							+ getNoEmptyString(claimAccident
									.getGaragePostcode()) + "<br/>"
							+

							"<strong>"
							+ context.getString(R.string.city)
							+ ": </strong>"
							+ getNoEmptyString(claimAccident.getGarageCity())
							+ "<br/>"
							+

							// accident type
							"<strong>"
							+ context.getString(R.string.accident_type)
							+ ": </strong>"
							+ getNoEmptyString(accTypes[Integer
									.valueOf(claimAccident.getAccidentType())])
							+ "<br/>"
							+
							// accident date
							"<strong>"
							+ context.getString(R.string.date)
							+ ": </strong>"
							+ getNoEmptyString(claimAccident.getAccidentDate())
							+ "<br/>"
							+

							// police report available?
							"<strong>"
							+ context.getString(R.string.police_report)
							+ ": </strong>"
							+ getNoEmptyString(claimAccident.getPvAvailable())
							+ "<br/>"
							+
							// report number
							"<strong>"
							+ context.getString(R.string.police_report_number)
							+ ": </strong>"
							+ getNoEmptyString(claimAccident.getPvNumber())
							+ "<br/>"
							+
							// end of paragraph
							"</blockquote>"
							+
							// location data
							"<b><strong>"
							+ context.getString(R.string.location)
							+ "</strong></b>"
							+ "<blockquote>"
							+ "<strong>"
							+ context.getString(R.string.street)
							+ ": </strong>"
							+ getNoEmptyString(claimAccident
									.getLocation_street()) + "<br/>"
							+

							"<strong>"
							+ context.getString(R.string.houseNumber)
							+ ": </strong>"
							+ getNoEmptyString(claimAccident
									.getLocation_number()) + "<br/>"
							+
							// postcode
							"<strong>"
							+ context.getString(R.string.Postal)
							+ ": </strong>"
							+ getNoEmptyString(claimAccident
									.getLocation_postcode()) + "<br/>"
							+

							// city
							"<strong>"
							+ context.getString(R.string.city)
							+ ": </strong>"
							+ getNoEmptyString(claimAccident.getLocation_city())
							+ "<br/>"
							+
							// country
							"<strong>"
							+ context.getString(R.string.country)
							+ ": </strong>"
							+ getNoEmptyString(claimAccident
									.getLocation_country()) + "<br/>"
							+

							// end paragraph
							"</blockquote>"
							+
							// questions
							"<b><strong>"
							+ context.getString(R.string.questions)
							+ "</strong></b>"
							+ "<blockquote>"

							+ "<strong>"
							+ context.getString(R.string.question1)
							+ ": </strong>"
							+ getNoEmptyString(claimAccident.getQuestion1())
							+ "<br/>"

							+ "<strong>"
							+ context.getString(R.string.question2)
							+ ": </strong>"
							+ getNoEmptyString(claimAccident.getQuestion2())
							+ "<br/>"

							+ "<strong>"
							+ context.getString(R.string.question3)
							+ ": </strong>"
							+ getNoEmptyString(claimAccident.getQuestion3())
							+ "<br/>"

							+ "<strong>"
							+ context.getString(R.string.question4)
							+ ": </strong>"
							+ getNoEmptyString(claimAccident.getQuestion4())
							+ "<br/>"

							// end of paragraph
							+ "</blockquote>"

							+ "</body></html>";

			// There are two recipients: the claim address from resources and the admin address.
			String[] emailAddresses = { email,
					context.getString(R.string.emailAddressAdmin)

			};
			Intent sendEmails = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
			sendEmails.putExtra(android.content.Intent.EXTRA_EMAIL,
					emailAddresses);
			sendEmails.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);

			// The accident intent declares image/png. The theft intent, which carries no
			// attachments, declares text/html.
			sendEmails.setType("image/png");

			// EXTRA_TEXT gets the styled text produced by Html.fromHtml, not the raw markup
			// string.
			sendEmails.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(body));

			// Only non-null picture fields are attached, each parsed as a URI string. For example,
			// two location photos and nothing else give a list of two.
			ArrayList<Uri> uris = new ArrayList<Uri>();

			// The damage-area screenshot and the other pictures are all stored as file URI strings.
			if (claimAccident.getDamagearea_screenshotUp() != null) {
				uris.add(Uri.parse(claimAccident.getDamagearea_screenshotUp()));
			}

			if (claimAccident.getLocation_photo1() != null) {
				uris.add(Uri.parse(claimAccident.getLocation_photo1()));
			}

			if (claimAccident.getLocation_photo2() != null) {
				uris.add(Uri.parse(claimAccident.getLocation_photo2()));
			}

			if (claimAccident.getDamage_photo1() != null) {
				uris.add(Uri.parse(claimAccident.getDamage_photo1()));
			}

			if (claimAccident.getDamage_photo2() != null) {
				uris.add(Uri.parse(claimAccident.getDamage_photo2()));
			}

			if (claimAccident.getPveaf_photo1() != null) {
				uris.add(Uri.parse(claimAccident.getPveaf_photo1()));
			}

			if (claimAccident.getPveaf_photo2() != null) {
				uris.add(Uri.parse(claimAccident.getPveaf_photo2()));
			}

			sendEmails.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);

			// The intent is handed to the listener rather than started from here.
			mListener.sendEmailAccident(sendEmails);
		}
	}

	/**
	 * Builds the same kind of summary for a theft claim, with theft fields and a circumstances
	 * line but no attachments. As with accidents, nothing happens when the device has no accounts.
	 */
	public void sendEmail(ClaimTheft claimTheft) {

		String email = context.getResources().getString(
				R.string.cydador_accident_email);

		// Get the list of car brands
		brands = context.getResources().getStringArray(R.array.CarBrands);

		// Theft codes "1", "2" and "3" map to three resource labels. Any other code leaves
		// theftType empty, and that line prints blank.
		String theftType = "";

		if (claimTheft.getTheftType().equals("1")) {
			theftType = context.getResources().getString(R.string.carTheft);
		}

		if (claimTheft.getTheftType().equals("2")) {
			theftType = context.getResources().getString(R.string.goodsTheft);
		}

		if (claimTheft.getTheftType().equals("3")) {
			theftType = context.getResources().getString(R.string.theftScratch);
		}

		AccountManager am = AccountManager.get(context.getApplicationContext());
		Account[] accounts = am.getAccounts();
		if (accounts.length >= 1) {
			String subject = context.getString(R.string.accidentEmailSubject);

			// Brand is looked up by index as in the accident e-mail, with the same exceptions for
			// a bad value.
			String body = "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" "
							+ "\"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">"
							+ "<html xmlns=\"http://www.w3.org/1999/xhtml\">"
							+ "<head>"
							+ "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />"
							+ "<b><strong>"
							+ context.getString(R.string.gendata_title)
							+ "</strong></b>"
							+ "<blockquote>"
							+ "<strong>"
							+ context.getString(R.string.FirstName)
							+ ": </strong>"
							+ getNoEmptyString(claimTheft.getFirstName())
							+ "<br/>"
							+

							// last name
							"<strong>"
							+ context.getString(R.string.LastName)
							+ ": </strong>"
							+ getNoEmptyString(claimTheft.getLastName())
							+ "<br/>"
							+

							// postcode
							"<strong>"
							+ context.getString(R.string.Postal)
							+ ": </strong>"
							+ getNoEmptyString(claimTheft.getPostCode())
							+ "<br/>"
							+
							// phone number
							"<strong>"
							+ context.getString(R.string.PhoneNumber)
							+ ": </strong>"
							+ getNoEmptyString(claimTheft.getPhoneNumber())
							+ "<br/>"
							+

							// number plate
							"<strong>"
							+ context.getString(R.string.NumberPlate)
							+ ": </strong>"
							+ getNoEmptyString(claimTheft.getNumberPlate())
							+ "<br/>"
							+
							// Brand
							"<strong>"
							+ context.getString(R.string.Brand)
							+ ": </strong>"
							+ getNoEmptyString(brands[Integer
									.valueOf(claimTheft.getBrand())])
							+ "<br/>"
							+
							// policy number
							"<strong>"
							+ context.getString(R.string.Policynumber)
							+ ": </strong>"
							+ getNoEmptyString(claimTheft.getInsuranceNumber())
							+ "<br/>"
							+

							"</blockquote>"

							// garage data
							+ "<blockquote>"
							+ "<strong>"
							+ context.getString(R.string.garage)
							+ ": </strong>"
							+ getNoEmptyString(claimTheft.getGarage())
							+ "<br/>"

							+ "<strong>"
							+ context.getString(R.string.id)
							+ ": </strong>"
							+ getNoEmptyString(claimTheft.getGarageId())
							+ "<br/>"
							+

							"<strong>"
							+ context.getString(R.string.street)
							+ ": </strong>"
							+ getNoEmptyString(claimTheft.getGarageStreet())
							+ "<br/>"
							+

							"<strong>"
							+ context.getString(R.string.houseNumber)
							+ ": </strong>"
							+ getNoEmptyString(claimTheft.getGarageNumber())
							+ "<br/>"
							+
							// postcode
							"<strong>"
							+ context.getString(R.string.Postal)
							+ ": </strong>"
							+ getNoEmptyString(claimTheft.getGaragePostcode())
							+ "<br/>"
							+

							"<strong>"
							+ context.getString(R.string.city)
							+ ": </strong>"
							+ getNoEmptyString(claimTheft.getGarageCity())
							+ "<br/>"
							+

							// theft type
							"<strong>"
							+ context.getString(R.string.theft_type)
							+ ": </strong>"
							+ getNoEmptyString(theftType)
							+ "<br/>"
							+
							// theft date
							"<strong>"
							+ context.getString(R.string.date)
							+ ": </strong>"
							+ getNoEmptyString(claimTheft.getTheftDate())
							+ "<br/>"
							+

							// police report available?
							"<strong>"
							+ context.getString(R.string.police_report)
							+ ": </strong>"
							+ getNoEmptyString(claimTheft.getPvAvailable())
							+ "<br/>"
							+
							// report number
							"<strong>"
							+ context.getString(R.string.police_report_number)
							+ ": </strong>"
							+ getNoEmptyString(claimTheft.getPvNumber())
							+ "<br/>"
							+

							// circumstances
							"</blockquote>"

							+ "<strong>"
							+ context.getString(R.string.cicrcumstancesTheft)
							+ ": </strong>"
							+ getNoEmptyString(claimTheft.getTheftDescription())
							+ "<br/>"

							// end of paragraph
							+ "</blockquote>"

							+ "</body></html>";

			String[] emailAddresses = { email,
					context.getString(R.string.emailAddressAdmin)

			};
			Intent sendEmails = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
			sendEmails.putExtra(android.content.Intent.EXTRA_EMAIL,
					emailAddresses);
			sendEmails.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);

			sendEmails.setType("text/html");

			sendEmails.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(body));

			// The intent goes to the theft-specific listener method instead of the accident one.
			mListener.sendEmailTheft(sendEmails);
		}
	}

	/**
	 * Turns null into an empty string and returns any other value unchanged, including an empty
	 * one. For example, null gives "" and "AB12" gives "AB12".
	 */
	public String getNoEmptyString(String myString) {

		if (myString != null) {
			return myString;
		}

		return "";

	}

}
