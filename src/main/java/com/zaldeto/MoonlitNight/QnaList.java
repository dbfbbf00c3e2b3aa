/*
 * Shows Q&A posts in a paged RecyclerView. onCreate checks the device id, builds the adapter over
 * the shared items list, wires the back, refresh, top and write buttons, and loads with
 * requestType 1. requestList picks its endpoint from the requestType field: 1 loads paging.page of
 * board "qna" and 2 deletes the post named by selectedUid. Responses go to a QnaNetCallback built
 * with this activity. setupList attaches or refreshes the adapter and installs scroll paging, the
 * delayed top button and swipe-to-delete. Callers set requestType, and selectedUid for deletes,
 * before calling requestList.
 */
package com.zaldeto.MoonlitNight;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.menu.FormHelpers;
import androidx.fragment.app.ClientHelpers;
import androidx.fragment.app.RequestHelpers;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.DefaultItemAnimator;

import app.dialog.ProgressDialog;
import app.listener.QnaListCloseListener;
import app.listener.QnaListClickListener;
import app.listener.QnaListRefreshListener;
import app.listener.QnaNetCallback;
import app.listener.QnaWriteClick;
import model.NoticeItem;
import model.PageInfo;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class QnaList extends Activity {
    public static QnaList instance;
    public MyApplication app;
    public ProgressDialog progressDialog;
    public SwipeRefreshLayout refreshLayout;
    public Button topButton;
    public TextView emptyPanel;
    public LinearLayout insButton;
    public QnaAdapter adapter;
    public RecyclerView recyclerView;

    /**
     * The same list object is passed to the adapter, so changing it and then calling setupList
     * updates what the list shows.
     */
    public final ArrayList<NoticeItem> items = new ArrayList<>();
    /**
     * page is the page to request; nowPage and totalPage are strings parsed during scroll paging,
     * and loading blocks a new page request while it is set.
     */
    public PageInfo paging = new PageInfo();
    /**
     * The handler is bound to the main looper, so showTopButtonTask changes the button on the UI
     * thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable showTopButtonTask = new Runnable() {
        @Override
        public void run() {
            topButton.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Sent as board_contents_uid when requestType is 2, and it names the post to delete.
     */
    public String selectedUid = "";
    /**
     * requestList reads this to pick the endpoint: 1 lists posts and 2 deletes one.
     */
    public int requestType;

    public final void setupList(){

        // The first call attaches the adapter; later calls keep the attached one and call
        // adapter.notifyDataSetChanged() instead.
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // This fires when the scroll state changes. It needs both "can scroll up" and "cannot
        // scroll down", so a short list that never scrolls does not load more pages.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (recyclerView.canScrollVertically(-1)) {
                    if (!recyclerView.canScrollVertically(1)) {
                        FormHelpers.logChecked(new StringBuilder("").append(paging.page + 1).append("  / "), paging.totalPage, "chk");
                        // 맨밑으로 왔다면
                        if (paging.page + 1 <= Integer.parseInt(paging.totalPage)) {
                            if (!paging.loading) {// 로딩중이 아니면
                                // The next page is computed from nowPage rather than from page
                                // itself.
                                paging.page = Integer.parseInt(paging.nowPage) + 1;
                                requestType = 1;
                                requestList(); // 다음 페이지 실행
                            }
                        }
                    }
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Each downward scroll event cancels the pending task and posts it again, so the
                // button appears 600 ms after the last downward movement. Any other dy hides the
                // button at once.
                if (dy > 0) {
                    // 아래로 스크롤할 때
                    handler.removeCallbacks(showTopButtonTask);
                    handler.postDelayed(showTopButtonTask, 600); // 600ms 후에 버튼 보이기
                } else {
                    handler.removeCallbacks(showTopButtonTask);
                    topButton.setVisibility(View.GONE);
                }
            }
        });
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // This attaches swipeCallback, so rows can be swiped away to the left or to the right.
        new ItemTouchHelper(swipeCallback).attachToRecyclerView(recyclerView);
    }

    /**
     * Drag flags of 0 turn off reordering, while both horizontal swipe directions stay on.
     */
    public final ItemTouchHelper.SimpleCallback swipeCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Returning false rejects every move, which matches the drag flags being turned off.
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            // After a swipe, the row stays moved out until the adapter is notified, so both the
            // delete listener and the cancel listener are given this position.
            final int position = viewHolder.getAdapterPosition();
            AlertDialog.Builder alert = FormHelpers.describe(new AlertDialog.Builder(instance, R.style.AlertDialogCustom),
                    "[질문글 삭제]", "선택한 질문글을 삭제하시겠습니까?", false); // 알럿 띄우기
            alert.setPositiveButton("삭제", new QnaDeleteConfirmListener(QnaList.this, position))
                    .setNegativeButton("취소", new QnaDeleteClickListener(QnaList.this, position)).show();
        }
    };

    public final void requestList(){
        String url = "";
        MultipartBody.Builder paramsBuilder = new MultipartBody.Builder();
        paramsBuilder.addFormDataPart("device_id", MyApplication.deviceId);
        paramsBuilder.addFormDataPart("app_version", "1.5");
        paramsBuilder.addFormDataPart("is_postman", MyApplication.isPostman);
        paramsBuilder.addFormDataPart("os_type", "aos");

        switch (requestType){
            case 1:
                // The blocking dialog appears only for the first page; later pages load while the
                // list stays usable.
                if (paging.page == 1){
                    progressDialog.show();
                }
                url = MyApplication.baseUrl + "/board/board_list";
                paramsBuilder.setType(MultipartBody.FORM);
                paramsBuilder.addFormDataPart("board_id", "qna");
                paramsBuilder.addFormDataPart("page", String.valueOf(paging.page));
                paramsBuilder.build();
                break;
            case 2:
                url = MyApplication.baseUrl + "/board/board_del";
                paramsBuilder.setType(MultipartBody.FORM);
                paramsBuilder.addFormDataPart("board_id", "qna");
                // selectedUid must already hold the uid of the swiped post before a type 2 call.
                paramsBuilder.addFormDataPart("board_contents_uid", selectedUid);
                paramsBuilder.build();
                break;
        }

        // The body holds the four common fields plus the fields added by the chosen case.
        MultipartBody formBody = paramsBuilder.build();
        Request.Builder reqBuilder = RequestHelpers.requestTo(url);
        StringBuilder authBuilder = new StringBuilder("Bearer ");
        // The app, a "Bearer " prefix and the header name Authorization are handed to helpers that
        // fill in the request builder.
        ClientHelpers.addTokenHeader(app, 1, authBuilder, reqBuilder, "Authorization");
        Request httpRequest = FormHelpers.postWithToken(app, 2, reqBuilder, "refresh_token", formBody);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.MINUTES;
        OkHttpClient httpClient = ClientHelpers.buildClient(clientBuilder, unit, unit, clientBuilder);
        // The callback gets this activity, so it can reach the public items, paging and setupList
        // members.
        httpClient.newCall(httpRequest).enqueue(new QnaNetCallback(this));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qna_list);

        app = (MyApplication)getApplication();
        instance = this;
        progressDialog = new ProgressDialog(instance);

        RequestHelpers.setWindowColor(0, progressDialog.getWindow());

        if(MyApplication.deviceId.equals("")){// 디바이스 고유 아이디가 체크 안됬다면
            finishAffinity();  // 현재 액티비티 종료 실행
            Intent intent = new Intent(getApplicationContext(), Intro.class); // 인트로로 돌아감
            startActivity(intent);
            return;
        }

        refreshLayout = findViewById(R.id.refresh);
        topButton = findViewById(R.id.topButton);
        emptyPanel = findViewById(R.id.list_not_panel);
        insButton = findViewById(R.id.ins_btn);
        recyclerView = findViewById(R.id.listview);
        // The adapter is given the same items list this activity changes.
        adapter = new QnaAdapter(instance, items);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        ImageView backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(new QnaListCloseListener(instance));

        // The refresh, top and write listeners are each built with the static instance.
        refreshLayout.setOnRefreshListener(new QnaListRefreshListener(instance));
        topButton.setOnClickListener(new QnaListClickListener(instance));
        insButton.setOnClickListener(new QnaWriteClick(instance));

        // The first load requests the page that paging held when PageInfo was created.
        requestType = 1;
        requestList();
    }

    public final class QnaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final int layoutId = R.layout.item_qna;
        public final ArrayList<NoticeItem> items;
        public final Context context;

        public QnaAdapter(Context context, ArrayList<NoticeItem> items) {
            this.context = context;
            this.items = items;

            RequestOptions requestOptions = new RequestOptions();
            requestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .transform(new CenterCrop(), new RoundedCorners(20));
        }

        @Override
        public final int getItemCount() {
            return items.size();
        }

        @Override
        public final long getItemId(int position) {
            // Each id comes from the item's hashCode, widened to long.
            return items.get(position).hashCode();
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent drops the root's layout params, so full-width,
            // wrap-content params are set by hand.
            View view = LayoutInflater.from(context).inflate(layoutId,null);
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new ItemViewHolder(view);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
            ItemViewHolder holder = (ItemViewHolder) vh;
            // This reads QnaList.this.items, which is the same list object the adapter was built
            // with.
            NoticeItem item = QnaList.this.items.get(position);

            String strCat = "[" + item.boardCategory + "]";
            holder.categoryText.setText(strCat);
            holder.titleText.setText(item.boardTitle);
            // Holders are reused, so both labels' visibility is set on every bind. Only "Y" shows
            // the answered label.
            if(item.replyStatus.equals("Y")){
                holder.replyYesText.setVisibility(View.VISIBLE);
                holder.replyNoText.setVisibility(View.GONE);
            }else{
                holder.replyYesText.setVisibility(View.GONE);
                holder.replyNoText.setVisibility(View.VISIBLE);
            }
            String strDate = item.regDate + " " + item.regTime;
            holder.regDateText.setText(strDate);

            // A new listener on each bind ties the button to the current item, so a reused holder
            // never opens an older post.
            QnaItemClickListener itemClickListener = new QnaItemClickListener(this, item);
            holder.detailButton.setOnClickListener(itemClickListener); // 아이템 클릭 리스너 달기
        }

        public final class ItemViewHolder extends RecyclerView.ViewHolder {
            public final LinearLayout detailButton;
            public final TextView titleText;
            public final TextView replyNoText;
            public final TextView replyYesText;
            public final TextView regDateText;
            public final TextView categoryText;

            public ItemViewHolder(View view) {
                super(view);
                detailButton = view.findViewById(R.id.item_detail_btn);
                titleText = view.findViewById(R.id.item_board_title);
                replyNoText = view.findViewById(R.id.item_reply_status_n);
                replyYesText = view.findViewById(R.id.item_reply_status_y);
                regDateText = view.findViewById(R.id.item_reg_date);
                categoryText = view.findViewById(R.id.item_board_category);
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 5431:
                if (resultCode == Activity.RESULT_OK) {
                    Log.e("LOGIN_REQ", "RESULT_OK");
                    // This repeats whatever request requestType currently holds, using the current
                    // page or selectedUid.
                    requestList();
                }
                break;
        }
    }


}
