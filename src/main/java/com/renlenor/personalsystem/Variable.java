/*
 * Keeps the app's global runtime state and settings as mutable static fields that any class can
 * read or overwrite directly, with no instances involved. The fields fall into groups: GPS fix
 * values and units, connection and SIM states, remote server parameters, storage paths and map
 * settings. The defaults below take effect when the class is first loaded, and nothing here
 * persists or validates later changes.
 */
package com.renlenor.personalsystem;

public class Variable {
	public static String version = "8.6";
	public static boolean initFlag = false;
	public static boolean fileFlag = false;
	public static boolean serviceFlag = false;
	
	/*\GPS状态*/
	public static int gps_delay = 2*60*1000;
	public static long gps_demand = 0;
	public static int gps_type = 0;
	public static int gps_sleep = 1000;
	public static int gps_space = 0;
	public static int gps_state = 2;
	public static int gps_unit_lonlat = 1;
	public static int gps_unit_speed = 2;
	public static int gps_unit_altitude = 1;
	public static int gps_search = 0;
	public static int gps_avail = 0;
	public static long gps_time = 0L;
	public static long gps_utctime = 0L;
	public static String gps_time_str = "";
	public static String gps_utctime_str = "";
	public static double gps_longitude = 113.87083;
	public static double gps_latitude = 22.59305;
	
	public static float gps_speed = 0;
	public static float gps_direction = 0;
	public static double gps_altitude = 0;
	
	/*\网络状态*/
	public static int wifi_state = 2;
	public static int network_state = 2;
	public static int m2m_state = 2;
	public static int sys_state = 2;
	public static int txt_state = 2;
	
	/*\工作模式*/
	public static String uptime = "8:00";
	public static String downtime = "18:00";
	
	/*\SIM卡状态*/
	public static int sim_state = 2;
	public static String sim_type = "sim";
	public static String sim_imsi = "";
	public static String sim_imei = "";
	
	/*\配置状态*/
	public static  String config_pass = "";
	
	/*\基本状态*/
	public static int start_state = 2;
	
	/***************************--参数--******************************/
	
	/*\远程服务器配置*/
	public static String sys_ip = "203.0.113.1";
	public static int sys_port = 8003;
	/**
	 * One minute in milliseconds: 1*60*1000 = 60000.
	 */
	public static int sys_space = 1*60*1000;
	public static String sys_phone = "10000000001";
	public static String sys_id = "29887777";
	public static float sys_Mileage = 0;
	public static String sys_url = "http://203.0.113.2/gps/waps"; 
	public static String sys_pass = "";
	public static boolean sys_resetFlag = false;
	public static int sys_battery = 0;
	public static String sys_grantphone="10000000002";
	public static int sys_speedBoundary=0;
	/**
	 * Both sizes equal 10*1024 = 10240.
	 */
	public static int sys_read = 10*1024;
	public static int sys_send = 10*1024;
	/**
	 * 60*1000 = 60000 milliseconds, which is one minute.
	 */
	public static int sys_timeScan=60*1000;
	
	
	
/*\保存服务参数的XML文件*/
	public static String sdcard = "/sdcard/";
	/**
	 * Each path is concatenated once during class initialization, in declaration order, so sdcard
	 * must stay declared above it. Reassigning sdcard later leaves sdcard_car, sdcard_xml and
	 * sdcard_db unchanged.
	 */
	public static String sdcard_car = Variable.sdcard+"car/";
	public static String sdcard_xml = Variable.sdcard_car+"xml/";
	public static String serverName = "server.xml";

/*\数据库保存数据*/
	public static String sdcard_db = Variable.sdcard_car+"db/";
	public static String database = "car.db";
	public static String table_config = "config";
	
/*\GoogleMap参数存储*/
	public static String googlekey = "";
	/**
	 * A two-element array whose elements any class can change in place, since the field only holds
	 * a reference to the array.
	 */
	public static double []map_center = {113.085616,28.238389};
	public static int map_zoom = 15;
	public static boolean map_traffic = false;
	public static int map_type = 0;
	
	public static boolean receiveFlag = false;
	public static String pwd = "";
	
	public static int intervalSpeed = 1000;
	/**
	 * Also one minute in milliseconds, the same default as sys_space.
	 */
	public static int trackSpace=1*60*1000;
	public static boolean PULL = false;
}
