/*
 * Permission and API-level checks that return plain ints, 1 for yes and 0 for no, using
 * NativeInterfaceJava.mContext as both the Context and the Activity.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

public class MainActivityImplement {
    public static  Context getContext() {
        return NativeInterfaceJava.mContext;
    }
    public static Activity getActivity()
    {
        // Returns the same field as getContext without a cast, so mContext must be declared as an
        // Activity type.
        return NativeInterfaceJava.mContext;
    }

    public static boolean api(int version){
        return Build.VERSION.SDK_INT >= version;
    }

    public static int hasPermission(String permission){
        Util.LogMessage("MainActivityImplement", "check hasPermission: "+ permission);

        // On API 26 and above PermissionChecker is tried first; if it does not report granted, the
        // ContextCompat check below still runs, so either one granting is enough.
        if(api(26) && PermissionChecker.checkSelfPermission(getContext(), permission) == PackageManager.PERMISSION_GRANTED){
            return 1;
        }

        if(ContextCompat.checkSelfPermission(getContext(), permission) == PackageManager.PERMISSION_GRANTED){
            return 1;
        }

        return 0;
    }

    public static  int shouldExplainPermission(String permission) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {
            return 1;
        } else {
            return 0;
        }
    }

}
