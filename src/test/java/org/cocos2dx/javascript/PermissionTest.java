/*
 * Checks that the permission helpers report 0 or 1 as Robolectric's shadows change: hasPermission
 * follows a granted permission, and shouldExplainPermission follows the rationale flag set on the
 * package manager.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PermissionTest {
    @Test
    public void checksPermissions() {
        AppActivity activity = TestApp.start().get();

        assertEquals(0, MainActivityImplement.hasPermission(Manifest.permission.CAMERA));
        // Granting on the Application shadow is what the activity's permission check sees here.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertEquals(1, MainActivityImplement.hasPermission(Manifest.permission.CAMERA));

        assertEquals(0, MainActivityImplement.shouldExplainPermission(Manifest.permission.CAMERA));
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        assertEquals(1, MainActivityImplement.shouldExplainPermission(Manifest.permission.CAMERA));
    }
}
