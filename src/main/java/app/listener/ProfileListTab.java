/*
 * Builds and runs a paged list of member profiles inside MainActivity. The constructor inflates
 * the tab layout and a filter bottom sheet, wires click and refresh listeners that receive this
 * object, and requests the first page. fetchUserList posts the filter fields and page number;
 * ProfileResponseTask then appends the returned rows to items, updates paging and calls setupList
 * on the main thread. paging.page and paging.loading are shared by the scroll listener, the
 * request callbacks and the response task. ProfileAdapter binds each MemberInfo in items to a row.
 */
package app.listener;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.dialog.ProgressDialog;
import model.CategoryItem;
import model.MemberInfo;
import model.PageInfo;

import com.zaldeto.MoonlitNight.MainActivity;
import com.zaldeto.MoonlitNight.MyApplication;
import com.zaldeto.MoonlitNight.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class ProfileListTab {

    // --- Context ---
    public final Context context;
    /**
     * Both are taken from MainActivity.instance, so this tab shows and dismisses the activity's
     * own loading dialog.
     */
    public final MyApplication app;
    public final ProgressDialog loadingDialog;

    // --- View tree ---
    public final LinearLayout rootLayout;
    /**
     * Views from main_tab3. ProfileResponseTask switches list and emptyText between visible and
     * gone, and the scroll listener toggles topButton.
     */
    public final SwipeRefreshLayout swipeRefresh;
    public final Button topButton;
    public final TextView emptyText;
    public final RecyclerView list;

    // --- Controllers ---
    public final ProfileAdapter adapter;

    // --- Filter dialog ---
    public BottomSheetDialog filterSheet;
    /**
     * Public so the filter listeners, which are all given this object, can reach the sheet's
     * views.
     */
    public LinearLayout sidoSpinner;
    public TextView sidoText;
    public LinearLayout listTypeSpinner;
    public TextView listTypeText;
    public LinearLayout businessSpinner;
    public TextView businessText;
    public LinearLayout resetButton;
    public LinearLayout submitButton;

    // --- Paging/filters ---
    public PageInfo paging;
    /**
     * Sent as the sido, job and order form fields on every request. They start as empty, empty and
     * "N" unless a starting region is set below.
     */
    public String sido;
    public String job;
    public String order;

    // --- Data ---
    public final ArrayList<MemberInfo> items = new ArrayList<>();

    // --- Misc ---
    public final Handler mainHandler;
    /**
     * Posted with a 600 ms delay while the list scrolls down; it must run on the main thread
     * because it changes a view.
     */
    public final Runnable showTopButtonTask;

    /**
     * Needs MainActivity.instance to already hold app, loadingDialog and findButton, since all
     * three are read here. The first fetch runs last, after every view the response task touches
     * has been found.
     */
    public ProfileListTab() {
        // 페이징 초기화
        paging = new PageInfo();
        // 필터 초기화
        sido = "";
        job = "";
        order = "N";
        mainHandler = new Handler(Looper.getMainLooper());
        // Show the top button when the timer completes
        showTopButtonTask = new Runnable() {
            @Override
            public void run() {
                topButton.setVisibility(View.VISIBLE);
            }
        };

        MainActivity.instance.getLayoutInflater();
        context = MainActivity.instance;
        app = MainActivity.instance.app;
        loadingDialog = MainActivity.instance.loadingDialog;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the caller must attach rootLayout to its own container.
        rootLayout = (LinearLayout) inflater.inflate(R.layout.main_tab3, null);

        swipeRefresh = rootLayout.findViewById(R.id.refresh);
        topButton = rootLayout.findViewById(R.id.topButton);
        emptyText = rootLayout.findViewById(R.id.list_not_panel);
        list = rootLayout.findViewById(R.id.listview);

        // The adapter receives the same items list that ProfileResponseTask appends to, so new
        // rows appear once the adapter is notified. It is not attached until setupList first runs.
        adapter = new ProfileAdapter(context, items);
        // Nested scrolling is turned off, so list scrolling is not passed to an enclosing
        // scrolling parent.
        list.setNestedScrollingEnabled(false);
        // LayoutManager 설정
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        list.setLayoutManager(linearLayoutManager);

        // 리스팅 조건 다이얼로그
        View bsFind = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.bs_find_tab3, null, false);
        // Built once and reused, so choices made in the sheet stay in its views between openings.
        filterSheet = new BottomSheetDialog(context);
        filterSheet.setContentView(bsFind);

        ImageView btnClose = bsFind.findViewById(R.id.bs_close_btn);
        sidoSpinner = bsFind.findViewById(R.id.bs_sido_sp);
        sidoText = bsFind.findViewById(R.id.bs_sido_sp_txt);
        listTypeSpinner = bsFind.findViewById(R.id.bs_list_type_sp);
        listTypeText = bsFind.findViewById(R.id.bs_list_type_sp_txt);
        businessSpinner = bsFind.findViewById(R.id.bs_business_type_sp);
        businessText = bsFind.findViewById(R.id.bs_business_type_sp_txt);
        resetButton = bsFind.findViewById(R.id.bs_reset_btn);
        submitButton = bsFind.findViewById(R.id.bs_find_submit);

        // 지역필터 default
        if (!MyApplication.initSido.equals("999")) {
            // Any initSido other than "999" becomes the starting sido filter. The loop looks up
            // that uid in sidoItems to show its name, and leaves the label empty when nothing
            // matches.
            this.sido = MyApplication.initSido;
            String sidoName = "";
            for (CategoryItem item : MyApplication.sidoItems) {
                if (MyApplication.initSido.equals(item.uid)) {
                    sidoName = item.name;
                    break;
                }
            }
            sidoText.setText(sidoName);
        }
        // 리스트 타입 default
        listTypeText.setText("NEW 가입자");

        // 클릭 이벤트 리스너
        btnClose.setOnClickListener(new ProfileFilterCloseClick(this));
        // Each filter listener gets this object so it can read and change the filter fields and
        // views above.
        sidoSpinner.setOnClickListener(new RegionFilterClick(this));
        businessSpinner.setOnClickListener(new IndustryFilterClickListener(this));
        listTypeSpinner.setOnClickListener(new ProfileSortPickListener(this));
        resetButton.setOnClickListener(new ResetFormListener(this));
        submitButton.setOnClickListener(new ProfileFilterApplyListener(this));

        // 이벤트 세팅
        swipeRefresh.setOnRefreshListener(new RefreshListener(this));
        // Binds the activity's shared find button to this tab, so building another ProfileListTab
        // would point that button at the newer one.
        MainActivity.instance.findButton.setOnClickListener(new ProfileFilterOpenListener(this));
        topButton.setOnClickListener(new ScrollTopClickListener(this));
        // 맨처음 리스트 가져오기
        fetchUserList();
    }

    /**
     * Starts over from a fresh PageInfo and an empty items list. setupList makes the adapter show
     * the emptied list before the new request goes out, so old rows do not stay on screen while it
     * loads.
     */
    public void reload() {
        paging = new PageInfo();
        items.clear();
        setupList();
        setupList();
        fetchUserList();
    }

    /**
     * The first call attaches the adapter, and later calls only notify it. Each call also
     * registers both scroll listeners again. The paging one uses setOnScrollListener, which holds
     * a single listener. The top-button one is added after clearOnScrollListeners, so repeated
     * calls do not pile up listeners. Before the first non-empty reply or a reload, no paging
     * listener exists.
     */
    public void setupList() {
        if (list.getAdapter() == null) {
            list.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        list.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // This test is true only at the very bottom of a list that can scroll: there is
                // content above and nothing more below. A list short enough to fit the screen
                // never asks for a next page this way.
                if (recyclerView.canScrollVertically(-1) && !recyclerView.canScrollVertically(1)) {
                    // Example: nowPage "2", totalPage "3" and not loading gives 3 ≤ 3, so page
                    // becomes 3 and a fetch starts. Once nowPage is "3", the check is 4 > 3, so no
                    // further request is made. The loading flag keeps a second request from
                    // starting while one is in flight.
                    Log.i("chk", "" + (paging.page + 1) + "  / " + paging.totalPage);

                    // 추가 데이터 검색
                    if (paging.page + 1 <= Integer.parseInt(paging.totalPage) && !paging.loading) {
                        // 파라미터 다음페이지로 세팅
                        paging.page = Integer.parseInt(paging.nowPage) + 1;
                        // 리스트 가져오기
                        fetchUserList();
                    }
                }
            }
        });

        list.clearOnScrollListeners();
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Each downward scroll cancels and restarts the 600 ms timer, so the button
                // appears only 600 ms after the last downward movement. Any upward or zero
                // movement cancels the timer and hides the button at once.
                if (dy > 0) {
                    // Scrolling down
                    mainHandler.removeCallbacks(showTopButtonTask);
                    mainHandler.postDelayed(showTopButtonTask, 600);
                } else {
                    // Scrolling up or idle
                    mainHandler.removeCallbacks(showTopButtonTask);
                    topButton.setVisibility(View.GONE);  // Hide button immediately
                }
            }
        });
    }

    /**
     * Only page 1 shows the blocking dialog; later pages load under the loading flag alone, which
     * ProfileResponseTask clears once it has handled a reply, and a failed request clears too.
     */
    public void fetchUserList() {
        // Later pages load behind the list without the blocking dialog.
        if (paging.page == 1) {
            loadingDialog.show();
        }
        // 로딩 중 잠금
        paging.loading = true;
        // A multipart form request is built fresh for each call, from the current filters and
        // paging.page.
        MultipartBody.Builder formBody = new MultipartBody.Builder();
        String url = MyApplication.baseUrl + "/user/user_list";

        // Fields sent with every request: the device id, a fixed app_version of "1.5", the
        // is_postman flag, and os_type "aos".
        formBody.addFormDataPart("device_id", MyApplication.deviceId);
        formBody.addFormDataPart("app_version", "1.5");
        formBody.addFormDataPart("is_postman", MyApplication.isPostman);
        formBody.addFormDataPart("os_type", "aos");
        formBody.setType(MultipartBody.FORM);

        // The filter values and page number are read here, so filter or page changes must be made
        // before fetchUserList is called.
        formBody.addFormDataPart("sido", sido);
        formBody.addFormDataPart("job", job);
        formBody.addFormDataPart("order", order);
        formBody.addFormDataPart("page", String.valueOf(paging.page));

        formBody.build();

        MultipartBody form = formBody.build();

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        // Tokens come from app.getToken slots 1 and 2. The access token goes in a Bearer header,
        // the refresh token in its own header.
        requestBuilder.addHeader("Authorization", "Bearer " + app.getToken(1));
        requestBuilder.addHeader("refresh_token", app.getToken(2));
        requestBuilder.post(form);

        // A new client is built for each request, with one-minute connect and read timeouts.
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        OkHttpClient client = httpClientBuilder
                .connectTimeout(1, TimeUnit.MINUTES)
                .readTimeout(1, TimeUnit.MINUTES)
                .build();

        Request request = requestBuilder.build();
        Call listCall = client.newCall(request);

        // The call runs asynchronously and its callbacks run on an OkHttp thread. For that reason,
        // every view and paging change is posted to the main thread through
        // MainActivity.instance.runOnUiThread.
        listCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException exception) {
                Log.i("error", "e : " + exception + "\n\n" + "call : " + call);
                MainActivity.instance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        paging.loading = false;
                        // Back on the last page loaded, so a scroll asks for the failed page again.
                        paging.page = Integer.parseInt(paging.nowPage);
                        Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            // string() reads the whole body here on the background thread. Parsing, the items
            // changes and the view updates then happen in ProfileResponseTask on the main thread.
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // ui 접근을 위해
                MainActivity.instance.runOnUiThread(new ProfileResponseTask(ProfileListTab.this, response.body().string()));
            }
        });
    }

    /**
     * Adapter over the tab's shared items list. Each row shows a profile image, texts and three
     * click targets.
     */
    public final class ProfileAdapter extends RecyclerView.Adapter {

        public final Context context;
        public final ArrayList<MemberInfo> items;
        public final int itemLayout;
        public final RequestOptions options;

        public ProfileAdapter(Context context, ArrayList list) {
            this.itemLayout = R.layout.item_profile;

            this.context = context;
            this.items = list;

            // Shared image options: the transformed result is kept in the disk cache, a
            // placeholder shows while loading, and a center crop is followed by a circle crop.
            // Both image branches below use them.
            options = new RequestOptions();
            options.diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(R.drawable.loading_img_)
                    .transform(new CenterCrop(), new CircleCrop());
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public long getItemId(int position) {
            // Row ids come from each MemberInfo's hashCode.
            return items.get(position).hashCode();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ProfileViewHolder viewHolder = (ProfileViewHolder) holder;
            // This reads the outer tab's items, which is the same list object passed in as
            // this.items.
            final MemberInfo item = ProfileListTab.this.items.get(position);

            // An empty memProfile falls back to a bundled picture chosen by memSex: "F" gets
            // profile_girl and any other value gets profile_boy. Otherwise memProfile is loaded as
            // the image source.
            if (item.memProfile.equals("")) {
                RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(item.memSex.equals("F") ? R.drawable.profile_girl : R.drawable.profile_boy);
                requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
                // 디스크 캐쉬 사용
                requestBuilder.apply(options).into(viewHolder.profileImage);
            } else {
                RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(item.memProfile);
                requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
                // 디스크 캐쉬 사용
                requestBuilder.apply(options).into(viewHolder.profileImage);
            }
            viewHolder.locationText.setText(item.memUserLocation);
            viewHolder.distanceText.setText(item.distance);

            // When isTestAccount is "Y", test accounts get ":T" appended, so "moon" shows as "moon:T".
            if (MyApplication.isTestAccount.equals("Y")) {
                String nickname = item.memNickname;
                if (item.isTest.equals("Y")) {
                    nickname += ":T";
                }
                viewHolder.nicknameText.setText(nickname);
            } else {
                viewHolder.nicknameText.setText(item.memNickname);
            }
            // memSex "F" colors the nickname with R.color.f, and every other value uses R.color.m.
            viewHolder.nicknameText.setTextColor(item.memSex.equals("F") ? context.getResources().getColor(R.color.f) : context.getResources().getColor(R.color.m));

            // The age shows only when showAge is "Y" and memAge is not the "비공개" marker. For
            // example, showAge "Y" with memAge "25" gives "(25세)", while showAge "N" gives
            // "(비공개)".
            String userAge = "(비공개)";
            if (!item.showAge.equals("Y") || item.memAge.equals("비공개")) {
                userAge = "(비공개)";
            } else {
                userAge = "(" + item.memAge + "세)";
            }
            viewHolder.ageText.setText(userAge);
            viewHolder.contentsText.setText(item.memUserContents);
            viewHolder.businessText.setText(item.memUserBusinessType);
            String lastLoginText = item.lastLoginText;
            viewHolder.lastLoginText.setText(lastLoginText);
            // Color.parseColor accepts forms such as "#RRGGBB" or a known color name. Any other
            // string, including the empty default from ProfileResponseTask, makes it throw
            // IllegalArgumentException.
            int lastLoginTextColor = Color.parseColor(item.lastLoginTextColor); // Parse the color
            ColorStateList colorStateList = ColorStateList.valueOf(lastLoginTextColor);
            viewHolder.lastLoginText.setBackgroundTintList(colorStateList);

            // Listeners are set again on every bind because holders are reused for other
            // positions. Each listener gets this adapter and the row's item.
            viewHolder.profileImage.setOnClickListener(new MemberImageOpenListener(this, item));
            viewHolder.detailButton.setOnClickListener(new ProfileOpenListener(this, item));
            viewHolder.sendChatButton.setOnClickListener(new MemberContactListener(this, item));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The view is inflated with no parent, so layout params are set by hand: -1 is
            // MATCH_PARENT width and -2 is WRAP_CONTENT height.
            View view = LayoutInflater.from(context).inflate(itemLayout, null);
            view.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
            ProfileViewHolder viewHolder = new ProfileViewHolder(view);
            return viewHolder;
        }

        /**
         * Holds the row's views, found once per inflated row and then reused across binds.
         */
        public final class ProfileViewHolder extends RecyclerView.ViewHolder {
            public final ImageView profileImage;
            public final TextView locationText, distanceText, nicknameText, ageText, contentsText, businessText, lastLoginText;
            public final LinearLayout detailButton, sendChatButton;

            public ProfileViewHolder(View itemView) {
                super(itemView);

                detailButton = itemView.findViewById(R.id.item_detail_btn);
                profileImage = itemView.findViewById(R.id.pro_img);
                locationText = itemView.findViewById(R.id.item_mem_user_location_txt);
                distanceText = itemView.findViewById(R.id.item_distance_txt);
                nicknameText = itemView.findViewById(R.id.item_mem_nickname_txt);
                ageText = itemView.findViewById(R.id.item_mem_age_txt);
                contentsText = itemView.findViewById(R.id.item_mem_user_contents_txt);
                businessText = itemView.findViewById(R.id.item_mem_user_business_type_txt);
                lastLoginText = itemView.findViewById(R.id.item_last_login_text);
                sendChatButton = itemView.findViewById(R.id.item_send_chat_btn);
            }
        }
    }
}
