/*
 * Supplies the rows of a popup list of photo folders from a list the caller owns, which it reads
 * but never changes. Each row is a plain padded TextView built in code, so there is no layout file
 * and no view holder.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import entity.PhotoFolder;

import java.util.ArrayList;

/**
 * Folder list of the photo picker's popup: each row shows the folder name and its photo count.
 */
public class FolderListAdapter extends BaseAdapter {
    public final Context context;
    /**
     * Raw list; every element must be a PhotoFolder or the cast in getView throws
     * ClassCastException.
     */
    public final ArrayList folders;

    public FolderListAdapter(Context context, ArrayList folders) {
        this.context = context;
        this.folders = folders;
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public Object getItem(int position) {
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is cast straight to TextView and only its padding and text are reset,
        // which works because every row this adapter makes is a TextView.
        TextView view = convertView != null ? (TextView) convertView : new TextView(context);
        PhotoFolder folder = (PhotoFolder) folders.get(position);
        view.setPadding(32, 24, 32, 24);
        view.setText(folder.name + " (" + folder.photos.size() + ")");
        return view;
    }
}
