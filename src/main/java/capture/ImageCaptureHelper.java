/*
 * Prepares a camera capture. createCaptureIntent makes a timestamped JPEG path in the public
 * Pictures folder and records it in currentPhotoPath. It returns an ACTION_IMAGE_CAPTURE intent
 * aimed at that file, so the caller reads the photo from currentPhotoPath.
 */
package capture;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Camera capture for the photo picker: makes the target file and the camera intent, and keeps the
 * file's path in currentPhotoPath.
 */
public class ImageCaptureHelper {
    public final Context context;
    public String currentPhotoPath;

    public ImageCaptureHelper(Context context) {
        this.context = context;
    }

    public Intent createCaptureIntent() throws IOException {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The timestamp has one-second resolution, so two calls within the same second produce the
        // same file name.
        String name = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date()) + ".jpg";
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // mkdirs runs only when the folder is missing, and a failure throws before any path is
        // recorded.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, name);
        currentPhotoPath = file.getAbsolutePath();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        return intent;
    }
}
