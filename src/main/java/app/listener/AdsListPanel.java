package app.listener;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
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
import androidx.fragment.app.RequestHelpers;
import androidx.fragment.app.ClientHelpers;
import androidx.appcompat.view.menu.FormHelpers;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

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

import app.dialog.ProgressDialog;
import model.AdItem;
import model.PageInfo;

/*
 * 광고 리스트 패널을 구성하는 클래스입니다.
 */
public final class AdsListPanel {

    // 광고 리스트 아이템을 담는 데이터 리스트
    public final ArrayList<AdItem> items = new ArrayList<>();

    // 페이징 정보
    public PageInfo page = new PageInfo();

    // 상위 레이아웃(XML) 및 주요 UI 컴포넌트
    public final ProgressDialog loadingDialog;
    public final MyApplication app;
    public final Context context;
    public final LinearLayout rootView;
    public final SwipeRefreshLayout refreshLayout;
    public final Button topButton;
    public final TextView emptyPanel;
    public final RecyclerView recyclerView;

    /**
     * The handler runs on the main looper, so the delayed task may touch topButton directly.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    // 스크롤이 멈춘 후 버튼 보이기 타이머
    public final Runnable showTopButtonTask = new Runnable() {
        @Override
        public final void run() {
            // This task makes the TOP button visible; it runs once 600 ms pass with no new
            // downward scroll.
            topButton.setVisibility(View.VISIBLE);
        }
    };

    public final AdsAdapter adapter;

    /**
     * This must be created after MainActivity.instance and its loadingDialog exist. Construction
     * itself sends the first page request.
     */
    public AdsListPanel() {
        // layoutInflater 객체 생성
        MainActivity.instance.getLayoutInflater();
        LayoutInflater inflater = (LayoutInflater) MainActivity.instance.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // 기본 로딩다이어로그
        loadingDialog = MainActivity.instance.loadingDialog;

        // MyApplication 클래스 및 MainActivity 객체 참조
        app = MainActivity.instance.app;
        context = MainActivity.instance;

        // XML 레이아웃을 inflate 하여 view 계층 설정
        rootView = (LinearLayout) inflater.inflate(R.layout.public_list, null);
        refreshLayout = rootView.findViewById(R.id.refresh);
        topButton = rootView.findViewById(R.id.topButton);
        emptyPanel = rootView.findViewById(R.id.list_not_panel);
        recyclerView = rootView.findViewById(R.id.listview);

        // Adapter 초기화
        adapter = new AdsAdapter(context, items);

        // RecyclerView 기본 옵션 설정
        recyclerView.setNestedScrollingEnabled(false);

        // LinearLayoutManager 를 명시적으로 설정
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        // 당겨서 새로고침 리스너
        refreshLayout.setOnRefreshListener(new AdsPanelRefreshListener(this));

        // TOP 버튼 클릭 리스너
        topButton.setOnClickListener(new ScrollToTopListener(this));

        // 초기 API 호출 (첫 페이지 로드)
        loadAds();
    }

    // 광고 리스트 RecyclerView 어댑터 설정 및 스크롤 리스너 등록 함수
    public final void setupRecycler() {
        RecyclerView list = recyclerView; // RecyclerView 객체
        RecyclerView.Adapter current = list.getAdapter(); // 현재 설정된 Adapter
        RecyclerView.Adapter ownAdapter = adapter; // 새로 설정할 Adapter

        // The first call attaches the adapter; later calls only notify it, so the RecyclerView
        // keeps its scroll position.
        if (current == null) { // Adapter 가 없는 경우
            list.setAdapter(ownAdapter); // Adapter 적용
        } else { // Adapter 가 있는 경우
            ownAdapter.notifyDataSetChanged(); // Adapter 갱신 (변경 사항 반영)
        }

        // RecyclerView 스크롤 리스너 등록
        list.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrollStateChanged(RecyclerView view, int newState) {
                // This fires only when the list can scroll up but not down. A list too short to
                // scroll never triggers paging.
                if (view.canScrollVertically(-1) && !view.canScrollVertically(1)) { // 최하단에 도달했을 때
                    // 현재 페이지 정보 로그 출력
                    FormHelpers.logChecked(new StringBuilder("").append(page.page + 1).append("  / "), page.totalPage, "chk");

                    // 다음 페이지가 존재할 경우 다음 목록 조회
                    if (page.page + 1 <= Integer.parseInt(page.totalPage)) { // 다음 페이지가 있을 경우
                        // page.loading is set in loadAds before the request, which blocks repeated
                        // bottom hits while a page is in flight.
                        if (!page.loading) { // 현재 로딩 중이 아닐 경우에만 실행할 수 있도록 체크
                            // The next index is computed from the server's page, not the local
                            // one; serverPage "2" gives pageIndex 3. Both this and totalPages must
                            // be numeric strings, or parseInt throws inside the scroll callback.
                            page.page = Integer.parseInt(page.nowPage) + 1; // 다음 페이지로 인덱스 증가
                            loadAds(); // 다음 페이지 api 호출
                        }
                    }
                }
            }
        });

        // TOP 버튼 표시 처리
        list.clearOnScrollListeners(); // 이전 호출에서 등록한 리스너 제거
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrolled(RecyclerView view, int dx, int dy) {
                // Every downward delta restarts the 600 ms timer, so the button appears only after
                // downward scrolling pauses. Any upward or zero delta cancels the timer and hides
                // the button.
                if (dy > 0) { // 아래로 스크롤할 때 -> 0.6초 뒤 TOP 버튼 표시
                    handler.removeCallbacks(showTopButtonTask); // 기존 타이머가 있다면 제거
                    handler.postDelayed(showTopButtonTask, 600); // 0.6초 뒤 TOP 버튼 보이기
                } else { // 위로 스크롤하거나 멈췄을 때 -> TOP 버튼 감춤
                    handler.removeCallbacks(showTopButtonTask); // 기존 타이머 제거
                    topButton.setVisibility(View.GONE); // 버튼 감춤
                }
            }
        });
    }

    // 서버에서 광고 리스트 데이터 가져오기
    public final void loadAds() {
        // Only the first page shows the blocking dialog; later pages load in the background.
        if (page.page == 1) loadingDialog.show(); // 첫 페이지는 로딩 다이얼로그 표시
        page.loading = true; // 중복 호출 방지

        // api url 생성
        final String url = RequestHelpers.append(new StringBuilder(), MyApplication.baseUrl, "/advertise/adv_list");

        // Post 전송
        MultipartBody.Builder formBodyBuilder = new MultipartBody.Builder();
        formBodyBuilder.addFormDataPart("device_id", MyApplication.deviceId);
        formBodyBuilder.addFormDataPart("app_version", "1.5");
        formBodyBuilder.addFormDataPart("is_postman", MyApplication.isPostman);
        formBodyBuilder.addFormDataPart("os_type", "aos");
        formBodyBuilder.setType(MultipartBody.FORM);
        // The filters are read from MainTabController at request time, so changing them and calling
        // loadAds with pageIndex 1 gives a fresh list.
        formBodyBuilder.addFormDataPart("sido", MainTabController.selectedRegion);
        formBodyBuilder.addFormDataPart("cate", MainTabController.selectedCategory);
        formBodyBuilder.addFormDataPart("order", MainTabController.selectedListType);
        formBodyBuilder.addFormDataPart("keyword", MainTabController.searchKeyword);
        // The page requested is the current pageIndex, which was already advanced by the scroll
        // listener.
        formBodyBuilder.addFormDataPart("page", String.valueOf(page.page));
        formBodyBuilder.build();
        MultipartBody formBody = formBodyBuilder.build();

        Request.Builder httpRequest = RequestHelpers.requestTo(url);
        ClientHelpers.addTokenHeader(app, 1, new StringBuilder("Bearer "), httpRequest, "Authorization");
        Request request = FormHelpers.postWithToken(app, 2, httpRequest, "refresh_token", formBody);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.MINUTES;
        OkHttpClient client = ClientHelpers.buildClient(builder, unit, unit, builder);

        // 클라이언트 서버 접근
        client.newCall(request).enqueue(new Callback() {
            @Override
            public final void onFailure(Call call, IOException e) {
                RequestHelpers.logError(call, ClientHelpers.builderOf("e : ", e, "\n\ncall : "), "error");
                MainActivity.instance.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        loadingDialog.dismiss();
                        page.loading = false;
                        // Back on the last page loaded, so a scroll asks for the failed page again.
                        page.page = Integer.parseInt(page.nowPage);
                        Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public final void onResponse(Call call, Response response) throws IOException {
                // The body is read on the network callback thread. Handling moves to the UI thread
                // because views and items are changed there.
                final String body = response.body().string(); // api 응답 내용
                // 응답 처리 분리
                MainActivity.instance.runOnUiThread(new AdsListResponseHandler(AdsListPanel.this, body));
            }
        });
    }


    // RecyclerView 에 광고 아이템을 보여주기 위한 어댑터
    public final class AdsAdapter extends RecyclerView.Adapter {

        public final Context context; // 전달된 콘텍스트 (화면 컨트롤용)
        public final ArrayList<AdItem> items; // 광고 데이터 리스트
        public final int layoutRes = R.layout.item_ads_default; // 리스트 아이템 레이아웃 XML

        // 이미지 로딩 옵션
        public RequestOptions requestOptions;

        // 전달받은 Context 와 광고 리스트를 저장 + 이미지 변환 옵션 적용
        public AdsAdapter(Context context, ArrayList adItems) {
            this.context = context;
            this.items = adItems;

            // 이미지에 적용할 변환 목록
            MultiTransformation transformation = new MultiTransformation<>(new CenterCrop(), new RoundedCorners(20));

            // 이미지 요청 옵션: 캐시 정책
            requestOptions = new RequestOptions();
            requestOptions = RequestOptions.bitmapTransform(transformation).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        }

        // RecyclerView 가 관리할 전체 아이템 개수 반환
        @Override
        public final int getItemCount() {
            return items.size(); // 리스트 사이즈 만큼 반환
        }

        // 각 아이템의 고유 id 반환
        @Override
        public final long getItemId(int position) {
            // Item ids come from AdItem.hashCode, so two items with equal hash codes share an id.
            return items.get(position).hashCode(); // position 에 해당하는 아이템의 hashCode 를 id 로 사용
        }

        // 생성된 ViewHolder 와 해당 위치의 데이터를 연결 (실제 뷰에 데이터 바인딩)
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            AdsViewHolder listHolder = (AdsViewHolder) holder; // 캐스팅하여 사용
            // This reads the panel's list; the adapter was built with this same list instance, so
            // the count and the items agree.
            AdItem adItem = AdsListPanel.this.items.get(position); // 해당 position 의 광고 데이터 객체

            // 기본 이미지 URL 결정: 이미지 없을 때 기본 아이콘(drawable)으로 처리
            Object imageUrl = adItem.imageUrl.equals("") ? Integer.valueOf(R.drawable.pf_img01) : adItem.imageUrl;

            // 이미지 로딩
            RequestManager manager = Glide.with(this.context);
            RequestBuilder<Drawable> profileImage = manager.asDrawable().load(imageUrl);

            profileImage.apply(requestOptions).into(listHolder.image); // 광고창 이미지
            String sidoGungu = adItem.sido + " " + adItem.gungu;
            listHolder.sidoGunguText.setText(sidoGungu); // 시도 + 구군
            listHolder.titleText.setText(adItem.title); // 광고 게시물의 타이틀
            String businessName = "#" + adItem.advBusinessCategory;
            listHolder.businessNameText.setText(businessName); // 업체명
            String priceType = "#" + adItem.priceType;
            listHolder.priceTypeText.setText(priceType); // 가격 타입
            String distance = "#" + adItem.distance;
            listHolder.distanceText.setText(distance); // 거리

            // 나이 표시 처리: '비공개'일 경우 그대로 유지, 아닐 경우 '세' 붙이기
            String age = adItem.memAge.equals("비공개") ? "비공개" : RequestHelpers.append(new StringBuilder(), adItem.memAge, "세");
            // Age "비공개" is shown as is; otherwise "25" becomes "25세", giving for example
            // "nick(25세)".
            String memberLabel = adItem.nickname + "(" + age + ")"; // 닉네임(나이) 형태
            listHolder.memNameText.setText(memberLabel);

            // 가격 표시 처리: '협의'이거나 값이 없으면 '협의' 표시, 그 외에는 가격을 포맷하여 표시
            if (adItem.priceType.equals("협의") || adItem.priceType.equals("") || adItem.priceType.equals("0")) {
                // When priceType is "협의", empty or "0", the price value itself is ignored.
                listHolder.priceText.setText("협의");
            } else {
                String price = adItem.price; // 가격 원문 데이터
                price = MyApplication.formatNumber(price); // 가격 포맷
                listHolder.priceText.setText(price);
            }

            String summary = adItem.summary; // 광고게시물 한 줄 소개
            listHolder.summaryText.setText(summary);
            listHolder.summaryText.setSelected(true); // TextView 를 Selected 처리해 marquee(흐르는 글자) 효과 가능하게

            // 각 버튼에 클릭 리스너 연결 (상세/메시지/전화)
            listHolder.detailButton.setOnClickListener(new AdsItemClickListener(this, adItem)); // 상세보기 버튼
            listHolder.msgButton.setOnClickListener(new ProfileMsgClick(this, adItem)); // 메시지 버튼
            listHolder.callButton.setOnClickListener(new ProfileCallClick(this, adItem)); // 전화 버튼
        }

        // 아이템 뷰 생성
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Context 로부터 LayoutInflater 를 얻어서 item_ads_default 레이아웃을 View 로 생성
            var inflater = LayoutInflater.from(context);
            // Inflating with a null parent drops the item root's layout_ attributes, which is why
            // the layout params are set explicitly below.
            View view = inflater.inflate(layoutRes, null);
            // RecyclerView 레이아웃 파라미터 생성 (MATCH_PARENT x WRAP_CONTENT)
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(-1, -2);

            view.setLayoutParams(layoutParams);
            // 위에서 inflate 한 View 를 담는 ViewHolder 생성
            return new AdsViewHolder(view);
        }

        // 한 개 아이템 담당 (이미지 / 텍스트 / 버튼 관련 뷰)
        public final class AdsViewHolder extends RecyclerView.ViewHolder {

            public final LinearLayout detailButton; // 상세보기 버튼
            public final LinearLayout msgButton; // 메시지 버튼
            public final ImageView image; // 메인 이미지

            public final TextView sidoGunguText; // 지역(시도+구군)
            public final TextView titleText; // 광고 타이틀
            public final TextView businessNameText; // 업체명
            public final TextView priceTypeText; // 가격 타입
            public final TextView distanceText; // 거리 표시 뷰
            public final TextView memNameText; // 회원명(닉네임)
            public final TextView summaryText; // 한 줄 소개
            public final TextView priceText; // 가격

            public final LinearLayout callButton; // 전화 버튼

            public AdsViewHolder(View view) {
                super(view);

                // 뷰 초기화
                detailButton = view.findViewById(R.id.item_detail_btn);
                msgButton = view.findViewById(R.id.item_msg_send);

                image = view.findViewById(R.id.item_ads_img);

                sidoGunguText = view.findViewById(R.id.item_adv_sido_gungu);
                titleText = view.findViewById(R.id.item_adv_title);
                businessNameText = view.findViewById(R.id.item_adv_business_name);
                priceTypeText = view.findViewById(R.id.item_adv_price_type);
                distanceText = view.findViewById(R.id.item_distance);
                memNameText = view.findViewById(R.id.item_mem_name);
                summaryText = view.findViewById(R.id.item_adv_summary);
                priceText = view.findViewById(R.id.item_adv_price);

                callButton = view.findViewById(R.id.item_call_btn);
            }
        }
    }

}
