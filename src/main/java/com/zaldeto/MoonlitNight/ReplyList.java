/*
 * Comment list screen for one blog post. onCreate reads the post id from the Intent, builds a
 * RecyclerView whose adapter draws rows from the items list, and sends the first list request.
 * sendRequest builds a multipart form POST for a list, register, delete or block_reg request,
 * passes it through helper classes that add token headers, and enqueues it with a
 * ReplyListCallback given this activity. paging, items, commentUid, targetMemberUid and
 * requestType are public fields, and the listener and callback objects each receive this activity.
 * requestType lets onActivityResult send the same request again.
 */
package com.zaldeto.MoonlitNight;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.menu.FormHelpers;
import androidx.fragment.app.ClientHelpers;
import androidx.fragment.app.RequestHelpers;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.dialog.ProgressDialog;
import app.listener.ReplyCloseListener;
import app.listener.ReplyListCallback;
import app.listener.ReplyRefreshListener;
import app.listener.ReplySubmitClickListener;
import app.listener.ReplyWriteClickListener;

import model.CommentItem;
import model.PageInfo;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import android.graphics.drawable.Drawable;

public class ReplyList extends Activity {

    /**
     * Static reference assigned in onCreate, so it points at the most recently created comment
     * screen.
     */
    public static ReplyList instance;
    public ProgressDialog progressDialog;

    // 서버 통신 상태값
    public int requestType;
    /**
     * Request types accepted by sendRequest. requestType holds one of them so onActivityResult can
     * send that request again.
     */
    private static final int REQ_LIST		= 1;
    private static final int REQ_REG		= 2;
    private static final int REQ_DELETE		= 3;
    private static final int REQ_REPORT	    = 4;
    public String writeMode = "ins";

    // 앱 인포 설정 
    public MyApplication app;

    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public SwipeRefreshLayout refreshLayout;
    public ReplyAdapter adapter;
    /**
     * Passed into ReplyAdapter, so the adapter's items field and this list are the same object.
     * reload clears it in place instead of replacing it, which keeps the adapter reading live
     * data.
     */
    public final ArrayList<CommentItem> items = new ArrayList<CommentItem>();
    /**
     * Handler bound to the main thread's Looper; anything posted to it runs on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Replaced with a fresh PageInfo by reload; its page value is sent as the page field of list
     * requests.
     */
    public PageInfo paging = new PageInfo();
    public String blogUid = "";	// 글 고유값

    public EditText replyContent;
    public LinearLayout submitButton;
    public LinearLayout cancelButton;
    public TextView submitText;
    public TextView emptyText;
    /**
     * commentUid is sent as blc_uid for register and delete requests, and targetMemberUid as
     * target_mem_uid for block requests; both start empty.
     */
    public String   commentUid = "";
    public String   targetMemberUid = "";


    //-------------------------------------//
	// 리스트 데이터 갱신
	//-------------------------------------//
    public final void reload() {

        // Starts over from a fresh PageInfo, so the page number resets. The list is emptied and
        // the view refreshed before the request, so old rows vanish while the first page loads.
        paging = new PageInfo();
        items.clear();
        setupRecyclerView();
		setupRecyclerView();
        // Recorded so a later onActivityResult resends a list request.
        requestType = 1;
        sendRequest(REQ_LIST);
    }

    /**
     * The first call attaches the adapter; later calls keep it and signal a full data change so
     * every row is redrawn from items. Each call also adds one more ScrollListener to the
     * RecyclerView.
     */
    public final void setupRecyclerView(){
        if(recyclerView.getAdapter() == null){
            recyclerView.setAdapter(adapter);
        }
        else{
            adapter.notifyDataSetChanged();
        }
        recyclerView.addOnScrollListener(new ScrollListener());
    }

    //-------------------------------------//
    // HTTP 데이터 읽어오기
    //-------------------------------------//
    public final void sendRequest(int rsType){

        boolean auth = false;

        OkHttpClient client = null;
        Request request = null;
        String url = "";

        // Every request carries the same four fields (device id, app version, postman flag, OS
        // type), and the switch then adds the fields for the chosen endpoint.
        MultipartBody.Builder param = new MultipartBody.Builder();
        param.addFormDataPart("device_id",	MyApplication.deviceId);
        param.addFormDataPart("app_version",	"1.5");
        param.addFormDataPart("is_postman",	MyApplication.isPostman);
        param.addFormDataPart("os_type",      "aos");

        // A type other than the four constants adds no fields and leaves url empty.
        switch(rsType) {
            case REQ_LIST:

                url = MyApplication.baseUrl + "/blog/blog_cmt_list";
                param.setType(MultipartBody.FORM);
                param.addFormDataPart("bl_uid",	blogUid );
                // The page number comes from paging, so after reload the request asks for the
                // fresh PageInfo's starting page.
                param.addFormDataPart("page",	    String.valueOf(paging.page));
                param.build();
                break;

            case REQ_REG:

                url = MyApplication.baseUrl + "/blog/blog_cmt_reg";
                param.setType(MultipartBody.FORM);
                param.addFormDataPart("bl_uid",	        blogUid );
                param.addFormDataPart("blc_uid",		    commentUid );
                // The reply text is read from the input box at send time, so a resend from
                // onActivityResult submits whatever the box holds at that moment.
                param.addFormDataPart("blc_contents",		replyContent.getText().toString());
                param.build();
                break;

            case REQ_DELETE:

                url = MyApplication.baseUrl + "/blog/blog_cmt_del";
                param.setType(MultipartBody.FORM);
                param.addFormDataPart("blc_uid",	commentUid );
                param.build();

                break;

            case REQ_REPORT:

                url = MyApplication.baseUrl + "/block/block_reg";
                // Only the block request shows the progress dialog here.
                progressDialog.show();
                param.setType(MultipartBody.FORM);
                param.addFormDataPart("target_mem_uid",	targetMemberUid );
                param.build();

                break;
        }

        // Body의 경우 변수에 할당 후 오브젝트 등록
        MultipartBody body =  param.build();

        // reqTemp goes through both token helper calls, in order, before the final Request is
        // produced from it, because an OkHttp Request cannot be changed once it is built.
        Request.Builder reqTemp = RequestHelpers.requestTo(url);

        // 인증 헤더 추가
        StringBuilder bearer = new StringBuilder("Bearer ");
        ClientHelpers.addTokenHeader(app, 1, bearer, reqTemp, "Authorization");

        // 리프레시 토큰 헤더 추가 후 요청 생성
        request = FormHelpers.postWithToken(app, 2, reqTemp, "refresh_token", body);

        // A new OkHttpClient is built for every call instead of being reused.
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.MINUTES;
        client = ClientHelpers.buildClient(clientBuilder, unit, unit, clientBuilder);

        // enqueue returns at once. OkHttp runs ReplyListCallback, which holds this activity, on a
        // background thread when the response or failure arrives.
        client.newCall(request).enqueue(new ReplyListCallback(this));
    }


	//-------------------------------------//
	// onCreate (생성자 같은 개념)
	//-------------------------------------//
	@Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.reply_list);

        // Marks the window secure, so its contents are blocked from screenshots and from
        // non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

		// 앱내 정보관련 설정
		app = (MyApplication)getApplication();
        instance = this;

		// 진행바 설정
        progressDialog = new ProgressDialog(this);
        RequestHelpers.setWindowColor(0, progressDialog.getWindow());

        // Device ID 가 없으면 인트로로 이동
		if( MyApplication.deviceId.equals("")){
			// Without a device id, the whole task is closed and Intro is started. Returning here
			// skips view setup and the first list request.
			finishAffinity();
			startActivity(new Intent(getApplicationContext(), Intro.class));
			return;
		}

        recyclerView =            findViewById(R.id.listview);
        refreshLayout =           findViewById(R.id.refresh);
        Button topButton =        findViewById(R.id.topButton);
        replyContent    =         findViewById(R.id.reply_content);
        submitButton    =         findViewById(R.id.reply_submit);
        cancelButton    =         findViewById(R.id.cancel_submit);
        submitText    =           findViewById(R.id.reply_submit_text);
        emptyText    =            findViewById(R.id.list_not_panel);

		// 상세의 경우 넘어온 고유번호를  저장한다.
		Intent it = getIntent();
        // Null if the Intent carries no link_uid extra.
        blogUid = it.getStringExtra("link_uid");

        recyclerView = findViewById(R.id.listview);
        // The adapter gets the same items list; setupRecyclerView attaches it to the RecyclerView,
        // and onCreate does not.
        adapter = new ReplyAdapter(this , items);
        recyclerView.setNestedScrollingEnabled(false);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Rows fill from the top, not from the bottom.
        layoutManager.setStackFromEnd(false);
        recyclerView.setLayoutManager(layoutManager);

        ImageView backButton = findViewById(R.id.back_btn);

        // Each listener receives this activity and no individual views.
        backButton.setOnClickListener(new ReplyCloseListener(this));
        refreshLayout.setOnRefreshListener(new ReplyRefreshListener(this));
        cancelButton.setOnClickListener(new ReplyWriteClickListener(this));
        submitButton.setOnClickListener(new ReplySubmitClickListener(this));
        // The first page is requested, with requestType recorded as a list request.
        requestType = 1;
        sendRequest(REQ_LIST);
    }


    //-------------------------------------//
    // 아댑터 빌드
    //-------------------------------------//
    public final class ReplyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Every row uses the single item_reply layout and one view type.
         */
        public final int layoutId;
        public final Context context;
        public final ArrayList<CommentItem> items;
        public final RequestOptions requestOptions;
        /** The screen this adapter belongs to, for the row menus. */
        public final ReplyList replyList = ReplyList.this;

        public ReplyAdapter(Context con , ArrayList itemList){
            layoutId = R.layout.item_reply;
            this.context = con;
            this.items = itemList;
            requestOptions = new RequestOptions();

            // Shared by every bind. It caches the transformed image on disk, shows a placeholder
            // while loading, and centre-crops before cutting a circle, so each profile picture
            // appears round.
            requestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .placeholder(R.drawable.loading_img_)
                    .transform(new CenterCrop(), new CircleCrop());
        }

        @Override
        public final long getItemId(int pos) {
            return items.get(pos).hashCode();
        }

        @Override
        public final int getItemCount() {
            return items.size();
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Inflated without a parent, so the layout's own root params are dropped. The
            // MATCH_PARENT width and WRAP_CONTENT height set below replace them.
            View view =  LayoutInflater.from(context).inflate(layoutId, null);
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);

            view.setLayoutParams(lp);
            return new ReplyViewHolder(view);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // The cast holds because onCreateViewHolder makes only ReplyViewHolder instances.
            ReplyViewHolder viewHolder = (ReplyViewHolder) holder;
            // Reads the activity's items list, the same object as this adapter's items.
            CommentItem it = ReplyList.this.items.get(position);

            // An empty URL falls back to a bundled avatar: sex "F" picks profile_girl and any
            // other value picks profile_boy. profileImageUrl and sex must be non-null, since
            // equals is called on them.
            if( it.profileImageUrl.equals("") ){

                RequestBuilder<Drawable> imageRequest = Glide.with(context)
                    .load(it.sex.equals("F") ? R.drawable.profile_girl : R.drawable.profile_boy);
                imageRequest.transition(DrawableTransitionOptions.withCrossFade());
                imageRequest.apply(requestOptions).into(viewHolder.profileImage);
            }else{

                RequestBuilder<Drawable> imageRequest = Glide.with(context).load(it.profileImageUrl);
                imageRequest.transition(DrawableTransitionOptions.withCrossFade());
                imageRequest.apply(requestOptions).into(viewHolder.profileImage);
            }

            // The client label shows only when isClient is exactly "Y".
            viewHolder.isClientText.setVisibility( it.isClient.equals("Y") ? View.VISIBLE : View.GONE );

            // 아이디 (나이) 형식으로 표기
            String nickName = ( it.showAge.equals("Y") && !it.age.equals("비공개") && !it.age.equals("0") ) ?
                    it.nickname + "(" + it.age + "세)" :
                    it.nickname + "(비공개)";

            // The nickname built above shows the age only when showAge is "Y" and age is neither
            // 비공개 nor "0". For example, nickname "moon" with age "25" gives "moon(25세)", and age
            // "0" gives "moon(비공개)".
            viewHolder.nickAgeText.setText(nickName);
            // The colour follows the same sex check as the default avatar: R.color.f for "F",
            // R.color.m for anything else.
            viewHolder.nickAgeText.setTextColor( it.sex.equals("F") ? context.getResources().getColor(R.color.f) : context.getResources().getColor(R.color.m));

            // 등록일
            String regDate = it.regDate + " " + it.regTime;
            // Date and time are joined with one space.
            viewHolder.regDateText.setText(regDate);

            // 글내용
            viewHolder.contentsText.setText(it.contents);

            // New listeners are made on every bind, so a recycled row's controls act on the item
            // now shown and not on the one bound before.
            ReplyMenuListener replyOnClickListener = new ReplyMenuListener(this, it);
            viewHolder.moreButton.setOnClickListener(replyOnClickListener);

            ReplyImageClickListener imageListener = new ReplyImageClickListener(this, it);
            viewHolder.profileImage.setOnClickListener(imageListener);

            ReplyMessageClickListener replyMessageClickListener = new ReplyMessageClickListener(it);
            viewHolder.profilePanel.setOnClickListener(replyMessageClickListener);
        }



        /**
         * Looks up the row's views once, when the row is created, so binding only sets data.
         */
        public final class ReplyViewHolder extends RecyclerView.ViewHolder {

            public final ImageView profileImage;       /** 프로필이미지 */
            public final TextView  nickAgeText;        /** 멤버 닉네임(나이) **/
            public final TextView  regDateText;        /** 등록일 **/
            public final ImageView moreButton;         /** 더보기 버튼 **/
            public final TextView  contentsText;       /** 댓글 내용 */
            public final LinearLayout profilePanel;    /**  멤버 프로필 **/
            public final TextView  isClientText;       /**  클라이언트 여부 **/

            public ReplyViewHolder(View view) {
                super(view);

                profileImage = view.findViewById(R.id.pro_img);
                nickAgeText = view.findViewById(R.id.item_nick_age_txt);
                regDateText = view.findViewById(R.id.item_reg_date_txt);
                moreButton = view.findViewById(R.id.item_more_btn);
                contentsText = view.findViewById(R.id.item_blc_contents_txt);
                profilePanel  = view.findViewById(R.id.item_profile_penal);
                isClientText = view.findViewById(R.id.item_mem_is_client);
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // When request code 5431 returns RESULT_OK, the last recorded request type is sent again,
        // using the field values as they are at that moment.
        if(requestCode == 5431 && resultCode == Activity.RESULT_OK){

            Log.e("LOGIN_REQ" , "RESULT_OK");
            sendRequest(requestType);
        }
    }
}
