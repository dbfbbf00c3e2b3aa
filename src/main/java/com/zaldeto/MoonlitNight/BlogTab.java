/*
 * Builds and runs the blog tab: the list screen, its filter bottom sheet and the server calls
 * behind it. The constructor inflates the layout, wires the filter and scroll controls and loads
 * the first page. requestBlogs sends one of four multipart POSTs (list, delete, like, block) and
 * hands the response to ApiCallbackHandler, which receives the tab itself. The tab and its
 * BlogAdapter share one ArrayList, so changes made through blogs appear in the list after
 * setupList or notifyDataSetChanged. Row listeners such as BlogLikeClickListener write request
 * inputs into fields like blogUid, then set mode and call requestBlogs with matching values.
 */
package com.zaldeto.MoonlitNight;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.view.menu.FormHelpers;
import androidx.fragment.app.ClientHelpers;
import androidx.fragment.app.RequestHelpers;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.dialog.ProgressDialog;
import app.listener.ApiCallbackHandler;
import app.listener.DialogDismissClick;
import app.listener.BlogScrollTopListener;
import app.listener.InsBamStarClickListener;
import app.listener.BlogCategoryRadioListener;
import app.listener.BlogRefreshListener;
import app.listener.SortConfirmListener;
import app.listener.SortRadioListener;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import model.BoardDetail;
import model.PageInfo;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public final class BlogTab {

    /**
     * Binds each BoardDetail to an item_bamstar row and gives every row fresh click listeners.
     * These listeners reach the outer tab through the tab field.
     */
    public final class BlogAdapter extends RecyclerView.Adapter {
        public final ArrayList<BoardDetail> blogs;
        public final Context context;
        public final int layoutId;
        public final RequestOptions profileOptions;
        public final RequestOptions thumbOptions;
        /**
         * Gives the click listeners access to the tab's context, adapter, fields and requestBlogs.
         */
        public final BlogTab tab = BlogTab.this;

        /**
         * Keeps the list it is given rather than a copy. BlogTab passes its own blogs list here,
         * so clearing or filling that list changes what the adapter shows.
         */
        public BlogAdapter(Context context, ArrayList<BoardDetail> blogs) {
            layoutId = R.layout.item_bamstar;
            this.context = context;
            this.blogs = blogs;
            profileOptions = new RequestOptions();
            thumbOptions = new RequestOptions();
            // Post thumbnails are center-cropped and then given 20-pixel rounded corners.
            // DiskCacheStrategy.RESOURCE stores the transformed image on disk.
            thumbOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE).transform(new CenterCrop(), new RoundedCorners(20));
            // Profile photos are center-cropped into a circle and show loading_img_ while they
            // load.
            profileOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(R.drawable.loading_img_).transform(new CenterCrop(), new CircleCrop());
        }

        @Override
        public int getItemCount() {
            return blogs.size();
        }

        @Override
        public long getItemId(int position) {
            // Derives the id from the BoardDetail's hashCode.
            return blogs.get(position).hashCode();
        }

        /**
         * Looks up every child view once when a row is inflated, so binding only sets values.
         */
        public final class BlogViewHolder extends RecyclerView.ViewHolder {
            public final TextView categoryText;
            public final TextView titleText;
            public final TextView contentsText;
            public final TextView likeCountText;
            public final LinearLayout likeButton;
            public final ImageView likeIcon;
            public final TextView commentCountText;
            public final RelativeLayout imagePanel;
            public final TextView imageCountText;
            public final ImageView firstImage;
            public final ImageView moreButton;
            public final LinearLayout profilePanel;
            public final TextView viewMoreText;
            public final ImageView profileImage;
            public final LinearLayout commentButton;
            public final LinearLayout replyPanel;
            public final LinearLayout replyContainer;
            public final TextView moreCommentText;
            public final TextView nickAgeText;
            public final TextView regDateText;

            public BlogViewHolder(View view) {
                super(view);
                this.profileImage = view.findViewById(R.id.pro_img);
                this.commentButton = view.findViewById(R.id.item_comment_btn);
                this.replyPanel = view.findViewById(R.id.item_reply_panel);
                this.replyContainer = view.findViewById(R.id.item_reply_add_view);
                this.moreCommentText = view.findViewById(R.id.item_more_comment);
                this.nickAgeText = view.findViewById(R.id.item_nick_age_txt);
                this.regDateText = view.findViewById(R.id.item_reg_date_txt);
                this.categoryText = view.findViewById(R.id.item_bl_category_txt);
                this.titleText = view.findViewById(R.id.item_bl_title_txt);
                this.contentsText = view.findViewById(R.id.item_bl_contents_txt);
                this.likeCountText = view.findViewById(R.id.item_bl_like_txt);
                this.likeButton = view.findViewById(R.id.item_like_btn);
                this.likeIcon = view.findViewById(R.id.item_like_icon);
                this.commentCountText = view.findViewById(R.id.item_bl_comment_txt);
                this.imagePanel = view.findViewById(R.id.item_img_panel);
                this.imageCountText = view.findViewById(R.id.item_add_img_cnt);
                this.firstImage = view.findViewById(R.id.item_add_img);
                this.moreButton = view.findViewById(R.id.item_more_btn);
                this.profilePanel = view.findViewById(R.id.item_profile_penal);
                this.viewMoreText = view.findViewById(R.id.view_more);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The view is inflated with no parent, so its layout params are set explicitly.
            View itemView = LayoutInflater.from(context).inflate(layoutId, (ViewGroup) null);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new BlogViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            BlogViewHolder blogViewHolder = (BlogViewHolder) viewHolder;
            // Every visible field is set on each bind, because a recycled holder still shows the
            // previous post's values.
            BoardDetail boardDetail = blogs.get(position);
            // Without a profile photo URL, a stock image is used: profile_girl when sex is "F",
            // and profile_boy for any other value.
            if (!boardDetail.profileImage.equals("")) {
                RequestBuilder<Drawable> request = Glide.with(context).load(boardDetail.profileImage);
                request.transition(DrawableTransitionOptions.withCrossFade());
                request.apply(profileOptions).into(blogViewHolder.profileImage);
            } else {
                RequestBuilder<Drawable> request = Glide.with(context).load(boardDetail.sex.equals("F") ? R.drawable.profile_girl : R.drawable.profile_boy);
                request.transition(DrawableTransitionOptions.withCrossFade());
                request.apply(profileOptions).into(blogViewHolder.profileImage);
            }
            // The age is shown only when showAge is "Y" and age is not the literal "비공개"
            // (private). For example, nick "abc" with age "25" gives "abc(25세)". In every other
            // case the nickname is followed by "(비공개)".
            if (boardDetail.showAge.equals("Y") && !boardDetail.age.equals("비공개")) {
                blogViewHolder.nickAgeText.setText(RequestHelpers.append(new StringBuilder().append(boardDetail.nick).append("("), boardDetail.age, "세)"));
            } else {
                blogViewHolder.nickAgeText.setText(RequestHelpers.append(new StringBuilder(), boardDetail.nick, "(비공개)"));
            }
            // Sex "F" uses color f. Any other value, including an empty one, uses color m.
            if (boardDetail.sex.equals("F")) {
                blogViewHolder.nickAgeText.setTextColor(context.getResources().getColor(R.color.f));
            } else {
                blogViewHolder.nickAgeText.setTextColor(context.getResources().getColor(R.color.m));
            }
            blogViewHolder.regDateText.setText(boardDetail.regDate + " " + boardDetail.regTime);
            // The category is wrapped in square brackets, e.g. "[free]".
            blogViewHolder.categoryText.setText(RequestHelpers.append(new StringBuilder("["), boardDetail.category, "]"));
            blogViewHolder.titleText.setText(boardDetail.title);
            blogViewHolder.contentsText.setText(boardDetail.contents);
            // A recycled holder starts collapsed with the toggle hidden, as a new one does.
            blogViewHolder.contentsText.setMaxLines(5);
            blogViewHolder.viewMoreText.setText("+더보기");
            blogViewHolder.viewMoreText.setVisibility(View.GONE);
            // Posted so the check runs after the TextView has been laid out. BlogExpandTextRunnable
            // reads getLayout(), which has no result before layout.
            blogViewHolder.contentsText.post(new BlogExpandTextRunnable(blogViewHolder));
            // Both counts go through MyApplication.formatNumber as strings. The like count here is
            // the same string that BlogLikeClickListener rewrites.
            blogViewHolder.likeCountText.setText(MyApplication.formatNumber(boardDetail.likeCount));
            if (boardDetail.liked.equals("Y")) {
                blogViewHolder.likeIcon.setImageResource(R.drawable.zzim_on);
            } else {
                blogViewHolder.likeIcon.setImageResource(R.drawable.zzim_off);
            }
            blogViewHolder.commentCountText.setText(MyApplication.formatNumber(boardDetail.commentCount));
            if (boardDetail.images.size() > 0) {
                // With one image the count label is empty. With three it reads "+3". Only the
                // first image is loaded as the thumbnail.
                blogViewHolder.imageCountText.setText(boardDetail.images.size() == 1 ? "" : "+" + boardDetail.images.size());
                RequestBuilder<Drawable> imageRequest = Glide.with(context).load(boardDetail.images.get(0).url);
                imageRequest.transition(DrawableTransitionOptions.withCrossFade());
                imageRequest.apply(thumbOptions).into(blogViewHolder.firstImage);
                blogViewHolder.imagePanel.setVisibility(View.VISIBLE);
            } else {
                blogViewHolder.imagePanel.setVisibility(View.GONE);
            }
            LayoutInflater inflater = LayoutInflater.from(blogViewHolder.itemView.getContext());
            // Cleared before adding, because a recycled holder would otherwise keep the reply
            // previews of the post it showed before.
            blogViewHolder.replyContainer.removeAllViews();
            if (boardDetail.replies.size() > 0) {
                // The label uses the post's total commentCount, not the number of replies included
                // in the post.
                blogViewHolder.moreCommentText.setText("댓글 " + MyApplication.formatNumber(boardDetail.commentCount) + "개 모두 보기");
                blogViewHolder.replyPanel.setVisibility(View.VISIBLE);
                // Preview at most the first three replies
                for (int index = 0; index < boardDetail.replies.size() && index <= 2; index++) {
                    View replyView = inflater.inflate(R.layout.item_reply_thumbnail, blogViewHolder.replyContainer, false);
                    TextView nickText = replyView.findViewById(R.id.reply_nick);
                    TextView contentsText = replyView.findViewById(R.id.reply_contents);
                    nickText.setText(boardDetail.replies.get(index).nickname);
                    contentsText.setText(boardDetail.replies.get(index).contents);
                    blogViewHolder.replyContainer.addView(replyView);
                }
            } else {
                blogViewHolder.replyPanel.setVisibility(View.GONE);
            }
            // Listeners are replaced on every bind so each one refers to the post now in this
            // holder, not to a recycled one.
            blogViewHolder.profilePanel.setOnClickListener(new BlogMessageClickListener(this, boardDetail));
            blogViewHolder.profileImage.setOnClickListener(new BlogImageClickListener(this, boardDetail));
            blogViewHolder.commentButton.setOnClickListener(new BlogReplyClickListener(this, boardDetail));
            // Tapping "view all comments" just clicks the comment button, so both open ReplyList
            // the same way.
            blogViewHolder.moreCommentText.setOnClickListener(new CommentClickListener(blogViewHolder));
            blogViewHolder.likeButton.setOnClickListener(new BlogLikeClickListener(this, boardDetail));
            blogViewHolder.imagePanel.setOnClickListener(new ImageClickListener(this, boardDetail));
            blogViewHolder.moreButton.setOnClickListener(new MenuClickListener(this, boardDetail));
        }
    }

    /**
     * Expects MainActivity.instance, MyApplication.memberInfo and MyApplication.blogCategoryItems
     * to be set already, since they are read here without checks. Filters start empty: category
     * "", sort "0", no selected post or member.
     */
    public BlogTab() {
        ArrayList<BoardDetail> blogList = new ArrayList<>();
        this.blogs = blogList;
        this.paging = new PageInfo();
        this.category = "";
        this.sort = "0";
        this.blogUid = "";
        this.targetMemUid = "";
        // Bound to the main looper, so the delayed top-button runnable changes the view on the UI
        // thread.
        this.handler = new Handler(Looper.getMainLooper());
        // Shown only after downward scrolling has paused; see the onScrolled listener in
        // setupList.
        this.showTopButton = new Runnable() {
            @Override
            public void run() {
                BlogTab.this.topButton.setVisibility(View.VISIBLE);
            }
        };
        LayoutInflater layoutInflater = (LayoutInflater) MainActivity.instance.getSystemService("layout_inflater");
        MainActivity mainActivity = MainActivity.instance;
        this.loadingDialog = mainActivity.loadingDialog;
        this.app = mainActivity.app;
        this.context = mainActivity;
        LinearLayout rootLayout = (LinearLayout) layoutInflater.inflate(R.layout.main_tab4, (ViewGroup) null);
        this.root = rootLayout;
        this.topButton = rootLayout.findViewById(R.id.topButton);
        this.refreshLayout = rootLayout.findViewById(R.id.refresh);
        LinearLayout bamstarButton = rootLayout.findViewById(R.id.bamstar_btn);
        this.emptyText = rootLayout.findViewById(R.id.list_not_panel);
        this.listView = rootLayout.findViewById(R.id.listview);
        // The adapter receives blogList, the same object stored in this.blogs above.
        this.adapter = new BlogAdapter(mainActivity, blogList);
        this.listView.setNestedScrollingEnabled(false);
        this.listView.setLayoutManager(new LinearLayoutManager(mainActivity, LinearLayoutManager.VERTICAL, false));
        // The bamstar button is hidden only for members whose memIsClient is "Y".
        if (MyApplication.memberInfo.memIsClient.equals("Y")) {
            bamstarButton.setVisibility(View.GONE);
        } else {
            bamstarButton.setVisibility(View.VISIBLE);
        }
        this.refreshLayout.setOnRefreshListener(new BlogRefreshListener(this));
        bamstarButton.setOnClickListener(new InsBamStarClickListener(this));
        this.topButton.setOnClickListener(new BlogScrollTopListener(this));
        // The filter sheet is built once here and kept in filterSheet; its close button goes
        // through DialogDismissClick.
        View sheetView = ((LayoutInflater) mainActivity.getSystemService("layout_inflater")).inflate(R.layout.bs_find_tab4, (ViewGroup) null, false);
        BottomSheetDialog sheet = new BottomSheetDialog(mainActivity);
        this.filterSheet = sheet;
        sheet.setContentView(sheetView);
        ImageView closeButton = sheetView.findViewById(R.id.bs_close_btn);
        this.sortGroup = sheetView.findViewById(R.id.bs_rg_sort);
        RadioButton sortButton0 = sheetView.findViewById(R.id.bs_rb_sort_0);
        RadioButton sortButton1 = sheetView.findViewById(R.id.bs_rb_sort_1);
        RadioButton sortButton2 = sheetView.findViewById(R.id.bs_rb_sort_2);
        this.categoryGroup = sheetView.findViewById(R.id.bs_rg_bl_category);
        this.submitPanel = sheetView.findViewById(R.id.bs_find_submit);
        closeButton.setOnClickListener(new DialogDismissClick(this));
        RadioButton allButton = new RadioButton(mainActivity);
        // Converts 45dp to pixels for the row height, so the category rows have the same physical
        // height on every screen density.
        allButton.setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45.0f, mainActivity.getResources().getDisplayMetrics())));
        allButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        allButton.setTextColor(ContextCompat.getColor(mainActivity, R.color.black_gray));
        // "All" starts checked with id 0. Category buttons follow with ids i + 1, where i is the
        // blogCategoryItems index.
        allButton.setChecked(true);
        allButton.setId(0);
        allButton.setText("전체");
        this.categoryGroup.addView(allButton);
        // Category buttons take ids 1..n, id 0 is "all"
        for (int i = 0; i < MyApplication.blogCategoryItems.size(); i++) {
            RadioButton categoryButton = new RadioButton(mainActivity);
            categoryButton.setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45.0f, mainActivity.getResources().getDisplayMetrics())));
            categoryButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
            categoryButton.setTextColor(ContextCompat.getColor(mainActivity, R.color.black_gray));
            categoryButton.setId(i + 1);
            categoryButton.setText(MyApplication.blogCategoryItems.get(i).name);
            this.categoryGroup.addView(categoryButton);
        }
        // The radio listeners are attached after all buttons are added and "All" is checked, so
        // building the group raises no change events.
        this.categoryGroup.setOnCheckedChangeListener(new BlogCategoryRadioListener(this));
        this.sortGroup.setOnCheckedChangeListener(new SortRadioListener(this));
        this.submitPanel.setOnClickListener(new SortConfirmListener(this));
        // The first page loads as soon as the tab is built, before setupList has attached the
        // adapter.
        this.mode = 1;
        requestBlogs(1);
    }

    /**
     * Drops all paging state and loaded posts, then asks for the list again from a fresh PageInfo.
     */
    public void reset() {
        this.paging = new PageInfo();
        this.blogs.clear();
        setupList();
        setupList();
        this.mode = 1;
        requestBlogs(1);
    }

    /**
     * Attaches the adapter on the first call and only signals a data change after that. Each call
     * also registers the two scroll listeners.
     */
    public void setupList() {
        if (this.listView.getAdapter() == null) {
            this.listView.setAdapter(this.adapter);
        } else {
            this.adapter.notifyDataSetChanged();
        }
        this.listView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                // Load the next page once the list is scrolled to the bottom
                if (view.canScrollVertically(-1)) {
                    // The next page is requested only when the list can still scroll up, so it is
                    // not at the top, and cannot scroll down. A list shorter than the screen
                    // therefore never triggers paging.
                    if (!view.canScrollVertically(1)) {
                        StringBuilder sb = new StringBuilder("");
                        BlogTab blogTab = BlogTab.this;
                        sb.append(blogTab.paging.page + 1);
                        sb.append("  / ");
                        FormHelpers.logChecked(sb, blogTab.paging.totalPage, "chk");
                        // Example: with page 2 and totalPage "3", 2 + 1 <= 3, so a request is
                        // made. With page 3 the check fails and nothing happens. Requests are also
                        // skipped while paging.loading is set, which requestBlogs sets for list
                        // loads.
                        if (blogTab.paging.page + 1 <= Integer.parseInt(blogTab.paging.totalPage)) {
                            if (!blogTab.paging.loading) {
                                // The next page is taken from nowPage plus one, while the check
                                // above used page.
                                blogTab.paging.page = Integer.parseInt(blogTab.paging.nowPage) + 1;
                                blogTab.mode = 1;
                                blogTab.requestBlogs(1);
                            }
                        }
                    }
                }
            }
        });
        this.listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // While scrolling down, each move restarts a 600 ms timer, so the top button
                // appears only 600 ms after the last downward movement.
                if (dy > 0) {
                    BlogTab.this.handler.removeCallbacks(BlogTab.this.showTopButton);
                    BlogTab.this.handler.postDelayed(BlogTab.this.showTopButton, 600L);
                    return;
                }
                // Any move with dy of zero or less cancels the pending show and hides the button
                // at once.
                BlogTab.this.handler.removeCallbacks(BlogTab.this.showTopButton);
                BlogTab.this.topButton.setVisibility(View.GONE);
            }
        });
    }

    /**
     * requestMode selects the call: 1 list, 2 delete, 3 like, 4 block. Each call site sets mode to
     * the same value first. The response is handled asynchronously by ApiCallbackHandler.
     */
    public void requestBlogs(int requestMode) {
        String url;
        MultipartBody.Builder formBodyBuilder = new MultipartBody.Builder();
        // These four fields go with every request, whatever the mode.
        formBodyBuilder.addFormDataPart("device_id", MyApplication.deviceId);
        formBodyBuilder.addFormDataPart("app_version", "1.5");
        formBodyBuilder.addFormDataPart("is_postman", MyApplication.isPostman);
        formBodyBuilder.addFormDataPart("os_type", "aos");
        // 1: list, 2: delete, 3: like, 4: block
        switch (requestMode - 1) {
            case 0:
                // The blocking dialog is shown only for the first page. Later pages load while the
                // list stays usable.
                if (this.paging.page == 1) {
                    this.loadingDialog.show();
                }
                // Marks a list load as running so the scroll listener does not start another one.
                this.paging.loading = true;
                // The list request carries the current sort, category and page number.
                url = RequestHelpers.append(new StringBuilder(), MyApplication.baseUrl, "/blog/blog_list");
                formBodyBuilder.setType(MultipartBody.FORM);
                formBodyBuilder.addFormDataPart("sort", this.sort);
                formBodyBuilder.addFormDataPart("bl_category", this.category);
                formBodyBuilder.addFormDataPart("page", String.valueOf(this.paging.page));
                formBodyBuilder.build();
                break;
            case 1:
                this.loadingDialog.show();
                url = RequestHelpers.append(new StringBuilder(), MyApplication.baseUrl, "/blog/blog_del");
                formBodyBuilder.setType(MultipartBody.FORM);
                // Delete and like both read the post uid from blogUid, so callers must set it
                // first.
                formBodyBuilder.addFormDataPart("bl_uid", this.blogUid);
                formBodyBuilder.build();
                break;
            // Likes show no loading dialog. BlogLikeClickListener has already updated the row.
            case 2:
                url = RequestHelpers.append(new StringBuilder(), MyApplication.baseUrl, "/blog/blog_like");
                formBodyBuilder.setType(MultipartBody.FORM);
                formBodyBuilder.addFormDataPart("bl_uid", this.blogUid);
                formBodyBuilder.build();
                break;
            case 3:
                this.loadingDialog.show();
                // Blocking uses targetMemUid, not blogUid.
                url = RequestHelpers.append(new StringBuilder(), MyApplication.baseUrl, "/block/block_reg");
                formBodyBuilder.setType(MultipartBody.FORM);
                formBodyBuilder.addFormDataPart("target_mem_uid", this.targetMemUid);
                formBodyBuilder.build();
                break;
            // Any mode outside 1 to 4 leaves the URL empty while still sending the common fields.
            default:
                url = "";
                break;
        }
        // Built after the switch, so the body contains the common fields plus any fields the
        // chosen mode added.
        MultipartBody body = formBodyBuilder.build();
        Request.Builder requestBuilder = RequestHelpers.requestTo(url);
        StringBuilder bearer = new StringBuilder("Bearer ");
        MyApplication application = this.app;
        // The "Bearer " prefix and the Authorization header name are passed to
        // ClientHelpers.addTokenHeader along with the request builder.
        ClientHelpers.addTokenHeader(application, 1, bearer, requestBuilder, "Authorization");
        Request request = FormHelpers.postWithToken(application, 2, requestBuilder, "refresh_token", body);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        TimeUnit timeUnit = TimeUnit.MINUTES;
        // The client is built from minute-based time units.
        OkHttpClient client = ClientHelpers.buildClient(clientBuilder, timeUnit, timeUnit, clientBuilder);
        // enqueue runs the call off the main thread. The callback gets this tab so it can work on
        // its fields and views.
        client.newCall(request).enqueue(new ApiCallbackHandler(this));
    }

    /**
     * The bl_category value sent with list requests; "" is the starting value.
     */
    public String category;
    public final Context context;
    public final LinearLayout root;
    public LinearLayout submitPanel;
    public final TextView emptyText;
    /**
     * The request mode last set by a caller, matching the argument passed to requestBlogs.
     */
    public int mode;
    public final Button topButton;
    public final ProgressDialog loadingDialog;
    public final MyApplication app;
    public final BlogAdapter adapter;
    public final Handler handler;
    public final Runnable showTopButton;
    public final ArrayList<BoardDetail> blogs;
    public final RecyclerView listView;
    /**
     * The uid of the post that the next delete or like request refers to.
     */
    public String blogUid;
    public final SwipeRefreshLayout refreshLayout;
    public RadioGroup categoryGroup;
    /**
     * Replaced by reset; page is what list requests send, and nowPage and totalPage drive the
     * next-page check.
     */
    public PageInfo paging;
    /**
     * The sort value sent with list requests; it starts at "0".
     */
    public String sort;
    public RadioGroup sortGroup;
    /**
     * The member uid that a block request (mode 4) sends.
     */
    public String targetMemUid;
    public BottomSheetDialog filterSheet;
}
