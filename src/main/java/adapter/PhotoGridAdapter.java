/*
 * Feeds a photo grid from the folder chosen by currentFolderIndex, with an optional camera cell in
 * front. When showCamera is set, every adapter position is shifted by one, so position 0 is the
 * camera and position p shows photo p-1. Taps go to cameraClickListener or itemListener, which the
 * owner sets before the grid binds. RecyclerView does not watch currentFolderIndex, so after
 * changing it the owner has to notify the adapter.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import entity.Photo;
import entity.PhotoFolder;
import event.PhotoItemListener;

import java.util.ArrayList;

/**
 * Photo picker grid: the photos of folders[currentFolderIndex], after a camera cell when
 * showCamera is set.
 */
public class PhotoGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final ArrayList folders;
    public final boolean showCamera;
    /**
     * An index not below folders.size() makes getItemCount report no photos, leaving only the
     * camera cell when it is shown.
     */
    public int currentFolderIndex = 0;
    public PhotoItemListener itemListener;
    public View.OnClickListener cameraClickListener;

    public PhotoGridAdapter(Context context, ArrayList folders, boolean showCamera) {
        this.context = context;
        this.folders = folders;
        this.showCamera = showCamera;
    }

    @Override
    public int getItemViewType(int position) {
        // View type 1 is the camera cell and 0 is a photo.
        return (showCamera && position == 0) ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // Example: a folder of 5 photos with showCamera gives 6 cells, and without it 5.
        int count = folders.size() > currentFolderIndex ? ((PhotoFolder) folders.get(currentFolderIndex)).photos.size() : 0;
        return showCamera ? count + 1 : count;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(context);
        // Cell height is a third of the parent's width, read when the holder is created.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.getWidth() / 3));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (viewType == 1) view.setImageResource(android.R.drawable.ic_menu_camera);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the image
        // view.
        return new RecyclerView.ViewHolder(view) {};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            holder.itemView.setOnClickListener(cameraClickListener);
            return;
        }
        // Shifts back past the camera cell: with showCamera, position 3 shows photos.get(2).
        final Photo photo = ((PhotoFolder) folders.get(currentFolderIndex)).photos.get(showCamera ? position - 1 : position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemListener.onItemClick(photo);
            }
        });
        // Glide loads the photo's file path into the cell.
        Glide.with(context).load(photo.path).into((ImageView) holder.itemView);
    }
}
