/*
 * Loads notices page by page from the board list endpoint into a RecyclerView. loadNotices posts
 * the page number held in paging, together with the device fields and both tokens, and sets
 * paging.loading. NoticeListParser receives the reply on the UI thread. setupList attaches or
 * refreshes the adapter over notices and installs the load-more scroll listener, so it relies on
 * notices already holding the new rows. The shared PageInfo links these steps: page is the page to
 * request, nowPage and totalPage are parsed as integers, and loading blocks a second request while
 * one is in flight.
 */
package com.zaldeto.MoonlitNight;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.os.Handler;
import android.os.Looper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.dialog.ProgressDialog;
import app.listener.NoticeScrollTopListener;
import app.listener.NoticeCloseListener;
import app.listener.NoticeListParser;
import app.listener.NoticeRefreshListener;
import model.NoticeItem;
import model.PageInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Paged list of notices with pull-to-refresh and a scroll-to-top button; a row opens NoticeDetail.
 */
public class NoticeList extends Activity {
    /**
     * Set in onCreate; the dialog, adapter and listeners are all built on it.
     */
    public static NoticeList instance;
    public MyApplication app;
    public ProgressDialog loadingDialog;
    public SwipeRefreshLayout swipeRefresh;
    public Button topButton;
    public TextView emptyPanel;
    public NoticeAdapter adapter;
    public RecyclerView recyclerView;

    /**
     * Final because the adapter keeps this same list; change it in place rather than replacing it.
     */
    public final ArrayList<NoticeItem> notices = new ArrayList<>();
    /**
     * loadNotices sends paging.page as the page to fetch. The blocking dialog appears only when
     * that page is 1.
     */
    public PageInfo paging = new PageInfo();

    public final void setupList() {
        // The first call attaches the adapter; later calls only notify it.
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // setOnScrollListener replaces the single listener set by an earlier call, so repeated
        // setupList calls leave one load-more listener. The top-button listener added with
        // addOnScrollListener in onCreate is kept separately.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // At the bottom (and not at the top), the next page is loaded unless one is loading.
                if (recyclerView.canScrollVertically(-1) && !recyclerView.canScrollVertically(1)) {
                    // For example, with totalPage "3" and page 2, a bottom scroll requests page 3;
                    // at page 3 the test 4 <= 3 fails and nothing loads. parseInt throws if
                    // totalPage does not hold digits.
                    if (paging.page + 1 <= Integer.parseInt(paging.totalPage) && !paging.loading) {
                        // The page is incremented before the call, because loadNotices sends
                        // whatever page holds.
                        paging.page = paging.page + 1;
                        loadNotices();
                    }
                }
            }
        });
    }

    /**
     * Requests the page in paging.page; NoticeListParser appends the rows on the UI thread.
     */
    public final void loadNotices() {
        // The blocking dialog appears only for the first page.
        if (paging.page == 1) {
            loadingDialog.show();
        }
        // Set before sending so that scrolls during the request don't start another one. The
        // failure path below clears it.
        paging.loading = true;
        MultipartBody.Builder formBuilder = new MultipartBody.Builder();
        formBuilder.setType(MultipartBody.FORM);
        formBuilder.addFormDataPart("device_id", MyApplication.deviceId);
        formBuilder.addFormDataPart("app_version", "1.5");
        formBuilder.addFormDataPart("is_postman", MyApplication.isPostman);
        formBuilder.addFormDataPart("os_type", "aos");
        formBuilder.addFormDataPart("board_id", "notice");
        formBuilder.addFormDataPart("page", String.valueOf(paging.page));
        Request request = new Request.Builder()
                .url(MyApplication.baseUrl + "/board/board_list")
                .addHeader("Authorization", "Bearer " + app.getToken(1))
                .addHeader("refresh_token", app.getToken(2))
                .post(formBuilder.build())
                .build();
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(1, TimeUnit.MINUTES)
                .readTimeout(1, TimeUnit.MINUTES)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("error", "e : " + e + "\n\ncall : " + call);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        // Clearing loading lets the next bottom scroll retry. For example, if page
                        // 3 fails while nowPage is "2", page returns to 2 and that scroll asks for
                        // 3 again.
                        paging.loading = false;
                        // Back on the last page loaded, so a scroll asks for the failed page again.
                        paging.page = Integer.parseInt(paging.nowPage);
                        Toast.makeText(NoticeList.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the worker thread; parsing and list changes then run on the
                // UI thread.
                runOnUiThread(new NoticeListParser(NoticeList.this, response.body().string()));
            }
        });
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_list);

        app = (MyApplication) getApplication();
        instance = this;
        loadingDialog = new ProgressDialog(instance);

        swipeRefresh = findViewById(R.id.refresh);
        topButton = findViewById(R.id.topButton);
        emptyPanel = findViewById(R.id.list_not_panel);
        recyclerView = findViewById(R.id.listview);
        // The adapter keeps notices itself, so rows added to that list appear after a notify.
        adapter = new NoticeAdapter(instance, notices);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(instance, RecyclerView.VERTICAL, false));

        ImageView backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(new NoticeCloseListener(instance));
        swipeRefresh.setOnRefreshListener(new NoticeRefreshListener(instance));
        topButton.setOnClickListener(new NoticeScrollTopListener(instance));
        // The top button shows 600 ms after a downward scroll and hides on any other scroll.
        final Handler handler = new Handler(Looper.getMainLooper());
        // Kept in one final variable so that removeCallbacks cancels the same Runnable that
        // postDelayed queued.
        final Runnable showTopButton = () -> topButton.setVisibility(View.VISIBLE);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Each scroll cancels the pending show first, so during a long downward scroll the
                // button appears only 600 ms after the last step. An upward scroll, or a dy of 0,
                // hides it at once.
                handler.removeCallbacks(showTopButton);
                if (dy > 0) {
                    handler.postDelayed(showTopButton, 600L);
                } else {
                    topButton.setVisibility(View.GONE);
                }
            }
        });

        // Requests the first page. The adapter is not attached yet; setupList does that later.
        loadNotices();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 5431: the login asked for by handleAuthError succeeded, so the page is requested again.
        if (requestCode == 5431 && resultCode == RESULT_OK) {
            // Sends the same page again with the new tokens; paging is not reset.
            loadNotices();
        }
    }

    /**
     * Binds rows straight from the activity's notices list, so that list's size and order are
     * exactly what the list shows.
     */
    public final class NoticeAdapter extends RecyclerView.Adapter {
        public final NoticeList noticeList = NoticeList.this;
        public final Context context;
        public final ArrayList<NoticeItem> items;

        public NoticeAdapter(Context context, ArrayList<NoticeItem> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public final int getItemCount() {
            return items.size();
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so match_parent width and wrap_content height are set here.
            View view = LayoutInflater.from(context).inflate(R.layout.item_notice, null);
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new ItemViewHolder(view);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
            ItemViewHolder holder = (ItemViewHolder) vh;
            // position indexes items directly, so changes to the list must be made on the UI
            // thread and followed by a notify to keep the index in range.
            NoticeItem item = items.get(position);
            holder.titleText.setText(item.boardTitle);
            holder.regDateText.setText(item.regDate + " " + item.regTime);
            // A new listener is set on every bind, so a recycled row opens the notice it currently
            // shows.
            holder.detailButton.setOnClickListener(new NoticeItemClickListener(this, item));
        }

        /**
         * Looks up a row's views once per inflated row, so later binds only set text and
         * listeners.
         */
        public final class ItemViewHolder extends RecyclerView.ViewHolder {
            public final LinearLayout detailButton;
            public final TextView titleText;
            public final TextView regDateText;

            public ItemViewHolder(View view) {
                super(view);
                detailButton = view.findViewById(R.id.item_detail_btn);
                titleText = view.findViewById(R.id.item_board_title);
                regDateText = view.findViewById(R.id.item_reg_date);
            }
        }
    }
}
