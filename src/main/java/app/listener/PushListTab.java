/*
 * Builds and drives the push list tab on MainActivity's views. The constructor inflates the tab
 * and filter-sheet layouts, wires the click, refresh and scroll listeners, and fires the first
 * requestList. requestList posts the paging state and isMine to push_list with OkHttp and hands
 * the reply body to PageListLoader on the UI thread. reload resets paging and pushItems.
 * setupRecyclerView attaches or refreshes the adapter and loads the next page at the bottom.
 * paging.loading is set before each request and cleared on failure, and the bottom-scroll check
 * reads it so a page is not requested twice.
 */
package app.listener;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.os.Handler;
import android.os.Looper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zaldeto.MoonlitNight.MainActivity;
import com.zaldeto.MoonlitNight.MyApplication;
import com.zaldeto.MoonlitNight.R;

import app.dialog.ProgressDialog;
import model.AdsItem;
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
 * Owns main tab 2, the push list: its view tree, the filter bottom sheet (all pushes or only
 * mine) and the paged list. Built on MainActivity's views like the other tabs, not a fragment.
 */
public final class PushListTab {
    public final Context context;
    public final MyApplication app;
    public final ProgressDialog loadingDialog;
    public final LinearLayout rootView;
    public final SwipeRefreshLayout refreshLayout;
    public final Button topButton;
    public final RecyclerView listView;
    public final PushAdapter adapter;
    /**
     * Shared with PushAdapter, which reads it for counts and rows; reload clears it rather than
     * replacing it, so the adapter keeps the same list.
     */
    public final ArrayList<AdsItem> pushItems = new ArrayList<>();
    /**
     * reload swaps in a new PageInfo; the anonymous listeners reach it through this outer field,
     * so they always read the current instance.
     */
    public PageInfo paging = new PageInfo();

    public final BottomSheetDialog filterSheet;
    public final RadioGroup filterGroup;
    public final RadioButton filterType2;
    /** "N" lists every push, "Y" only the member's own; set by FilterApplyClick. */
    public String isMine = "N";
    /**
     * Bound to the main looper, so the delayed showTopButton changes the view on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single shared instance, so removeCallbacks in the scroll listener can cancel a pending
     * show.
     */
    public final Runnable showTopButton = new Runnable() {
        @Override
        public void run() {
            topButton.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Requires MainActivity.instance to be set; the first page is requested at once.
     */
    public PushListTab() {
        MainActivity mainActivity = MainActivity.instance;
        this.context = mainActivity;
        this.app = mainActivity.app;
        this.loadingDialog = mainActivity.loadingDialog;
        LayoutInflater inflater = LayoutInflater.from(mainActivity);
        // Inflated with no parent, so the caller must add rootView to a container itself.
        this.rootView = (LinearLayout) inflater.inflate(R.layout.main_tab2, (ViewGroup) null);
        this.refreshLayout = rootView.findViewById(R.id.refresh);
        this.topButton = rootView.findViewById(R.id.topButton);
        this.listView = rootView.findViewById(R.id.listview);
        LinearLayout writeButton = rootView.findViewById(R.id.ins_btn);
        this.adapter = new PushAdapter(mainActivity);
        this.listView.setNestedScrollingEnabled(false);
        this.listView.setLayoutManager(new LinearLayoutManager(mainActivity, RecyclerView.VERTICAL, false));
        this.refreshLayout.setOnRefreshListener(new SwipeRefreshHandler(this));
        this.topButton.setOnClickListener(new PushListScrollTopListener(this));
        writeButton.setOnClickListener(new WritingMenuListener(this));
        // The top button shows 600 ms after a downward scroll and hides on any other scroll.
        this.listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Every scroll event cancels the pending show first, so the button appears 600 ms
                // after the last downward step, not after the first.
                handler.removeCallbacks(showTopButton);
                // dy is positive for a downward move; an upward or zero dy hides the button at
                // once.
                if (dy > 0) {
                    handler.postDelayed(showTopButton, 600L);
                } else {
                    topButton.setVisibility(View.GONE);
                }
            }
        });

        View sheetView = inflater.inflate(R.layout.bs_find_tab2, (ViewGroup) null, false);
        this.filterSheet = new BottomSheetDialog(mainActivity);
        this.filterSheet.setContentView(sheetView);
        this.filterGroup = sheetView.findViewById(R.id.tab2_list_filter);
        this.filterType2 = sheetView.findViewById(R.id.tab2_list_filter_type2);
        sheetView.findViewById(R.id.bs_close_btn).setOnClickListener(new DialogDismissListener(this));
        sheetView.findViewById(R.id.bs_find_submit).setOnClickListener(new FilterApplyClick(this));
        // Runs last, so the first page is requested only once the tab is fully built.
        requestList();
    }

    /**
     * Starts over from page 1 with the filter the sheet shows checked (MainActivity's push link
     * checks filterType2 before it reloads).
     */
    public void reload() {
        // Example: a checked filterType2 sends is_mine=Y on the next request; unchecked sends N.
        this.isMine = this.filterType2.isChecked() ? "Y" : "N";
        // A fresh PageInfo replaces the old paging state, including its loading flag, instead of
        // resetting fields in place.
        this.paging = new PageInfo();
        // Clearing before setupRecyclerView lets notifyDataSetChanged show an empty list until the
        // first page arrives.
        this.pushItems.clear();
        setupRecyclerView();
        requestList();
    }

    /**
     * Attaches the adapter on the first call, later calls only notify it; a scroll to the bottom
     * loads the next page.
     */
    public void setupRecyclerView() {
        if (this.listView.getAdapter() == null) {
            this.listView.setAdapter(this.adapter);
        } else {
            this.adapter.notifyDataSetChanged();
        }
        // setOnScrollListener replaces the listener set by the previous call, so repeated reloads
        // keep one bottom-page listener; the top-button listener added with addOnScrollListener
        // stays alongside it.
        this.listView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                // Able to scroll up but not down means the list sits at its bottom, which also
                // rules out a list shorter than the screen.
                if (view.canScrollVertically(-1) && !view.canScrollVertically(1)) {
                    // Example: on page 2 with totalPage "3", 3 <= 3 holds and page 3 loads; on
                    // page 3, 4 <= 3 fails and nothing loads.
                    if (paging.page + 1 <= Integer.parseInt(paging.totalPage) && !paging.loading) {
                        // page is advanced before the request, because requestList reads
                        // paging.page for the form field.
                        paging.page = paging.page + 1;
                        requestList();
                    }
                }
            }
        });
    }

    /**
     * Requests the page in paging.page; PageListLoader appends the rows on the UI thread.
     */
    public void requestList() {
        // Only the first page shows the blocking dialog; later pages load under the visible list.
        if (this.paging.page == 1) {
            this.loadingDialog.show();
        }
        // Set before the call, so a second bottom scroll during the request is ignored.
        this.paging.loading = true;
        MultipartBody.Builder formBuilder = new MultipartBody.Builder();
        formBuilder.setType(MultipartBody.FORM);
        formBuilder.addFormDataPart("device_id", MyApplication.deviceId);
        formBuilder.addFormDataPart("app_version", "1.5");
        formBuilder.addFormDataPart("is_postman", MyApplication.isPostman);
        formBuilder.addFormDataPart("os_type", "aos");
        formBuilder.addFormDataPart("is_mine", this.isMine);
        formBuilder.addFormDataPart("page", String.valueOf(this.paging.page));
        // getToken(1) goes in Authorization as a Bearer value and getToken(2) in the refresh_token
        // header.
        Request request = new Request.Builder()
                .url(MyApplication.baseUrl + "/push/push_list")
                .addHeader("Authorization", "Bearer " + this.app.getToken(1))
                .addHeader("refresh_token", this.app.getToken(2))
                .post(formBuilder.build())
                .build();
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(1, TimeUnit.MINUTES)
                .readTimeout(1, TimeUnit.MINUTES)
                .build();
        // enqueue runs the call off the UI thread, and both callbacks return to it with
        // runOnUiThread before touching views.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("error", "e : " + e + "\n\ncall : " + call);
                MainActivity.instance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the dialog closes and loading is cleared, which re-enables
                        // the bottom-scroll check.
                        loadingDialog.dismiss();
                        paging.loading = false;
                        Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read to a string on OkHttp's thread, and only the PageListLoader run
                // happens on the UI thread.
                MainActivity.instance.runOnUiThread(new PageListLoader(PushListTab.this, response.body().string()));
            }
        });
    }

    /**
     * Binds the tab's pushItems (the same list instance) to item_push rows.
     */
    public final class PushAdapter extends RecyclerView.Adapter {
        public final Context context;
        public final PushListTab listTab = PushListTab.this;

        public PushAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemCount() {
            // The row count is read live from pushItems, so the adapter holds no copy of the data.
            return pushItems.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_push, (ViewGroup) null);
            // Width -1 and height -2 are MATCH_PARENT and WRAP_CONTENT; the row is inflated
            // without a parent, so these params are set here.
            view.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
            return new PushViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            PushViewHolder holder = (PushViewHolder) viewHolder;
            AdsItem item = pushItems.get(position);
            // The age shows only when show_age is "Y" and the age is not the "비공개" marker.
            String age = item.showAge.equals("Y") && !item.memAge.equals("비공개") ? "(" + item.memAge + "세)" : "(비공개)";
            holder.nickAgeText.setText(item.memNickname + age);
            holder.distanceText.setText(item.distance);
            holder.contentsView.setText(item.pushContents);
            // Collapsed to 5 lines on every bind; ExpandTextRunnable offers the toggle after layout.
            holder.contentsView.setMaxLines(5);
            holder.viewMoreView.setText("+더보기");
            holder.viewMoreView.setVisibility(View.GONE);
            // post queues ExpandTextRunnable on the view's message queue, so it runs after this
            // bind returns.
            holder.contentsView.post(new ExpandTextRunnable(holder));
            holder.adTitleText.setText(item.advTitle);
            holder.adAreaText.setText(item.advSido + " " + item.advGungu);
            // Listeners are created fresh on each bind, so a recycled holder always acts on the
            // item at its current position.
            holder.memberPanel.setOnClickListener(new ClickRelayListener(holder));
            holder.msgSendButton.setOnClickListener(new MessageSendClickListener(this, item));
            holder.callButton.setOnClickListener(new PhoneCallClickListener(this, item));
            holder.adPanel.setOnClickListener(new ProxyClickListener(holder));
            holder.actionButton.setOnClickListener(new AdsDetailClick(this, item));
        }

        public final class PushViewHolder extends RecyclerView.ViewHolder {
            public final LinearLayout memberPanel;
            public final TextView nickAgeText;
            public final TextView distanceText;
            public final TextView contentsView;
            public final TextView viewMoreView;
            public final LinearLayout adPanel;
            public final TextView adTitleText;
            public final TextView adAreaText;
            public final LinearLayout actionButton;
            public final LinearLayout msgSendButton;
            public final LinearLayout callButton;

            public PushViewHolder(View view) {
                super(view);
                this.memberPanel = view.findViewById(R.id.item_member_panel);
                this.nickAgeText = view.findViewById(R.id.item_nick_age_txt);
                this.distanceText = view.findViewById(R.id.item_distance_txt);
                this.contentsView = view.findViewById(R.id.item_push_contents_txt);
                this.viewMoreView = view.findViewById(R.id.view_more);
                this.adPanel = view.findViewById(R.id.item_adv_panel);
                this.adTitleText = view.findViewById(R.id.item_adv_title_txt);
                this.adAreaText = view.findViewById(R.id.item_adv_area_txt);
                this.actionButton = view.findViewById(R.id.item_detail_btn);
                this.msgSendButton = view.findViewById(R.id.item_send_msg_btn);
                this.callButton = view.findViewById(R.id.item_call_btn);
            }
        }
    }
}
