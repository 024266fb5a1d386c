package ui;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.reader.app.R;
import dialogs.DeviceUtils;

import java.io.File;

/**
 * Plays a video (extra "videourl") from the cache (extra "issuename") when it was
 * downloaded, else from its URL; closes when it ends.
 */
public class VideoPlayer extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_player);
        String url = getIntent().getStringExtra("videourl");
        File cached = new File(getExternalCacheDir() + "/" + getIntent().getStringExtra("issuename") + "/video/" + DeviceUtils.getFileName(url));
        VideoView video = (VideoView) findViewById(R.id.video_view);
        video.setMediaController(new MediaController(this));
        video.setOnPreparedListener(new VideoPreparedListener(this));
        video.setOnCompletionListener(new VideoCompletionListener(this));
        video.setOnTouchListener(new VideoPlayerTouchListener(this));
        if (cached.exists()) video.setVideoPath(cached.getPath());
        else video.setVideoURI(Uri.parse(url));
        video.start();
    }
}
