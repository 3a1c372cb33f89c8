/*
 * Forwards lifecycle events from a LifecycleOwner to the EvdefenApplication it wraps. It acts only
 * on ON_RESUME, which triggers onMoveToForeground.
 */
package org.cocos2dx.javascript;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class EvdefenApplication_LifecycleAdapter implements GeneratedAdapter {

    final EvdefenApplication mReceiver;

    EvdefenApplication_LifecycleAdapter(EvdefenApplication receiver) {
        this.mReceiver = receiver;
    }
    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event
            , boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // Calls flagged onAny are ignored because the receiver has no catch-all handler.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            // Without a logger the call always goes ahead. With one, approveCall decides whether
            // onMoveToForeground runs for this event.
            if (!hasLogger || logger.approveCall("onMoveToForeground", 1)) {
                mReceiver.onMoveToForeground();
            }
            return;
        }
    }
}
