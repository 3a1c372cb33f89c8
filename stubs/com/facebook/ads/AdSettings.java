// Stand-in for the Facebook Audience Network SDK's AdSettings (it can't be had here): see README.
package com.facebook.ads;

public class AdSettings {
    private static String[] dataProcessingOptions;

    public static void setDataProcessingOptions(String[] options) {
        dataProcessingOptions = options;
    }
}
