/*
 * Handler bound to the creating thread's looper that ignores every message it receives.
 */
package newui;

import android.os.Handler;
import android.os.Message;

final class HomeHandler extends Handler {

    HomeHandler() {
    }

    @Override
    public final void handleMessage(Message message) {
    }
}
