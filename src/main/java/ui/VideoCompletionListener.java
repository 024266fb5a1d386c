/*
 * Closes the VideoPlayer activity as soon as the media player reports that playback has completed.
 */
package ui;

import android.media.MediaPlayer;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

	final VideoPlayer player;
	
	VideoCompletionListener(final VideoPlayer player) {
        this.player = player;
     }
	
	@Override
	public final void onCompletion(final MediaPlayer arg0) {
		player.finish();		
	}

}
