package io.mivalin.android.tordetra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.gms.InstanceIdService;

/**
 * The host's part for Google Play services: a device has the package com.google.android.gms with
 * its instance-id service; here that service is the stand-in stubs.gms.InstanceIdService.
 */
public final class PlayServicesHost {

    public static void install() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        gms.versionCode = 21_000_000; // new enough to be reached over its messenger
        gms.requestedPermissions = new String[] {"com.google.android.c2dm.permission.SEND"}; // it holds
        gms.requestedPermissionsFlags = new int[] {PackageInfo.REQUESTED_PERMISSION_GRANTED};
        shadowOf(app.getPackageManager()).installPackage(gms);
        Intent register = new Intent("com.google.android.c2dm.intent.REGISTER").setPackage(gms.packageName);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(register,
                new ComponentName(gms.packageName, InstanceIdService.class.getName()),
                Robolectric.setupService(InstanceIdService.class).onBind(register));
    }
}
