/*
 * Handles an image chosen on the SignUpType1 screen. It records the uri, copies the file to read
 * its EXIF orientation, rotates the decoded bitmap to match, keeps it as JPEG bytes on uploadFile,
 * and previews the picked uri. The add panel and delete button are then swapped according to
 * whether bytes were produced.
 */
package app.listener;

import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import com.zaldeto.MoonlitNight.MyApplication;
import com.zaldeto.MoonlitNight.SignUpType1;

import androidx.exifinterface.media.ExifInterface;

import com.bumptech.glide.Glide;

import model.AdImage;

import gun0912.tedimagepicker.builder.listener.OnSelectedListener;

import java.io.ByteArrayOutputStream;

public final class SignUpImagePickListener implements OnSelectedListener
{
    public final SignUpType1 activity;
    public SignUpImagePickListener(SignUpType1 signUp) { activity = signUp; }

    @Override
    public final void onSelected(Uri uri) {
        try {
            activity.uploadFile.uri = uri;
            final String absolutePath = MyApplication.copyUriToFile(SignUpType1.instance, uri);
            // When the tag is missing, ORIENTATION_NORMAL is passed on to exifToDegrees.
            final int orientation = new ExifInterface(absolutePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            final int degrees = MyApplication.exifToDegrees(orientation);
            final Bitmap bitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), uri);
            final Bitmap rotateBitmap = MyApplication.rotateBitmap(bitmap, degrees);
            final ByteArrayOutputStream byteArrayOutputStream= new ByteArrayOutputStream();
            // JPEG at quality 50; these bytes, not the uri, are what uploadFile holds as image
            // data.
            rotateBitmap.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
            activity.uploadFile.imageBytes = byteArrayOutputStream.toByteArray();
            Glide.with(SignUpType1.instance).load(activity.uploadFile.uri).apply(activity.imageOptions).into(activity.itemImage);
        } catch (Exception e) {
            Log.e("img_err", "e: " + e.toString());
            // A fresh AdImage replaces the partly filled one and discards the uri set above.
            activity.uploadFile = new AdImage();
        }
        // Example: a successful pick leaves imageBytes set, which hides itemAddPanel and shows
        // itemDeleteImageButton; with null bytes the reverse happens.
        if (activity.uploadFile.imageBytes != null) {
            activity.itemAddPanel.setVisibility(View.GONE);
            activity.itemDeleteImageButton.setVisibility(View.VISIBLE);
        } else {
            activity.itemAddPanel.setVisibility(View.VISIBLE);
            activity.itemDeleteImageButton.setVisibility(View.GONE);
        }
    }
}
