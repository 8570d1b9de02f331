/*
 * Holds the server endpoint addresses as static strings, each built from Base_url when the class
 * is first loaded. Base_url comes from the system property brownbird.baseUrl, with a built-in
 * default. Because the other fields are concatenated during class initialisation, assigning
 * Base_url later does not change them.
 */
package com.fentevo.brownbird.configuration;

public class AppUrl {


   public static String Base_url = System.getProperty("brownbird.baseUrl", "https://android.example");

    public  static String token = "YOUR_API_TOKEN";

    public static String Login_url = Base_url + "/api/CourierWebAPI/Login";

    public static String AttendenceIN_url = Base_url + "/api/CourierWebApi/attendance";

    public static String EntryForm_url = Base_url + "/api/CourierWebApi/packetsentry";

    public static String Pickup_url = Base_url + "/api/CourierWebApi/PickupEntry";


    public static String Saller_url = Base_url + "/api/CourierWebApi/SellerReturn";


    public static String Master=Base_url + "/api/CourierWebApi/Master";

    public static  String FuelRefill=Base_url + "/api/CourierWebApi/FuelRefill";

    public static  String UploadDocument=Base_url + "/api/CourierWebApi/UploadDocument";

    public static String GET_DOWNLOAD_URLS = Base_url + "/api/CourierWebApi/GetDownLoadURLS";

    public static  String UploadProfilePhoto=Base_url + "/api/CourierWebApi/UploadProfilePhoto";

    public static  String NoticeService=Base_url + "/api/CourierWebApi/NoticeService";


}
