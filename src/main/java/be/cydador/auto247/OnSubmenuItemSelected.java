package be.cydador.auto247;

import android.content.Intent;

import be.cydador.auto247.contact.email.ContactEmailThankYou;
import be.cydador.auto247.data.Vehicle;

/**
 * Navigation and action callbacks that fragments reach through their host activity;
 * AccidentDamageStep4 casts its activity to this type in onAttach.
 */
public interface OnSubmenuItemSelected {
    /**
     * AccidentDamageStep4 passes a step index here, with returnBack true when going backwards (3
     * or 0) and false when going forwards (5).
     */
    void onItemSelected(int position, boolean returnBack);

    void goGaragesListMain(String type, String menuString);

    void contactMakeAppointment(
            String contactType, String baseContactEmail,
            String alternateContactEmail);

    void setNewNews(boolean isNewNews);

    public void onItemSelectedTheft(int position, boolean returnBack);

    public void openBrowser(String url);

    public void openProductInfoOnSite(String currentTitle);

    public void openCarInsuranceProducts(int currentTitle);

    public void openMotoInsuranceProducts();

    void callAssistance();

    void openContactEmail();

    void openContactPhone();

    void openOfficesList();

    void openNews();

    void openOfficeDetailed(String contactType, String title);

    public void openGarageList(String title, int themeColorId,
                               boolean fromSubMenu);

    void openGarageManualInput(String title, boolean fromSubMenu);

    public void openMyClaims();

    public void openFAQList();

    public void openCarDetails();

    public void openDeclarationOtherPicker();

    public void openNewsDetailed(String date, String title);

    public void openNumberPlatePicker();

    public void openSingleClaim(int i);

    public void removeSingleClaim(String string);

    public void sendAssistanceToSFDC(Vehicle vehicle);

    public void chooseGarage(String country, String lang, String code, String vehicle);

    public void sendEmailAccident(Intent intent);

    public void productSendToSFDC(String product, String motonr, String moto_category);

    public void sendEmailTheft(Intent sendIntent);

    public void openOfficeDetailedFromHome(String type, String title);

    public void openCarDetailsClaims(boolean toCars);

    /**
     * Returns the shown thank-you fragment so the caller can keep a handle on it.
     */
    public ContactEmailThankYou openContactEmailThankyou(Boolean gotPolicy);

    public void sendEmailContact(Intent sendIntent);

    public void openAssistanceProducts();

    public void openMapViewFragment(String title);

    public void openAboutApp(String title);

    public void refreshHomePage();
}
