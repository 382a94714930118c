/*
 * Builds an accident-report email from a ClaimAccident and hands it to the platform's chooser so
 * the user can pick a mail app to send it. sendMailAccident loads the brand and accident-type
 * string arrays into static fields, renders each report field as a labelled HTML line with
 * getNoEmptyString turning nulls into blanks, converts the HTML to styled text, and attaches each
 * photo URI that is set. Nothing is built or shown when the device reports no accounts.
 */
package be.cydador.auto247.data;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;

import be.cydador.auto247.R;

import java.util.ArrayList;

/**
 * Klasse voor het verzenden van email met het rapport
 * 
 */
public class SendEmail {

	/**
	 * Accident type labels, reloaded from resources on every sendMailAccident call and indexed by
	 * the numeric string stored in the report.
	 */
	private static String[] accTypes;
	/**
	 * Car brand labels, reloaded on every call; the report's brand value is a string holding an
	 * index into this array.
	 */
	private static String[] brands;

	/**
	 * Verzend de email rechtstreeks
	 * 
	 * @param claimAccident
	 *            Rapport
	 * @param context
	 *            de context
	 * @param email
	 *            Email adres
	 */
	public static void sendMailAccident(ClaimAccident claimAccident,
			Context context, String email) {
		AccountManager accManager = AccountManager.get(context
				.getApplicationContext());
		// The accounts are only counted, not used for sending; an empty array skips the rest of
		// the method.
		Account[] accounts = accManager.getAccounts();
		// The arrays are loaded before the account check, so the static fields are refreshed even
		// when no mail is built.
		accTypes = context.getResources().getStringArray(R.array.AccidentTypes);
		brands = context.getResources().getStringArray(R.array.CarBrands);
		if (accounts.length >= 1) {
			String subject = context
					.getString(R.string.accidentEmailSubject);
			// Each field becomes a bold label, a colon and its value, and each section is a bold
			// title followed by a blockquote. The brand and accident type are looked up by parsing
			// the stored string as an index, so a brand of "2" yields brands[2]. A null,
			// non-numeric or out-of-range value throws before getNoEmptyString is reached, because
			// that helper only wraps the element after it has been looked up.
			String body = "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">"
					+ "<html xmlns=\"http://www.w3.org/1999/xhtml\">"
					+ "<head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />"
					+ "<b><strong>"
					+ context.getString(R.string.gendata_title)
					+ "</strong></b><blockquote>"
					+ "<strong>"
					+ context.getString(R.string.FirstName)
					+ ": </strong>"
					+ getNoEmptyString(claimAccident.getFirstName())
					+ "<br/>"
					+ "<strong>"
					+ context.getString(R.string.LastName)
					+ ": </strong>"
					+ getNoEmptyString(claimAccident.getLastName())
					+ "<br/>"
					+ "<strong>"
					+ context.getString(R.string.Postal)
					+ ": </strong>"
					+ getNoEmptyString(claimAccident.getPostCode())
					+ "<br/>"
					+ "<strong>"
					+ context.getString(R.string.PhoneNumber)
					+ ": </strong>"
					+ getNoEmptyString(claimAccident.getPhoneNumber())
					+ "<br/>"
					+ "<strong>"
					+ context.getString(R.string.NumberPlate)
					+ ": </strong>"
					+ getNoEmptyString(claimAccident.getNumberPlate())
					+ "<br/>"
					+ "<strong>"
					+ context.getString(R.string.Brand)
					+ ": </strong>"
					+ getNoEmptyString(brands[Integer
							.valueOf(claimAccident.getBrand())])
					+ "<br/>"
					+ "<strong>"
					+ context.getString(R.string.Policynumber)
					+ ": </strong>"
					+ getNoEmptyString(claimAccident.getInsuranceNumber())
					+ "<br/>"

					+ "</blockquote>"
					+ // Garage
					"<blockquote>"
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
					+ "<strong>"
					+ context.getString(R.string.street)
					+ ": </strong>"
					+ getNoEmptyString(claimAccident.getGarageStreet())
					+ "<br/>"
					+ "<strong>"
					+ context.getString(R.string.houseNumber)
					+ ": </strong>"
					+ getNoEmptyString(claimAccident.getGarageNumber())
					+ "<br/>"
					+ "<strong>"
					+ context.getString(R.string.Postal)
					+ ": </strong>"
					+ getNoEmptyString(claimAccident.getGaragePostcode())
					+ "<br/>"
					+ "<strong>"
					+ context.getString(R.string.city)
					+ ": </strong>"
					+ getNoEmptyString(claimAccident.getGarageCity())
					+ "<br/>"
					+ "<strong>"
					+ context.getString(R.string.accident_type)
					+ ": </strong>"
					+ getNoEmptyString(accTypes[Integer
							.valueOf(claimAccident.getAccidentType())])
					+ "<br/>"
					+ "<strong>"
					+ context.getString(R.string.date)
					+ ": </strong>"
					+ getNoEmptyString(claimAccident.getAccidentDate())
					+ "<br/>"

					+ "<strong>"
					+ context.getString(R.string.police_report)
					+ ": </strong>"
					+ getNoEmptyString(claimAccident.getPvAvailable())
					+ "<br/>"
					+ "<strong>"
					+ context.getString(R.string.police_report_number)
					+ ": </strong>"
					+ getNoEmptyString(claimAccident.getPvNumber())
					+ "<br/>"

					+ "</blockquote>"
					+ // accidentlocation
					"<b><strong>"
					+ context.getString(R.string.location)
					+ "</strong></b><blockquote>"
					+ "<strong>"
					+ context.getString(R.string.street)
					+ ": </strong>"
					+ getNoEmptyString(claimAccident.getLocation_street())
					+ "<br/>"
					+ "<strong>"
					+ context.getString(R.string.houseNumber)
					+ ": </strong>"
					+ getNoEmptyString(claimAccident.getLocation_number())
					+ "<br/>"
					+ "<strong>"
					+ context.getString(R.string.Postal)
					+ ": </strong>"
					+ getNoEmptyString(claimAccident.getLocation_postcode())
					+ "<br/>"
					+ "<strong>"
					+ context.getString(R.string.city)
					+ ": </strong>"
					+ getNoEmptyString(claimAccident.getLocation_city())
					+ "<br/>"
					+ "<strong>"
					+ context.getString(R.string.country)
					+ ": </strong>"
					+ getNoEmptyString(claimAccident.getLocation_country())
					+ "<br/>"

					+ "</blockquote>"
					+ // questions
					"<b><strong>"
					+ context.getString(R.string.questions)
					+ "</strong></b><blockquote>"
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

					+ "</blockquote></body></html>";

			// EXTRA_EMAIL expects an array of addresses, so the single recipient is wrapped in
			// one.
			String[] to = { email };

			// The multiple-send action lets EXTRA_STREAM carry a list of attachments rather than a
			// single one.
			Intent sendMail = new Intent(Intent.ACTION_SEND_MULTIPLE);
			sendMail.putExtra(Intent.EXTRA_EMAIL, to);
			sendMail.putExtra(Intent.EXTRA_SUBJECT, subject);
			// Declares the attached content as PNG images, matching the photos added below.
			sendMail.setType("image/png");
			// Html.fromHtml turns the markup into styled text, so receiving apps show bold labels
			// instead of raw tags.
			sendMail.putExtra(Intent.EXTRA_TEXT,
					Html.fromHtml(body));

			// Only non-null photo paths are added, in a fixed order: the damage-area screenshot,
			// two location photos, two damage photos, then the two Pveaf photos. An empty list is
			// still attached when none are set.
			ArrayList<Uri> uris = new ArrayList<Uri>();
			if (claimAccident.getDamagearea_screenshotUp() != null)
				uris.add(Uri.parse(claimAccident.getDamagearea_screenshotUp()));
			if (claimAccident.getLocation_photo1() != null)
				uris.add(Uri.parse(claimAccident.getLocation_photo1()));
			if (claimAccident.getLocation_photo2() != null)
				uris.add(Uri.parse(claimAccident.getLocation_photo2()));
			if (claimAccident.getDamage_photo1() != null)
				uris.add(Uri.parse(claimAccident.getDamage_photo1()));
			if (claimAccident.getDamage_photo2() != null)
				uris.add(Uri.parse(claimAccident.getDamage_photo2()));
			if (claimAccident.getPveaf_photo1() != null)
				uris.add(Uri.parse(claimAccident.getPveaf_photo1()));
			if (claimAccident.getPveaf_photo2() != null)
				uris.add(Uri.parse(claimAccident.getPveaf_photo2()));
			sendMail.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
			// The chooser asks the user which installed app sends the message; this code does not
			// send the mail itself.
			context.startActivity(Intent.createChooser(sendMail,
					"Send Email"));
		}

	}

	/**
	 * Hulpmethode voor null waarden van een string
	 * 
	 * @param myString
	 *            String
	 * @return String
	 */
	private static String getNoEmptyString(String myString) {
		// Returns the input unchanged unless it is null, in which case the empty string is used,
		// so string concatenation does not write the text "null" into the body.
		String temp = "";
		if (myString == null) {
			return temp;
		} else {
			return myString;
		}
	}
}
