package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldeto.MoonlitNight.AdsDetail;
import com.zaldeto.MoonlitNight.R;

import app.cache.DiskCacheStrategy;
import app.combine.CombinedTransform;
import app.image.ImageLoader;
import app.image.ImageRequestManager;
import app.model.AdOption;
import app.request.ImageRequestOptions;
import app.transform.CenterCropTransform;
import app.transform.RoundedCornersTransform;

import java.util.ArrayList;

public final class OptionAdapter extends RecyclerView.e_2 {
    public final Context context;
    public final int layoutRes;
    public final ArrayList<AdOption> items;

    @Override
    public final long b(int i) {
        return items.get(i).hashCode();
    }

    @Override
    public final int a() {
        return items.size();
    }

    public OptionAdapter(AdsDetail adsDetail, ArrayList<AdOption> arrayList) {
        super();
        this.layoutRes = R.layout.item_opt_cate;

        this.context = adsDetail;
        this.items = arrayList;
        CombinedTransform transform = new CombinedTransform<>(new CenterCropTransform(), new RoundedCornersTransform(15));
        new ImageRequestOptions();
        ImageRequestOptions requestOptions = ImageRequestOptions.forTransform(transform).diskCacheStrategy(DiskCacheStrategy.DEFAULT);
    }

    @Override
    public final void g(RecyclerView.b0_2 holder, int i) {
        OptionViewHolder optionViewHolder = (OptionViewHolder) holder;
        AdOption adOption = this.items.get(i);
        ImageRequestManager requestManager = ImageLoader.from(this.context);
        int iconRes;
        switch (Integer.parseInt(adOption.iconIndex)) {
            case 0:
                iconRes = R.drawable.conv01;
                break;
            case 1:
                iconRes = R.drawable.conv02;
                break;
            case 2:
                iconRes = R.drawable.conv03;
                break;
            case 3:
                iconRes = R.drawable.conv04;
                break;
            case 4:
                iconRes = R.drawable.conv05;
                break;
            case 5:
                iconRes = R.drawable.conv06;
                break;
            case 6:
                iconRes = R.drawable.conv07;
                break;
            case 7:
                iconRes = R.drawable.conv08;
                break;
            case 8:
                iconRes = R.drawable.conv09;
                break;
            default:
                iconRes = 0;
                break;
        }
        requestManager.loadResource(iconRes).into(optionViewHolder.icon);
        optionViewHolder.nameText.setText(adOption.name);
    }

    @Override
    public final RecyclerView.b0_2 h(RecyclerView recyclerView, int i) {
        View inflate = LayoutInflater.from(this.context).inflate(this.layoutRes, null);
        inflate.setLayoutParams(new RecyclerView.n_2(-1, -2));
        return new OptionViewHolder(inflate);
    }

    public final class OptionViewHolder extends RecyclerView.b0_2 {
        public final ImageView icon;
        public final TextView nameText;

        public OptionViewHolder(View view) {
            super(view);
            this.icon = (ImageView) view.findViewById(R.id.item_img);
            this.nameText = (TextView) view.findViewById(R.id.item_opt_name);
        }
    }
}
