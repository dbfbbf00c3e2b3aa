/*
 * Shows a scrollable list of member profiles fetched from the server. onCreate sends the user to
 * Intro when MyApplication.deviceId is empty. Otherwise it wires the RecyclerView, the back
 * button, swipe refresh and the scroll-to-top button, then calls requestUserList. That request
 * posts device form fields with auth headers through OkHttp and passes the raw response body to
 * AdsListResponseTask on a UI thread. setupRecyclerView attaches the adapter the first time it
 * runs and refreshes it afterward, and the adapter reads the same items list the activity holds.
 */
package com.zaldeto.MoonlitNight;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.menu.FormHelpers;
import androidx.fragment.app.ClientHelpers;
import androidx.fragment.app.RequestHelpers;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.listener.AdsListResponseTask;
import app.listener.AdsViewCloseListener;
import app.listener.AdsViewRefreshListener;
import app.listener.AdsViewScrollTopClickListener;
import model.MemberInfo;
import app.dialog.ProgressDialog;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import android.graphics.drawable.Drawable;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class AdsViewList extends Activity {

	/**
	 * Set in onCreate to the most recently created instance, and set again after recreate().
	 */
	public static AdsViewList instance;
	public MyApplication app;

	/**
	 * Shown when requestUserList starts; the failure path dismisses it on the UI thread.
	 */
	public ProgressDialog loadingDialog;

	/**
	 * Final and shared by reference with the adapter, which reads this same list in getItemCount. It must be
	 * changed in place, never replaced.
	 */
	public final ArrayList<MemberInfo> items = new ArrayList<MemberInfo>();
	public UserListAdapter adapter;
	public RecyclerView listView;
	public TextView emptyText;
	public Button topButton;
	public SwipeRefreshLayout refreshLayout;

	/**
	 * Bound to the main looper so showTopButton runs on the UI thread, where touching topButton is
	 * allowed.
	 */
	public final Handler handler = new Handler(Looper.getMainLooper());
	public final Runnable showTopButton = new Runnable() {
		@Override
		public void run() {
			topButton.setVisibility(View.VISIBLE);
		}
	};

	/**
	 * The first call attaches the adapter. Later calls keep the attached adapter and call
	 * adapter.notifyDataSetChanged() on it instead.
	 */
	public final void setupRecyclerView() {
		if (listView.getAdapter() == null) {
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}

		// Removing earlier listeners first means repeated calls leave one listener, so the
		// top-button timer is not driven twice per scroll event.
		listView.clearOnScrollListeners();
		listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// dy > 0 means the user is scrolling toward the end. Each such event cancels the
				// pending show and posts it again, so the button appears 600 ms after the last
				// downward event. Any dy of 0 or less cancels the pending show and hides the
				// button at once.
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

	public final void requestUserList() {
		// Shown before the call is queued; only the failure callback below dismisses it, and the
		// success path passes control to AdsListResponseTask.
		loadingDialog.show();

		final String url = MyApplication.baseUrl + "/main/confirm_user_list";

		MultipartBody.Builder formBuilder = new MultipartBody.Builder();
		// app_version and os_type are literal values sent with every request, beside the device id
		// and postman flag from MyApplication.
		formBuilder
				.addFormDataPart("device_id", MyApplication.deviceId)
				.addFormDataPart("app_version", "1.5")
				.addFormDataPart("is_postman", MyApplication.isPostman)
				.addFormDataPart("os_type", "aos");

		formBuilder.setType(MultipartBody.FORM).build();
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
		// enqueue runs the call off the main thread, so each callback moves its UI work onto a UI
		// thread with runOnUiThread.
		apiCall.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, final IOException e) {
				// The failure is logged; a task on the UI thread then shows a toast and hides the loading
				// dialog.
				Log.e("error", "e : " + e + "\n\ncall : " + call);
				AdsViewList.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						loadingDialog.dismiss();
						Toast.makeText(AdsViewList.this, R.string.network_error, Toast.LENGTH_SHORT).show();
					}
				});
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// string() reads the whole body here on the background thread, so only the
				// finished text is passed to the UI thread.
				String responseStr = response.body().string();

				// The task runs through MainActivity.instance's runOnUiThread, so it needs that
				// instance to be set; it receives this activity and the body text.
				MainActivity.instance.runOnUiThread(new AdsListResponseTask(AdsViewList.this, responseStr));
			}
		});
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK for request code 5431 recreates the activity, which reruns onCreate and
		// so requests the list again; other codes and results are ignored.
		if (requestCode == 5431) {
			if (resultCode == RESULT_OK) {
				Log.e("LOGIN_REQ", "RESULT_OK");
				recreate();
			}
		}
	}

	@Override
	public final void onBackPressed() {
		// Closes the screen without setting a result.
		finish();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ads_view_list);

		app = (MyApplication) getApplication();
		instance = AdsViewList.this;

		loadingDialog = new ProgressDialog(this);
		loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// An empty device id finishes every activity in this task and opens Intro. The return
		// skips all view setup, so only app, instance and loadingDialog are set.
		if (MyApplication.deviceId.equals("")) {
			finishAffinity();

			Intent introIntent = new Intent(this.getApplicationContext(), Intro.class);
			startActivity(introIntent);

			return;
		}

		refreshLayout = findViewById(R.id.refresh);

		topButton = findViewById(R.id.topButton);

		emptyText = findViewById(R.id.list_not_panel);
		listView = findViewById(R.id.listview);
		// The adapter gets the activity's own items list, so in-place changes to items show after
		// notifyDataSetChanged.
		adapter = new UserListAdapter(instance, items);

		listView.setNestedScrollingEnabled(false);

		// Vertical and not reversed, so index 0 is drawn at the top.
		LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		listView.setLayoutManager(layoutManager);

		ImageView backBtn = findViewById(R.id.back_btn);
		backBtn.setOnClickListener(new AdsViewCloseListener(this));

		refreshLayout.setOnRefreshListener(new AdsViewRefreshListener(this));

		topButton.setOnClickListener(new AdsViewScrollTopClickListener(this));

		// The first fetch starts only after every view and listener is in place.
		requestUserList();
	}

	/**
	 * Profile-row adapter. Each bind fills one holder from a MemberInfo and attaches click
	 * listeners for the image, the detail button and the chat button.
	 */
	public final class UserListAdapter extends RecyclerView.Adapter {

		public final ArrayList<MemberInfo> items;
		public final Context context;

		public final int layoutRes = R.layout.item_profile;
		public final RequestOptions requestOptions;

		public UserListAdapter(Context context, ArrayList<MemberInfo> items) {
			this.context = context;
			this.items = items;

			// Built once and reused for every row: Glide caches the transformed resource on disk,
			// shows a loading placeholder, and applies a center crop followed by a circle crop.
			this.requestOptions = new RequestOptions();
			this.requestOptions
					.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
					.placeholder(R.drawable.loading_img_)
					.transform(new CenterCrop(), new CircleCrop());
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Inflated with a null parent, which drops the layout's root params; the next line
			// sets full width and content height instead.
			View v = LayoutInflater.from(context).inflate(layoutRes, null);
			v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			return new UserViewHolder(v);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			UserViewHolder viewHolder = (UserViewHolder) holder;
			final MemberInfo item = AdsViewList.this.items.get(position);

			// An empty profile URL falls back to a bundled avatar: "F" picks the girl image and
			// any other memSex value picks the boy image.
			if(item.memProfile.equals("")) {
				String gender = item.memSex;
				int drawableId = gender.equals("F") ? R.drawable.profile_girl : R.drawable.profile_boy;

				RequestBuilder<Drawable> imageRequest = Glide.with(context).load(drawableId);
				imageRequest.transition(DrawableTransitionOptions.withCrossFade());
				imageRequest.apply(requestOptions).into(viewHolder.profileImage);
			} else {
				RequestBuilder<Drawable> imageRequest = Glide.with(context).load(item.memProfile);
				imageRequest.transition(DrawableTransitionOptions.withCrossFade());
				imageRequest.apply(requestOptions).into(viewHolder.profileImage);
			}

			viewHolder.locationText.setText(item.memUserLocation);
			viewHolder.distanceText.setText(item.distance);

			// The ":T" suffix needs both MyApplication.isTestAccount and item.talkFlag to equal "Y"; for
			// example, "abc" becomes "abc:T".
			if(MyApplication.isTestAccount.equals("Y")) {
				// When the signed-in account is a test account, the ":T" suffix is chosen from
				// item.isTest; other accounts always see the plain nickname.
				String showTalkFlag = item.isTest.equals("Y") ? ":T" : "";
				viewHolder.nicknameText.setText(item.memNickname + showTalkFlag);
			} else {
				viewHolder.nicknameText.setText(item.memNickname);
			}

			// Uses the same sex rule as the avatar: "F" gets color f, and every other value gets
			// color m.
			int color = item.memSex.equals("F") ? context.getResources().getColor(R.color.f) : context.getResources().getColor(R.color.m);
			viewHolder.nicknameText.setTextColor(color);

			// The age shows only when showAge is "Y" and memAge is not the hidden marker. For
			// example, memAge "25" gives "(25세)"; otherwise the text is "(비공개)".
			String ageText = item.showAge.equals("Y") && !item.memAge.equals("비공개") ? "(" + item.memAge + "세)" : "(비공개)";
			viewHolder.ageText.setText(ageText);

			viewHolder.contentsText.setText(item.memUserContents);

			viewHolder.businessTypeText.setText(item.memUserBusinessType);

			viewHolder.lastLoginText.setText(item.lastLoginText);
			// Color.parseColor needs a form such as "#FF8800"; a value it cannot parse throws
			// IllegalArgumentException during binding.
			viewHolder.lastLoginText.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(item.lastLoginTextColor)));

			// New listeners are made on every bind, so a recycled holder always acts on the item
			// it now shows.
			ProfileImageClickListener profileImageClickListener = new ProfileImageClickListener(this, item);
			viewHolder.profileImage.setOnClickListener(profileImageClickListener);

			ProfileClickListener profileClickListener = new ProfileClickListener(this, item);
			viewHolder.detailButton.setOnClickListener(profileClickListener);

			ChatStartClickListener chatStartClickListener = new ChatStartClickListener(this, item);
			viewHolder.sendChatButton.setOnClickListener(chatStartClickListener);
		}

		@Override
		public long getItemId(int position) {
			// The item's int hashCode, widened to long.
			return items.get(position).hashCode();
		}

		@Override
		public int getItemCount() {
			return items.size();
		}

		public final class UserViewHolder extends RecyclerView.ViewHolder {

			public final LinearLayout detailButton;
			public final ImageView profileImage;
			public final TextView locationText;
			public final TextView distanceText;
			public final TextView ageText;
			public final TextView nicknameText;
			public final TextView contentsText;
			public final TextView businessTypeText;
			public final TextView lastLoginText;
			public final LinearLayout sendChatButton;

			public UserViewHolder(View view) {
				super(view);

				detailButton = view.findViewById(R.id.item_detail_btn);
				profileImage = view.findViewById(R.id.pro_img);

				locationText = view.findViewById(R.id.item_mem_user_location_txt);
				distanceText = view.findViewById(R.id.item_distance_txt);
				nicknameText = view.findViewById(R.id.item_mem_nickname_txt);
				ageText = view.findViewById(R.id.item_mem_age_txt);
				contentsText = view.findViewById(R.id.item_mem_user_contents_txt);
				businessTypeText = view.findViewById(R.id.item_mem_user_business_type_txt);
				lastLoginText = view.findViewById(R.id.item_last_login_text);
				sendChatButton = view.findViewById(R.id.item_send_chat_btn);
			}
		}
	}
}
