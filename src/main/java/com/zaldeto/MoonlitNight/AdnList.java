/*
 * Shows a paged list of member records in a RecyclerView, with a summary of the signed-in member
 * above it. onCreate sends the user to Intro when no device id is known. Otherwise it builds the
 * summary, wires the back, refresh, scroll-to-top and two tab buttons to listener objects, and
 * calls fetchPage for the first list request. fetchPage posts a multipart form through OkHttp and
 * hands the response to AdnListCallback. setupRecyclerView attaches or refreshes the adapter and
 * installs the listener that asks for the next page at the bottom of the list, with paging state
 * kept in pageState.
 */
package com.zaldeto.MoonlitNight;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.dialog.ProgressDialog;
import app.listener.AdnListCallback;
import app.listener.AdnScrollTopListener;
import app.listener.AdnTabOffListener;
import app.listener.AdnTabOnListener;
import app.listener.ListCloseClick;
import app.listener.ListRefreshListener;
import model.CategoryItem;
import model.MemberInfo;
import model.PageInfo;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.internal.connection.RealCall;

public class AdnList extends Activity {

    /**
     * Static handle set in onCreate to the newest instance, which is also passed to the adapter as
     * its Context.
     */
    public static AdnList instance;
    public MyApplication app;

    public ProgressDialog loadingDialog;
    public RecyclerView recyclerView;
    public Button topButton;
    public SwipeRefreshLayout refreshLayout;
    public AdnItemAdapter adapter;
    /**
     * Kind of request fetchPage sends: 1 for the list and 2 for login. It is kept so
     * onActivityResult can resend the last one.
     */
    public int requestType = 1;

    /**
     * Shared with AdnItemAdapter, which is built over this same list and binds from it, so changes
     * here show once setupRecyclerView notifies the adapter.
     */
    public final ArrayList<MemberInfo> items = new ArrayList<>();
    public PageInfo pageState = new PageInfo();
    public TextView listNotPanel;
    public TextView userInfoText;
    public TextView clientTypeButton;
    public TextView personalTypeButton;

    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted with a delay by the scroll listener and removed on each later scroll event, so the
     * button appears only after downward scrolling pauses.
     */
    public final Runnable showTopButtonTask = new Runnable() {
        @Override
        public void run() {
            topButton.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Sent as mem_is_client in the list request.
     */
    public String memberType ="Y";
    public String loginId = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.and_list);

        app = (MyApplication) getApplication();
        instance = this;

        loadingDialog = new ProgressDialog(AdnList.this);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        refreshLayout = findViewById(R.id.refresh);
        topButton = findViewById(R.id.topButton);
        listNotPanel = findViewById(R.id.list_not_panel);
        userInfoText = findViewById(R.id.now_user_info);
        clientTypeButton = findViewById(R.id.adn_type1_btn);
        personalTypeButton = findViewById(R.id.adn_type2_btn);

        recyclerView = findViewById(R.id.listview);
        adapter = new AdnItemAdapter(instance, items);

        recyclerView.setNestedScrollingEnabled(false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // With no device id, the task's activities are finished and Intro starts. The return skips
        // listener setup and the first fetch.
        if(MyApplication.deviceId.equals("")){
            finishAffinity();
            Intent intent = new Intent(getApplicationContext(), Intro.class);
            startActivity(intent);
            return;
        }else{
            // Builds a line such as "현재 : name / region / 업체 / category / id". The region part is
            // added only when a sido entry's uid matches, and the first match wins.
            String userInfoStr = "현재 : "+ MyApplication.memberInfo.memName +" / ";

            if(!MyApplication.memberInfo.memUserLocation.equals("")){
                for(CategoryItem ci : MyApplication.sidoItems){
                    if(ci.uid.equals(MyApplication.memberInfo.memUserLocation)){
                        userInfoStr += ci.name + " / ";
                        break;
                    }
                }
            }

            userInfoStr += ((MyApplication.memberInfo.memIsClient.equals("Y"))? "업체" : "사용자");

            // The category name is looked up only for client members that have a non-empty
            // bannerCode. If no uid matches, nothing is added.
            if(MyApplication.memberInfo.memIsClient.equals("Y") && !MyApplication.memberInfo.bannerCode.equals("")){
                for(CategoryItem ci : MyApplication.categoryItems){
                    if(ci.uid.equals(MyApplication.memberInfo.bannerCode)){
                        userInfoStr += " / "+ci.name;
                        break;
                    }
                }
            }
            userInfoStr += " / "+ MyApplication.memberInfo.memId;

            userInfoText.setText(userInfoStr);
        }

        findViewById(R.id.back_btn).setOnClickListener(new ListCloseClick(this));
        refreshLayout.setOnRefreshListener(new ListRefreshListener(this));
        topButton.setOnClickListener(new AdnScrollTopListener(this));
        clientTypeButton.setOnClickListener(new AdnTabOnListener(this));
        personalTypeButton.setOnClickListener(new AdnTabOffListener(this));

        requestType = 1;
        fetchPage(requestType);
    }

    public final void setupRecyclerView() {
        // The first call attaches the adapter, and later calls redraw the whole list from the
        // shared items.
        if (recyclerView.getAdapter() == null) {
            // 첫 실행 시
            recyclerView.setAdapter(adapter);
        } else {
            // 데이터가 바뀔 때마다
            adapter.notifyDataSetChanged();
        }

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView v, int newState) {
                // Runs when scrolling stops at the bottom of a list that can still scroll up, so a
                // list too short to scroll never triggers paging.
                if (v.canScrollVertically(-1) && !v.canScrollVertically(1)) {
                    Log.d("chk",""+(pageState.page + 1)+"  / "+pageState.totalPage);
                    // Example: with page 2 and totalPage "3", 3 <= 3 passes and page becomes
                    // nowPage + 1. Integer.parseInt throws if totalPage or nowPage is not a
                    // number. The loading flag stops a second request while one is pending.
                    if(pageState.page + 1 <= Integer.parseInt(pageState.totalPage)) {
                        if (!pageState.loading) {
                            pageState.page = Integer.parseInt(pageState.nowPage) + 1;
                            // The value passed to fetchPage picks the request, not the page: 1
                            // posts the list request and 2 the login request. The page number
                            // travels in pageState.page.
                            requestType = 1;
                            fetchPage(requestType);
                        }
                    }
                }
            }
        });

        // Clearing first keeps at most one added listener even when setupRecyclerView runs after
        // every load. setOnScrollListener above replaces its single listener on each call.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() { // 리사이클러뷰 스크롤 리스너
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Positive dy means downward scrolling, which restarts the 600 ms delay. Upward or
                // zero movement hides the button at once.
                if(dy > 0) {
                    // 스크롤이 감지될 때마다 기존 Runnable 제거
                    handler.removeCallbacks(showTopButtonTask);
                    // 600ms 후에 showTopButtonTask 실행
                    handler.postDelayed(showTopButtonTask, 600);
                }else{
                    handler.removeCallbacks(showTopButtonTask);
                    topButton.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Builds a form with the device fields common to both requests, adds the fields for the chosen
     * request, and posts it with the stored access and refresh tokens. The response goes to
     * AdnListCallback on an OkHttp worker thread. Any value other than 1 or 2 leaves url empty,
     * and Request.Builder rejects an empty url.
     */
    public final void fetchPage(final int _page) {
        MultipartBody.Builder formBuilder = new MultipartBody.Builder();
        formBuilder.addFormDataPart("device_id", MyApplication.deviceId);
        formBuilder.addFormDataPart("app_version", "1.5");
        formBuilder.addFormDataPart("is_postman", MyApplication.isPostman);
        formBuilder.addFormDataPart("os_type", "aos");

        String url = "";
        // Arrow cases do not fall through, so only one branch adds its fields. For example, with
        // pageState.page 3 the list request sends page=3 and page_size=20.
        switch (_page)
        {
            case 1 -> {
                // Only list requests set loading, and nothing in this method clears it again.
                pageState.loading = true;
                url = MyApplication.baseUrl+"/member/test_login";
                formBuilder.setType(MultipartBody.FORM);
                formBuilder.addFormDataPart("mem_is_client",memberType);
                formBuilder.addFormDataPart("page_size","20");
                formBuilder.addFormDataPart("page",String.valueOf(pageState.page));
                formBuilder.build();
            }case 2 ->{
                url = MyApplication.baseUrl+"/auth/login";
                formBuilder.setType(MultipartBody.FORM);
                formBuilder.addFormDataPart("mem_connect_sns", "N");
                formBuilder.addFormDataPart("login_id", loginId);
                formBuilder.addFormDataPart("login_pw", "YOUR_TEST_PASSWORD");
                formBuilder.build();
            }
        }
        MultipartBody form = formBuilder.build();
        Request httpRequest = new Request.Builder().url(url)
                .addHeader("Authorization", "Bearer " + app.getToken(1))
                .addHeader("refresh_token",app.getToken(2))
                .post(form)
                .build();
        // A new client with one-minute connect and read timeouts is built for every call.
        OkHttpClient.Builder clientBuilder = (new OkHttpClient.Builder())
                .connectTimeout(1, TimeUnit.MINUTES)
                .readTimeout(1,TimeUnit.MINUTES);
        new RealCall(clientBuilder.build(), httpRequest, false).enqueue(new AdnListCallback(this));
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK for request 5431, the last requestType is sent again.
        if(requestCode == 5431){
            if(resultCode == RESULT_OK){
                Log.e("LOGIN_REQ","RESULT_OK");
                fetchPage(requestType);

            }
        }
    }
    public final class AdnItemAdapter extends RecyclerView.Adapter<AdnItemAdapter.ItemViewHolder> {
        public final ArrayList<MemberInfo> items;
        public final Context context;
        public final int layoutId = R.layout.item_adn;

        public AdnItemAdapter(Context context, ArrayList<MemberInfo> items) {
            this.context = context;
            this.items = items;
            new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .transform(new CenterCrop(), new RoundedCorners(20));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public long getItemId(int position) {
            return items.get(position).hashCode(); // 특정 포지션의 아이템의 고유한 아이디를 반환합니다.
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            @SuppressLint("InflateParams")
            View view = LayoutInflater.from(context).inflate(layoutId, null);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ItemViewHolder(view);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            // Reads the activity's list, which is the same list this adapter received in onCreate.
            MemberInfo item = AdnList.this.items.get(position);

            String userInfo = item.memId+" / ";
            if(!item.memUserLocation.equals("")) {
                for(CategoryItem ci : MyApplication.sidoItems){
                    if (ci.uid.equals(item.memUserLocation)) {
                        userInfo += ci.name + " / ";
                        break;
                    }
                }
            }

            // Any value other than "F" shows 남자.
            userInfo += ((item.memSex.equals("F"))? "여자" : "남자" );
            userInfo += " / "+item.memAge;

            holder.userInfo.setText(userInfo);

            String name = item.memName+"(";
            name += item.memNickname+")";
            holder.userName.setText(name);

            // Non-client members get an empty ad line, which clears any text left from a recycled
            // row.
            String adv = (item.memIsClient.equals("Y"))? "광고 : " + item.advTitle : "";
            holder.advTitle.setText(adv);

            // A count of "5" shows a "+5" badge, and "0" hides the badge.
            if(!item.readCount.equals("0")){
                holder.readCount.setVisibility(View.VISIBLE);
                holder.readCount.setText("+" + item.readCount);
            } else {
                holder.readCount.setVisibility(View.GONE);
            }

            // A new listener is attached on every bind, so a recycled row always acts on its
            // current item.
            holder.buttonDetail.setOnClickListener(new AccountChangeClickListener(this, item));

        }

        /**
         * Looks up the row's views once, so binding does not search the layout again.
         */
        public final class ItemViewHolder extends RecyclerView.ViewHolder {
            public final LinearLayout buttonDetail;
            public final TextView userInfo;
            public final TextView userName;
            public final TextView advTitle;
            public final TextView readCount;

            public ItemViewHolder(@NonNull View itemView) {
                super(itemView);
                buttonDetail = itemView.findViewById(R.id.item_detail_btn);
                userInfo = itemView.findViewById(R.id.item_user_info);
                userName = itemView.findViewById(R.id.item_user_name);
                advTitle = itemView.findViewById(R.id.item_adv_title);
                readCount = itemView.findViewById(R.id.item_read_cnt);
            }
        }
    }

}
