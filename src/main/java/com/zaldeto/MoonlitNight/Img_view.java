/*
 * Full-screen, zoomable image viewer. It marks the window secure, so its content is kept out of
 * screenshots and non-secure displays. Glide then loads either the "imgurl" extra or the "imgData"
 * bytes into a PhotoView, with no disk or memory caching. Any exception during loading is printed
 * and the view is left as is.
 */
package com.zaldeto.MoonlitNight;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.github.chrisbanes.photoview.PhotoView;

public class Img_view extends Activity {

    public PhotoView photoView;

    public String imageUrl;
    public byte[] imageData;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.photo_view);
        photoView = findViewById(R.id.widget_photoview);

        try {
            Intent intent = getIntent();
            imageUrl = intent.getStringExtra("imgurl");
            imageData = intent.getByteArrayExtra("imgData");

            // override(720, 5980) is the size Glide decodes to. The progress_img placeholder shows
            // until the load finishes.
            BaseRequestOptions<RequestOptions> imageOptions = new RequestOptions();
            imageOptions.diskCacheStrategy(DiskCacheStrategy.NONE)
                    .override(720, 5980)
                    .placeholder(R.drawable.progress_img)
                    .skipMemoryCache(true);
            RequestManager requestManager = Glide.with(getApplicationContext());
            // load either the remote url or the raw image bytes
            Object model = imageUrl.equals("") ? imageData : imageUrl;
            RequestBuilder<Drawable> requestBuilder = requestManager.load(model);
            requestBuilder.apply(imageOptions).into(photoView);
            // Raises PhotoView's zoom limit to a scale of 100.
            photoView.setMaximumScale(100);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
