package com.zaldeto.MoonlitNight;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.WindowManager;

import com.github.chrisbanes.photoview.PhotoView;

/**
 * Zoomable image viewer. It takes either a remote url ("imgurl") or raw bytes ("imgData").
 */
public class Img_view extends Activity {

    public PhotoView photoView;

    public String imageUrl;
    public byte[] imageData;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots and hides the image in the recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.photo_view);
        photoView = (PhotoView) findViewById(R.id.widget_photoview);

        // Any exception while reading the extras or starting the load is only logged, and the view
        // stays empty.
        try {
            Intent intent = getIntent();
            imageUrl = intent.getStringExtra("imgurl");
            imageData = intent.getByteArrayExtra("imgData");

            h3.a_2<h3.e_2> imageOptions = new h3.e_2();
            imageOptions.h(r2.l_2.b)
                    .m(720, 5980)
                    .n(R.drawable.progress_img)
                    .u(true);
            l2.h_2 requestManager = l2.c_2.e(getApplicationContext());
            // load either the remote url or the raw image bytes
            Object model = imageUrl.equals("") ? imageData : imageUrl;
            Context context = requestManager.b;
            l2.c_2 loader = requestManager.a;
            l2.g requestBuilder = new l2.g<>(loader, requestManager, Drawable.class, context);
            requestBuilder.J = model;
            requestBuilder.M = true;
            requestBuilder.A(imageOptions).C(photoView);
            photoView.setMaximumScale(100);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
