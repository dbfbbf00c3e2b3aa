package com.zaldeto.MoonlitNight;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import androidx.fragment.app.v0_2;
import androidx.fragment.app.w0;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.listener.BlockListCallback;
import app.listener.BlockListCloseClick;
import app.listener.BlockListRefreshListener;
import model.BlockInfo;
import model.PageInfo;
import app.dialog.ProgressDialog;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Screen listing blocked members, with paged loading and unblocking of a single member.
 */
public class BlockList extends Activity {

	public static BlockList instance;
	public MyApplication app;

	public ProgressDialog loadingDialog;

	/**
	 * Selects the request mode in requestBlockList: 1 loads a page of blocks, 2 unblocks
	 * targetUid.
	 */
	public int page;
	public final ArrayList<BlockInfo> blocks = new ArrayList<BlockInfo>();
	public BlockListAdapter adapter;

	public RecyclerView listView;
	public TextView emptyText;
	public Button topButton;
	public SwipeRefreshLayout refreshLayout;

	/**
	 * Sent only in mode 2, so it must be set before calling requestBlockList(2).
	 */
	public String targetUid = "";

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
			adapter.d();
		}

		listView.setOnScrollListener(new RecyclerView.r_2() {
			@Override
			public void a(RecyclerView recyclerView, int newState) {
				// True only when the list can scroll up but not down, meaning the bottom of a list
				// taller than the screen. A list that fits on screen never triggers the next page
				// from here.
				if (recyclerView.canScrollVertically(-1)) { // 위쪽으로 더 스크롤할 수 있으면서
					if (recyclerView.canScrollVertically(1)) {
						// 스크롤 중
					} else {
						// 스크롤이 끝에 도달했을 때
						if (pagination.nextPage + 1 <= Integer.parseInt(pagination.lastPage)) { // 다음 페이지가 있고

							// Stops a second request while one is in flight. This file only ever
							// sets the flag to true, in mode 1.
							if (!pagination.isLoading) {
								// 다음 페이지 정보를 전역 변수인 nextPage 변수 값에 저장
								pagination.nextPage = Integer.parseInt(pagination.currentPage) + 1;
								// 다음 페이지를 불러와야 하기에 page=1
								page = 1;
								requestBlockList(page);
							}
						}
					}
				}
			}
		});

		listView.g(new RecyclerView.r_2() {
			@Override
			public void b(RecyclerView recyclerView, int dx, int dy) {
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

	public final void requestBlockList(final int page) {
		y9.t_2.a_2 formBuilder = new y9.t_2.a_2();
		formBuilder
				.a("device_id", MyApplication.deviceId)
				.a("app_version", "1.5")
				.a("is_postman", MyApplication.flagYes)
				.a("os_type", "aos");

		String url = "";

		// Any page value other than 1 or 2 leaves url empty and still builds and sends a request.
		switch(page) {
			// 첫번째 페이지 요청 또는 refresh
			case 1:
				pagination.isLoading = true;
				url = MyApplication.baseUrl + "/block/block_list";

				// The dialog appears only while nextPage is 1, so later pages load without it.
				if(pagination.nextPage == 1) {
					loadingDialog.show();
				}

				formBuilder
						.d(y9.t_2.g)
						.c();

				break;
			// 지정 회원 차단해제
			case 2:
				url = MyApplication.baseUrl + "/block/block_del";

				formBuilder
						.d(y9.t_2.g)
						.a("target_mem_uid", targetUid)
						.c();

				break;
		}

		// Built after the switch so mode 2's target_mem_uid is included in the body.
		y9.t_2 postBody = formBuilder.c();

		y9.w_2.a_2 requestBuilder = w0.i(url);

		// 인증 헤더(Authorization, refresh_token)를 붙여 요청을 만든다
		StringBuilder authorization = new StringBuilder("Bearer ");
		v0_2.f(app, 1, authorization, requestBuilder, "Authorization");
		y9.w_2 request = androidx.appcompat.view.menu.r_2.g(app, 2, requestBuilder, "refresh_token", postBody);

		y9.u_2.a_2 clientBuilder = new y9.u_2.a_2();
		TimeUnit unit = TimeUnit.MINUTES;
		y9.u_2 httpClient = v0_2.e(clientBuilder, unit, unit, clientBuilder);

		ca.d_2 newApiCall = new ca.d_2(httpClient, request, false);
		// The callback receives only the activity; it can tell the mode apart only from the
		// activity's fields, such as page.
		newApiCall.M(new BlockListCallback(this));
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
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
		loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		listView = (RecyclerView) findViewById(R.id.listview);
		refreshLayout = findViewById(R.id.refresh);
		topButton = findViewById(R.id.topButton);

		emptyText = (TextView) findViewById(R.id.list_not_panel);
		listView = (RecyclerView) findViewById(R.id.listview);
		adapter = new BlockListAdapter(instance, blocks);
		listView.setNestedScrollingEnabled(false);

		LinearLayoutManager lmanager = new LinearLayoutManager(LinearLayoutManager.VERTICAL);
		listView.setLayoutManager(lmanager);

		// Checked after the list is set up but before any listener or request, so returning here
		// leaves a bare screen that is finishing.
		if (MyApplication.deviceId.equals("")) {
			finishAffinity();

			Intent introIntent = new Intent(this.getApplicationContext(), Intro.class);
			startActivity(introIntent);

			return;
		}

		String notFoundBlockUser = "등록된 차단 회원이 없습니다.";

		emptyText.setText(notFoundBlockUser);

		ImageView backBtn = (ImageView) findViewById(R.id.back_btn);
		backBtn.setOnClickListener(new BlockListCloseClick(this));

		refreshLayout.setOnRefreshListener(new BlockListRefreshListener(this));

		// page is set before the call because the scroll listener and the callback share this
		// field.
		page = 1;
		requestBlockList(page);
	}

	public final class BlockListAdapter extends RecyclerView.e_2 {

		public final Context context;
		public final ArrayList<BlockInfo> items;

		public final int layoutRes = R.layout.item_block;

		public BlockListAdapter(Context context, ArrayList<BlockInfo> items) {
			this.context = context;
			this.items = items;

			h3.e_2 requestOptions = new h3.e_2();
			requestOptions.h(r2.l_2.d).y(new y2.f_2(), new y2.t_2(20));
		}

		@Override
		public RecyclerView.b0_2 h(RecyclerView parent, int viewType) {
			View v = LayoutInflater.from(context).inflate(layoutRes, null);
			v.setLayoutParams(new RecyclerView.n_2(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			return new BlockListAdapter.BlockViewHolder(v);
		}

		@Override
		public void g(RecyclerView.b0_2 holder, int position) {
			BlockViewHolder _holder = (BlockViewHolder) holder;
			final BlockInfo item = blocks.get(position);

			// Unlike the profile list, age is not compared with "비공개"; for example, "25" becomes
			// "name(25세)".
			String age = item.ageVisible.equals("Y") ? item.age + "세" : "비공개";

			_holder.nameText.setText(String.format("%s(%s)", item.name, age));

			_holder.regDateText.setText(item.regDate + " " + item.regTime);

			BlockListener blockListener = new BlockListener(this, item);
			_holder.cancelButton.setOnClickListener(blockListener);
		}

		@Override
		public long b(int position) {
			return items.get(position).hashCode();
		}

		@Override
		public int a() {
			return items.size();
		}

		public final class BlockViewHolder extends RecyclerView.b0_2 {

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
