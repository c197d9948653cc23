/*
 * Stand-in for the Google Maps Android API (com.google.android.gms.maps), which needs the Google
 * Play services app and its renderer; neither runs under Robolectric. It draws no map: it keeps
 * what the app sets so that the app runs and a test can read it back.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/** A camera move: the position it leads to, given the current one. */
public final class CameraUpdate {
    interface Move {
        CameraPosition from(CameraPosition current);
    }

    final Move move;

    CameraUpdate(Move move) {
        this.move = move;
    }
}
