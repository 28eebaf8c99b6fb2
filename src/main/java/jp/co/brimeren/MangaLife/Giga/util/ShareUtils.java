package jp.co.brimeren.MangaLife.Giga.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Hands text or an image to other apps through the system chooser.
 */
public class ShareUtils {

    /**
     * Authority of the app's FileProvider, which serves files under its external files directory.
     */
    private static final String FILE_PROVIDER_SUFFIX = ".fileprovider";

    /**
     * Shares a JPEG file with text. The receiving app gets read access to the file through a
     * content URI.
     */
    public static void shareImage(Activity activity, File file, String text) {
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + FILE_PROVIDER_SUFFIX, file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, null));
    }

    /**
     * Shares a line of text, such as the title being read.
     */
    public static void shareReading(Activity activity, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
