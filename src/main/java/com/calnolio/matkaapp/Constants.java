/*
 * Holds shared constants: the server base address, preference file name and keys, endpoint file
 * names, request parameter names, withdrawal limits and support numbers.
 */
package com.calnolio.matkaapp;

public class Constants {

    // API बेस URL
    public static final String API_BASE_URL = "https://backend.example/Api/";

    // SharedPreferences के लिए
    public static final String PREFS_NAME = "user_prefs";
    /**
     * These keys live in the PREFS_NAME preference file, and Home's logout clears that whole file,
     * these keys included.
     */
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_USER_NAME = "naam";
    public static final String KEY_USER_MOBILE = "phone_number";
    public static final String KEY_WALLET_BALANCE = "wallet";
    public static final String KEY_USER_SAVED_PAYMENT_DETAILS = "upi_id";
    public static final String KEY_IS_LOGGED_IN = "isLoggedIn";

    // API एंडपॉइंट (नाम)
    public static final String ENDPOINT_SIGNUP_USER = "signup_user.php";
    /**
     * Endpoint names are appended directly to API_BASE_URL, which ends with a slash; Retrofit in
     * Home also requires that trailing slash on its base URL.
     */
    public static final String ENDPOINT_LOGIN_USER = "login_user.php";
    public static final String ENDPOINT_GET_WALLET_BALANCE = "get_wallet_balance.php";
    public static final String ENDPOINT_REQUEST_WITHDRAWAL = "request_withdrawal.php";
    public static final String ENDPOINT_GET_BID_HISTORY = "get_bid_history.php";
    public static final String ENDPOINT_GET_WITHDRAWAL_HISTORY = "get_withdrawal_history.php";
    public static final String ENDPOINT_GET_USER_DETAILS = "get_users.php";


    // विदड्रॉल API के लिए पैरामीटर नाम
    public static final String PARAM_USER_ID = "user_id";
    public static final String PARAM_AMOUNT = "amount";
    public static final String PARAM_PAYMENT_DETAILS = "payment_details";

    // विदड्रॉल के लिए नियम
    public static final double MIN_WITHDRAW_AMOUNT = 100.0;
    public static final boolean REQUIRE_PAYMENT_DETAILS_FOR_WITHDRAWAL = true;
    // विथड्रॉल विंडो का समय (सुबह 8 बजे से रात 11 बजे तक)
    public static final int WITHDRAWAL_START_HOUR = 8;
    public static final int WITHDRAWAL_END_HOUR = 23;


    /**
     * The numbers are stored with the country code and no plus sign: Home uses the value as is in
     * the wa.me link and adds the plus itself for the tel: URI.
     */
    public static final String SUPPORT_WHATSAPP_NUMBER = "911234567890";

    public static final String SUPPORT_PHONE_NUMBER = "911234567890";
    private Constants() {
        // Private constructor to prevent instantiation
    }
}
