/*
 * Starts playback as soon as the media player reports it is prepared.
 */
package reader;

import android.media.MediaPlayer;

final class MediaPreparedListener implements MediaPlayer.OnPreparedListener
{
	final ReadMagazine magazine;
	MediaPreparedListener(ReadMagazine magazine)
	{
		this.magazine = magazine;
	}
	
	@Override
	public final void onPrepared(MediaPlayer mp)
	{
		mp.start();
	}
}
