package app.listener;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.dialog.ProgressDialog;
import app.model.CategoryItem;
import app.model.MemberInfo;
import app.model.PageInfo;

import com.zaldeto.MoonlitNight.MainActivity;
import com.zaldeto.MoonlitNight.MyApplication;
import com.zaldeto.MoonlitNight.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Builds the profile list tab. It inflates main_tab3, wires the filter bottom sheet and its
 * controls, and starts loading the first page from the constructor.
 */
public final class ProfileListTab {

    // --- Context ---
    public final Context context;
    public final MyApplication app;
    public final ProgressDialog loadingDialog;

    // --- View tree ---
    public final LinearLayout rootLayout;
    public final SwipeRefreshLayout swipeRefresh;
    public final Button topButton;
    public final TextView emptyText;
    public final RecyclerView list;

    // --- Controllers ---
    public final ProfileAdapter adapter;

    // --- Filter dialog ---
    public com.google.android.material.bottomsheet.a_2 filterSheet;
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
    public String sido;
    public String job;
    public String order;

    // --- Data ---
    public final ArrayList<MemberInfo> items = new ArrayList<>();

    // --- Misc ---
    public final Handler mainHandler;
    public final Runnable hideButtonTask;

    /**
     * MainActivity.instance must already be set, since the context, app, loading dialog and find
     * button all come from it.
     */
    public ProfileListTab() {
        // 페이징 초기화
        paging = new PageInfo();
        // 필터 초기화
        sido = "";
        job = "";
        // Starts with order "N", while the list type label below reads "NEW 가입자". Keep the two in
        // step if the default changes.
        order = "N";
        mainHandler = new Handler(Looper.getMainLooper());
        // Show the top button when the timer completes
        hideButtonTask = new Runnable() {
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
        // Inflated with a null parent, so root layout params from main_tab3 apply only once
        // rootLayout is added to a container.
        rootLayout = (LinearLayout) inflater.inflate(R.layout.main_tab3, null);

        swipeRefresh = rootLayout.findViewById(R.id.refresh);
        topButton = rootLayout.findViewById(R.id.topButton);
        emptyText = rootLayout.findViewById(R.id.list_not_panel);
        list = rootLayout.findViewById(R.id.listview);

        adapter = new ProfileAdapter(context, items);
        list.setNestedScrollingEnabled(false);
        // LayoutManager 설정
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(RecyclerView.VERTICAL);
        list.setLayoutManager(linearLayoutManager);

        // 리스팅 조건 다이얼로그
        View bsFind = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.bs_find_tab3, null, false);
        filterSheet = new com.google.android.material.bottomsheet.a_2(context);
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
            this.sido = MyApplication.initSido;
            // Stays empty if no day item has the code, so the label is cleared while sido still
            // holds the code.
            String sidoName = "";
            for (CategoryItem item : MyApplication.dayItems) {
                if (MyApplication.initSido.equals(item.code)) {
                    sidoName = item.name;
                    break;
                }
            }
            sidoText.setText(sidoName);
        }
        // 리스트 타입 default
        listTypeText.setText("NEW 가입자");

        // 클릭 이벤트 리스너
        btnClose.setOnClickListener(new DialogDismissClick2(this));
        sidoSpinner.setOnClickListener(new RegionFilterClick(this));
        businessSpinner.setOnClickListener(new IndustryFilterClickListener(this));
        listTypeSpinner.setOnClickListener(new SortDialogClickListener2(this));
        resetButton.setOnClickListener(new ResetFormListener(this));
        submitButton.setOnClickListener(new DismissClickListener(this));

        // 이벤트 세팅
        swipeRefresh.setOnRefreshListener(new RefreshListener(this));
        // The activity-level find button is rebound here, so its click goes to the most recently
        // built tab.
        MainActivity.instance.findButton.setOnClickListener(new SortDialogClickListener(this));
        topButton.setOnClickListener(new ScrollTopClickListener(this));
        // 맨처음 리스트 가져오기
        fetchUserList();
    }

    /**
     * Starts over from page 1. Paging and items are reset before the request so the response
     * appends onto an empty list.
     */
    public void reload() {
        paging = new PageInfo();
        items.clear();
        setupList();
        setupList();
        fetchUserList();
    }

    /**
     * Attaches the adapter on the first call; later calls find it set and take the else branch.
     * The scroll listeners are installed again on every call.
     */
    public void setupList() {
        if (list.getAdapter() == null) {
            list.setAdapter(adapter);
        } else {
            adapter.d();
        }
        list.setOnScrollListener(new RecyclerView.r_2() {
            @Override
            public void a(RecyclerView recyclerView, int newState) {
                // Bottom of the list: it can still scroll up but not down. A list too short to
                // scroll up never requests more.
                if (recyclerView.canScrollVertically(-1) && !recyclerView.canScrollVertically(1)) {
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

        list.g(new RecyclerView.r_2() {
            @Override
            public void b(RecyclerView recyclerView, int dx, int dy) {
                // Each downward step restarts the 600 ms timer, so the button appears only after
                // downward scrolling pauses. Any other movement hides it at once.
                if (dy > 0) {
                    // Scrolling down
                    mainHandler.removeCallbacks(hideButtonTask);
                    mainHandler.postDelayed(hideButtonTask, 600);
                } else {
                    // Scrolling up or idle
                    mainHandler.removeCallbacks(hideButtonTask);
                    topButton.setVisibility(View.GONE);  // Hide button immediately
                }
            }
        });
    }

    /**
     * Only page 1 shows the blocking dialog; later pages load under the loading flag alone, which
     * ProfileResponseTask clears after an OK result.
     */
    public void fetchUserList() {
        if (paging.page == 1) {
            loadingDialog.show();
        }
        // 로딩 중 잠금
        paging.loading = true;
        y9.t_2.a_2 formBody = new y9.t_2.a_2();
        String url = MyApplication.baseUrl + "/user/user_list";

        formBody.a("device_id", MyApplication.deviceId);
        formBody.a("app_version", "1.5");
        formBody.a("is_postman", MyApplication.flagYes);
        formBody.a("os_type", "aos");
        formBody.d(y9.t_2.g);

        formBody.a("sido", sido);
        formBody.a("job", job);
        formBody.a("order", order);
        // The page number is sent as a decimal string, along with the current filter values.
        formBody.a("page", String.valueOf(paging.page));

        formBody.c();

        y9.t_2 form = formBody.c();

        y9.w_2.a_2 requestBuilder = new y9.w_2.a_2();
        requestBuilder.a(url);
        // Tokens come from app.getInfo slots 1 and 2. The access token goes in a Bearer header,
        // the refresh token in its own header.
        requestBuilder.a("Authorization", "Bearer " + app.getInfo(1));
        requestBuilder.a("refresh_token", app.getInfo(2));
        requestBuilder.b(form);

        // A new client is built for every request, with two one-minute limits.
        y9.u_2.a_2 httpClientBuilder = new y9.u_2.a_2();
        y9.u_2 client = httpClientBuilder
                .b(1, TimeUnit.MINUTES)
                .e(1, TimeUnit.MINUTES)
                .a();

        y9.w_2 request = requestBuilder.a();
        ca.d_2 pCall = new ca.d_2(client, request, false);

        pCall.M(new y9.e_2() {
            @Override
            public void c(ca.d_2 call, IOException exception) {
                Log.i("error", "e : " + exception + "\n\n" + "call : " + call);
            }

            @Override
            public void d(y9.a0_2 response) {
                // ui 접근을 위해
                MainActivity.instance.runOnUiThread(new ProfileResponseTask(ProfileListTab.this, response.k.f()));
            }
        });
    }

    /**
     * Adapter over the tab's shared items list; each row uses item_profile.
     */
    public final class ProfileAdapter extends RecyclerView.e_2 {

        public final Context context;
        public final ArrayList<MemberInfo> items;
        public final int itemLayout;
        public final h3.e_2 options;

        public ProfileAdapter(Context context, ArrayList list) {
            this.itemLayout = R.layout.item_profile;

            this.context = context;
            this.items = list;

            options = new h3.e_2();
            options.h(r2.l_2.d).n(R.drawable.loading_img_)
                    .y(new y2.f_2(), new y2.h_2());
        }

        @Override
        public int a() {
            return items.size();
        }

        @Override
        public long b(int position) {
            return items.get(position).hashCode();
        }

        @Override
        public void g(RecyclerView.b0_2 holder, int position) {
            ProfileViewHolder viewHolder = (ProfileViewHolder) holder;
            // Reads the outer tab's items, which is the same list passed to this adapter.
            final MemberInfo item = ProfileListTab.this.items.get(position);

            // An empty memProfile falls back to a bundled placeholder by sex: "F" gets the girl
            // image, anything else the boy image.
            if (item.memProfile.equals("")) {
                l2.g requestBuilder = l2.c_2.e(context).n(item.memSex.equals("F") ? R.drawable.profile_girl : R.drawable.profile_boy);
                requestBuilder.I = a3.c_2.c();
                // 디스크 캐쉬 사용
                requestBuilder.A(options).C(viewHolder.profileImage);
            } else {
                l2.g requestBuilder = l2.c_2.e(context).o(item.memProfile);
                requestBuilder.I = a3.c_2.c();
                // 디스크 캐쉬 사용
                requestBuilder.A(options).C(viewHolder.profileImage);
            }
            viewHolder.locationText.setText(item.memUserLocation);
            viewHolder.distanceText.setText(item.distance);

            // When flagNo is "Y", test accounts get ":T" appended, so "moon" shows as "moon:T".
            if (MyApplication.flagNo.equals("Y")) {
                String nickname = item.memNickname;
                if (item.isTest.equals("Y")) {
                    nickname += ":T";
                }
                viewHolder.nicknameText.setText(nickname);
            } else {
                viewHolder.nicknameText.setText(item.memNickname);
            }
            viewHolder.nicknameText.setTextColor(item.memSex.equals("F") ? context.getResources().getColor(R.color.f) : context.getResources().getColor(R.color.m));

            String userAge = "(비공개)";
            // Shows "(비공개)" unless show_age is "Y" and memAge is not "비공개". For example, memAge
            // "27" shows "(27세)".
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
            // The color must be a string Color.parseColor accepts, such as "#FF8800". An empty or
            // malformed value throws IllegalArgumentException during bind.
            int lastLoginTextColor = Color.parseColor(item.lastLoginTextColor); // Parse the color
            ColorStateList colorStateList = ColorStateList.valueOf(lastLoginTextColor);
            viewHolder.lastLoginText.setBackgroundTintList(colorStateList);

            viewHolder.profileImage.setOnClickListener(new AdImageClickListener(this, item));
            viewHolder.detailButton.setOnClickListener(new ProfileOpenListener(this, item));
            viewHolder.sendChatButton.setOnClickListener(new MemberContactListener(this, item));
        }

        @Override
        public RecyclerView.b0_2 h(RecyclerView parent, int viewType) {
            // Inflated without a parent, so the params below set the width to match the parent
            // (-1) and the height to wrap its content (-2).
            View view = LayoutInflater.from(context).inflate(itemLayout, null);
            view.setLayoutParams(new RecyclerView.n_2(-1, -2));
            ProfileViewHolder viewHolder = new ProfileViewHolder(view);
            return viewHolder;
        }

        /**
         * Holds the row's views, looked up by id once per inflated row.
         */
        public final class ProfileViewHolder extends RecyclerView.b0_2 {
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
