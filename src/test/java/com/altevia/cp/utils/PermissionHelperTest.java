/*
 * Checks that PermissionHelper reports missing permissions one at a time and filters a list down
 * to the denied ones, given that only CAMERA is granted.
 */
package com.altevia.cp.utils;

import android.Manifest;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {

    @Test
    public void listsTheDeniedPermissionsInOrder() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        PermissionHelper helper = new PermissionHelper(app);

        assertFalse(helper.lacksPermission(Manifest.permission.CAMERA));
        assertTrue(helper.lacksPermission(Manifest.permission.READ_CONTACTS));
        // The result keeps the input order and drops only the granted CAMERA.
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_CONTACTS},
                helper.filterDeniedPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS));
        // No arguments give an empty array rather than null.
        assertArrayEquals(new String[0], helper.filterDeniedPermissions());
    }
}
