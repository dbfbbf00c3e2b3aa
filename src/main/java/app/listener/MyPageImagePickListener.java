/*
 * Handles a photo picked for the MyPage profile. It copies the image to a file to read its EXIF
 * orientation, rotates the decoded bitmap to match, stores it as JPEG bytes on profileImageData,
 * and shows the picked image in the profile view. Any failure logs the error and replaces
 * profileImageData with a fresh AdImage, which drops the uri set at the start.
 */
package app.listener;

import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.zaldeto.MoonlitNight.MyApplication;
import com.zaldeto.MoonlitNight.MyPage;
import com.bumptech.glide.Glide;

import model.AdImage;

import gun0912.tedimagepicker.builder.listener.OnSelectedListener;

import androidx.exifinterface.media.ExifInterface;

import java.io.ByteArrayOutputStream;

public final class MyPageImagePickListener implements OnSelectedListener
{
    public final MyPage page;
    public MyPageImagePickListener(MyPage page) { this.page = page; }
    @Override
    public final void onSelected(Uri uri) {
        try {
            page.profileImageData.uri = uri;
            final String path = MyApplication.copyUriToFile(MyPage.instance, uri);
            // Orientation defaults to 1, the EXIF normal value, when the tag is absent, and is
            // passed to exifToDegrees as is.
            final int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
            final int degrees = MyApplication.exifToDegrees(orientation);
            final Bitmap bitmap = MediaStore.Images.Media.getBitmap(page.getContentResolver(), uri);
            final Bitmap rotateBitmap = MyApplication.rotateBitmap(bitmap, degrees);
            final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // Quality 50 of 100 keeps the stored bytes small.
            rotateBitmap.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
            page.profileImageData.imageBytes = byteArrayOutputStream.toByteArray();
            // Glide loads the original uri, so the preview shows the picker's image rather than
            // the rotated bytes.
            Glide.with(MyPage.instance).load(page.profileImageData.uri).apply(page.profileImageOptions).into(page.profileImage);
        } catch (Exception e) {
            Log.e("img_err", "e: " + e.toString());
            page.profileImageData = new AdImage();
        }
    }
}
