package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldeto.MoonlitNight.InsAds;
import com.zaldeto.MoonlitNight.InsBamStar;
import com.zaldeto.MoonlitNight.R;

import app.cache.DiskCacheStrategy;
import app.crop.CenterCropOptions;
import app.image.ImageLoader;
import app.image.ImageRequestBuilder;
import app.model.AdImage;
import app.request.ImageRequestOptions;
import app.transform.CenterCropTransform;
import app.transform.RoundedCornersTransform;

import java.util.ArrayList;

public final class SelectedImageAdapter extends RecyclerView.e_2<RecyclerView.b0_2> {
    public final Context context;
    public final int layoutRes;
    public final ImageRequestOptions requestOptions;
    public final String tabType;

    @Override
    public final long b(int i) {
        return items.get(i).hashCode();
    }

    @Override
    public final int a() {
        return items.size();
    }

    public final ArrayList<AdImage> items;

    public SelectedImageAdapter(Context context2, ArrayList<AdImage> arrayList, String str) {
        super();
        this.layoutRes = R.layout.item_img_v2;

        this.context = context2;
        this.tabType = str;
        this.items = arrayList;
        this.requestOptions = new ImageRequestOptions();
        this.requestOptions.diskCacheStrategy(DiskCacheStrategy.DEFAULT).transforms(new CenterCropTransform(), new RoundedCornersTransform(20));
    }

    @Override
    public final void g(RecyclerView.b0_2 holder, int i) {
        final AdImage adImage = this.items.get(i);
        adImage.getClass();
        ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
        imageViewHolder.firstButton.setVisibility(8);
        imageViewHolder.selectButton.setVisibility(0);
        if (adImage.url.equals("") && adImage.pickedImage == null) {
            imageViewHolder.addPanel.setVisibility(0);
            imageViewHolder.deleteButton.setVisibility(8);
            imageViewHolder.image.setVisibility(8);
        } else {
            imageViewHolder.addPanel.setVisibility(8);
            imageViewHolder.deleteButton.setVisibility(0);
            imageViewHolder.image.setVisibility(0);
            if (!adImage.url.equals("")) {
                ImageRequestBuilder request = ImageLoader.from(this.context).loadUrl(adImage.url);
                request.displayOptions = CenterCropOptions.create();
                request.apply(this.requestOptions).into(imageViewHolder.image);
            } else if (adImage.pickedImage != null) {
                ImageRequestBuilder request = ImageLoader.from(this.context).loadLocal(adImage.pickedUri);
                request.displayOptions = CenterCropOptions.create();
                request.apply(this.requestOptions).into(imageViewHolder.image);
            }
        }
        String str = this.tabType;
        str.getClass();
        String str2 = "";
        if (!str.equals("ads")) {
            if (str.equals("bamstar_bd")) {
                InsBamStar insBamStar = InsBamStar.instance;
                InsBamStar insBamStar2 = InsBamStar.instance;
                str2 = "사진 " + insBamStar.maxImages + "/" + insBamStar2.imageCount;
            }
        } else {
            InsAds insAds = InsAds.instance;
            InsAds insAds2 = InsAds.instance;
            str2 = "사진 " + insAds.maxImageCount + "/" + insAds2.imageCount;
        }
        imageViewHolder.countInfo.setText(str2);
        imageViewHolder.firstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                String str = SelectedImageAdapter.this.tabType;
                str.getClass();
                if (!str.equals("ads")) {
                    if (str.equals("bamstar_bd")) {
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
                AdImage clicked = adImage;
                final String str = clicked.imageId;
                clicked.pickedImage = null;
                clicked.pickedUri = null;
                clicked.url = "";
                SelectedImageAdapter.this.items.remove(clicked);
                String str2 = SelectedImageAdapter.this.tabType;
                str2.getClass();
                if (!str2.equals("ads")) {
                    if (str2.equals("bamstar_bd")) {
                        InsBamStar insBamStar = InsBamStar.instance;
                        insBamStar.imageCount--;
                        insBamStar.deletedImageUrls.add(str);
                        InsBamStar.instance.updateImageList();
                    }
                } else {
                    InsAds insAds = InsAds.instance;
                    insAds.imageCount--;
                    insAds.deletedImageUrls.add(str);
                    InsAds.instance.refreshImageList();
                }
                SelectedImageAdapter.this.d();
            }
        });
        imageViewHolder.selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AdImage clicked = adImage;
                if (clicked.url.equals("") && clicked.pickedImage == null) {
                    String str = SelectedImageAdapter.this.tabType;
                    str.getClass();
                    if (!str.equals("ads")) {
                        if (str.equals("bamstar_bd")) {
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
    public final RecyclerView.b0_2 h(RecyclerView recyclerView, int i) {
        View inflate = LayoutInflater.from(this.context).inflate(this.layoutRes, null);
        inflate.setLayoutParams(new RecyclerView.n_2(-1, -2));
        return new ImageViewHolder(inflate);
    }

    public final class ImageViewHolder extends RecyclerView.b0_2 {
        public final RelativeLayout addPanel;
        public final RelativeLayout firstButton;
        public final TextView countInfo;
        public final ImageView deleteButton;
        public final ImageView image;
        public final RelativeLayout selectButton;

        public ImageViewHolder(View view) {
            super(view);
            this.selectButton = (RelativeLayout) view.findViewById(R.id.item_sel_img_btn);
            this.image = (ImageView) view.findViewById(R.id.item_img);
            this.deleteButton = (ImageView) view.findViewById(R.id.item_del_img_btn);
            this.addPanel = (RelativeLayout) view.findViewById(R.id.item_add_panel);
            this.firstButton = (RelativeLayout) view.findViewById(R.id.item_sel_first_btn);
            this.countInfo = (TextView) view.findViewById(R.id.item_img_cnt_info);
        }
    }
}
