/*
 * Holds the fixed strings the app uses to talk to its REST backend: English and Kannada endpoints
 * for the taxonomy and crop views, token, login and two node endpoints, request parameter names,
 * JSON keys and two date-format patterns. Every member is static, so callers read the constants
 * directly without an instance. getCropUrl is the one piece of logic: it picks the crop endpoint
 * by language and appends a term id plus a limit parameter.
 */
package com.belrador.cropinfo.data;

import com.belrador.cropinfo.utils.Constants;

public class RestApiContract {
	/**
	 * getCropUrl takes a parameter that is also named tid, which shadows this field, so that
	 * method never reads it.
	 */
	static String tid = null;

	/* EndPoint Urls
     */
	//EN
	public static final String REST_ENDPOINT_URL_EN_TAXONOMY = "https://cropinfo.example/rest/views/taxonomiapi.json";
	/**
	 * Both crop endpoints end right after the tid filter's equals sign, so getCropUrl can append
	 * the numeric term id directly.
	 */
	public static final String REST_ENDPOINT_EN_URL = "https://cropinfo.example/rest/views/cropinfo.json?filters[tid]=";

	//Token
	public static final String REST_TOKEN_URL = "https://cropinfo.example/services/session/token";
	//Login
	public static final String REST_LOGIN_URL = "https://cropinfo.example/rest/user/login";

	//About app
	public static final String REST_ABOUT_THIS_APP = "https://cropinfo.example/rest/node/149.json";


	//Credits
	public static final String REST_CREDITS = "https://cropinfo.example/rest/node/150.json";

	//KN
	public static final String REST_ENDPOINT_URL_KN_TAXONOMY = "https://cropinfo.example/rest/views/taxonomiapi_kannada.json";

	public static final String REST_ENDPOINT_KN_URL = "https://cropinfo.example/kn/rest/views/cropinfo_kannada?filters[tid]=";

	/**
	 * Name strings for request parameters and session values; PARAM_COOKIE and PARAM_TOKEN carry
	 * HTTP header names.
	 */
	public static final String  PARAM_NAME_C_TYPE		= "categories";
	public static final String PARAM_NAME_NID			= "nid";
	public static final String PARAM_NAME_TIME_STAMP	= "after";
	public static final String PARAM_NAME_FLAG			= "flagged";
	public static final String PARAM_PASSWORD			= "password";
	public static final String PARAM_USERNAME			= "username";
	public static final String PARAM_SESS_ID 			= "sessid";
	public static final String PARAM_SESS_NAME 			= "session_name";
	public static final String PARAM_COOKIE 			= "Cookie";
	public static final String PARAM_TOKEN				= "X-CSRF-Token";

    //Other tags
    public static final String JSON_TAG_HOME_TITES              = "home tiles";

    /*
    JSON tags for
    Taxonomy
     */
    public static final String JSON_TAG_CID                     = "tid";
    /**
     * Several keys contain spaces or hyphens, so lookups must use these exact strings rather than
     * anything rebuilt from the constant names.
     */
    public static final String JSON_TAG_NAME					= "taxonomy_term_data_name";
    public static final String JSON_TAG_IMAGE_URL				= "taxonomy image";

    /* Crop info tags */
    public static final String JSON_TAG_NID						= "nid";
    public static final String JSON_TAG_NODE_TITLE				= "node_title";
    public static final String JSON_TAG_INTER_CROPPING			= "inter-cropping";
    public static final String JSON_TAG_PLANTING_SEASON			= "planting season";
    public static final String JSON_TAG_PLANTING_METHOD			= "planting method";
    public static final String JSON_TAG_AGRO_CLIMATIC_REQUIREMENTS = "agro-climatic requirements";
    public static final String JSON_TAG_VARIETIES_CULTIVATED	= "varieties cultivated";
    public static final String JSON_TAG_SPACING					= "spacing";
    public static final String JSON_TAG_PRUNING					= "pruning";
    public static final String JSON_TAG_LAND_PREPARATION		= "land preparation";
    public static final String JSON_TAG_NUTRITION				= "nutrition";
    public static final String JSON_TAG_IRRIGATION				= "irrigation";
    public static final String JSON_TAG_DRIP_IRRIGATOION		= "drip irrigation";
    public static final String JSON_TAG_TRAINING				= "training";
    public static final String JSON_TAG_HARVESTING_AND_YIELD	= "harvesting and yield";
    public static final String JSON_TAG_DISORDERS				= "disorders";
    public static final String JSON_TAG_REGULATION_OF_BEARING	= "regulation of bearing";
    public static final String JSON_TAG_PLANT_PROTECTION_MEASURE = "plant protection measures";
    public static final String JSON_TAG_INSECT_PESTS			= "insect pests";
    public static final String JSON_TAG_DEASEASES				= "diseases";

    /**
     * Written in SimpleDateFormat pattern syntax: the first expects a weekday abbreviation, a
     * day/month/year date and a 24-hour time after a dash; the second adds seconds and a numeric
     * time-zone offset.
     */
    public static final String FEED_TIME_STAMP_FORMAT = "EEE, dd/MM/yyyy - HH:mm";
    public static final String FILTER_TIME_STAMP_FORMAT = "EEE, d MMM yyyy HH:mm:ss Z";

    /**
     * Any language other than English, including an unknown one, selects the Kannada endpoint, and
     * ln must not be null because equals is called on it. For English and tid 12 the result is the
     * English endpoint followed by 12&limit=0.
     */
    public static String getCropUrl(String ln, int tid) {
        String url;
        if (ln.equals(Constants.LANGUAGE_ENGLISH)) {
            url = REST_ENDPOINT_EN_URL + tid + "&limit=0";
        } else {
            url = REST_ENDPOINT_KN_URL + tid + "&limit=0";
        }
        return url;
    }

    /**
     * Builds a lower-case slug by swapping every space for an underscore, so Leafy Greens becomes
     * leafy_greens.
     */
    private static String getPageName(String cropType) {
        return cropType.replaceAll(" ", "_").toLowerCase();
    }
}
