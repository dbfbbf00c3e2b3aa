/*
 * Screen for writing a new blog post or editing one, chosen by the "ins_type" extra. "ins" builds
 * the form and listeners at once. Any other value only sends a type 1 request to /blog/blog_detail
 * for the "link_uid" post; setupContent and bindListeners are not called here. Submitting checks
 * the category, title and content, then sends a type 2 request to /blog/blog_reg with the text
 * fields, deletedImageUrls and the picked images as JPEG bytes. Both request types carry token
 * headers and reply through InsBamStarCallback. requestType remembers the last type so it can be
 * sent again from onActivityResult.
 */
package com.zaldeto.MoonlitNight;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.menu.FormHelpers;
import androidx.fragment.app.ClientHelpers;
import androidx.fragment.app.RequestHelpers;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listener.InsBamStarCallback;

import model.AdImage;
import model.BoardDetail;

import app.dialog.ProgressDialog;
import app.dialog.SelectedImageAdapter;
import app.dialog.SpacingDecoration;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import java.io.ByteArrayOutputStream;
import gun0912.tedimagepicker.builder.TedImagePicker;
import gun0912.tedimagepicker.builder.listener.OnMultiSelectedListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class InsBamStar extends Activity {
    public static InsBamStar instance;

    public MyApplication app;
    public ProgressDialog progressDialog;

    public LinearLayout categoryLayout;
    public TextView categoryText;
    public EditText titleInput;
    public EditText contentInput;
    public LinearLayout submitButton;

    public String category;

    /**
     * Cap on images per post; openImagePicker offers only maxImages minus imageCount more.
     */
    public final int maxImages = 3;
    /**
     * Counts images added through the picker; updateImageList stops adding the empty slot once
     * this reaches maxImages.
     */
    public int imageCount = 0;
    public RecyclerView imageList;
    public SelectedImageAdapter imageAdapter;
    public final ArrayList<AdImage> images = new ArrayList<>();
    /**
     * Each entry becomes its own del_image[] part in a type 2 request; this class only reads it.
     */
    public final ArrayList<String> deletedImageUrls = new ArrayList<>();

    public String insType = "";
    public String linkUid = "";

    /**
     * Set before each sendBlogRequest call, so onActivityResult can repeat the same request.
     */
    public int requestType;

    /**
     * Read by setupContent in "mod" mode; this class never writes to it.
     */
    public final BoardDetail editSource = new BoardDetail();


    public InsBamStar() {
        category = "";
        insType = "";
        linkUid = "";
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ins_bamstar);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        app = (MyApplication) getApplication();
        instance = this;

        progressDialog = new ProgressDialog(instance);
        RequestHelpers.setWindowColor(0, progressDialog.getWindow());

        // With no device id, the task's activities are finished and Intro is started, so no views
        // or listeners are set up.
        if (MyApplication.deviceId.equals("")) {
            finishAffinity();
            Intent intent = new Intent(getApplicationContext(), Intro.class);
            startActivity(intent);
        } else {
            Intent intent = getIntent();
            insType = intent.getStringExtra("ins_type");

            // link_uid is read only for "mod". For "ins", linkUid stays "", so the type 2 request
            // sends an empty bl_uid.
            if (insType.equals("mod")) {
                linkUid = intent.getStringExtra("link_uid");
            }

            imageList = findViewById(R.id.listview);
            imageList.addItemDecoration(new SpacingDecoration(instance));
            categoryLayout = findViewById(R.id.bl_category_sp);
            categoryText = findViewById(R.id.bl_category_sp_txt);
            titleInput = findViewById(R.id.bl_title_edit);
            contentInput = findViewById(R.id.bl_contents_edit);
            submitButton = findViewById(R.id.save_submit);

            if (insType.equals("ins")) {
                setupContent();
                bindListeners();
            } else {
                requestType = 1;
                sendBlogRequest(requestType);
            }

        }
    }

    /**
     * In "mod" mode, categoryText shows the category name while category holds the uid sent as
     * bl_category. This is the same pairing CategoryItemClickListener sets.
     */
    public final void setupContent() {
        if (insType.equals("mod")) {
            categoryText.setText(editSource.category);
            category = editSource.categoryUid;
            titleInput.setText(editSource.title);
            contentInput.setText(editSource.contents);
        }

        // keep an empty slot for adding a new image
        if (images.size() < maxImages) {
            images.add(new AdImage());
        }

        imageAdapter = new SelectedImageAdapter(instance, images, "bamstar_bd");
        imageAdapter.setHasStableIds(true);
        imageList.setNestedScrollingEnabled(false);
        imageList.setHasFixedSize(true);
        // Three columns: for example, two picked images plus the empty slot fill one row.
        imageList.setLayoutManager(new GridLayoutManager(instance, 3));
        imageList.setAdapter(imageAdapter);
    }

    public final void bindListeners() {
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        categoryLayout.setOnClickListener(new CategoryClickListener(this));
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure, so each tap shows at most one
                // toast.
                boolean passed = true;

                if (ClientHelpers.textEquals(categoryText, "")) {
                    Toast.makeText(instance, "카테고리를 선택하세요.", Toast.LENGTH_SHORT).show();
                    passed = false;
                } else if (FormHelpers.replacedTextEquals(titleInput, " ", "", "")) {
                    Toast.makeText(instance, "제목을 입력하세요.", Toast.LENGTH_SHORT).show();
                    passed = false;
                } else if (FormHelpers.replacedTextEquals(contentInput, " ", "", "")) {
                    Toast.makeText(instance, "내용을 입력하세요.", Toast.LENGTH_SHORT).show();
                    passed = false;
                }

                if (passed) {
                    requestType = 2;
                    sendBlogRequest(requestType);
                }
            }
        });
    }

    /**
     * Example: images [slot] plus two picks gives [slot, A, B]. The loop removes index 0, leaving
     * [A, B]. imageCount 2 is below 3, so a slot is added, giving [A, B, slot]. After a third pick
     * the list is [A, B, slot, C] and becomes [A, B, C]. Now imageCount is 3 and the size is not
     * 0, so no slot is added.
     */
    public final void updateImageList() {
        ArrayList newList = new ArrayList();
        if (images != null) {
            // drop the first empty slot, then append a fresh one
            for (int i = 0; i < images.size(); i++) {
                if (images.get(i).url.equals("") && images.get(i).imageBytes == null) {
                    // The break right after remove stops the loop, so the shift of later indices
                    // never affects it.
                    images.remove(i);
                    Log.e("ReviewIns", "del : " + i);
                    break;
                }
            }
            newList.addAll(images);

            // The size check still adds a slot at the limit if the list has become empty.
            if (imageCount < maxImages || images.size() == 0) {
                images.add(new AdImage());
            }

            imageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Type 1 fetches the post by bl_uid. Type 2 submits the form, the deleted urls and the new
     * image bytes.
     */
    public final void sendBlogRequest(int type) {
        progressDialog.show();

        String apiUrl = "";
        MultipartBody.Builder builder = new MultipartBody.Builder();

        builder.addFormDataPart("device_id", MyApplication.deviceId);
        builder.addFormDataPart("app_version", "1.5");
        builder.addFormDataPart("is_postman", MyApplication.isPostman);
        builder.addFormDataPart("os_type", "aos");

        // type 0 is not a valid request type
        if (type == 0) {
            throw new NullPointerException();
        }

        switch (type) {
            case 1:
                apiUrl = RequestHelpers.append(new StringBuilder(), MyApplication.baseUrl, "/blog/blog_detail");

                builder.setType(MultipartBody.FORM);
                builder.addFormDataPart("bl_uid", linkUid);
                builder.build();
                break;
            case 2:
                apiUrl = RequestHelpers.append(new StringBuilder(), MyApplication.baseUrl, "/blog/blog_reg");

                builder.setType(MultipartBody.FORM);
                builder.addFormDataPart("bl_uid", linkUid);
                builder.addFormDataPart("bl_category", category);
                RequestHelpers.addTextPart(titleInput, builder, "bl_title");
                builder.addFormDataPart("bl_contents", contentInput.getText().toString());
                builder.build();

                for (int i = 0; i < deletedImageUrls.size(); i++) {
                    FormHelpers.logChecked(new StringBuilder("del_imgs : "), deletedImageUrls.get(i), "del_imgs.get(i)");
                    builder.setType(MultipartBody.FORM);
                    builder.addFormDataPart("del_image[]", deletedImageUrls.get(i));
                }
                // Only entries with bytes are uploaded, so the empty slot and images known only by
                // url are skipped. File names use the list index, for example uploadedfile1.jpg
                // for index 1.
                for (int i = 0; i < images.size(); i++) {
                    if (images.get(i).imageBytes != null) {
                        builder.addFormDataPart("image[]", "uploadedfile" + i + ".jpg", RequestBody.create(images.get(i).imageBytes, MultipartBody.FORM));
                    }
                }
                break;
        }

        MultipartBody body = builder.build();
        Request.Builder reqBuilder = RequestHelpers.requestTo(apiUrl);
        // The Authorization value starts with "Bearer ". The refresh_token part and the finished
        // Request come from FormHelpers.postWithToken.
        StringBuilder authValue = new StringBuilder("Bearer ");
        ClientHelpers.addTokenHeader(app, 1, authValue, reqBuilder, "Authorization");
        Request request = FormHelpers.postWithToken(app, 2, reqBuilder, "refresh_token", body);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.MINUTES;
        OkHttpClient client = ClientHelpers.buildClient(clientBuilder, unit, unit, clientBuilder);
        Call call = client.newCall(request);
        // OkHttp invokes InsBamStarCallback on its dispatcher thread, not the UI thread.
        call.enqueue(new InsBamStarCallback(this));
    }

    public final void openImagePicker() {
        // What is left of the cap: with imageCount at 1, the picker allows 2 more.
        final int maxSelection = maxImages - imageCount;

        TedImagePicker.Builder builder = TedImagePicker.with(instance);
        builder.mediaType(gun0912.tedimagepicker.builder.type.MediaType.IMAGE);
        String message = "선택가능 갯수(" + maxSelection + ")";
        builder.max(maxSelection, message);

        OnMultiSelectedListener multiSelectedListener = new OnMultiSelectedListener() {
            @Override
            public void onSelected(List<? extends Uri> uris) {
                try {
                    if (uris.size() > 0) {
                        for (int i = 0; i < uris.size(); i++) {
                            AdImage image = new AdImage();
                            image.uri = (Uri) uris.get(i);
                            String originalPath = MyApplication.copyUriToFile(instance, (Uri) uris.get(i));
                            // The orientation tag is read from the copied file's path; a missing
                            // tag counts as ORIENTATION_NORMAL.
                            int orientation = new ExifInterface(originalPath)
                                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                            int exifDegree = MyApplication.exifToDegrees(orientation);
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(InsBamStar.this.getContentResolver(),
                                    (Uri) uris.get(i));
                            Bitmap rotated = MyApplication.rotateBitmap(bitmap, exifDegree);
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            // Rotated by the EXIF angle, then compressed to JPEG at quality 50.
                            // These bytes are what a type 2 request uploads.
                            rotated.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                            image.imageBytes = baos.toByteArray();
                            // New images go after the current empty slot; updateImageList then
                            // moves the slot to the end.
                            images.add(image);
                            imageCount += 1;
                        }

                        updateImageList();
                    }
                } catch (Exception e) {
                    Log.e("img_er", e.toString());
                    updateImageList();
                }
            }
        };

        builder.startMultiImage(multiSelectedListener);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 5431, RESULT_OK repeats the last requestType (1 or 2); any other result
        // only shows a toast.
        if (requestCode == 5431) {
            if (resultCode == Activity.RESULT_OK) {
                sendBlogRequest(requestType);
            } else {
                Toast.makeText(instance, "로그인이 필요합니다.", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
