/*
 * Slider adapter showing one slide per AdImage in the list it was given. The slider asks getCount
 * for the number of slides, inflates item_slider for each holder, and binding loads that
 * position's url into the holder's image with Glide. The list is held by reference, so later
 * changes to it show up at the next count or bind; an empty list means no slides.
 */
package ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.smarteist.autoimageslider.SliderViewAdapter;
import com.zaldeto.MoonlitNight.R;

import java.util.List;

import model.AdImage;

/**
 * The ad detail's image slider: one slide per ad image, loaded from its url.
 */
public class ImageSliderAdapter extends SliderViewAdapter<ImageSliderAdapter.SliderAdapterVH> {
    public final Context context;
    public final List<AdImage> items;

    public ImageSliderAdapter(Context context, List<AdImage> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        return new SliderAdapterVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_slider, parent, false));
    }

    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, int position) {
        // Glide fetches and sets the image off the calling thread, tied to the context given to
        // the constructor rather than to the parent view's.
        Glide.with(context).load(items.get(position).url).into(viewHolder.image);
    }

    /** Holds one slide's image view. */
    public static class SliderAdapterVH extends SliderViewAdapter.ViewHolder {
        public final ImageView image;

        public SliderAdapterVH(View itemView) {
            super(itemView);
            this.image = itemView.findViewById(R.id.slider_img);
        }
    }
}
