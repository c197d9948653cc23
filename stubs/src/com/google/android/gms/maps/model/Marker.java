/*
 * Stand-in for the Google Maps Android API (com.google.android.gms.maps), which needs the Google
 * Play services app and its renderer; neither runs under Robolectric. It draws no map: it keeps
 * what the app sets so that the app runs and a test can read it back.
 */
package com.google.android.gms.maps.model;

public final class Marker {
    private LatLng position;
    private final String title;
    private final String snippet;
    private BitmapDescriptor icon;
    private float rotation;

    public Marker(MarkerOptions options) {
        position = options.getPosition();
        title = options.getTitle();
        snippet = options.getSnippet();
        icon = options.getIcon();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    /** Stand-in only: the icon set, or null for the default pin. */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public float getRotation() {
        return rotation;
    }

    /** The icon's anchor only places the drawing, which this stand-in does not do. */
    public void setAnchor(float anchorU, float anchorV) {
    }
}
