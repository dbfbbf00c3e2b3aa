/*
 * Shows a photo grid with a folder drop-down for the picker activity and returns the chosen photo
 * path to its caller. onCreate starts loader 0, and its result refills the folders list that both
 * adapters are given, then redraws them. Picking a folder in the popup only changes the grid
 * adapter's currentFolderIndex. Tapping a photo finishes the activity with that photo's path. The
 * camera cell launches a capture with request code 1, and onActivityResult puts the new file at
 * the front of the first folder. The capture path kept in ImageCaptureHelper survives recreation
 * through onSaveInstanceState and onViewStateRestored.
 */
package com.zalvanix.y_photopicker.util.photopicker.fragment;

import adapter.FolderListAdapter;
import adapter.PhotoGridAdapter;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.recyclerview.widget.DefaultItemAnimator;

import capture.ImageCaptureHelper;

import com.zaldeto.MoonlitNight.R;

import entity.Photo;
import entity.PhotoFolder;

import event.PhotoItemListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import loader.FolderLoaderCallbacks;
import loader.FolderResultCallback;
import loader.PhotoFolderLoader;

import picker.PhotoPickerActivity;

public class PhotoPickerFragment extends Fragment {
    public FolderListAdapter folderAdapter;
    public PhotoGridAdapter photoAdapter;

    /**
     * A raw list of PhotoFolder objects, handed to both adapters in onCreateView; the loader
     * callback clears and refills this same instance in place.
     */
    public ArrayList folders;
    public FragmentActivity activity = null;

    /**
     * Holds the capture file path from the moment the camera is launched until onActivityResult
     * reads it.
     */
    public ImageCaptureHelper fileHelper;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the camera cell's launch; only RESULT_OK counts, so cancelled
        // captures are ignored.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            //사진 파일 검색해서 갱신하기
            Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            // The media scanner broadcast asks the system to index the new file so that it shows
            // up in the media store.
            scanIntent.setData(Uri.fromFile(new File(fileHelper.currentPhotoPath)));
            fileHelper.context.sendBroadcast(scanIntent);
            // If no folders have loaded yet, the capture is not added to the grid.
            if (folders.size() > 0) {
                String path = fileHelper.currentPhotoPath;
                // Folder 0 is the one the new photo joins, and the photo also becomes that
                // folder's cover.
                PhotoFolder selectedFolder = ((PhotoFolder) folders.get(0));
                // The path's hashCode serves as the Photo id, and index 0 puts the capture at the
                // top of the folder.
                selectedFolder.photos.add(0, new Photo(path.hashCode(), path));
                selectedFolder.coverPath = path;
                // 실시간 반영
                String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATA};

                Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                String currentCaptureFilePath = "";
                Cursor cursor = null;
                try {
                    // No sort order is given, so moveToLast reads the path from whichever row the
                    // provider returns last.
                    cursor = activity.getContentResolver().query(images, projection, null,null,null);

                    if (cursor != null && cursor.moveToLast()) {
                        currentCaptureFilePath = cursor.getString(0);
                        cursor.close();

                        currentCaptureFilePath = new File(currentCaptureFilePath).getName();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // On any failure the file name falls back to an empty string.
                    currentCaptureFilePath = "";
                } finally {
                    // An empty cursor, or one whose read threw, is closed here; the branch above
                    // closes a read one.
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                }

                // 촬영 이미지 파일 이름.jpg
                currentCaptureFilePath = currentCaptureFilePath.replace(".jpg", "");

                //현재 이미지가 방금 찍은 이미지인지 판별
                new File(path).getName();
                path.contains(currentCaptureFilePath);

                // Only the grid is redrawn to show the added photo; the folder popup is not
                // notified here.
                photoAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */

    public PhotoPickerFragment() {
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        // This key must match the one written in onSaveInstanceState().
        if (savedInstanceState != null && savedInstanceState.containsKey("mCurrentPhotoPath")) {
            // Restores the capture path so that a camera result arriving after recreation can
            // still find the file.
            fileHelper.currentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
        }
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cached for onActivityResult, which queries the content resolver through it.
        activity = getActivity();
        folders = new ArrayList();
        fileHelper = new ImageCaptureHelper(getActivity());

        Bundle bundle = new Bundle();
        // SHOW_GIF goes to the loader only when the host is a PhotoPickerActivity; otherwise the
        // bundle stays empty.
        if (getActivity() instanceof PhotoPickerActivity) {
            bundle.putBoolean("SHOW_GIF", ((PhotoPickerActivity) getActivity()).showGif);
        }

        // Start the folder loader (id 0) and attach its observer to this activity
        FragmentActivity host = getActivity();
        FolderResultCallback resultCallback = new FolderResultCallback() {
            @Override
            public void onResultCallback(List<PhotoFolder> result) {
                // The grid and the popup show the folders the media store gave.
                folders.clear();
                folders.addAll(result);
                photoAdapter.notifyDataSetChanged();
                folderAdapter.notifyDataSetChanged();
            }
        };
        FolderLoaderCallbacks loaderCallbacks = new FolderLoaderCallbacks(host, resultCallback);
        // initLoader with id 0 reuses an existing loader of that id instead of starting a new one.
        LoaderManager.getInstance(host).initLoader(0, bundle, loaderCallbacks);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A retained instance keeps this fragment's fields, including folders and fileHelper,
        // across configuration changes, and onCreate is not run again.
        setRetainInstance(true);

        final View view = inflater.inflate(R.layout.util_fragment_photo_picker, container, false);

        // photo adapter
        photoAdapter = new PhotoGridAdapter(getActivity(), folders, ((PhotoPickerActivity) getActivity()).gridOption);
        folderAdapter = new FolderListAdapter(getActivity(), folders);

        RecyclerView recyclerView = view.findViewById(R.id.rv_photos);
        StaggeredGridLayoutManager staggeredGridLayout = new StaggeredGridLayoutManager(((PhotoPickerActivity) getActivity()).columnCount, StaggeredGridLayoutManager.VERTICAL);
        // Moving items between spans lets the staggered grid close gaps left by cells of different
        // heights.
        staggeredGridLayout.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        recyclerView.setLayoutManager(staggeredGridLayout);
        recyclerView.setAdapter(photoAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        final Button button = view.findViewById(R.id.button);
        final ListPopupWindow popup = new ListPopupWindow(getActivity());
        popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setAnchorView(button);
        popup.setAdapter(folderAdapter);
        popup.setModal(true);
        popup.setDropDownGravity(Gravity.BOTTOM);
        popup.setAnimationStyle(R.style.Animation_AppCompat_DropDownUp);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popup.dismiss();
                String folderName = ((PhotoFolder) folders.get(position)).name;
                button.setText(folderName);

                // The position indexes the same folders list the popup shows, so it selects that
                // folder for the grid.
                photoAdapter.currentFolderIndex = position;
                photoAdapter.notifyDataSetChanged();
            }
        });

        photoAdapter.itemListener = new PhotoItemListener() {
            @Override
            public void onItemClick(Photo photo) {
                // The tapped photo's path goes back to the screen that opened the picker.
                ArrayList<String> paths = new ArrayList<>();
                paths.add(photo.path);
                // Returns a one-element list under "SELECTED_PHOTOS", so a single tap both picks
                // the photo and closes the picker.
                getActivity().setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", paths));
                getActivity().finish();
            }
        };

        photoAdapter.cameraClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Request code 1 is what onActivityResult() checks for. If creating the capture file fails,
                    // the camera is not opened.
                    startActivityForResult(fileHelper.createCaptureIntent(), 1);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popup.isShowing()) {
                    popup.dismiss();
                } else if (!getActivity().isFinishing()) {
                    // The popup takes 80% of the fragment view's height; for example, a 1000 px
                    // view gives an 800 px popup.
                    popup.setHeight(Math.round(view.getHeight() * 0.8f));
                    popup.show();
                }
            }
        });

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        String currentPhotoPath = fileHelper.currentPhotoPath;
        // Saved only when a capture path exists, under the key onViewStateRestored() reads back.
        if (currentPhotoPath != null) {
            outState.putString("mCurrentPhotoPath", currentPhotoPath);
        }
    }
}
