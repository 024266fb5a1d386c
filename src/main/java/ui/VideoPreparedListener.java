/*
 * Hides the VideoPlayer's loading layout once the media player reports it is prepared, so the
 * loading indicator shows only until playback can start.
 */
package ui;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.LinearLayout;

import com.app.res.Ids;

final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
	
	final VideoPlayer player;
	
	VideoPreparedListener(final VideoPlayer player) {
        this.player = player;
     }

	@Override
	public final void onPrepared(final MediaPlayer arg0) {
		final LinearLayout loadingBar = (LinearLayout)player.findViewById(Ids.loadingLayout);
		loadingBar.setVisibility(View.GONE);	
	}

}
