/*
 * Static constants: a delimiter, client identifiers with a placeholder app version, and indices 1
 * to 14 with their count and combined bit mask.
 */
package org.cocos2dx.javascript;

public class ClientDeviceInfo {
	public static final String CLIENT_INFO_DELIMITER = ";";
	public static int CLIENTID = 0;
	public static int CLIENT_NETWORK_VERSION = 0;
	public static String CLIENT_APP_VERSION = "99.99.99"; // default version
	
	public static int FINGERPRINT = 1;
	public static int MODEL = 2;
    public static int MANUFACTURER = 3;
    public static int BRAND = 4;
    public static int DEVICE = 5;
    public static int PRODUCT = 6;
    public static int DEVICE_ID = 7;
    public static int ANDROID_ID = 8;
    public static int KERNEL_VERSION = 9;
    public static int HARDWARE = 10;
    public static int CURRENT_CARRIER_NAME = 11;
    public static int CURRENT_CLIENT_VERSION = 12;
    public static int MOBILE_CONTRY_CODE = 13;
    public static int MOBILE_NETWORK_CODE = 14;
    
    
    //Size
    public static int SIZE = 15;
    /**
     * With SIZE 15, (1<<15)-1 is 32767, a mask with the low 15 bits set, covering bit positions 0
     * through 14.
     */
    public static int ALL_SETTINGS = (1<<SIZE) -1;
}
