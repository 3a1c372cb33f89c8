/*
 * Handles the install-referrer broadcast. It URL-decodes the referrer extra and saves the whole
 * string in SessionStore, then reads cpid, subcp and nick values from its key=value pairs into
 * their own SessionStore keys. Errors during decoding or parsing are caught, so only the values
 * already stored are kept.
 */
package org.cocos2dx.javascript;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.net.URLDecoder;

public class InstallReferrerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (!action.equals("com.android.vending.INSTALL_REFERRER"))
            return;

        String referrer = intent.getStringExtra("referrer");
        if (referrer == null || referrer.length() == 0)
            return;
        Log.d("debug", "before decode referrer: " + referrer);
        try {
            // If decoding throws, the referrer stays as it was received and is still stored and
            // parsed.
            referrer = URLDecoder.decode(referrer, "utf-8");
        } catch (Exception ex) {
        }
        Log.d("debug", "referrer: " + referrer);
        // The full referrer is saved before any parsing, so it is kept even when no known key is
        // found.
        SessionStore.storeStringWithKeyAndValue(context, SessionStore.KEY_APPS_INSTALL_REFERRER, referrer );
        // Parse key=value pairs of the referrer; stops at the first malformed pair
        try {
            String[] params = referrer.split("&");
            for (String param : params) {
                String[] elements = param.split("=");
                // A pair such as "a=b=c" splits into 3 parts. "cpid=" splits into 1, because split
                // drops trailing empty strings. Either one ends the loop, so later pairs are not
                // read.
                if (elements.length != 2)
                    break;
                if (elements[0].equalsIgnoreCase("cpid")) {
                    try {
                        // A cpid that is not a number is skipped and the loop goes on. A numeric
                        // one is stored in normalized form, so "007" becomes "7".
                        int contentProviderId = Integer.parseInt(elements[1]);
                        Log.d("debug","contentProviderId: " + contentProviderId);
                        SessionStore.storeStringWithKeyAndValue(context, SessionStore.KEY_CPID, contentProviderId + "");
                    } catch (Exception ex) {
                    }
                }
                else if (elements[0].equalsIgnoreCase("subcp")) {
                    String subCpid = elements[1];
                    Log.d("debug","subProvider: " + subCpid);
                    SessionStore.storeStringWithKeyAndValue(context, SessionStore.KEY_SUB_CPID,  subCpid);
                }
                else if (elements[0].equalsIgnoreCase("nick")) {
                    String recommender = elements[1];
                    Log.d("debug","recommender: " + recommender);
                    SessionStore.storeStringWithKeyAndValue(context, SessionStore.KEY_COMMENDER,  recommender);
                }
            }
        } catch (Exception e) {

        }
    }
}
