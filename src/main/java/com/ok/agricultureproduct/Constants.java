/*
 * Shared static state read and written across the app: the push token and its sent flag, the
 * device phone number and ID, and the server URL parts.
 */
package com.ok.agricultureproduct;

public class Constants {
    public static String TOKEN = null;
    public static boolean TOKEN_TF = false;

    public static String MY_PHONE = "";
    public static String LOGIN_ID = "";
    public static String UUID = "";


    public class Url {
        public final static boolean DEBUG = true;

        final public static String CONNECT_URL = "http://agri.example/mobile/";


        final public static String TOKEN_URL = "app/token.php";

        final public static String BASIC = "index.html";

    }
}
