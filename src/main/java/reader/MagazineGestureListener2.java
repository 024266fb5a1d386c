/*
 * Gesture listener bound to a MagazineView; it overrides no callbacks.
 */
package reader;

import android.view.GestureDetector;

final class MagazineGestureListener2 extends GestureDetector.SimpleOnGestureListener {
    final MagazineView owner;
    MagazineGestureListener2(MagazineView owner) {
        this.owner = owner;
    }
}
