/*
 * Shared types for the bitmap loading tasks: ImgInfo carries a decoded result and ViewInfo locates
 * views. The base doInBackground only returns null, so subclasses replace it.
 */
package jp.co.brimeren.MangaLife.Giga.ui.tasks;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.ViewGroup;

public class BaseBitmapReadAsyncTask extends AsyncTask<Void, Void, BaseBitmapReadAsyncTask.ImgInfo> {

    public static class ImgInfo {

        Bitmap bmp;
        boolean canZoom;
        boolean scaleSupport; //縮小しない
    }

    public static class ViewInfo {
        public ViewGroup parentView;
        public int imgViewId;
        public int progressId;
    }

    @Override
    protected ImgInfo doInBackground(Void... params) {
        return null;
    }
}
