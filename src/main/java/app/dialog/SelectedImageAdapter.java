/*
 * Shows image slots for an editing screen whose host is chosen by tabType. "ads" works with
 * InsAds.instance, "bamstar_bd" with InsBamStar.instance, and any other value leaves the count
 * blank and clicks inert. A slot with an empty url and no bytes is a placeholder that opens the
 * host's picker; a filled slot shows its image and a delete button. Deleting changes the shared
 * items list and the host's counter and deleted list, then asks the host to rebuild. The host
 * singleton must therefore exist whenever a row is bound or clicked.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldeto.MoonlitNight.InsAds;
import com.zaldeto.MoonlitNight.InsBamStar;
import com.zaldeto.MoonlitNight.R;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import model.AdImage;

import java.util.ArrayList;

public final class SelectedImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final int layoutRes;
    /**
     * Set once and applied to every image: center-crop, then corners rounded by 20 pixels, with
     * automatic disk caching.
     */
    public final RequestOptions requestOptions;
    public final String tabType;

    @Override
    public final long getItemId(int i) {
        return items.get(i).hashCode();
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    public final ArrayList<AdImage> items;

    public SelectedImageAdapter(Context context, ArrayList<AdImage> items, String tabType) {
        super();
        this.layoutRes = R.layout.item_img_v2;

        this.context = context;
        this.tabType = tabType;
        this.items = items;
        this.requestOptions = new RequestOptions();
        this.requestOptions.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).transforms(new CenterCrop(), new RoundedCorners(20));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // Final, so the click listeners below capture the item bound at this moment. A recycled
        // holder gets fresh listeners on its next bind.
        final AdImage adImage = this.items.get(i);
        adImage.getClass();
        ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
        // This bind always hides the first-image button, although a listener is still attached to
        // it below.
        imageViewHolder.firstButton.setVisibility(View.GONE);
        imageViewHolder.selectButton.setVisibility(View.VISIBLE);
        // An empty url together with null bytes marks an empty slot. url must not be null, or
        // equals throws.
        if (adImage.url.equals("") && adImage.imageBytes == null) {
            imageViewHolder.addPanel.setVisibility(View.VISIBLE);
            imageViewHolder.deleteButton.setVisibility(View.GONE);
            imageViewHolder.image.setVisibility(View.GONE);
        } else {
            imageViewHolder.addPanel.setVisibility(View.GONE);
            imageViewHolder.deleteButton.setVisibility(View.VISIBLE);
            imageViewHolder.image.setVisibility(View.VISIBLE);
            // A non-empty url wins over local data. Otherwise the bytes only signal that a local
            // pick exists, and the image itself is loaded from uri.
            if (!adImage.url.equals("")) {
                RequestBuilder<Drawable> request = Glide.with(this.context).load(adImage.url);
                request.transition(DrawableTransitionOptions.withCrossFade());
                request.apply(this.requestOptions).into(imageViewHolder.image);
            } else if (adImage.imageBytes != null) {
                RequestBuilder<Drawable> request = Glide.with(this.context).load(adImage.uri);
                request.transition(DrawableTransitionOptions.withCrossFade());
                request.apply(this.requestOptions).into(imageViewHolder.image);
            }
        }
        String type = this.tabType;
        // getClass() throws NullPointerException when tabType is null, so a missing type fails on
        // the first bind.
        type.getClass();
        String countText = "";
        // For example, with tabType "ads", imageCount 3 and maxImageCount 10, the label shows the
        // photo prefix followed by 3/10.
        if (!type.equals("ads")) {
            if (type.equals("bamstar_bd")) {
                InsBamStar insBamStar = InsBamStar.instance;
                countText = "사진 " + insBamStar.imageCount + "/" + insBamStar.maxImages;
            }
        } else {
            InsAds insAds = InsAds.instance;
            countText = "사진 " + insAds.imageCount + "/" + insAds.maxImageCount;
        }
        imageViewHolder.countInfo.setText(countText);
        imageViewHolder.firstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                String type = SelectedImageAdapter.this.tabType;
                type.getClass();
                if (!type.equals("ads")) {
                    if (type.equals("bamstar_bd")) {
                        InsBamStar insBamStar = InsBamStar.instance;
                        insBamStar.openImagePicker();
                        return;
                    }
                    return;
                }
                InsAds insAds = InsAds.instance;
                insAds.pickImages();
            }
        });
        imageViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // fileUid is read before the fields are cleared. The item is emptied in place, so
                // any other reference to it now looks like an empty slot.
                AdImage clicked = adImage;
                final String fileUid = clicked.fileUid;
                clicked.imageBytes = null;
                clicked.uri = null;
                clicked.url = "";
                // remove uses equals, so it drops the first item equal to the clicked one, not
                // necessarily the row's position.
                SelectedImageAdapter.this.items.remove(clicked);
                String type = SelectedImageAdapter.this.tabType;
                type.getClass();
                if (!type.equals("ads")) {
                    if (type.equals("bamstar_bd")) {
                        InsBamStar insBamStar = InsBamStar.instance;
                        // The counter is decremented with no lower bound. The fileUid is queued in
                        // the host's deleted list before the host rebuilds, and a null fileUid is
                        // added as it is.
                        insBamStar.imageCount--;
                        insBamStar.deletedImageUrls.add(fileUid);
                        InsBamStar.instance.updateImageList();
                    }
                } else {
                    InsAds insAds = InsAds.instance;
                    insAds.imageCount--;
                    insAds.deletedImageUrls.add(fileUid);
                    InsAds.instance.refreshImageList();
                }
                // The whole list is redrawn because the removal shifts every later position.
                SelectedImageAdapter.this.notifyDataSetChanged();
            }
        });
        imageViewHolder.selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AdImage clicked = adImage;
                // Tapping a filled slot does nothing; only an empty slot opens the picker for the
                // current tab.
                if (clicked.url.equals("") && clicked.imageBytes == null) {
                    String type = SelectedImageAdapter.this.tabType;
                    type.getClass();
                    if (!type.equals("ads")) {
                        if (type.equals("bamstar_bd")) {
                            InsBamStar insBamStar = InsBamStar.instance;
                            insBamStar.openImagePicker();
                            return;
                        }
                        return;
                    }
                    InsAds insAds = InsAds.instance;
                    insAds.pickImages();
                }
            }
        });
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int i) {
        // With no parent given, the row's root params are dropped, so full width and wrapped
        // height are set here.
        View inflate = LayoutInflater.from(this.context).inflate(this.layoutRes, null);
        inflate.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ImageViewHolder(inflate);
    }

    public final class ImageViewHolder extends RecyclerView.ViewHolder {
        public final RelativeLayout addPanel;
        public final RelativeLayout firstButton;
        public final TextView countInfo;
        public final ImageView deleteButton;
        public final ImageView image;
        public final RelativeLayout selectButton;

        public ImageViewHolder(View view) {
            super(view);
            this.selectButton = view.findViewById(R.id.item_sel_img_btn);
            this.image = view.findViewById(R.id.item_img);
            this.deleteButton = view.findViewById(R.id.item_del_img_btn);
            this.addPanel = view.findViewById(R.id.item_add_panel);
            this.firstButton = view.findViewById(R.id.item_sel_first_btn);
            this.countInfo = view.findViewById(R.id.item_img_cnt_info);
        }
    }
}
