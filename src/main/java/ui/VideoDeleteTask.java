package ui;

import android.os.AsyncTask;

import dialogs.DeviceUtils;

import java.io.File;

/**
 * Deletes downloaded videos (by URL) and their thumbnails from the cache.
 */
final class VideoDeleteTask extends AsyncTask<String, Void, Void> {

    final MultiMediaFragment.MultiMediaItemsFragment fragment;
    private final File videoDir;

    VideoDeleteTask(MultiMediaFragment.MultiMediaItemsFragment fragment) {
        this.fragment = fragment;
        this.videoDir = new File(fragment.getActivity().getExternalCacheDir() + "/"
                + MultiMediaFragment.MultiMediaItemsFragment.folderName + "/video/");
    }

    @Override
    protected Void doInBackground(String... urls) {
        for (String url : urls) {
            File video = new File(videoDir, DeviceUtils.getFileName(url));
            new File(video.getPath() + ".jpg").delete();
            video.delete();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        fragment.adapter.notifyDataSetChanged();
    }
}
