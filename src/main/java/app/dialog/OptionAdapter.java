/*
 * Shows a list of AdOption rows, each with an icon chosen from the option's numeric uid, next to
 * the option's name. onCreateViewHolder inflates one row layout, and OptionViewHolder caches its
 * two views. onBindViewHolder fills them from the items list, which is the same list object the
 * caller passed in.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldeto.MoonlitNight.AdsDetail;
import com.zaldeto.MoonlitNight.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import model.AdOption;

import java.util.ArrayList;

public final class OptionAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final int layoutRes;
    public final ArrayList<AdOption> items;

    @Override
    public final long getItemId(int i) {
        // Taken from the item's hashCode, so two equal options give the same id.
        return items.get(i).hashCode();
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    public OptionAdapter(AdsDetail adsDetail, ArrayList<AdOption> items) {
        super();
        this.layoutRes = R.layout.item_opt_cate;

        this.context = adsDetail;
        this.items = items;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        OptionViewHolder optionViewHolder = (OptionViewHolder) holder;
        AdOption adOption = this.items.get(i);
        RequestManager requestManager = Glide.with(this.context);
        int iconRes;
        // uid must parse as an integer, or binding throws NumberFormatException. Values 0 to 8 map
        // to conv01 to conv09, so uid "4" gives conv05; anything else falls to resource 0.
        switch (Integer.parseInt(adOption.uid)) {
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
        requestManager.load(iconRes).into(optionViewHolder.icon);
        optionViewHolder.nameText.setText(adOption.name);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int i) {
        // Inflated with no parent, so the layout's root parameters are not applied. The next line
        // sets full width and wrapped height explicitly.
        View inflate = LayoutInflater.from(this.context).inflate(this.layoutRes, null);
        inflate.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new OptionViewHolder(inflate);
    }

    /**
     * An inner class, so each holder also keeps a reference to its adapter.
     */
    public final class OptionViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView nameText;

        public OptionViewHolder(View view) {
            super(view);
            this.icon = view.findViewById(R.id.item_img);
            this.nameText = view.findViewById(R.id.item_opt_name);
        }
    }
}
