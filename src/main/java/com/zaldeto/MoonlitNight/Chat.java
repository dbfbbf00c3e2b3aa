/*
 * Runs one chat room screen: onCreate binds the views, asks the server for the room's detail, and
 * from then on every user action becomes a request built in sendChat. Sending text, a picked image
 * or a map location follows one order: put a local row with sending = 1 into messages, refresh and
 * scroll the list, set messageType and chatMode, then call sendChat with mode 2. The activity and
 * the nested MessageAdapter share the same messages list, so appending to it and calling
 * notifyDataSetChanged is enough to show a row. Shared fields carry each request's payload:
 * pickedImage, latitude, longitude, the input text and targetUid. The adapter draws a row as a
 * date separator, the other user's message or the user's own message, according to its type. It
 * reads targetProfile for the other user's rows.
 */
package com.zaldeto.MoonlitNight;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.ProgressDialog;
import app.listener.ChatCallback;
import model.AdImage;
import model.ChatMessage;
import model.MemberInfo;
import com.bumptech.glide.request.RequestOptions;
import gun0912.tedimagepicker.builder.TedImagePicker;
import gun0912.tedimagepicker.builder.listener.OnSelectedListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import androidx.exifinterface.media.ExifInterface;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Request;
import okhttp3.Call;

import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Screen for one chat room, identified by the "link_uid" extra. It shows the messages in one
 * RecyclerView and sends every request through sendChat. Chat.instance points at the live screen
 * for dialogs and nested handlers.
 */
public class Chat extends Activity {

    /**
     * The adapter holds this same list object, not a copy. Rows are only ever appended, through
     * the send paths and addDateSeparator, and the list is drawn top to bottom in index order.
     */
    public final ArrayList<ChatMessage> messages = new ArrayList<ChatMessage>();
    //chatMode => 1: chat_detail, 2: chat_reg, 3: chat_del, 4: block_reg
    public static Chat instance;
    /**
     * Moved back 1000 days in onCreate. Nothing else in this class reads or writes it after that.
     */
    public Date lastDate = new Date();
    public RecyclerView messageList;
    public LinearLayoutManager layoutManager;
    public MessageAdapter messageAdapter;
    /**
     * moreMenuButton opens and closes morePanel. Inside the panel, the three menu buttons open the
     * image picker, the map picker and the clipboard screen, in that order. sendButton posts the
     * typed text.
     */
    public LinearLayout moreMenuButton, morePanel, moreMenu1Button, moreMenu2Button, moreMenu3Button, sendButton;
    /**
     * scrollDownBtn is visible whenever the last row is off screen, and a tap on it jumps to the
     * bottom. filingButton opens the block and report menu. outButton asks the user to confirm
     * leaving the room.
     */
    public ImageView scrollDownBtn, filingButton, outButton;
    /**
     * Replaced in onCreate by the "link_uid" extra. Intent.getStringExtra gives null when that
     * extra is absent. The value goes out as cr_uid in modes 1 to 3 and is compared with roomUid
     * in updateHeader.
     */
    public String targetUid = "";
    /**
     * Stays null until it is assigned from outside this class. updateHeader, mode 4 and the
     * binding of the other user's rows all read its fields.
     */
    public MemberInfo targetProfile = null;

    /**
     * A single holder reused for every pick. Each pick overwrites uri and imageBytes, so an image
     * upload always sends the most recent pick.
     */
    public final AdImage pickedImage = new AdImage();
    /**
     * The map picker's result goes here and in longitude. The "loc" branch of sendChat posts both
     * values.
     */
    public double latitude = 0;
    public double longitude = 0;

    /**
     * Shown for mode 1, for mode 4 and for image uploads. sendChat resets its text on every call.
     */
    public ProgressDialog loadingDialog;

    /**
     * Both menus have three entries in the same slots: index 0 opens something, 1 shows the photo,
     * 2 cancels. The profile-tap dialog uses attachMenuItems when memIsClient is "Y" and
     * profileMenuItems otherwise.
     */
    public CharSequence[] attachMenuItems;
    public CharSequence[] profileMenuItems;

    /**
     * The chat_type of a mode 2 request. sendChat handles "img", "loc" and "cmt".
     */
    public String messageType = "";
    /**
     * The last mode that was requested. A RESULT_OK for request code 5431 sends this same mode
     * again.
     */
    public int chatMode;

    public InputMethodManager imm;
    public EditText editMessageInput;
    public MyApplication app;
    public TextView targetNameText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat);

        // FLAG_SECURE marks the window content as secure. Android then blocks screenshots of it
        // and keeps it off non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        app = (MyApplication) getApplication();
        // Set before any handler runs. The image picker listener passes Chat.instance to
        // copyUriToFile, and the dialogs use it as their Context.
        Chat.instance = this;

        loadingDialog = new ProgressDialog(Chat.this);
        // A transparent background, so only the dialog's own content is drawn.
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        targetUid = getIntent().getStringExtra("link_uid");

        moreMenuButton = findViewById(R.id.more_menu_btn);
        morePanel = findViewById(R.id.more_panel);
        moreMenu1Button = findViewById(R.id.more_menu1_btn);
        moreMenu2Button = findViewById(R.id.more_menu2_btn);
        moreMenu3Button = findViewById(R.id.more_menu3_btn);
        editMessageInput = findViewById(R.id.chat_msg_edit);
        sendButton = findViewById(R.id.send_submit);
        targetNameText = findViewById(R.id.taget_name_info);
        outButton = findViewById(R.id.chat_out_btn);
        filingButton = findViewById(R.id.chat_filing_btn);
        scrollDownBtn = findViewById(R.id.scroll_down_btn);



        messageList = findViewById(R.id.listview);
        // The adapter gets the activity's own messages list, so later add calls on that list show
        // up in the adapter.
        messageAdapter = new MessageAdapter(messages);
        messageList.setNestedScrollingEnabled(false);
        layoutManager = new LinearLayoutManager(this);
        // With a normal (non-reversed) layout, index 0 is at the top and new rows go at the
        // bottom. That is why scrollToBottom targets the last index.
        layoutManager.setReverseLayout(false);
        messageList.setLayoutManager(layoutManager);

        Calendar calendar = Calendar.getInstance();
        // lastDate starts at now minus 1000 days, so any real message date is later than it.
        calendar.setTime(lastDate);
        calendar.add(Calendar.DATE, -1000);
        lastDate = calendar.getTime();

        // imm is used throughout to hide the soft keyboard: when the panel opens, after an image
        // pick, and on taps on rows.
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // An empty device id leaves this screen at once. finishAffinity closes the task's
        // activities and Intro is started. No menus, back button or first request are set up in
        // that case.
        if (MyApplication.deviceId.equals("")){
            finishAffinity();
            startActivity(new Intent(getApplicationContext(), Intro.class));
        }else {

            // The order of these entries must stay the same, because the dialog's switch acts on
            // the tapped index (0, 1 or 2), not on the text.
            attachMenuItems = new CharSequence[]{"광고 보기", "사진 보기", "취소"};
            profileMenuItems = new CharSequence[]{"프로필 보기", "사진 보기", "취소"};
            ImageView backButton = findViewById(R.id.back_btn);
            // The back button clears the static instance before finish, the same way onBackPressed
            // does.
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Chat.instance = null;
                    Chat.this.finish();
                }
            });

            // Mode 1 fetches the room's detail for targetUid, which is sent as cr_uid.
            chatMode = 1;
            sendChat(chatMode);
        }
    }

    /**
     * A closed screen no longer counts as the open room for pushes, however it was closed
     * (leaving the room, a cleared task).
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (Chat.instance == this) {
            Chat.instance = null;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Only logs. A new intent does not change targetUid or reload the room.
        super.onNewIntent(intent);
        Log.e("dsfsdfs", "sdfsdfsdf");
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code matches the screen that was started with it: 3942 is the clipboard
        // screen and 1244 is the map picker in select mode. A -1 resultCode equals
        // Activity.RESULT_OK.
        switch (requestCode){
            // On RESULT_OK the last chatMode is sent again.
            case 5431: {
                if (resultCode == RESULT_OK) {
                    Log.e("LOGIN_REQ","RESULT_OK");
                    sendChat(chatMode);
                }
            }break;
            case 3942: { //Clip Board

                if (resultCode==-1){
                    // The returned text replaces whatever was already typed. performClick then
                    // toggles the more panel, which closes it while it is still open from the menu
                    // tap.
                    String content = data.getStringExtra("clip_contents");
                    editMessageInput.setText(content);
                    moreMenuButton.performClick();
                }
            }break;

            case 1244: { //Map Activity
                if (resultCode==-1){
                    // These are the fallbacks if the map screen returns without "lat" or "lng".
                    // Whatever is read is kept in the fields that the "loc" request posts.
                    latitude = data.getDoubleExtra("lat", MyApplication.defaultLatitude);
                    longitude = data.getDoubleExtra("lng", MyApplication.longitude);

                    Date now = new Date();
                    // The pattern has exactly one space, so split(" ") always gives two parts: the
                    // yyyy-MM-dd date and the HH:mm:ss time. They are stored separately and joined
                    // again with one space when the row is drawn.
                    String [] datetime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now).split(" ");
                    ChatMessage chatMessage = new ChatMessage();
                    // sending = 1 makes the own-message row show the in-progress label instead of
                    // a time. type = 2 selects the own-message layout.
                    chatMessage.sending = 1;
                    chatMessage.type = 2;
                    chatMessage.date = datetime[0];
                    chatMessage.time = datetime[1];
                    String memberUid = MyApplication.memberInfo.memUid;
                    chatMessage.chat_type = "loc";
                    chatMessage.lat = String.valueOf(latitude);
                    chatMessage.lng = String.valueOf(longitude);
                    chatMessage.contents = "위치 공유";
                    // The row is shown before the request is sent, so the user sees the location
                    // message while the upload is still pending.
                    messages.add(chatMessage);

                    messageAdapter.notifyDataSetChanged();
                    scrollToBottom();
                    // messageType and chatMode must be set before sendChat runs, because it reads
                    // both. latitude and longitude were set just above.
                    messageType = "loc";
                    chatMode = 2;
                    sendChat(chatMode);
                }
            }break;


        }
    }


    @Override
    public void onBackPressed() {
        // Back closes the more panel first if it is open, with the same closing animation the menu
        // button uses. Only a second press, with the panel gone, leaves the screen.
        if (morePanel.getVisibility()==View.GONE) {
            Chat.instance = null;
            finish();
        }else {
            Animation anim = AnimationUtils.loadAnimation(Chat.this, R.anim.rotateani_2);
            moreMenuButton.startAnimation(anim);
            morePanel.setVisibility(View.GONE);
        }

    }

    /**
     * Every server request goes through here. onlineMode picks the endpoint, as listed in the
     * chatMode note above. For mode 2, messageType must already be set, and its payload must
     * already be in place: pickedImage.image_bytes for "img", latitude and longitude for "loc", the
     * input text for "cmt". A messageType outside these three posts only the common fields.
     */
    public void sendChat(int onlineMode){

        // A mode other than 1 to 4 leaves api empty. OkHttp's Request.Builder.url rejects an empty
        // string with an IllegalArgumentException.
        String api = "";
        // Reset on each call, because the image branch replaces this text. Without the reset,
        // later loads would still show the upload text.
        loadingDialog.messageText.setText("불러오는중..");

        // OkHttp's MultipartBody.Builder starts as multipart/mixed. Each handled case below
        // switches it to form-data before adding its own parts.
        MultipartBody.Builder params = new MultipartBody.Builder();
        // These four parts go on every request, whatever the mode. app_version is fixed here
        // rather than read from the package.
        params.addFormDataPart("device_id", MyApplication.deviceId);
        params.addFormDataPart("is_postman", MyApplication.isPostman);
        params.addFormDataPart("app_version", "1.5");
        params.addFormDataPart("os_type", "aos");

        // Mode 0 is not a valid request
        if (onlineMode == 0) {
            throw new NullPointerException();
        }

        switch (onlineMode){
            case 1: {
                // The dialog is shown only for this first load. The code that hides it is not in
                // this method.
                loadingDialog.show();
                api = MyApplication.baseUrl + "/chat/chat_detail";
                params.setType(MultipartBody.FORM);
                params.addFormDataPart("cr_uid", targetUid);
                // The body built here is thrown away. The request uses the build after the switch,
                // which includes every part added up to that point.
                params.build();

            }break;

            case 2: {
                api = MyApplication.baseUrl + "/chat/chat_reg";
                // Switching on a String throws NullPointerException for null. messageType starts
                // as "" and is only set to the three literals. Any other value adds no room or
                // type parts.
                switch (messageType){
                    case "img" : {
                        // Set after the reset at the top of the method, so only image uploads show
                        // this text.
                        loadingDialog.messageText.setText("이미지 업로드중..");
                        loadingDialog.show();
                        MediaType mediaType = MultipartBody.FORM;
                        params.setType(mediaType);
                        params.addFormDataPart("cr_uid", targetUid);
                        params.addFormDataPart("chat_type", messageType);
                        params.addFormDataPart("chat_contents", "사진");
                        // The image part is added after this build, but to the same builder, so
                        // the final build still includes it.
                        params.build();
                        // The image goes as a file part with a fixed file name. Its bytes come
                        // from pickedImage, which the image picker fills before it calls sendChat.
                        params.addFormDataPart("chat_image","uploadedfile.jpg", RequestBody.create(pickedImage.imageBytes, mediaType));
                    }break;

                    case "loc" : {
                        // No loading dialog for locations or text. These requests go out in the
                        // background while the local row shows its in-progress label.
                        params.setType(MultipartBody.FORM);
                        params.addFormDataPart("cr_uid", targetUid);
                        params.addFormDataPart("chat_type", messageType);
                        params.addFormDataPart("chat_contents", "위치 공유");
                        // The doubles are sent as their Java string forms: 37.5 becomes "37.5".
                        params.addFormDataPart("chat_lat", String.valueOf(latitude));
                        params.addFormDataPart("chat_lng", String.valueOf(longitude));
                        params.build();
                    }break;

                    case "cmt" : {
                        params.setType(MultipartBody.FORM);
                        params.addFormDataPart("cr_uid", targetUid);
                        params.addFormDataPart("chat_type", messageType);
                        // The input text is read here and then cleared on the next step. Callers
                        // that show the message locally must copy the text before calling
                        // sendChat, or they would read an empty field.
                        params.addFormDataPart("chat_contents", editMessageInput.getText().toString());
                        params.build();
                        editMessageInput.setText("");
                    }break;
                }
            }break;

            case 3: {
                // Leaving the room shows no dialog. The outButton handler calls finish right after
                // this method returns, without waiting for the reply.
                api = MyApplication.baseUrl + "/chat/chat_del";
                params.setType(MultipartBody.FORM);
                params.addFormDataPart("cr_uid", targetUid);
                params.build();
            }break;

            case 4: {
                // The dialog stays up while the block request runs.
                loadingDialog.show();
                api = MyApplication.baseUrl + "/block/block_reg";
                params.setType(MultipartBody.FORM);
                // Blocking needs targetProfile to be loaded. It starts as null, so this mode must
                // not run before the profile arrives.
                params.addFormDataPart("target_mem_uid", targetProfile.memUid);
                params.build();
            }break;

        }

        // The body is always built here, after the switch, from every part added so far, including
        // the four common ones.
        MultipartBody requestBody = params.build();

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(api);
        // Two tokens from app.getToken go with every request: one in the Authorization header with
        // a "Bearer " prefix, the other in the refresh_token header.
        String bearerToken = "Bearer " + app.getToken(1);
        requestBuilder.addHeader("Authorization", bearerToken);
        requestBuilder.addHeader("refresh_token", app.getToken(2)).post(requestBody);
        Request request = requestBuilder.build();

        // A new client is built for every request, with one-minute connect and read timeouts, so
        // no client or connection pool is shared between calls.
        OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.MINUTES;
        httpBuilder.connectTimeout(1, unit);
        httpBuilder.readTimeout(1, unit);
        OkHttpClient client = httpBuilder.build();
        // The call runs asynchronously. Results, including any error, reach ChatCallback, which
        // holds this activity, so sendChat returns before the server answers.
        Call call = client.newCall(request);
        call.enqueue(new ChatCallback(this));
    }


    /**
     * Attaches the listeners for the scroll button, filing, leave, panel, image, location,
     * clipboard, send and keyboard-action controls. It needs the view fields that onCreate fills,
     * so it must run after those lookups.
     */
    public void setListeners(){
        messageList.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Example: with 10 rows, a last visible index of 9 hides the button and 7 shows
                // it. With an empty list both sides are -1 (NO_POSITION against a count of 0 minus
                // 1), so the button stays hidden.
                int lastIndex = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();

                if (lastIndex == totalItemCount-1){
                    scrollDownBtn.setVisibility(View.GONE);
                }else {
                    scrollDownBtn.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {}
        });

        scrollDownBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToBottom();
            }
        });

        filingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // LinkedHashMap keeps insertion order, so the array shown in the dialog and the
                // keySet array read on tap are in the same order. The tapped index therefore maps
                // back to its own key.
                final Map<String, String> params = new LinkedHashMap<>();
                params.put("차단하기","1");
                params.put("신고하기","2");
                params.put("취소","3");

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(instance, R.style.AlertDialogCustom);
                alertDialogBuilder.setTitle("메뉴 선택").setCancelable(true).setItems(params.keySet().toArray(new String[params.size()]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Looks up the tapped entry by index, then gets its code. "1" blocks, "2"
                        // reports and "3" cancels.
                        Object key = params.keySet().toArray()[which];
                        String value = params.get(key);
                        switch (value){
                            case "1" : {

                                AlertDialog.Builder confirmBuilder = new AlertDialog.Builder(instance, R.style.AlertDialogCustom);

                                confirmBuilder.setTitle("[차단하기]");
                                String blockMessage ="해당 사용자를 차단 하시겠습니까?\n차단 이후 모든 광고 및 커뮤니티에 노출 되지 않습니다.\n\n차단해제는 더보기 차단 목록에서 해제 하실수 있습니다.";
                                confirmBuilder.setMessage(blockMessage);
                                confirmBuilder.setCancelable(true);
                                // Blocking is sent only after this second confirmation. Mode 4
                                // needs targetProfile to be loaded.
                                confirmBuilder.setPositiveButton("차단하기",new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        chatMode = 4;
                                        sendChat(chatMode);
                                    }

                                }).setNegativeButton("취소", null)
                                        .show();

                            }break;

                            case "2" : {
                                // The report screen gets the category "chat" and this room's uid
                                // as the item being reported.
                                Intent filingIntent = new Intent(instance, WindowFiling.class);
                                filingIntent.putExtra("rp_category", "chat");
                                filingIntent.putExtra("category_uid", targetUid);
                                instance.startActivity(filingIntent);
                            }break;

                            case "3" : {
                                dialog.dismiss();
                            }break;
                        }
                    }
                }).show();
            }
        });

        outButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder confirmBuilder = new AlertDialog.Builder(Chat.this, R.style.AlertDialogCustom);

                confirmBuilder.setTitle("[대화방 나가기]");
                String leaveMessage ="대화중인 방을 나가시겠습니까?\n\n상대와 대화내역은 모두 삭제됩니다.";
                confirmBuilder.setMessage(leaveMessage);
                confirmBuilder.setCancelable(true);
                confirmBuilder.setPositiveButton("나가기",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The delete request is enqueued first, then the screen finishes. The
                        // server's answer arrives after the screen has started closing.
                        chatMode = 3;
                        sendChat(chatMode);
                        finish();
                    }

                }).setNegativeButton("취소", null)
                        .show();
            }
        });

        moreMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the panel also hides the keyboard and scrolls to the last row. Closing
                // it plays the reverse rotation, rotateani_2.
                if (morePanel.getVisibility()==View.GONE) {
                    Animation anim = AnimationUtils.loadAnimation(Chat.this, R.anim.rotateani_1);
                    moreMenuButton.startAnimation(anim);
                    morePanel.setVisibility(View.VISIBLE);
                    imm.hideSoftInputFromWindow(editMessageInput.getWindowToken(), 0);
                    scrollToBottom();
                }else {
                    Animation anim = AnimationUtils.loadAnimation(Chat.this, R.anim.rotateani_2);
                    moreMenuButton.startAnimation(anim);
                    morePanel.setVisibility(View.GONE);
                }
            }
        });

        moreMenu1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Limits the picker to images and to a single selection. The second argument is
                // the message shown when the limit is reached.
                TedImagePicker.Builder builder = TedImagePicker.with(Chat.this);
                builder.mediaType(gun0912.tedimagepicker.builder.type.MediaType.IMAGE);
                builder.max(1, "최대 1개 입니다.");
                builder.start(new OnSelectedListener() {
                    @Override
                    public void onSelected(Uri resultUri) {
                        try {
                            // 2 is the chat_reg mode. It is stored in chatMode below so that a
                            // resend uses the same mode.
                            int new_chat = 2;

                            pickedImage.uri = resultUri;

                            // The picked Uri is copied to a file path because ExifInterface is
                            // opened here from a path. The orientation tag is read from that copy.
                            String filePath = MyApplication.copyUriToFile(Chat.instance, resultUri);
                            ExifInterface exifReader = new ExifInterface(filePath);
                            int orientation = exifReader.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                            // The converted value is passed to rotateBitmap as the rotation for
                            // the decoded bitmap.
                            orientation = MyApplication.exifToDegrees(orientation);

                            Bitmap bmp = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                            Bitmap rotateBitmap = MyApplication.rotateBitmap(bmp, orientation);

                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            // JPEG at quality 50 out of 100. Each toByteArray call on this stream
                            // returns a new array with the same bytes.
                            rotateBitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
                            // One copy of the bytes goes to pickedImage for the upload. The call
                            // further down gives the local row its own array.
                            pickedImage.imageBytes = stream.toByteArray();

                            Date now = new Date();
                            String [] datetime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now).split(" ");

                            ChatMessage chatMessage = new ChatMessage();
                            chatMessage.sending = 1;
                            chatMessage.type = 2;
                            chatMessage.date = datetime[0];
                            chatMessage.time = datetime[1];
                            String memberUid = MyApplication.memberInfo.memUid;
                            chatMessage.chat_type = "img";
                            // An empty image_url makes the binder draw the row from image_bytes.
                            // It also makes a tap on the own row show the still-uploading toast.
                            chatMessage.image_url = "";
                            chatMessage.contents = "사진";
                            chatMessage.image_bytes = stream.toByteArray();
                            messages.add(chatMessage);

                            messageAdapter.notifyDataSetChanged();
                            scrollToBottom();
                            imm.hideSoftInputFromWindow(editMessageInput.getWindowToken(), 0);
                            messageType = "img";
                            // Closes the panel that was open when the image menu was tapped, then
                            // posts the upload.
                            moreMenuButton.performClick();
                            // Mode 2 posts through chat_reg with messageType "img".
                            chatMode = new_chat;
                            sendChat(new_chat);

                        } catch (Exception e) {
                            Log.e("img_er", e.toString());
                        }
                    }
                });


            }
        });

        moreMenu2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The map opens in select mode, starting from the app's current coordinates. Its
                // result comes back to onActivityResult with code 1244.
                Intent mapIntent = new Intent(instance, MapEtcActivity.class);
                mapIntent.putExtra("view_type", "select");
                mapIntent.putExtra("lat", MyApplication.latitude);
                mapIntent.putExtra("lng", MyApplication.longitude);
                Chat.this.startActivityForResult(mapIntent, 1244);

            }
        });

        moreMenu3Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The clipboard screen's text comes back under request code 3942 and fills the
                // input.
                Intent clipIntent = new Intent(instance, Clipboard.class);
                Chat.this.startActivityForResult(clipIntent, 3942);

            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only ordinary spaces are removed before the emptiness check. For example, "   "
                // is rejected, but text made only of tabs or line breaks passes.
                if (editMessageInput.getText().toString().replace(" ", "").equals("")){
                    Toast.makeText(Chat.this, "대화내용을 입력하세요.", Toast.LENGTH_SHORT).show();
                }else {
                    Date now = new Date();
                    String [] datetime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now).split(" ");

                    ChatMessage chatMessage = new ChatMessage();
                    chatMessage.sending = 1;
                    chatMessage.type = 2;
                    chatMessage.date = datetime[0];
                    chatMessage.time = datetime[1];
                    String memberUid = MyApplication.memberInfo.memUid;
                    chatMessage.chat_type = "cmt";
                    // The text is copied into the row here. sendChat reads the same field again
                    // and then clears it.
                    chatMessage.contents = editMessageInput.getText().toString();
                    // The local row is added and shown first, and only then does sendChat read
                    // and clear the input.
                    messages.add(chatMessage);

                    messageAdapter.notifyDataSetChanged();
                    scrollToBottom();
                    messageType = "cmt";
                    chatMode = 2;
                    sendChat(chatMode);
                }
            }
        });

        editMessageInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action on this field sends. Returning false marks the event as not
                // consumed, so the default editor handling still runs.
                if (v.getId() == R.id.chat_msg_edit && actionId == EditorInfo.IME_ACTION_DONE) {
                    if (editMessageInput.getText().toString().replace(" ", "").equals("")){
                        Toast.makeText(Chat.this, "대화내용을 입력하세요.", Toast.LENGTH_SHORT).show();
                    } else {
                        // performClick runs the send button's handler, which repeats the blank
                        // check and then sends.
                        sendButton.performClick();
                    }
                }
                return false;
            }
        });


    }


    /**
     * Needs targetProfile to be non-null. It also resets the unread count of this room in the
     * main screen's chat list, but only when that screen and its tab exist.
     */
    public void updateHeader(){

        // Reads targetProfile, so it must run only after the profile has been set.
        String title = targetProfile.memNickname+"님과 대화";
        targetNameText.setText(title);

        // Only the first room whose roomUid equals targetUid is updated. Its readCount becomes "0"
        // and the main list is redrawn.
        if (MainActivity.instance!=null && MainActivity.instance.chatListTab!=null) {
            for (int i = 0; i < MainActivity.instance.chatListTab.chatRooms.size(); i++) {
                if (targetUid.equals(MainActivity.instance.chatListTab.chatRooms.get(i).roomUid)) {
                    MainActivity.instance.chatListTab.chatRooms.get(i).readCount = "0";
                    MainActivity.instance.chatListTab.adapter.notifyDataSetChanged();
                    break;
                }
            }
        }

    }

    public void scrollToBottom() {
        // With 5 rows this scrolls to index 4, the last one.
        messageList.scrollToPosition(messageAdapter.getItemCount() - 1);
    }

    /**
     * Adds a date row with the formatted label only if no date row with the same label exists
     * anywhere in the list. Rows go at the end, so a caller must add the separator before that
     * day's first message. Example: two messages on the same day, one call per message. The second
     * call finds the label and adds nothing.
     */
    public void addDateSeparator(String time) {
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.type = 0;
        chatMessage.contents = MyApplication.formatDate("date", time);

        boolean add_new = true;
        for (ChatMessage item : messages) {
            if (item.type == 0) {
                if (item.contents.equals(chatMessage.contents)) {
                    add_new = false;
                    break;
                }
            }
        }
        if (add_new) {
            messages.add(chatMessage);
        }
    }

    // RecyclerView Adapter
    public final class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Message images are center-cropped, and profile images are center-cropped and then cut to
         * a circle. Both use Glide's automatic disk cache strategy.
         */
        public final RequestOptions requestOptions = new RequestOptions();
        public final RequestOptions profileImageOptions = new RequestOptions();
        public final ArrayList<ChatMessage> messages;

        public MessageAdapter(ArrayList<ChatMessage> messages) {
            // Keeps a reference to the activity's list, so both names refer to the same rows.
            this.messages = messages;
            // Options for message images, and circle-cropped options for the profile image
            DiskCacheStrategy strategy = DiskCacheStrategy.AUTOMATIC;
            // A new RequestOptions is not locked, so these chained calls change the final fields
            // themselves. That is why the return values are not kept.
            requestOptions.diskCacheStrategy(strategy).transform(new CenterCrop());
            profileImageOptions.diskCacheStrategy(strategy).transform(new CenterCrop(), new CircleCrop());
        }


        @Override
        public int getItemViewType(int position) {
            // 0: date separator, 1: other user's message, 2: own message
            int viewType = -1;

            // type 0 maps to view type 0 and type 1 to view type 1. Every other type, including 2,
            // maps to view type 2, so -1 is never returned.
            if (messages.get(position).type==0) {
                viewType = 0;
            }else{

                if (messages.get(position).type == 1) {
                    viewType = 1;
                }else{
                    viewType = 2;
                }
            }

            return viewType;
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // The holder stays null only for a view type outside 0 to 2, which getItemViewType
            // never produces.
            RecyclerView.ViewHolder viewHolder = null;
            // Inflate the appropriate layout based on the view type
            switch (viewType) {

                //Date Layout
                case 0:
                    View dateView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_date, parent, false);
                    viewHolder = new DateMessageHolder(dateView);
                    break;

                //Other user's layout
                case 1:
                    View targetView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_relative, parent, false);
                    viewHolder = new TargetMessageHolder(targetView);
                    break;

                //My message layout
                case 2:
                    View myView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_my, parent, false);
                    viewHolder = new MyMessageHolder(myView);
                    break;
            }

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {

            // The row's listeners capture this message object, so a tap acts on the row as it was
            // when it was bound.
            ChatMessage message = messages.get(position);
            Context context = holder.itemView.getContext();

            switch (holder.getItemViewType()) {
                case 0: {
                    // Bind data to the Date layout view elements
                    DateMessageHolder dateMessageHolder = (DateMessageHolder) holder;
                    dateMessageHolder.dateText.setText(message.contents);
                    // Tapping a date row only hides the keyboard.
                    dateMessageHolder.detailLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            imm.hideSoftInputFromWindow(editMessageInput.getWindowToken(), 0);
                        }
                    });
                }
                break;

                case 1: {

                    // The other user's messages use targetProfile, so it and its profile_image
                    // must be non-null before any type-1 row is bound. An empty image picks a
                    // drawable by gender: "F" gets the girl image and anything else gets the boy
                    // image.
                    if (targetProfile.memProfile.equals("")) {
                        RequestBuilder<Drawable> imageRequest = Glide.with(context).
                                load(targetProfile.memSex.equals("F") ? R.drawable.profile_girl : R.drawable.profile_boy);
                        imageRequest.transition(DrawableTransitionOptions.withCrossFade());
                        imageRequest.apply(profileImageOptions).into(((TargetMessageHolder) holder).profileImage);
                    }else{
                        RequestBuilder<Drawable> imageRequest = Glide.with(context).load(targetProfile.memProfile);
                        imageRequest.transition(DrawableTransitionOptions.withCrossFade());
                        imageRequest.apply(profileImageOptions).into(((TargetMessageHolder) holder).profileImage);
                    }

                    // Bind data to the message_target layout view elements
                    TargetMessageHolder targetMessageHolder = (TargetMessageHolder) holder;
                    // Tapping the message area hides the keyboard.
                    targetMessageHolder.detailButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            imm.hideSoftInputFromWindow(editMessageInput.getWindowToken(), 0);
                        }
                    });
                    targetMessageHolder.profileImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Chat.instance, R.style.AlertDialogCustom)
                                    .setTitle("메뉴 선택").setCancelable(true);
                            // Clients (memIsClient "Y") get the menu whose first entry opens their
                            // ad. Everyone else gets the profile menu. In both menus the same
                            // index does the same job.
                            AlertDialog.Builder menuBuilder = alertDialogBuilder.setItems(targetProfile.memIsClient.equals("Y") ?
                                    attachMenuItems : profileMenuItems, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case 0: {

                                            boolean isAd = targetProfile.memIsClient.equals("Y");

                                            if (isAd) {
                                                // The ad opens only when advUse is "Y" and advUid is
                                                // not empty. Otherwise a toast says the ad period
                                                // has ended.
                                                if (targetProfile.advUse.equals("Y") && !targetProfile.advUid.equals("")) {
                                                    Intent intent = new Intent(context, AdsDetail.class);
                                                    intent.putExtra("link_uid", targetProfile.advUid);
                                                    context.startActivity(intent);
                                                }
                                                else {
                                                    Toast.makeText(Chat.instance, "광고 기간이 만료되었습니다.", Toast.LENGTH_SHORT).show();
                                                }
                                            } else {
                                                // For a non-client the first entry opens
                                                // ProfileDetail with the member's uid.
                                                Intent intent = new Intent(context, ProfileDetail.class);
                                                intent.putExtra("link_uid", targetProfile.memUid);
                                                context.startActivity(intent);
                                            }
                                        }
                                        break;

                                        case 1: {
                                            // The photo viewer opens only when a profile image URL
                                            // exists. Otherwise a toast is shown.
                                            boolean hasProfileImg = !targetProfile.memProfile.equals("");
                                            if (hasProfileImg) {
                                                Intent intent = new Intent(Chat.instance, Img_view.class);
                                                intent.putExtra("imgurl", targetProfile.memProfile);
                                                Chat.instance.startActivity(intent);
                                            }else {
                                                Toast.makeText(Chat.instance, "등록된 프로필 이미지가 없습니다", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                            break;

                                        case 2: {
                                            dialog.dismiss();
                                        }
                                        break;
                                    }
                                }
                            });
                            menuBuilder.show();
                        }
                    });

                    // message.read is shown exactly as received.
                    String readText = message.read;
                    targetMessageHolder.readText.setText(readText);

                    String nickname = targetProfile.memNickname;
                    targetMessageHolder.nicknameText.setText(nickname);
                    String timeText = MyApplication.formatDate("time", message.date + " " + message.time);
                    // formatDate("time", ...) expects the date and time parts joined by one space,
                    // the same shape the senders split apart.
                    targetMessageHolder.regDateText.setText(timeText);

                    // Holders are recycled, so each case sets all four content views. A chat_type
                    // outside the three cases keeps whatever the recycled holder last showed.
                    switch (message.chat_type){
                        case "cmt" :
                            targetMessageHolder.contentText.setVisibility(View.VISIBLE);
                            targetMessageHolder.addImage.setVisibility(View.GONE);
                            targetMessageHolder.mapLayout.setVisibility(View.GONE);
                            targetMessageHolder.linkPanel.setVisibility(View.GONE);
                            targetMessageHolder.contentText.setText(message.contents);
                            break;
                        case "img" :
                            targetMessageHolder.contentText.setVisibility(View.GONE);
                            targetMessageHolder.addImage.setVisibility(View.VISIBLE);
                            targetMessageHolder.mapLayout.setVisibility(View.GONE);
                            targetMessageHolder.linkPanel.setVisibility(View.GONE);
                            // The image source is chosen in this order: the server URL first, then
                            // the local bytes, then a placeholder drawable.
                            if (!message.image_url.equals("")) {
                                RequestBuilder<Drawable> imageRequest = Glide.with(context).load(message.image_url);
                                imageRequest.transition(DrawableTransitionOptions.withCrossFade());
                                imageRequest.apply(requestOptions).into(targetMessageHolder.addImage);
                            }else{
                                if (message.image_bytes!=null){

                                    RequestBuilder<Drawable> imageRequest = Glide.with(context).load(message.image_bytes);
                                    imageRequest.transition(DrawableTransitionOptions.withCrossFade());
                                    imageRequest.apply(requestOptions).into(targetMessageHolder.addImage);
                                }else{

                                    RequestBuilder<Drawable> imageRequest = Glide.with(context).
                                            load(R.drawable.profile_noimg);
                                    imageRequest.transition(DrawableTransitionOptions.withCrossFade());
                                    imageRequest.apply(requestOptions).into(targetMessageHolder.addImage);
                                }
                            }

                            // The viewer gets image_url as it is.
                            targetMessageHolder.addImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(Chat.instance, Img_view.class);
                                    intent.putExtra("imgurl", message.image_url);
                                    Chat.instance.startActivity(intent);
                                }
                            });

                            break;
                        case "loc" :
                            targetMessageHolder.contentText.setVisibility(View.GONE);
                            targetMessageHolder.addImage.setVisibility(View.GONE);
                            targetMessageHolder.mapLayout.setVisibility(View.VISIBLE);
                            targetMessageHolder.linkPanel.setVisibility(View.GONE);

                            // lat and lng are kept as strings and parsed with Double.valueOf only
                            // when the map is tapped.
                            targetMessageHolder.mapLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(Chat.instance, MapEtcActivity.class);
                                    intent.putExtra("view_type", "view");
                                    intent.putExtra("avd_title", "위치보기");
                                    intent.putExtra("lat", Double.valueOf(message.lat));
                                    intent.putExtra("lng", Double.valueOf(message.lng));
                                    Chat.instance.startActivity(intent);
                                }
                            });

                            break;

                    }

                }
                break;

                case 2: {
                    // Bind data to the message_my layout view elements
                    MyMessageHolder myMessageHolder = (MyMessageHolder) holder;
                    // Rows added locally start with sending = 1 and show the in-progress label.
                    // Only rows with sending = 0 show the formatted time.
                    if (message.sending==0) {
                        String timeText = MyApplication.formatDate("time", message.date + " " + message.time);
                        myMessageHolder.regDateText.setText(timeText);
                    }else{
                        myMessageHolder.regDateText.setText("전송중..");
                    }

                    myMessageHolder.detailButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            imm.hideSoftInputFromWindow(editMessageInput.getWindowToken(), 0);
                        }
                    });

                    switch (message.chat_type){
                        case "cmt" :
                            myMessageHolder.contentText.setVisibility(View.VISIBLE);
                            myMessageHolder.addImage.setVisibility(View.GONE);
                            myMessageHolder.mapLayout.setVisibility(View.GONE);
                            myMessageHolder.linkPanel.setVisibility(View.GONE);
                            myMessageHolder.contentText.setText(message.contents);
                            break;
                        case "img" :
                            myMessageHolder.contentText.setVisibility(View.GONE);
                            myMessageHolder.addImage.setVisibility(View.VISIBLE);
                            myMessageHolder.mapLayout.setVisibility(View.GONE);
                            myMessageHolder.linkPanel.setVisibility(View.GONE);
                            // Same source order as for the other user's images. A freshly picked
                            // image shows from image_bytes until it gets a URL.
                            if (!message.image_url.equals("")) {
                                RequestBuilder<Drawable> imageRequest = Glide.with(context).load(message.image_url);
                                imageRequest.transition(DrawableTransitionOptions.withCrossFade());
                                imageRequest.apply(requestOptions).into(myMessageHolder.addImage);
                            }else{
                                if (message.image_bytes!=null){
                                    RequestBuilder<Drawable> imageRequest = Glide.with(context).load(message.image_bytes);
                                    imageRequest.transition(DrawableTransitionOptions.withCrossFade());
                                    imageRequest.apply(requestOptions).into(myMessageHolder.addImage);
                                }else{
                                    RequestBuilder<Drawable> imageRequest = Glide.with(context).
                                            load(R.drawable.profile_girl);
                                    imageRequest.transition(DrawableTransitionOptions.withCrossFade());
                                    imageRequest.apply(requestOptions).into(myMessageHolder.addImage);
                                }
                            }
                            // The viewer opens only once the row has a URL. Before that, a tap
                            // shows a please-wait toast.
                            myMessageHolder.addImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!message.image_url.equals("")){
                                        Intent intent = new Intent(Chat.instance, Img_view.class);
                                        intent.putExtra("imgurl", message.image_url);
                                        Chat.this.startActivity(intent);
                                    }else{
                                        Toast.makeText(Chat.instance,"이미지 업로드중입니다. 잠시만 기다리세요.",Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });

                            break;
                        case "loc" :
                            myMessageHolder.contentText.setVisibility(View.GONE);
                            myMessageHolder.addImage.setVisibility(View.GONE);
                            myMessageHolder.mapLayout.setVisibility(View.VISIBLE);
                            myMessageHolder.linkPanel.setVisibility(View.GONE);

                            myMessageHolder.mapLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(Chat.instance, MapEtcActivity.class);
                                    intent.putExtra("view_type", "view");
                                    intent.putExtra("avd_title", "위치보기");
                                    intent.putExtra("lat", Double.valueOf(message.lat));
                                    intent.putExtra("lng", Double.valueOf(message.lng));
                                    Chat.this.startActivity(intent);
                                }
                            });
                            break;

                    }

                }
                break;
            }
        }

        @Override
        public long getItemId(int position) {
            // RecyclerView uses this only when stable ids are turned on for the adapter. The value
            // comes from the message object's hashCode.
            return messages.get(position).hashCode();
        }



        @Override
        public int getItemCount() {
            // The count follows the shared list, so a row appended by the activity counts after
            // notifyDataSetChanged.
            return messages.size();
        }


        // For messages from the other user
        public final class TargetMessageHolder extends RecyclerView.ViewHolder {
            /**
             * readText shows the message's read field. The link-goods views looked up in the
             * constructor are not kept in fields.
             */
            public final TextView nicknameText, regDateText, contentText, readText;
            public final ImageView profileImage, addImage;
            public final LinearLayout mapLayout, linkPanel, detailButton;

            /**
             * The views are looked up once per inflated row and then reused each time the holder
             * is bound.
             */
            public TargetMessageHolder(View itemView) {
                super(itemView);
                profileImage = itemView.findViewById(R.id.item_target_pro_img);
                nicknameText = itemView.findViewById(R.id.item_target_nickname);
                regDateText = itemView.findViewById(R.id.item_target_reg_date);
                contentText = itemView.findViewById(R.id.item_target_content);
                addImage = itemView.findViewById(R.id.item_target_add_img);
                mapLayout = itemView.findViewById(R.id.item_target_map);
                linkPanel = itemView.findViewById(R.id.item_target_link_panel);
                ImageView linkGoodsImage = itemView.findViewById(R.id.item_target_link_goods_img);
                TextView linkGoodsText = itemView.findViewById(R.id.item_target_link_goods_ment);
                readText = itemView.findViewById(R.id.item_chat_read);
                detailButton = itemView.findViewById(R.id.item_detail_btn2);
            }
        }

        // For own messages
        public final class MyMessageHolder extends RecyclerView.ViewHolder {
            /**
             * The own layout has no nickname, profile image or read label, so this holder has
             * fewer fields.
             */
            public final TextView regDateText, contentText;
            public final ImageView addImage;
            public final LinearLayout mapLayout, linkPanel, detailButton;

            public MyMessageHolder(View itemView) {
                super(itemView);
                regDateText = itemView.findViewById(R.id.item_my_reg_date);
                addImage = itemView.findViewById(R.id.item_my_add_img);
                contentText = itemView.findViewById(R.id.item_my_content);
                mapLayout = itemView.findViewById(R.id.item_my_map);
                linkPanel = itemView.findViewById(R.id.item_my_link_panel);
                ImageView linkGoodsImage = itemView.findViewById(R.id.item_my_link_goods_img);
                TextView linkGoodsText = itemView.findViewById(R.id.item_my_link_goods_ment);
                detailButton = itemView.findViewById(R.id.item_detail_btn3);
            }
        }

        // For date section
        public final class DateMessageHolder extends RecyclerView.ViewHolder {
            /**
             * detailLayout is the tap target that hides the keyboard. dateText shows the
             * separator's label.
             */
            public final TextView dateText;
            public final RelativeLayout detailLayout;

            public DateMessageHolder(View itemView) {
                super(itemView);
                dateText = itemView.findViewById(R.id.item_chat_date);
                detailLayout = itemView.findViewById(R.id.item_detail_btn1);
            }
        }
    }

}
