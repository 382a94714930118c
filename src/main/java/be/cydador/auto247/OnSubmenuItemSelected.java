/*
 * Callback contract that fragments use to drive their host activity: switching screens, opening
 * offices, garages, news, claims and product pages, and handing off emails, assistance requests
 * and call-back slots. AccidentDamageStep4 casts its activity to this type in onAttach and uses
 * only onItemSelected, to move between claim steps and to leave the claim.
 */
package be.cydador.auto247;

import android.content.Intent;

import be.cydador.auto247.contact.email.ContactEmailThankYou;
import be.cydador.auto247.data.Vehicle;

public interface OnSubmenuItemSelected {
    /**
     * As AccidentDamageStep4 uses it, position selects the target screen, for example 5 for the
     * next step, 3 for the previous one and 0 after a discard, and returnBack is true when going
     * backwards.
     */
    void onItemSelected(int position, boolean returnBack);

    void goGaragesListMain(String postalCode, String brand);

    void contactMakeAppointment(
            String officeSfdcId, String officeEmail,
            String officeId);

    void setNewNews(boolean isNewNews);

    public void onItemSelectedTheft(int position, boolean returnBack);

    public void openBrowser(String url);

    public void openProductInfoOnSite(String url);

    public void openCarInsuranceProducts(int product);

    public void openMotoInsuranceProducts();

    void callAssistance();

    void openContactEmail();

    void openContactPhone();

    void openOfficesList();

    void openNews();

    void openOfficeDetailed(String officeId, String officeName);

    public void openGarageList(String screenType, int brandPosition,
                               boolean isCar);

    void openGarageManualInput(String screenType, boolean isCar);

    public void openMyClaims();

    public void openFAQList();

    public void openCarDetails();

    public void openDeclarationOtherPicker();

    public void openNewsDetailed(String bodyPath, String title);

    public void openNumberPlatePicker();

    public void openSingleClaim(int position);

    public void removeSingleClaim(String claimId);

    public void sendAssistanceToSFDC(Vehicle vehicle);

    public void chooseGarage(String garageName, String garageId, String address, String screenType);

    public void sendEmailAccident(Intent intent);

    public void productSendToSFDC(String phone, String day, String timeSlot);

    public void sendEmailTheft(Intent sendIntent);

    public void openOfficeDetailedFromHome(String favOfficeId, String favOfficeName);

    public void openCarDetailsClaims(boolean toCars);

    /**
     * Unlike the other open methods, this one returns the ContactEmailThankYou it opens; success
     * is boxed, so a caller can pass null.
     */
    public ContactEmailThankYou openContactEmailThankyou(Boolean success);

    public void sendEmailContact(Intent sendIntent);

    public void openAssistanceProducts();

    public void openMapViewFragment(String address);

    public void openAboutApp(String url);

    public void refreshHomePage();
}
