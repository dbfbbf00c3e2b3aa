/*
 * Lists the members the user has blocked and lets each one be unblocked. requestBlockList does
 * both jobs: mode 1 loads a page of the list, mode 2 posts an unblock for targetUid, and both give
 * the response to BlockListCallback. requestType and pagination are shared between the request,
 * the scroll listener and the callback. The bottom-of-list scroll listener moves pagination.page
 * forward and requests mode 1 only while pagination.loading is false. onCreate redirects to Intro
 * when there is no device id; otherwise it sets the empty-list text and loads the first page.
 */
package com.zaldeto.MoonlitNight;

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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.view.menu.FormHelpers;
import androidx.fragment.app.ClientHelpers;
import androidx.fragment.app.RequestHelpers;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.listener.BlockListCallback;
import app.listener.BlockListCloseClick;
import app.listener.BlockListRefreshListener;
import model.BlockItem;
import model.PageInfo;
import app.dialog.ProgressDialog;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class BlockList extends Activity {

	public static BlockList instance;
	public MyApplication app;

	public ProgressDialog loadingDialog;

	/**
	 * Mode of the latest request: 1 for a page of the list, 2 for an unblock.
	 */
	public int requestType;
	public final ArrayList<BlockItem> blocks = new ArrayList<BlockItem>();
	public BlockListAdapter adapter;

	public RecyclerView listView;
	public TextView emptyText;
	public Button topButton;
	public SwipeRefreshLayout refreshLayout;

	/**
	 * Member uid sent by a mode 2 unblock. It starts empty and must be set before that call.
	 */
	public String targetUid = "";

	/**
	 * page is the page to request next. nowPage and totalPage are parsed as numbers. loading stops
	 * page loads from overlapping.
	 */
	public PageInfo pagination = new PageInfo();

	public final Handler handler = new Handler(Looper.getMainLooper());
	public final Runnable showTopButton = new Runnable() {
		@Override
		public void run() {
			topButton.setVisibility(View.VISIBLE);
		}
	};

	public final void setupRecyclerView() {
		if (listView.getAdapter() == null) {
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}

		// setOnScrollListener replaces any listener set the same way, so repeated calls keep a
		// single pagination listener.
		listView.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				if (recyclerView.canScrollVertically(-1)) { // 위쪽으로 더 스크롤할 수 있으면서
					if (recyclerView.canScrollVertically(1)) {
						// 스크롤 중
					} else {
						// 스크롤이 끝에 도달했을 때
						if (pagination.page + 1 <= Integer.parseInt(pagination.totalPage)) { // 다음 페이지가 있고

							// This point is reached only when the list can scroll up but not down,
							// meaning it sits at the bottom of a list taller than the view; a list
							// that fits on screen never loads more. Example: nowPage "2",
							// totalPage "3" and page 2 pass the check 3 <= 3, so page becomes 3
							// and page 3 is requested. Integer.parseInt throws if either string is
							// not a number.
							if (!pagination.loading) {
								// 다음 페이지 정보를 전역 변수인 nextPage 변수 값에 저장
								pagination.page = Integer.parseInt(pagination.nowPage) + 1;
								// 다음 페이지를 불러와야 하기에 requestType=1
								requestType = 1;
								// Mode 1 sets pagination.loading to true inside requestBlockList,
								// so further bottom events are ignored until the flag is cleared
								// again.
								requestBlockList(requestType);
							}
						}
					}
				}
			}
		});

		listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// A downward scroll posts showTopButton again for 600 ms later; any other scroll
				// cancels it and hides the button.
				if(dy > 0) {
					handler.removeCallbacks(showTopButton);
					handler.postDelayed(showTopButton, 600);
				} else {
					handler.removeCallbacks(showTopButton);
					topButton.setVisibility(View.GONE);
				}
			}
		});
	}

	public final void requestBlockList(final int requestType) {
		MultipartBody.Builder formBuilder = new MultipartBody.Builder();
		formBuilder
				.addFormDataPart("device_id", MyApplication.deviceId)
				.addFormDataPart("app_version", "1.5")
				.addFormDataPart("is_postman", MyApplication.isPostman)
				.addFormDataPart("os_type", "aos");

		String url = "";

		// Any requestType value other than 1 or 2 leaves url empty and still builds and sends a request.
		switch(requestType) {
			// 첫번째 페이지 요청 또는 refresh
			case 1:
				// Set before the request goes out, so the scroll listener skips new page loads
				// while this one is pending.
				pagination.loading = true;
				url = MyApplication.baseUrl + "/block/block_list";

				// The blocking dialog appears only for page 1, which covers the first load or a
				// refresh; later pages load behind the list.
				if(pagination.page == 1) {
					loadingDialog.show();
				}

				// The page part is added to the shared builder, so the postBody built after the
				// switch carries it.
				formBuilder
						.setType(MultipartBody.FORM)
						.addFormDataPart("page", String.valueOf(pagination.page))
						.build();

				break;
			// 지정 회원 차단해제
			case 2:
				// An unblock does not set pagination.loading and does not show the dialog.
				url = MyApplication.baseUrl + "/block/block_del";

				formBuilder
						.setType(MultipartBody.FORM)
						.addFormDataPart("target_mem_uid", targetUid)
						.build();

				break;
		}

		MultipartBody postBody = formBuilder.build();

		Request.Builder requestBuilder = RequestHelpers.requestTo(url);

		// 인증 헤더(Authorization, refresh_token)를 붙여 요청을 만든다
		StringBuilder authorization = new StringBuilder("Bearer ");
		ClientHelpers.addTokenHeader(app, 1, authorization, requestBuilder, "Authorization");
		Request request = FormHelpers.postWithToken(app, 2, requestBuilder, "refresh_token", postBody);

		OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
		TimeUnit unit = TimeUnit.MINUTES;
		OkHttpClient httpClient = ClientHelpers.buildClient(clientBuilder, unit, unit, clientBuilder);

		Call apiCall = httpClient.newCall(request);
		// The callback receives only the activity; it can tell the mode apart only from the
		// activity's fields, such as requestType.
		apiCall.enqueue(new BlockListCallback(this));
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK for request code 5431 recreates the activity, which reruns onCreate and
		// reloads page 1's request; anything else is ignored.
		if (requestCode == 5431) {
			if (resultCode == RESULT_OK) {
				Log.e("LOGIN_REQ", "RESULT_OK");
				recreate();
			}
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.block_list);

		app = (MyApplication) getApplication();
		instance = BlockList.this;

		loadingDialog = new ProgressDialog(this);
		loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		listView = findViewById(R.id.listview);
		refreshLayout = findViewById(R.id.refresh);
		topButton = findViewById(R.id.topButton);

		emptyText = findViewById(R.id.list_not_panel);
		listView = findViewById(R.id.listview);
		adapter = new BlockListAdapter(instance, blocks);
		listView.setNestedScrollingEnabled(false);

		LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		listView.setLayoutManager(layoutManager);

		// With no device id, this task's activities are finished and Intro starts. Returning here
		// leaves the listeners unbound and sends no request.
		if (MyApplication.deviceId.equals("")) {
			finishAffinity();

			Intent introIntent = new Intent(this.getApplicationContext(), Intro.class);
			startActivity(introIntent);

			return;
		}

		// Shown by the empty panel when no blocked members come back.
		String notFoundBlockUser = "등록된 차단 회원이 없습니다.";

		emptyText.setText(notFoundBlockUser);

		ImageView backBtn = findViewById(R.id.back_btn);
		backBtn.setOnClickListener(new BlockListCloseClick(this));

		refreshLayout.setOnRefreshListener(new BlockListRefreshListener(this));

		// requestType is set before the call because the scroll listener and the callback share this
		// field.
		requestType = 1;
		requestBlockList(requestType);
	}

	/**
	 * Adapter for blocked-member rows, each with an unblock button bound to its BlockItem.
	 */
	public final class BlockListAdapter extends RecyclerView.Adapter {

		public final Context context;
		public final ArrayList<BlockItem> items;

		public final int layoutRes = R.layout.item_block;

		public BlockListAdapter(Context context, ArrayList<BlockItem> items) {
			this.context = context;
			this.items = items;

			RequestOptions requestOptions = new RequestOptions();
			requestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE).transform(new CenterCrop(), new RoundedCorners(20));
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(context).inflate(layoutRes, null);
			v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			return new BlockListAdapter.BlockViewHolder(v);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			BlockViewHolder viewHolder = (BlockViewHolder) holder;
			// Reads the activity's blocks list, which onCreate passes in as items, so this method
			// and getItemCount see the same list.
			final BlockItem item = blocks.get(position);

			// targetShowAge "Y" with targetMemAge "30" gives "nick(30세)"; any other flag gives
			// "nick(비공개)".
			String age = item.targetShowAge.equals("Y") ? item.targetMemAge + "세" : "비공개";

			viewHolder.nameText.setText(String.format("%s(%s)", item.targetMemNickname, age));

			viewHolder.regDateText.setText(item.regDate + " " + item.regTime);

			// A new listener on each bind keeps a recycled row tied to the item it now shows.
			BlockReleaseListener blockListener = new BlockReleaseListener(this, item);
			viewHolder.cancelButton.setOnClickListener(blockListener);
		}

		@Override
		public long getItemId(int position) {
			return items.get(position).hashCode();
		}

		@Override
		public int getItemCount() {
			return items.size();
		}

		public final class BlockViewHolder extends RecyclerView.ViewHolder {

			public final TextView nameText;
			public final TextView regDateText;
			public final TextView cancelButton;

			public BlockViewHolder(View view) {
				super(view);

				nameText = view.findViewById(R.id.item_target_mem_name);
				regDateText = view.findViewById(R.id.item_target_reg_date);
				cancelButton = view.findViewById(R.id.item_block_cancel_btn);
			}
		}
	}
}
