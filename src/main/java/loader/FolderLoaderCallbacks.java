/*
 * Turns the media store cursor into photo folders in one pass. onCreateLoader builds
 * PhotoFolderLoader from the SHOW_GIF argument. onLoadFinished walks the rows in the loader's
 * newest-first order and adds each photo to its bucket's folder and to the all-photos folder. It
 * then places the all-photos folder first and calls the result callback once.
 */
package loader;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import entity.Photo;
import entity.PhotoFolder;

import java.util.ArrayList;

/**
 * Starts PhotoFolderLoader and groups its rows into folders (bucket) for the result callback,
 * after a first folder "전체" that holds every photo.
 */
public class FolderLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
    public final Context context;
    public final FolderResultCallback resultCallback;

    public FolderLoaderCallbacks(Context context, FolderResultCallback resultCallback) {
        this.context = context;
        this.resultCallback = resultCallback;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // args must not be null, or getBoolean throws; a missing SHOW_GIF key means no GIFs.
        return new PhotoFolderLoader(context, args.getBoolean("SHOW_GIF", false));
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // A null cursor returns here, and the callback never runs.
        if (data == null) return;
        ArrayList<PhotoFolder> folders = new ArrayList<>();
        PhotoFolder all = new PhotoFolder();
        all.id = "";
        all.name = "전체";
        while (data.moveToNext()) {
            int photoId = data.getInt(data.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
            String bucketId = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID));
            String path = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            PhotoFolder folder = null;
            // Linear search through the folders made so far. Bucket ids in folders are unique, so
            // at most one matches even though the loop does not stop early.
            for (PhotoFolder f : folders) {
                if (f.id.equals(bucketId)) folder = f;
            }
            if (folder == null) {
                folder = new PhotoFolder();
                folder.id = bucketId;
                folder.name = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                // Rows come newest first, so the first photo met in a bucket is its newest and
                // becomes its cover.
                folder.coverPath = path;
                folders.add(folder);
            }
            Photo photo = new Photo(photoId, path);
            folder.photos.add(photo);
            // The same Photo object goes into both lists.
            all.photos.add(photo);
            // Only the first row sets it, so the all-photos cover is the newest image overall.
            if (all.coverPath == null) all.coverPath = path;
        }
        // Inserted at index 0 after the loop, so the bucket folders keep their first-seen order
        // behind it. With no rows, the list holds only the all-photos folder, with no photos and a
        // null cover.
        folders.add(0, all);
        resultCallback.onResultCallback(folders);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
