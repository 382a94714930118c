/*
 * Holds the event names and parameter strings used with FlurryAgent. For example, the first theft
 * step logs THEFT_PAGE1_SHOWN in onStart and ends it in onStop. Names are grouped by screen:
 * information pages, profile, the claims list and detail actions, declarations, the theft and
 * accident steps, contact screens and sync. Some constants are parameter keys or values rather
 * than event names, such as the claim type key with its theft and accident values. Events are
 * matched by their string, so changing a value makes later events log under a new name.
 */
package be.cydador.auto247.utilities;

public class AnalyticsConstants {
	
	public static final String ERROR = "error";
	
	/**
	 * Page-view names for the information, FAQ and news screens.
	 */
	public static final String INFO_PAGE_SHOWN = "info_page_shown";
	public static final String FAQ_LIST_PAGE_SHOWN = "faq_list_page_shown";
	public static final String FAQ_ITEM_PAGE_SHOWN = "faq_item_page_shown";
	
	public static final String NEWS_LIST_PAGE_SHOWN = "news_list_page_shown";
	public static final String NEWS_ITEM_PAGE_SHOWN = "news_item_page_shown";
	
	public static final String ABOUT_PAGE_SHOWN = "about_page_shown";
	
	public static final String PROFILE_PAGE_SHOWN = "profile_page_shown";
	public static final String MYVEHICLES_PAGE_SHOWN = "myvehicles_page_shown";
	
	public static final String MY_CLAIMS_LIST_PAGE_SHOWN = "myclaims_list_page_shown";
	public static final String MY_CLAIMS_DETAIL_PAGE_SHOWN = "myclaims_detail_page_shown";
	
	/**
	 * Actions on a claim's detail screen. Sending a claim has separate press, success and failure
	 * names, and the ATT constants carry "attach" in their values.
	 */
	public static final String MY_CLAIMS_DETAIL_EDIT_CLAIM_PRESSED = "my_claims_detail_edit_claim_pressed";
	public static final String MY_CLAIMS_DETAIL_SEND_TO_SALESFORCE_PRESSED = "my_claims_detail_send_to_salesforce_pressed";
	public static final String MY_CLAIMS_DETAIL_SEND_TO_SALESFORCE_SUCCESS = "my_claims_send_to_salesforce_success";
	public static final String MY_CLAIMS_DETAIL_SEND_TO_SALESFORCE_ATT_SUCCESS = "my_claims_send_to_salesforce_attach_success";
	public static final String MY_CLAIMS_DETAIL_SEND_TO_SALESFORCE_FAILURE = "my_claims_send_to_salesforce_failure";
	public static final String MY_CLAIMS_DETAIL_SEND_TO_SALESFORCE_ATT_FAILURE = "my_claims_send_to_salesforce_attach_failure";
	public static final String MY_CLAIMS_DETAIL_SAVE_PRESSED = "my_claims_detail_save_pressed";
	
	/**
	 * A key and its two values, used to tag an event with the kind of claim.
	 */
	public static final String MY_CLAIMS_CLAIM_TYPE = "claim_type";
	public static final String MY_CLAIMS_CLAIM_TYPE_THEFT = "theft";
	public static final String MY_CLAIMS_CLAIM_TYPE_ACCIDENT = "accident";
	
	public static final String MY_CLAIMS_DETAIL_SEND_TO_CYDADOR_BY_EMAIL_PRESSED = "my_claims_detail_send_to_cydador_by_email_pressed";
	public static final String MY_CLAIMS_DETAIL_EMAIL_SELF_PRESSED = "my_claims_detail_email_self_pressed";
	public static final String MY_CLAIMS_DETAIL_PHONE_PRESSED = "my_claims_detail_phone_pressed";
	
	/**
	 * A parameter key rather than an event name.
	 */
	public static final String MY_CLAIMS_DETAIL_SEND_TO_SALESFORCE_REASON = "reason";
	public static final String MY_CLAIMS_SHOW_DETAIL = "my_claims_show_detail";
	
	/**
	 * DECLARATION_SCREEN and THEFT_SCREEN share the value "screen", and the two CALL_112_PRESSED
	 * constants share "call_112_pressed", so each pair logs under a single name.
	 */
	public static final String DECLARATION_SCREEN = "screen";
	public static final String DECLARATION_SCREEN_CARGLASS = "carglass";
	public static final String CARGLASS_PAGE_SHOWN = "carglass_page_shown";
	public static final String CARGLASS_CALL_112_PRESSED = "call_112_pressed";
	public static final String CARGLASS_CALL_CARGLASS_PRESSED = "carglass_call_carglass_pressed";
	public static final String CARGLASS_CALL_CYDADOR_PRESSED = "carglass_call_cydador_pressed";
	
	public static final String THEFT_SCREEN = "screen";
	public static final String THEFT_SENDSAVE_SHOWN = "theft_send/save_shown";
	public static final String THEFT_THANKS_SHOWN = "theft_thanks_shown";
	public static final String THEFT_CALL_112_PRESSED = "call_112_pressed";
	public static final String THEFT_PAGE1_SHOWN = "theft_page1_shown";
	public static final String THEFT_PAGE2_SHOWN = "theft_page2_shown";
	public static final String THEFT_PAGE3_SHOWN = "theft_page3_shown";
	public static final String THEFT_PAGE4_SHOWN = "theft_page4_shown";
	public static final String THEFT_DELETE_PRESSED = "claim_delete_pressed";
	public static final String THEFT_TORCH = "someone_is_actually_using_the_torch!!!";
	/**
	 * Moves between theft steps, with one constant for each direction, written as "theft_1>2" and
	 * so on.
	 */
	public static final String THEFT_1TO2 = "theft_1>2";
	public static final String THEFT_2TO1 = "theft_2>1";
	public static final String THEFT_2TO3 = "theft_2>3";
	public static final String THEFT_3TO2 = "theft_3>2";
	public static final String THEFT_3TO4 = "theft_3>4";
	
	/**
	 * Page names for the six accident steps, plus their send/save and thanks screens.
	 */
	public static final String ACCIDENT_PAGE1_SHOWN = "accident_page1_shown";	
	public static final String ACCIDENT_PAGE2_SHOWN = "accident_page2_shown";
	public static final String ACCIDENT_PAGE3_SHOWN = "accident_page3_shown";
	public static final String ACCIDENT_PAGE4_SHOWN = "accident_page4_shown";
	public static final String ACCIDENT_PAGE5_SHOWN = "accident_page5_shown";
	public static final String ACCIDENT_PAGE6_SHOWN = "accident_page6_shown";
	public static final String ACCIDENT_SENDSAVE_SHOWN = "accident_send/save_shown";
	public static final String ACCIDENT_THANKS_SHOWN = "accident_thanks_shown";
	
	/**
	 * Names for the contact screens: offices map, list and detail, phone, email and the email
	 * thanks page.
	 */
	public static final String CONTACT_OFFICES_MAP_SHOWN = "contact_offices_map_shown";
	public static final String CONTACT_OFFICES_LIST_SHOWN = "contact_offices_list_shown";
	public static final String CONTACT_OFFICES_DETAIL_SHOWN = "contact_offices_deail_shown";
	public static final String CONTACT_PHONE_SHOWN = "contact_phone_shown";
	public static final String CONTACT_EMAIL_SHOWN = "contact_email_shown";
	public static final String CONTACT_EMAIL_THANKS_SHOWN = "contact_email_thanks_shown";
	
	/**
	 * Event name for a failed repairer sync.
	 */
	public static final String SYNC_CERTIFIED_REPAIRERS_FAILED = "sync_certified_repairers_failed";

}
