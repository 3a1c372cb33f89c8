// Stand-in for the InMobi SDK (it can't be had here): see README.
package com.inmobi.sdk;

import javax.annotation.Nullable;

public interface SdkInitializationListener {
    void onInitializationComplete(@Nullable Error error);
}
