/*
 * Stand-in for the Google Maps Android API (com.google.android.gms.maps), which needs the Google
 * Play services app and its renderer; neither runs under Robolectric. It draws no map: it keeps
 * what the app sets so that the app runs and a test can read it back.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
