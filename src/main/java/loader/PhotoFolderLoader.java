/*
 * Queries the external images table for id, path, bucket id and bucket name, keeping JPEG and PNG
 * images plus GIF when showGif is set, sorted by date added with the newest first.
 */
package loader;

import android.content.Context;
import android.provider.MediaStore;

import androidx.loader.content.CursorLoader;

/**
 * Reads every image of the external media store, newest first; GIFs only when showGif is set.
 */
public class PhotoFolderLoader extends CursorLoader {

    public PhotoFolderLoader(Context context, boolean showGif) {
        // The selection has one placeholder per MIME type, so the argument array length must
        // match: two entries without showGif, three with it (mime_type=? or mime_type=? or
        // mime_type=?).
        super(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?"
                        + (showGif ? " or " + MediaStore.Images.Media.MIME_TYPE + "=?" : ""),
                showGif ? new String[]{"image/jpeg", "image/png", "image/gif"} : new String[]{"image/jpeg", "image/png"},
                MediaStore.Images.Media.DATE_ADDED + " DESC");
    }
}
