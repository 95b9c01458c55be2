package com.norviren.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppUtilsTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final PackageManager packageManager = context.getPackageManager();

    private void install(String packageName, int versionCode, String versionName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        info.versionName = versionName;
        shadowOf(packageManager).installPackage(info);
    }

    @Test
    public void versionComesFromTheAppsPackageAndAMissingNameIsBlank() {
        install(context.getPackageName(), 42, "4.2.0");
        assertEquals(42, AppUtils.getVersionCode(context));
        assertEquals("4.2.0", AppUtils.getVersionName(context));

        install(context.getPackageName(), 43, null);
        assertEquals("", AppUtils.getVersionName(context));
    }

    @Test
    public void installSourceIsTheInstallerOrBlank() {
        assertEquals("", AppUtils.getInstallSource(context));

        packageManager.setInstallerPackageName(context.getPackageName(), "com.android.vending");
        assertEquals("com.android.vending", AppUtils.getInstallSource(context));
    }

    @Test
    public void hasPermissionOnlyWhenGranted() {
        assertFalse(AppUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE));

        shadowOf(context).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertTrue(AppUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE));
    }

    @Test
    public void isInstalledOnlyForAnInstalledPackage() {
        install("com.example.target", 1, "1");

        assertTrue(AppUtils.isInstalled(context, "com.example.target"));
        assertFalse(AppUtils.isInstalled(context, "com.example.missing"));
    }
}
