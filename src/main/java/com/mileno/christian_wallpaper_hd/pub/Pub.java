/*
 * Shared constants: the message codes that worker threads post to handlers, plus the request URLs
 * and save directory those threads use.
 */
package com.mileno.christian_wallpaper_hd.pub;

import android.os.Environment;

public class Pub
{
	/**
	 * CategoryDataThread and GetImageInfoThread post THREAD_START before their request, then
	 * RESULT_OK or RESULT_NO.
	 */
	public static final int THREAD_START = 100;
	public static final int RESULT_OK = 101;
	public static final int RESULT_NO = 102;
	
	public static final int DOWN_RESULT_OK = 301;
	public static final int DOWN_RESULT_NO = 302;
	
	
	public static final int LATEST_RESULT_OK = 201;
	public static final int LATEST_RESULT_NO = 202;
	
	
	public static String SYSTEM_LANGUAGE = "en";
	public static String IMAGE_INFO_URL = "http://api.wallpaper-service.example/api/bg_data.php?bd_id=";

	public static String MAIN_DATA_URL = "http://api.wallpaper-service.example/api/bg_list.php?ap_id=4";
	
	public static String ADD_DOWN_NUM = "http://api.wallpaper-service.example/api/bg_downhit_up.php?vd_id=1&bd_id=";
	
	public static String SEARCH_HOT_URL = "http://api.wallpaper-service.example/api/app_config.php?ap_id=4";
	
	public static String CATEGORY_DATA_URL = "http://api.wallpaper-service.example/api/bg_category.php?ap_id=4";
	/**
	 * Prefixes like this end in an empty query value, and callers append the id or search text.
	 */
	public static String CATEGORY_DATA_URL2 = "http://api.wallpaper-service.example/api/bg_list.php?ap_id=4&cg_id=";
	
	public static String SEARCH_URL = "http://api.wallpaper-service.example/api/bg_list.php?ap_id=4&sh_txt=";
	
	/**
	 * UpDataNumThread appends the image id to this prefix after each finished download.
	 */
	public static String UPDATANUM_URL = "http://api.wallpaper-service.example/api/bg_downhit_up.php?vd_id=1&bd_id=";
	
	public static String SELECT_GETDATA_URL = "http://api.wallpaper-service.example/api/bg_list.php?ap_id=4&cg_id=";
	/**
	 * Computed once when the class loads; DownLoadThread creates this directory if it is missing
	 * and writes its files into it.
	 */
	public static String SAVE_PATH = Environment.getExternalStorageDirectory().getPath() + "/Christian_Wallpaper_HD/MyPhoto/";
}
