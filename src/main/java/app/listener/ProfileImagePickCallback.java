/*
 * Handles an image picked for MyPage. The URI is stored on businessFileData, and the file's EXIF
 * orientation decides how far the bitmap is rotated. The rotated bitmap is compressed to JPEG
 * bytes and stored in businessFileData.imageBytes. Glide then loads the original URI, not the
 * rotated bitmap, into itemImage, and the add panel is hidden. Any exception is logged and
 * businessFileData is replaced with a fresh AdImage, which also drops the URI set at the start.
 */
package app.listener;

import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import com.zaldeto.MoonlitNight.MyApplication;
import com.zaldeto.MoonlitNight.MyPage;

import androidx.exifinterface.media.ExifInterface;

import com.bumptech.glide.Glide;

import gun0912.tedimagepicker.builder.listener.OnSelectedListener;
import model.AdImage;

import java.io.ByteArrayOutputStream;

// Image picker callback for MyPage: rotates the picked image, stores it as JPEG bytes
// in businessFileData and shows it in the item image view.
public final class ProfileImagePickCallback implements OnSelectedListener {
    public final MyPage page;

    public ProfileImagePickCallback(MyPage page) { this.page = page; }

    @Override
    public void onSelected(Uri uri) {
        try {
            page.businessFileData.uri = uri;
            String filePath = MyApplication.copyUriToFile(MyPage.instance, uri);
            // The orientation is read from a file copy through a path. A missing orientation tag
            // falls back to ORIENTATION_NORMAL.
            int orientation = new ExifInterface(filePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            int rotation = MyApplication.exifToDegrees(orientation);
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(page.getContentResolver(), uri);
            bitmap = MyApplication.rotateBitmap(bitmap, rotation);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Quality 50 on JPEG's 0–100 scale sets the size of the stored bytes.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
            page.businessFileData.imageBytes = stream.toByteArray();
            Glide.with(MyPage.instance)
                    .load(page.businessFileData.uri)
                    .apply(page.itemImageOptions)
                    .into(page.itemImage);
            page.itemAddPanel.setVisibility(View.GONE);
        } catch (Exception e) {
            Log.e("img_err", "e: " + e.toString());
            page.businessFileData = new AdImage();
        }
    }
}
