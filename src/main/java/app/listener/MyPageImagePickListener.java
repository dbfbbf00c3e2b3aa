package app.listener;

import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.zaldeto.MoonlitNight.MyApplication;
import com.zaldeto.MoonlitNight.MyPage;

import model.AdImage;

import java.io.ByteArrayOutputStream;

/**
 * Reads the image at the given Uri, rotates it by degrees from exifToDegrees, and keeps it as JPEG
 * bytes in profileImageData.
 */
public final class MyPageImagePickListener implements j8.b_2
{
    public final MyPage page;
    public MyPageImagePickListener(MyPage page) { this.page = page; }
    @Override
    public final void a(Uri uri) {
        try {
            // Stored first; any failure replaces profileImageData with a fresh AdImage, which
            // drops this Uri too.
            page.profileImageData.imageUri = uri;
            final String value = MyApplication.copyUriToFile(MyPage.instance, uri);
            final int attributeInt = new v0.a_2(value).d();
            final int degrees = MyApplication.exifToDegrees(attributeInt);
            final Bitmap bitmap = MediaStore.Images.Media.getBitmap(page.getContentResolver(), uri);
            final Bitmap rotateBitmap = MyApplication.rotateBitmap(bitmap, degrees);
            final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // JPEG at quality 50; these are the bytes kept in imageBytes.
            rotateBitmap.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
            page.profileImageData.imageBytes = byteArrayOutputStream.toByteArray();
            l2.c_2.e(MyPage.instance).m(page.profileImageData.imageUri).A(page.profileRequest).C(page.profileImage);
        } catch (Exception e) {
            Log.e("img_err", "e: " + e.toString());
            page.profileImageData = new AdImage();
        }
    }
}
