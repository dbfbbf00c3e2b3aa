/*
 * Builds the chat room list tab and keeps it in sync with the server. The constructor inflates the
 * layout, wires the list and pull-to-refresh, and at once requests the first page. requestChats
 * posts a multipart form to either the list or the delete endpoint and hands the reply to a
 * ResponseCallback. setupList attaches the adapter or refreshes it, and installs the scroll
 * listeners that fetch the next page at the bottom and manage the top button. The adapter holds
 * the same chatRooms list as the tab, so any change to that list must be followed by an adapter
 * notification.
 */
package com.zaldeto.MoonlitNight;

import android.app.AlertDialog;
import android.content.Context;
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

import app.dialog.ProgressDialog;
import app.listener.ResponseCallback;
import app.listener.SwipeRefreshListener;

import model.ChatItem;
import model.PageInfo;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import android.graphics.drawable.Drawable;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.DefaultItemAnimator;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public final class ChatListTab {
    public final RecyclerView listView;
    public final Context context;
    public final Button topButton;
    public final TextView emptyText;
    /**
     * Set to the same value just before each requestChats call in this code: 1 before a list
     * request, 2 before a delete.
     */
    public int requestType;
    /**
     * page is the page number sent with the next list request. nowPage and totalPage are strings
     * that are parsed with Integer.parseInt when deciding whether another page exists, so a
     * non-numeric value throws there.
     */
    public PageInfo paging = new PageInfo();
    public final ProgressDialog progressDialog;
    public final MyApplication app;
    /**
     * Passed by reference to the adapter, so the tab, the adapter and DeleteConfirmListener all
     * read and change this one list.
     */
    public final ArrayList<ChatItem> chatRooms = new ArrayList<>();
    public final SwipeRefreshLayout refreshLayout;
    /**
     * Bound to the main looper, so the delayed top-button task changes the view on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ChatRoomAdapter adapter;
    public final LinearLayout rootView;
    /**
     * Room uid sent as cr_uid by a type 2 request. DeleteConfirmListener sets it just before that
     * request.
     */
    public String targetUid = "";

    /**
     * MainActivity.instance must already be set, because the inflater, context, loading dialog and
     * app all come from it. The adapter is created here, but it is attached to the list only by
     * setupList.
     */
    public ChatListTab() {
        LayoutInflater inflater = (LayoutInflater) MainActivity.instance.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.progressDialog = MainActivity.instance.loadingDialog;
        this.app = MainActivity.instance.app;
        this.context = (Context) MainActivity.instance;
        this.rootView = (LinearLayout) inflater.inflate(R.layout.main_tab5, (ViewGroup) null);
        this.refreshLayout = this.rootView.findViewById(R.id.refresh);
        this.topButton = this.rootView.findViewById(R.id.topButton);
        this.emptyText = this.rootView.findViewById(R.id.list_not_panel);
        this.listView = this.rootView.findViewById(R.id.listview);
        this.adapter = new ChatRoomAdapter(this.context, this.chatRooms);
        this.listView.setNestedScrollingEnabled(false);
        this.listView.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false));
        this.refreshLayout.setOnRefreshListener(new SwipeRefreshListener(this));
        this.requestType = 1;
        // The progress dialog is shown only if paging.page is 1 at this point.
        requestChats(1);
    }

    /**
     * Replaces the paging state and empties the list before refetching, so old rooms disappear
     * while the first page loads. The setupList calls make the adapter drop the emptied rows
     * before the request goes out.
     */
    public final void reload() {
        this.paging = new PageInfo();
        this.chatRooms.clear();
        setupList();
        setupList();
        this.requestType = 1;
        requestChats(1);
    }

    /**
     * Attaches the adapter on the first call and only notifies it on later calls, so it also
     * serves as the refresh after chatRooms changes.
     */
    public final void setupList() {
        RecyclerView.Adapter currentAdapter = this.listView.getAdapter();
        ChatRoomAdapter chatRoomAdapter = this.adapter;
        if (currentAdapter == null) {
            this.listView.setAdapter(chatRoomAdapter);
        } else {
            chatRoomAdapter.notifyDataSetChanged();
        }
        this.listView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // True only when the list can still scroll up but not down, that is, it sits at
                // the bottom of content taller than the screen. A list that fits on one screen
                // never triggers paging here.
                if (recyclerView.canScrollVertically(-1) && !recyclerView.canScrollVertically(1)) {
                    FormHelpers.logChecked(new StringBuilder("").append(ChatListTab.this.paging.page + 1).append("  / "), ChatListTab.this.paging.totalPage, "chk");
                    // Example: page 2, nowPage "2", totalPage "3": 3 <= 3, so page becomes 3 and a
                    // request is sent. On the next bottom hit, page + 1 = 4 > 3 and nothing is
                    // requested. The loading flag blocks a second request while one is pending.
                    if (ChatListTab.this.paging.page + 1 <= Integer.parseInt(ChatListTab.this.paging.totalPage) && !ChatListTab.this.paging.loading) {
                        // The next page is counted from nowPage, not from page, so paging follows
                        // the page number last stored in nowPage.
                        ChatListTab.this.paging.page = Integer.parseInt(ChatListTab.this.paging.nowPage) + 1;
                        ChatListTab.this.requestType = 1;
                        ChatListTab.this.requestChats(1);
                    }
                }
            }
        });
        this.listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Each downward scroll restarts the 600 ms delay, so the top button shows 600 ms
                // after the last downward movement. Upward movement or dy of 0 cancels the delay
                // and hides the button.
                if (dy > 0) {
                    ChatListTab.this.handler.removeCallbacks(ChatListTab.this.showTopButtonTask);
                    ChatListTab.this.handler.postDelayed(ChatListTab.this.showTopButtonTask, 600);
                    return;
                }
                ChatListTab.this.handler.removeCallbacks(ChatListTab.this.showTopButtonTask);
                ChatListTab.this.topButton.setVisibility(View.GONE);
            }
        });
        this.listView.setItemAnimator(new DefaultItemAnimator());
        // Rows can be swiped left through swipeCallback. Its onMove returns false, so rows cannot
        // be dragged to reorder them.
        new ItemTouchHelper(this.swipeCallback).attachToRecyclerView(this.listView);
    }

    /**
     * Java runs field initialisers before the constructor body, so this callback exists before the
     * constructor's request and before any setupList call.
     */
    public final SwipeCallback swipeCallback = new SwipeCallback(this);

    /**
     * Registers no drag directions and only the LEFT swipe, so swiping a row left opens the delete
     * confirmation rather than deleting at once.
     */
    public final class SwipeCallback extends ItemTouchHelper.SimpleCallback {
        public final ChatListTab tab;

        SwipeCallback(ChatListTab tab) {
            super(0, ItemTouchHelper.LEFT);
            this.tab = tab;
        }

        @Override
        public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) { return false; }

        // asks before deleting the swiped chat room
        @Override
        public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            // The position is captured now because the dialog buttons act on it later, after the
            // row has slid out of view.
            int position = viewHolder.getAdapterPosition();
            // Confirm removes the row and sends the delete request. Cancel rebinds the row so the
            // swiped item comes back.
            FormHelpers.describe(new AlertDialog.Builder(tab.context, R.style.AlertDialogCustom), "[대화방 삭제]", "상대방과 대화를 삭제하시겠습니까?", false).setPositiveButton("삭제", new DeleteConfirmListener(this, position)).setNegativeButton("취소", new DeleteCancelListener(this, position)).show();
        }
    }


    /**
     * One shared instance is needed so that handler.removeCallbacks can cancel a post that is
     * still pending.
     */
    public final Runnable showTopButtonTask = new Runnable() {
        @Override
        public final void run() {
            // Runs on the main looper through handler.
            topButton.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Binds each ChatItem in the shared list to a row showing avatar, name and age, unread count,
     * last message and relative time.
     */
    public final class ChatRoomAdapter extends RecyclerView.Adapter {
        public final Context context;
        public final ArrayList<ChatItem> chatRooms;
        public final int itemLayoutId = R.layout.item_chat_room;
        public final RequestOptions imageOptions;

        public ChatRoomAdapter(Context context, ArrayList<ChatItem> chatRooms) {
            this.context = context;
            this.chatRooms = chatRooms;
            this.imageOptions = new RequestOptions();
            // Every avatar gets resource disk caching and a loading placeholder. It is then
            // center-cropped and circle-cropped, so the picture is cut square before being cut to
            // a circle.
            this.imageOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(R.drawable.loading_img_).transform(new CenterCrop(), new CircleCrop());
        }

        @Override
        public final int getItemCount() {
            return this.chatRooms.size();
        }

        @Override
        public final long getItemId(int position) {
            // Ids come from ChatItem.hashCode, so two items with equal hash codes share an id.
            return this.chatRooms.get(position).hashCode();
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row is inflated without a parent, so its layout params are set explicitly: full
            // width, height wrapping the content.
            View view = LayoutInflater.from(context).inflate(itemLayoutId, null);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ChatRoomViewHolder(view);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ChatRoomViewHolder holder = (ChatRoomViewHolder) viewHolder;
            ChatItem data = this.chatRooms.get(position);
            // An empty profile URL falls back to a bundled avatar chosen by gender: "F" gets the
            // girl image and any other value gets the boy image.
            if (data.profileImageUrl.equals("")) {
                RequestBuilder<Drawable> requestBuilder = Glide.with(this.context).load(data.gender.equals("F") ? R.drawable.profile_girl : R.drawable.profile_boy);
                requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
                requestBuilder.apply(this.imageOptions).into(holder.profileImage);
            } else {
                RequestBuilder<Drawable> requestBuilder = Glide.with(this.context).load(data.profileImageUrl);
                requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
                requestBuilder.apply(this.imageOptions).into(holder.profileImage);
            }
            // The age is added to the nickname only when showAge is "Y" and the age is not the
            // undisclosed marker. Otherwise the nickname is followed by the undisclosed label.
            String name = data.showAge.equals("Y") && !data.age.equals("비공개")
                    ? RequestHelpers.append(new StringBuilder().append(data.nickname).append("("), data.age, "세)")
                    : RequestHelpers.append(new StringBuilder(), data.nickname, "(비공개)");
            holder.nickAgeText.setText(name);
            // Name colour is R.color.f for gender "F" and R.color.m for any other value.
            holder.nickAgeText.setTextColor(data.gender.equals("F") ? context.getResources().getColor(R.color.f) : this.context.getResources().getColor(R.color.m));
            // A count of "0" or an empty string hides the unread view. Any other string is shown
            // as it is.
            if (data.readCount.equals("0") || data.readCount.equals("")) {
                holder.readCountText.setVisibility(View.GONE);
            } else {
                holder.readCountText.setVisibility(View.VISIBLE);
                holder.readCountText.setText(data.readCount);
            }
            holder.lastChatText.setText(data.lastMessage);
            Log.e("data.cr_update_datetime", data.lastDate);
            String updateDate = data.lastDate;
            String baseUrl = MyApplication.baseUrl;
            // lastDate must match yyyy-MM-dd HH:mm:ss. SimpleDateFormat reads it in the device's
            // default time zone.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date update = new Date();
            try {
                // If parsing fails, update keeps the current time, so the difference is about 0
                // and the row shows the one-second label.
                update = format.parse(updateDate);
            } catch (Exception e) {
                Log.e("DateException", e.toString());
            }
            // Picks the largest whole unit. Examples: 45 s gives 45 seconds, 4000 s gives 4000 /
            // 3600 = 1 hour, 90000 s gives 1 day. A timestamp in the future gives a negative
            // difference and also lands in the first branch.
            long diff = new Date().getTime() - update.getTime();
            long diffSeconds = diff / 1000;
            if (diffSeconds < 1) {
                updateDate = "1초 전";
            } else if (diffSeconds < 60) {
                updateDate = String.valueOf((int) diffSeconds) + "초 전";
            } else if (diffSeconds < 3600) {
                int minutes = (int) (diffSeconds / 60);
                updateDate = String.valueOf(minutes > 0 ? minutes : 1) + "분 전";
            } else if (diffSeconds < 86400) {
                int hours = (int) (diffSeconds / 3600);
                updateDate = String.valueOf(hours > 0 ? hours : 1) + "시간 전";
            } else {
                int days = (int) (diffSeconds / 86400);
                updateDate = String.valueOf(days > 0 ? days : 1) + "일 전";
            }
            holder.lastChatDateText.setText(updateDate);
            // A new listener is created on every bind, so a recycled view opens the room it
            // currently shows.
            ChatOpenListener detailClickListener = new ChatOpenListener(this, data);
            holder.detailButton.setOnClickListener(detailClickListener);
        }


        public final class ChatRoomViewHolder extends RecyclerView.ViewHolder {
            public final LinearLayout detailButton;
            public final ImageView profileImage;
            public final TextView nickAgeText;
            public final TextView readCountText;
            public final TextView lastChatText;
            public final TextView lastChatDateText;

            public ChatRoomViewHolder(View view) {
                super(view);
                this.detailButton = view.findViewById(R.id.item_detail_btn);
                this.profileImage = view.findViewById(R.id.pro_img);
                this.nickAgeText = view.findViewById(R.id.item_nick_age_txt);
                this.readCountText = view.findViewById(R.id.item_read_cnt_txt);
                this.lastChatText = view.findViewById(R.id.item_last_chat_txt);
                this.lastChatDateText = view.findViewById(R.id.item_last_chat_date_txt);
            }
        }
    }

    // type 1 loads the chat room list, type 2 deletes the chat room in targetUid
    public final void requestChats(int type) {
        // Every request carries the device id, app version, postman flag and OS type. The type
        // then picks the endpoint and adds either the page number or the room uid. Any other type
        // leaves url empty.
        String url;
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.addFormDataPart("device_id", MyApplication.deviceId);
        builder.addFormDataPart("app_version", "1.5");
        builder.addFormDataPart("is_postman", MyApplication.isPostman);
        builder.addFormDataPart("os_type", "aos");
        switch (type) {
            case 1:
                // The blocking progress dialog appears only for the first page. Later pages load
                // without it while the user scrolls.
                if (this.paging.page == 1) {
                    this.progressDialog.show();
                }
                url = RequestHelpers.append(new StringBuilder(), MyApplication.baseUrl, "/chat/chat_list");
                builder.setType(MultipartBody.FORM);
                builder.addFormDataPart("page", String.valueOf(this.paging.page));
                builder.build();
                break;
            case 2:
                url = RequestHelpers.append(new StringBuilder(), MyApplication.baseUrl, "/chat/chat_del");
                builder.setType(MultipartBody.FORM);
                builder.addFormDataPart("cr_uid", this.targetUid);
                builder.build();
                break;
            default:
                url = "";
                break;
        }
        MultipartBody params = builder.build();
        Request.Builder requestBuilder = RequestHelpers.requestTo(url);
        StringBuilder authorization = new StringBuilder("Bearer ");
        ClientHelpers.addTokenHeader(app, 1, authorization, requestBuilder, "Authorization");
        Request httpRequest = FormHelpers.postWithToken(app, 2, requestBuilder, "refresh_token", params);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.MINUTES;
        OkHttpClient client = ClientHelpers.buildClient(clientBuilder, unit, unit, clientBuilder);
        // enqueue returns at once. The reply comes back later on an OkHttp worker thread to a
        // ResponseCallback that holds this tab, and the same callback class serves both request
        // types.
        client.newCall(httpRequest).enqueue(new ResponseCallback(this));
    }
}
