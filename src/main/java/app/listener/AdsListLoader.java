/*
 * Builds a paged list of ranked ads. The loader inflates the list layout, posts a form to the
 * rank_list endpoint with OkHttp and hands the raw response text to AdListResponseHandler on the
 * UI thread. AdsAdapter shares the loader's items list and binds each entry in one of two card
 * layouts, chosen by the item's viewType. The PageInfo in paging is the shared state: loadAds sets
 * its loading flag and sends its page, the bottom-of-list scroll listener advances page from
 * nowPage, and the failure path rolls page back. MainActivity.instance must exist before
 * construction, because field initializers read it.
 */
package app.listener;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.bumptech.glide.request.RequestOptions;

import app.dialog.ProgressDialog;
import model.AdItem;
import model.PageInfo;
import com.zaldeto.MoonlitNight.MainActivity;
import com.zaldeto.MoonlitNight.MyApplication;
import com.zaldeto.MoonlitNight.R;
import com.zaldeto.MoonlitNight.WindowMsgSend;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class AdsListLoader {
    public final AdsAdapter adapter;
    public final MyApplication app;
    /**
     * category, keyword, order and sido are final empty strings, so every request sends blank
     * cate, keyword, order and sido fields.
     */
    public final String category = "";
    public final Context context;
    public final String keyword = "";
    public final String order = "";
    public final ArrayList<AdItem> items = new ArrayList<>();
    /**
     * page is the page to request next. nowPage and totalPage are strings read with
     * Integer.parseInt, so they must hold decimal integers whenever the list hits bottom or a
     * request fails.
     */
    public PageInfo paging = new PageInfo();
    public final String sido = "";
    /**
     * Bound to the main looper, so showTopButtonTask runs on the UI thread, where views may be
     * changed.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Makes the top button visible (View.VISIBLE). The scroll
     * listener posts it after downward scrolling stops.
     */
    public final Runnable showTopButtonTask = new Runnable() {
        @Override
        public final void run() {
            AdsListLoader.this.topButton.setVisibility(View.VISIBLE);
        }
    };
    /**
     * Borrowed from MainActivity rather than owned here; loadAds shows it only for page 1.
     */
    public final ProgressDialog progressDialog = MainActivity.instance.loadingDialog;
    /**
     * Field initializers run in declaration order, so root must be inflated here, before the three
     * findViewById lookups below read from it.
     */
    public final LinearLayout root = (LinearLayout) ((LayoutInflater) MainActivity.instance.getSystemService("layout_inflater")).inflate(R.layout.public_list, null);
    public final SwipeRefreshLayout refreshLayout = this.root.findViewById(R.id.refresh);
    public final Button topButton = this.root.findViewById(R.id.topButton);
    public final RecyclerView listView = this.root.findViewById(R.id.listview);

    /**
     * Wires pull-to-refresh and the top button, then sends the first request at once. The adapter
     * is attached to the RecyclerView only when setupList runs.
     */
    public AdsListLoader() {
        MainActivity.instance.getLayoutInflater();
        MainActivity mainActivity = MainActivity.instance;
        this.app = mainActivity.app;
        this.context = mainActivity;
        // The adapter holds the same ArrayList as items, so entries added to the loader's list
        // show up after notifyDataSetChanged.
        this.adapter = new AdsAdapter(this.items);
        this.listView.setNestedScrollingEnabled(false);
        // 1 is RecyclerView.VERTICAL; false keeps normal top-to-bottom order.
        this.listView.setLayoutManager(new LinearLayoutManager(this.context, 1, false));
        this.refreshLayout.setOnRefreshListener(new RankingRefreshListener(this));
        this.topButton.setOnClickListener(new RankingScrollTopListener(this));
        loadAds();
    }

    /**
     * Sets the adapter on the first call and afterwards only refreshes it, so a repeat call does
     * not reset scroll state. It then installs the paging listener and the top-button listener.
     */
    public final void setupList() {
        RecyclerView recyclerView = this.listView;
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(this.adapter);
        } else {
            this.adapter.notifyDataSetChanged();
        }
        // setOnScrollListener keeps one listener in its own slot, so a repeat call replaces the
        // paging listener. clearOnScrollListeners below removes only listeners added with
        // addOnScrollListener and leaves this one in place.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrollStateChanged(RecyclerView view, int newState) {
                AdsListLoader loader = AdsListLoader.this;
                // Request the next page once the list has been scrolled to the bottom
                if (loader.listView.canScrollVertically(-1) && !loader.listView.canScrollVertically(1)) {
                    FormHelpers.logChecked(new StringBuilder("").append(loader.paging.page + 1).append("  / "),
                            loader.paging.totalPage, "chk");
                    // Example: page 2, nowPage "2", totalPage "3" gives nextPage 3 <= 3, so page
                    // becomes 3 and loadAds runs. A later bottom hit while page is 3 computes 4 >
                    // 3 and sends nothing. The loading check stops a second request while one is
                    // in flight.
                    int nextPage = loader.paging.page + 1;
                    if (nextPage <= Integer.parseInt(loader.paging.totalPage) && !loader.paging.loading) {
                        // The next page is derived from nowPage, the page the server last
                        // reported, not from page itself.
                        loader.paging.page = Integer.parseInt(loader.paging.nowPage) + 1;
                        loader.loadAds();
                    }
                }
            }
        });
        // Removes earlier top-button listeners, so after any number of setupList calls exactly one
        // added listener remains.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrolled(RecyclerView view, int dx, int dy) {
                Runnable runnable;
                // Each downward step cancels the pending show task and reposts it. The button
                // therefore appears 600 ms after the last dy > 0 event; a fling that keeps sending
                // downward steps for 1 s shows it about 1.6 s after the fling starts.
                if (dy > 0) {
                    AdsListLoader loader = AdsListLoader.this;
                    loader.handler.removeCallbacks(loader.showTopButtonTask);
                    Handler handler = loader.handler;
                    runnable = loader.showTopButtonTask;
                    handler.postDelayed(runnable, 600L);
                    return;
                }
                // Any upward or zero-distance scroll cancels the pending show and removes the
                // button.
                AdsListLoader loader = AdsListLoader.this;
                loader.handler.removeCallbacks(loader.showTopButtonTask);
                AdsListLoader.this.topButton.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Posts the current page and the fixed filters as multipart form data and returns at once. The
     * result arrives on an OkHttp worker thread and is moved to the UI thread. loading stays true
     * until cleared again, which keeps the scroll listener from sending more requests; the failure
     * path below clears it.
     */
    public final void loadAds() {
        // Only the first page blocks with the dialog; later pages load while the list stays
        // usable.
        if (this.paging.page == 1) {
            this.progressDialog.show();
        }
        this.paging.loading = true;
        String url = RequestHelpers.append(new StringBuilder(), MyApplication.baseUrl, "/advertise/rank_list");
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
        bodyBuilder.addFormDataPart("device_id", MyApplication.deviceId);
        bodyBuilder.addFormDataPart("app_version", "1.5");
        bodyBuilder.addFormDataPart("is_postman", MyApplication.isPostman);
        bodyBuilder.addFormDataPart("os_type", "aos");
        // The FORM type (multipart/form-data) is applied when build() runs, so setting it after
        // some parts are added still takes effect.
        bodyBuilder.setType(MultipartBody.FORM);
        bodyBuilder.addFormDataPart("sido", this.sido);
        bodyBuilder.addFormDataPart("cate", this.category);
        bodyBuilder.addFormDataPart("order", this.order);
        bodyBuilder.addFormDataPart("keyword", this.keyword);
        // The page number is sent as a decimal string, e.g. 3 becomes "3".
        bodyBuilder.addFormDataPart("page", String.valueOf(this.paging.page));
        bodyBuilder.build();
        MultipartBody body = bodyBuilder.build();
        Request.Builder requestBuilder = RequestHelpers.requestTo(url);
        StringBuilder authorization = new StringBuilder("Bearer ");
        MyApplication myApplication = this.app;
        ClientHelpers.addTokenHeader(myApplication, 1, authorization, requestBuilder, "Authorization");
        Request request = FormHelpers.postWithToken(myApplication, 2, requestBuilder, "refresh_token", body);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        TimeUnit timeUnit = TimeUnit.MINUTES;
        OkHttpClient client = ClientHelpers.buildClient(clientBuilder, timeUnit, timeUnit, clientBuilder);
        // enqueue runs the call asynchronously; exactly one of the two callbacks below fires per
        // request.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public final void onFailure(Call call, IOException exception) {
                RequestHelpers.logError(call, ClientHelpers.builderOf("e : ", exception, "\n\ncall : "), "error");
                // The dialog, the paging fields and the toast are touched only on the UI thread,
                // the same thread the scroll listener reads paging on.
                MainActivity.instance.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        AdsListLoader.this.progressDialog.dismiss();
                        AdsListLoader.this.paging.loading = false;
                        // Back on the last page loaded, so a scroll asks for the failed page again.
                        AdsListLoader.this.paging.page = Integer.parseInt(AdsListLoader.this.paging.nowPage);
                        Toast.makeText(AdsListLoader.this.context, R.string.network_error, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public final void onResponse(Call call, Response response) throws IOException {
                // string() reads and closes the body on the worker thread, so only the text
                // crosses over to the UI thread, where AdListResponseHandler runs with this
                // loader.
                MainActivity.instance.runOnUiThread(new AdListResponseHandler(AdsListLoader.this, response.body().string()));
            }
        });
    }

    /**
     * Binds AdItem entries into two card layouts. An item with viewType 1 uses RankTwoViewHolder;
     * every other value uses RankOneViewHolder.
     */
    public final class AdsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final ArrayList<AdItem> items;
        public RequestOptions options;

        /**
         * Every image is center-cropped, and the transformed resource is cached on disk
         * (DiskCacheStrategy.RESOURCE), so later binds reuse the cropped result.
         */
        public AdsAdapter(ArrayList<AdItem> arrayList) {
            this.items = arrayList;
            MultiTransformation transformation = new MultiTransformation<>(new CenterCrop());
            RequestOptions imageRequestOptions = new RequestOptions();
            this.options = imageRequestOptions;
            this.options = RequestOptions.bitmapTransform(transformation).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        }

        /**
         * Views of item_ads_rank_1, used for view type 2. It adds region, business-name and
         * rank-comment views that RankTwoViewHolder lacks.
         */
        public final class RankOneViewHolder extends RecyclerView.ViewHolder {
            public final TextView businessName;
            public final LinearLayout callButton;
            public final TextView contents;
            public final RelativeLayout detailButton;
            public final ImageView image;
            public final TextView memName;
            public final TextView memScore;
            public final LinearLayout msgSendButton;
            public final TextView option;
            public final TextView priceText;
            public final TextView rank;
            public final TextView rankComment;
            public final TextView sidoGungu;
            public final TextView title;

            public RankOneViewHolder(View view) {
                super(view);
                this.contents = view.findViewById(R.id.item_contents);
                this.detailButton = view.findViewById(R.id.item_detail_btn);
                this.sidoGungu = view.findViewById(R.id.item_adv_sido_gungu);
                this.businessName = view.findViewById(R.id.item_adv_business_name);
                this.title = view.findViewById(R.id.item_adv_title);
                this.memName = view.findViewById(R.id.item_mem_name);
                this.priceText = view.findViewById(R.id.item_adv_price_type_price);
                this.option = view.findViewById(R.id.item_adv_option);
                this.rank = view.findViewById(R.id.item_rank);
                this.msgSendButton = view.findViewById(R.id.item_msg_send);
                this.callButton = view.findViewById(R.id.item_call_btn);
                this.image = view.findViewById(R.id.item_adv_img);
                this.rankComment = view.findViewById(R.id.item_rank_ment);
                this.memScore = view.findViewById(R.id.item_mem_score);
            }
        }

        /**
         * Views of item_ads_rank_2, used for view type 1.
         */
        public final class RankTwoViewHolder extends RecyclerView.ViewHolder {
            public final LinearLayout callButton;
            public final TextView contents;
            public final RelativeLayout detailButton;
            public final ImageView image;
            public final TextView memName;
            public final TextView memScore;
            public final LinearLayout msgSendButton;
            public final TextView option;
            public final TextView priceText;
            public final TextView rank;
            public final TextView title;

            public RankTwoViewHolder(View view) {
                super(view);
                this.detailButton = view.findViewById(R.id.item_detail_btn);
                this.title = view.findViewById(R.id.item_adv_title);
                this.rank = view.findViewById(R.id.item_rank);
                this.memScore = view.findViewById(R.id.item_mem_score);
                this.option = view.findViewById(R.id.item_adv_option);
                this.contents = view.findViewById(R.id.item_contents);
                this.priceText = view.findViewById(R.id.item_adv_price_type_price);
                this.memName = view.findViewById(R.id.item_mem_name);
                this.msgSendButton = view.findViewById(R.id.item_msg_send);
                this.callButton = view.findViewById(R.id.item_call_btn);
                this.image = view.findViewById(R.id.item_adv_img);
            }
        }

        @Override
        public final int getItemCount() {
            return this.items.size();
        }

        @Override
        public final long getItemId(int position) {
            // The ID comes from the AdItem's hashCode, not from its position in the list.
            return this.items.get(position).hashCode();
        }

        @Override
        public final int getItemViewType(int position) {
            // Any viewType other than 1 maps to 2, so onCreateViewHolder and onBindViewHolder only ever see 1 or 2.
            return this.items.get(position).viewType == 1 ? 1 : 2;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint({"RecyclerView"}) int position) {
            // Dispatches on the holder's view type. Type 2 fills a RankOneViewHolder and returns
            // early, type 1 falls through to the RankTwoViewHolder code at the end, and any other
            // type binds nothing.
            final AdItem adItem = this.items.get(position);
            Context context = holder.itemView.getContext();
            int viewType = holder.getItemViewType();
            // Default age label; it is replaced only when memAge differs from this marker.
            String ageText = "비공개";
            if (viewType != 1) {
                if (viewType != 2) {
                    return;
                }
                RequestManager requestManager = Glide.with(context);
                Integer placeholder = R.drawable.pf_img01;
                // An empty imageUrl loads the bundled pf_img01 drawable instead. Glide accepts
                // either the Integer resource id or the URL string as its model.
                Object model = adItem.imageUrl.equals("") ? placeholder : adItem.imageUrl;
                RequestBuilder<Drawable> requestBuilder = requestManager.asDrawable().load(model);
                RequestBuilder<Drawable> imageRequest = requestBuilder.apply(this.options);
                // The cast holds because onCreateViewHolder creates a RankOneViewHolder for type
                // 2.
                final RankOneViewHolder rankOneViewHolder = (RankOneViewHolder) holder;
                imageRequest.into(rankOneViewHolder.image);
                // Sets the comment's text paint to a round-joined, round-capped 2-pixel stroke and
                // its color to opaque red (-65536 is 0xFFFF0000). setPaintFlags(8) sets
                // Paint.UNDERLINE_TEXT_FLAG and clears every other paint flag.
                rankOneViewHolder.rankComment.getPaint().setStrokeWidth(2.0f);
                rankOneViewHolder.rankComment.getPaint().setStyle(Paint.Style.STROKE);
                rankOneViewHolder.rankComment.getPaint().setStrokeJoin(Paint.Join.ROUND);
                rankOneViewHolder.rankComment.getPaint().setStrokeCap(Paint.Cap.ROUND);
                rankOneViewHolder.rankComment.getPaint().setColor(-65536);
                rankOneViewHolder.rankComment.setPaintFlags(8);
                // Region text is sido, a space, then gungu.
                rankOneViewHolder.sidoGungu.setText(adItem.sido + " " + adItem.gungu);
                rankOneViewHolder.businessName.setText(adItem.businessName);
                rankOneViewHolder.title.setText(adItem.title);
                // Example: memAge "25" becomes "25세", so memName "A" shows as "A(25세)". The
                // private marker is shown unchanged inside the parentheses.
                if (!adItem.memAge.equals("비공개")) {
                    ageText = RequestHelpers.append(new StringBuilder(), adItem.memAge, "세");
                }
                rankOneViewHolder.memName.setText(adItem.memName + "(" + ageText + ")");
                TextView priceView = rankOneViewHolder.priceText;
                String priceLabel;
                // Any other priceType T shows as "T " followed by formatNumber(price). "협의", an
                // empty string or "0" shows priceType alone, and the price is not displayed.
                if (!adItem.priceType.equals("협의") && !adItem.priceType.equals("") && !adItem.priceType.equals("0")) {
                    priceLabel = adItem.priceType + " " + AdsListLoader.this.app.formatNumber(adItem.price);
                } else {
                    priceLabel = adItem.priceType;
                }
                priceView.setText(priceLabel);
                rankOneViewHolder.option.setText(adItem.option);
                rankOneViewHolder.contents.setText(adItem.contents);
                // Selecting the view lets it scroll if its layout uses marquee ellipsizing.
                rankOneViewHolder.contents.setSelected(true);
                rankOneViewHolder.rank.setText(AdsListLoader.this.app.formatNumber(adItem.rank) + "위");
                rankOneViewHolder.memScore.setText(AdsListLoader.this.app.formatNumber(adItem.memScore));
                // Listeners are recreated on each bind, so a recycled view always acts on the item
                // it currently shows.
                rankOneViewHolder.detailButton.setOnClickListener(new ItemDetailListener(context, adItem));
                rankOneViewHolder.msgSendButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // Members whose memIsClient is "Y" get a toast and never reach the message
                        // screen.
                        if (MyApplication.memberInfo.memIsClient.equals("Y")) {
                            Toast.makeText(AdsListLoader.this.context, "구직자만 이용 가능한 쪽지 기능입니다. 업체 회원은 인재정보를 이용해주세요.", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The target member's fields travel as Intent extras, whose keys must
                        // match what the receiving activity reads.
                        Intent intent = new Intent(AdsListLoader.this.context, WindowMsgSend.class);
                        intent.putExtra("taget_mem_name", adItem.memName);
                        intent.putExtra("taget_mem_sex", adItem.memSex);
                        intent.putExtra("taget_mem_age", adItem.memAge);
                        intent.putExtra("taget_mem_uid", adItem.memUid);
                        intent.putExtra("taget_show_name", adItem.showName);
                        intent.putExtra("taget_show_age", adItem.showAge);
                        AdsListLoader.this.context.startActivity(intent);
                    }
                });
                // The rank-one card uses PhoneCallFromListListener, and the rank-two card below
                // uses PhoneCallListener; the two behave identically.
                rankOneViewHolder.callButton.setOnClickListener(new PhoneCallFromListListener(context, this, adItem));
                return;
            }
            // View type 1 path: the same image loading, without region, business name or rank
            // comment. Here the option line is selected as well as the contents.
            RequestManager requestManager = Glide.with(context);
            Integer placeholder = R.drawable.pf_img01;
            Object model = adItem.imageUrl.equals("") ? placeholder : adItem.imageUrl;
            RequestBuilder<Drawable> requestBuilder = requestManager.asDrawable().load(model);
            RequestBuilder<Drawable> imageRequest = requestBuilder.apply(this.options);
            final RankTwoViewHolder rankTwoViewHolder = (RankTwoViewHolder) holder;
            imageRequest.into(rankTwoViewHolder.image);
            rankTwoViewHolder.title.setText(adItem.title);
            TextView priceView = rankTwoViewHolder.priceText;
            String priceLabel;
            if (!adItem.priceType.equals("협의") && !adItem.priceType.equals("") && !adItem.priceType.equals("0")) {
                priceLabel = adItem.priceType + " " + AdsListLoader.this.app.formatNumber(adItem.price);
            } else {
                priceLabel = adItem.priceType;
            }
            priceView.setText(priceLabel);
            rankTwoViewHolder.rank.setText(AdsListLoader.this.app.formatNumber(adItem.rank) + "위");
            rankTwoViewHolder.memScore.setText(AdsListLoader.this.app.formatNumber(adItem.memScore));
            if (!adItem.memAge.equals("비공개")) {
                ageText = RequestHelpers.append(new StringBuilder(), adItem.memAge, "세");
            }
            rankTwoViewHolder.memName.setText(adItem.memName + "(" + ageText + ")");
            rankTwoViewHolder.option.setText(adItem.option);
            rankTwoViewHolder.option.setSelected(true);
            rankTwoViewHolder.contents.setText(adItem.contents);
            rankTwoViewHolder.contents.setSelected(true);
            rankTwoViewHolder.msgSendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (MyApplication.memberInfo.memIsClient.equals("Y")) {
                        Toast.makeText(AdsListLoader.this.context, "구직자만 이용 가능한 쪽지 기능입니다. 업체 회원은 인재정보를 이용해주세요.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent intent = new Intent(AdsListLoader.this.context, WindowMsgSend.class);
                    intent.putExtra("taget_mem_name", adItem.memName);
                    intent.putExtra("taget_mem_sex", adItem.memSex);
                    intent.putExtra("taget_mem_age", adItem.memAge);
                    intent.putExtra("taget_mem_uid", adItem.memUid);
                    intent.putExtra("taget_show_name", adItem.showName);
                    intent.putExtra("taget_show_age", adItem.showAge);
                    AdsListLoader.this.context.startActivity(intent);
                }
            });
            rankTwoViewHolder.callButton.setOnClickListener(new PhoneCallListener(context, this, adItem));
            // Opens the detail screen through OpenDetailListener; the rank-one card does the same
            // through ItemDetailListener.
            rankTwoViewHolder.detailButton.setOnClickListener(new OpenDetailListener(context, adItem));
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int viewType) {
            View view;
            // Must mirror getItemViewType(): 1 inflates item_ads_rank_2 and 2 inflates item_ads_rank_1. Any
            // other type returns null.
            if (viewType != 1) {
                if (viewType != 2) {
                    return null;
                }
                view = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.item_ads_rank_1, recyclerView, false);
                return new RankOneViewHolder(view);
            }
            view = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.item_ads_rank_2, recyclerView, false);
            return new RankTwoViewHolder(view);
        }

        /**
         * Gives the phone-call listeners access to the enclosing loader's context for their
         * toasts.
         */
        final AdsListLoader outer() {
            return AdsListLoader.this;
        }
    }
}
