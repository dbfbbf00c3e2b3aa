/*
 * Drives the chat list tab, a chat room, the clipboard and incoming chat pushes against the
 * in-process backend, with moon logged in and star on the other side of every room. Rooms and
 * messages are added straight into the backend's tables. starSends acts as star's own phone: it
 * posts with star's token through a separate OkHttp client, then hands the push the backend queued
 * to the app's messaging service. Replies land on other threads, so each step waits for a visible
 * effect such as a toast, a log line or a message's sending flag returning to 0.
 */
package com.zaldeto.MoonlitNight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.RemoteInput;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.InitializationProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import gun0912.tedimagepicker.TedImagePickerActivity;
import model.ChatMessage;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import server.Backend;

/** The chat list tab, a chat room, the clipboard and the chat pushes. */
public class ChatTest extends AppTest {
	private JsonObject moon, star;

	@Before
	public void people() throws Exception {
		// star is female and has show_age Y, so her row shows her nickname with the age 30 that
		// member() gives.
		moon = member("moon", "pw1234", "달빛");
		star = member("star", "pw1234", "별빛");
		star.addProperty("mem_sex", "F");
		star.addProperty("show_age", "Y");
		login(moon);
		MyApplication.initSido = "";
		// The static screen instances are cleared so that a screen from an earlier test is not
		// taken as open when a push arrives.
		Chat.instance = null;
		MainActivity.instance = null;
	}

	/**
	 * Rooms are keyed by cr_uid and members by mem_uid; the helper serves both by checking which
	 * field the row has.
	 */
	private String uid(JsonObject row) {
		return row.get(row.has("cr_uid") ? "cr_uid" : "mem_uid").getAsString();
	}

	/** A room star opened with moon, as area 6's first message stores it. */
	private JsonObject room(String updated) {
		JsonObject room = new JsonObject();
		room.addProperty("cr_uid", backend.newUid());
		room.addProperty("reg_mem_uid", uid(star));
		room.addProperty("target_mem_uid", uid(moon));
		room.addProperty("cr_update_datetime", updated);
		// The last text includes the update time, so each room's row can be told apart.
		room.addProperty("last_chat_text", "안녕 " + updated);
		// cr_del starts empty; deleting or leaving the room later puts moon's uid in it.
		room.add("cr_del", new JsonArray());
		backend.table("rooms").add(room);
		return room;
	}

	/**
	 * Adds an unread text message, chat_type cmt, to the room.
	 */
	private void chat(JsonObject room, JsonObject from, String text, String date, String time) {
		JsonObject chat = new JsonObject();
		chat.addProperty("chat_uid", backend.newUid());
		chat.addProperty("chatrooms_uid", uid(room));
		chat.addProperty("reg_mem_uid", uid(from));
		chat.addProperty("chat_type", "cmt");
		chat.addProperty("chat_contents", text);
		chat.addProperty("reg_date", date);
		chat.addProperty("reg_time", time);
		chat.addProperty("chat_read", "N");
		backend.table("chats").add(chat);
	}

	private JsonObject lastChat() {
		return backend.table("chats").get(backend.table("chats").size() - 1);
	}

	private MainActivity chatTab() throws InterruptedException {
		MainActivity main = start(MainActivity.class, new Intent());
		settle();
		click(main, R.id.tab_btn5);
		// The tab either sets an adapter or shows its empty text, and either one ends the wait.
		waitFor(() -> main.chatListTab.listView.getAdapter() != null || main.chatListTab.emptyText.getVisibility() == View.VISIBLE);
		return main;
	}

	private Chat openRoom(JsonObject room) throws InterruptedException {
		Chat chat = start(Chat.class, new Intent().putExtra("link_uid", uid(room)));
		// A set targetProfile shows that the room's data has loaded.
		waitFor(() -> chat.targetProfile != null);
		return chat;
	}

	private void send(Chat chat, String text) throws InterruptedException {
		((EditText) chat.findViewById(R.id.chat_msg_edit)).setText(text);
		// The log size is taken before the click, so the wait needs a new backend call and the
		// last message's sending flag back at 0.
		int calls = backend.log.size();
		click(chat, R.id.send_submit);
		waitFor(() -> backend.log.size() > calls && chat.messages.get(chat.messages.size() - 1).sending == 0);
	}

	private byte[] jpeg() {
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		return jpeg.toByteArray();
	}

	private void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Lays the list out at 480 by 4000 so that rows far down have holders too.
	 */
	private RecyclerView.ViewHolder row(RecyclerView list, int position) {
		list.measure(0, 0);
		list.layout(0, 0, 480, 4000);
		return list.findViewHolderForAdapterPosition(position);
	}

	/** star's own phone sends a message, and the push the server queued for moon comes in. */
	private void starSends(JsonObject room, String text) throws Exception {
		// The message goes in with star's own tokens, so the backend treats star as the sender and
		// queues a push for moon.
		JsonObject tokens = backend.issueTokens(uid(star));
		MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("cr_uid", uid(room))
				.addFormDataPart("chat_type", "cmt").addFormDataPart("chat_contents", text).build();
		new OkHttpClient().newCall(new Request.Builder().url(backend.url + "/chat/chat_reg")
				.header("Authorization", "Bearer " + tokens.get("access_token").getAsString()).post(body).build()).execute().close();
		// The push is taken off the queue, so the next send leaves its own push as the last one.
		JsonObject push = backend.table("chat_pushes").remove(backend.table("chat_pushes").size() - 1);
		assertEquals(uid(moon), push.get("to_mem_uid").getAsString());
		Bundle bundle = new Bundle();
		// Every data value is copied as a string into the Bundle that the RemoteMessage is built
		// from.
		for (Map.Entry<String, JsonElement> entry : push.getAsJsonObject("data").entrySet()) {
			bundle.putString(entry.getKey(), entry.getValue().getAsString());
		}
		// A freshly created service is given the message directly.
		Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(bundle));
		settle();
	}

	@Test
	public void chatListLoadsByPagesRefreshesAndOpensARoom() throws Exception {
		// Twelve rooms with distinct update times; with pages of 10, the second page holds 2.
		for (int i = 10; i < 22; i++) {
			room("2026-12-01 10:" + i + ":00");
		}
		// The one unread message goes to the most recently updated room, which is row 0 with a
		// count of 1.
		chat(backend.table("rooms").get(11), star, "안녕", "2026-12-01", "10:21:00");
		MainActivity main = chatTab();
		ChatListTab tab = main.chatListTab;
		assertEquals(10, tab.chatRooms.size());
		RecyclerView.ViewHolder first = row(tab.listView, 0);
		assertEquals("별빛(30세)", ((TextView) first.itemView.findViewById(R.id.item_nick_age_txt)).getText().toString());
		assertEquals("1", ((TextView) first.itemView.findViewById(R.id.item_read_cnt_txt)).getText().toString());
		assertEquals("안녕 2026-12-01 10:21:00", ((TextView) first.itemView.findViewById(R.id.item_last_chat_txt)).getText().toString());

		// A list 300 pixels high lets a large scroll reach its end and ask for the next page.
		tab.listView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
		tab.listView.layout(0, 0, 480, 300);
		// The first try at page 2 runs offline and fails. The scroll after it must ask again, so
		// page 2 is the last call logged.
		offline(() -> tab.listView.smoothScrollBy(0, 100000));
		tab.listView.scrollToPosition(0);
		tab.listView.smoothScrollBy(0, 100000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		waitFor(() -> tab.chatRooms.size() == 12);
		assertEquals(12, tab.chatRooms.size());
		assertTrue(backend.log.get(backend.log.size() - 1).contains("page=[2]"));

		room("2026-12-01 11:00:00");
		// The refresh listener is read from SwipeRefreshLayout's private mListener and called,
		// just as a pull would call it.
		Field pull = SwipeRefreshLayout.class.getDeclaredField("mListener");
		pull.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) pull.get(tab.refreshLayout)).onRefresh();
		// Refreshing goes back to the first page: 10 rooms, newest first.
		waitFor(() -> tab.chatRooms.size() == 10);
		assertEquals("안녕 2026-12-01 11:00:00", tab.chatRooms.get(0).lastMessage);

		// With the new room on top, row 1 is the room that had been first.
		row(tab.listView, 1).itemView.findViewById(R.id.item_detail_btn).performClick();
		Intent open = started(main);
		assertEquals(Chat.class.getName(), open.getComponent().getClassName());
		assertEquals(uid(backend.table("rooms").get(11)), open.getStringExtra("link_uid"));
	}

	@Test
	public void withoutRoomsTheListShowsItsEmptyText() throws Exception {
		ChatListTab tab = chatTab().chatListTab;
		assertEquals(View.VISIBLE, tab.emptyText.getVisibility());
		assertEquals(View.GONE, tab.listView.getVisibility());
	}

	@Test
	public void swipingARoomAsksAndDeletesItOnlyWhenConfirmed() throws Exception {
		JsonObject older = room("2026-12-01 09:00:00");
		JsonObject newer = room("2026-12-01 10:00:00");
		ChatListTab tab = chatTab().chatListTab;
		tab.swipeCallback.onSwiped(row(tab.listView, 0), ItemTouchHelper.LEFT);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("[대화방 삭제]", shadowOf(dialog).getTitle().toString());
		// A declined delete must make no call, so the log size is compared.
		int calls = backend.log.size();
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		settle();
		assertEquals(2, tab.chatRooms.size());
		assertEquals(calls, backend.log.size());

		tab.swipeCallback.onSwiped(row(tab.listView, 0), ItemTouchHelper.LEFT);
		confirm();
		waitFor(() -> "삭제되었습니다.".equals(toast()));
		assertEquals(1, tab.chatRooms.size());
		assertEquals(uid(older), tab.chatRooms.get(0).roomUid);
		// The deleted room gets moon's uid in cr_del.
		assertEquals("[\"" + uid(moon) + "\"]", newer.get("cr_del").toString());
	}

	@Test
	public void aRoomShowsItsMessagesUnderTheirDaysAndMarksThemRead() throws Exception {
		JsonObject room = room("2026-12-02 09:00:00");
		chat(room, star, "어제 인사", "2026-12-01", "20:00:00");
		chat(room, moon, "반가워요", "2026-12-01", "20:01:00");
		chat(room, star, "오늘 인사", "2026-12-02", "09:00:00");
		Chat chat = openRoom(room);
		assertEquals("별빛님과 대화", ((TextView) chat.findViewById(R.id.taget_name_info)).getText().toString());
		StringBuilder shown = new StringBuilder();
		for (ChatMessage message : chat.messages) {
			shown.append(message.type).append(message.contents).append('|');
		}
		// Type 0 is a day header, 1 is star's message and 2 is moon's own; a header comes before
		// the first message of each day.
		assertEquals("02026년 12월 1일 화요일|1어제 인사|2반가워요|02026년 12월 2일 수요일|1오늘 인사|", shown.toString());
		// Position 1 is star's first message, right after the first day header.
		RecyclerView.ViewHolder other = row(chat.messageList, 1);
		assertEquals("어제 인사", ((TextView) other.itemView.findViewById(R.id.item_target_content)).getText().toString());
		assertEquals("별빛", ((TextView) other.itemView.findViewById(R.id.item_target_nickname)).getText().toString());
		// Opening the room marks star's message read, while moon's own message stays unread.
		assertEquals("Y", backend.table("chats").get(0).get("chat_read").getAsString());
		assertEquals("N", backend.table("chats").get(1).get("chat_read").getAsString());
	}

	@Test
	public void aRoomTheMemberIsNotInIsRefused() throws Exception {
		JsonObject room = room("2026-12-02 09:00:00");
		// The room now joins star with a third member, so moon is not in it.
		room.addProperty("target_mem_uid", uid(member("sun", "pw1234", "햇빛")));
		Chat chat = start(Chat.class, new Intent().putExtra("link_uid", uid(room)));
		waitFor(() -> "대화방을 찾을 수 없습니다.".equals(toast()));
		assertEquals("대화방을 찾을 수 없습니다.", toast());
		assertNull(chat.targetProfile);
	}

	@Test
	public void anExpiredLoginOpensLoginAndTheRoomLoadsAfterLoggingInAgain() throws Exception {
		JsonObject room = room("2026-12-02 09:00:00");
		// The backend does not accept this access token, so the room starts Login for a result.
		app.saveToken(1, "expired");
		Chat chat = start(Chat.class, new Intent().putExtra("link_uid", uid(room)));
		waitFor(() -> shadowOf(chat).peekNextStartedActivityForResult() != null);
		Intent relogin = started(chat);
		assertEquals(Login.class.getName(), relogin.getComponent().getClassName());
		assertNull(chat.targetProfile);
		// After logging in again, a RESULT_OK from Login makes the room load.
		login(moon);
		shadowOf(chat).receiveResult(relogin, Activity.RESULT_OK, new Intent());
		waitFor(() -> chat.targetProfile != null);
		assertEquals("별빛님과 대화", ((TextView) chat.findViewById(R.id.taget_name_info)).getText().toString());
	}

	@Test
	public void textIsSentStoredAndPushedButAnEmptyOneIsNot() throws Exception {
		JsonObject room = room("2026-12-02 09:00:00");
		Chat chat = openRoom(room);
		int calls = backend.log.size();
		// An empty input and a blank input both leave the log size unchanged.
		click(chat, R.id.send_submit);
		assertEquals("대화내용을 입력하세요.", toast());
		((EditText) chat.findViewById(R.id.chat_msg_edit)).setText("   ");
		click(chat, R.id.send_submit);
		assertEquals(calls, backend.log.size());

		send(chat, "내일 봐요");
		ChatMessage mine = chat.messages.get(chat.messages.size() - 1);
		assertEquals(2, mine.type);
		assertEquals("내일 봐요", mine.contents);
		assertEquals("", ((EditText) chat.findViewById(R.id.chat_msg_edit)).getText().toString());
		assertEquals("내일 봐요", lastChat().get("chat_contents").getAsString());
		assertEquals(uid(moon), lastChat().get("reg_mem_uid").getAsString());
		// Sending also updates the room's last text and queues a push to star, titled with moon's
		// nickname.
		assertEquals("내일 봐요", room.get("last_chat_text").getAsString());
		JsonObject push = backend.table("chat_pushes").get(0);
		assertEquals(uid(star), push.get("to_mem_uid").getAsString());
		assertEquals("달빛", push.getAsJsonObject("data").get("title").getAsString());
	}

	@Test
	public void aPickedPhotoIsUploadedAndShownFromItsUrl() throws Exception {
		Chat chat = openRoom(room("2026-12-02 09:00:00"));
		click(chat, R.id.more_menu_btn);
		click(chat, R.id.more_menu1_btn);
		TedImagePickerActivity picker = start(TedImagePickerActivity.class, started(chat));
		Intent pick = started(picker);
		// The picker hands the pick on as ACTION_GET_CONTENT, and its result carries the
		// registered photo URI.
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		Uri photo = Uri.parse("content://media/external/images/media/7");
		shadowOf(app.getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(jpeg()));
		shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
		waitFor(() -> chat.messages.size() > 0 && chat.messages.get(chat.messages.size() - 1).sending == 0);
		ChatMessage sent = chat.messages.get(chat.messages.size() - 1);
		assertEquals("img", sent.chat_type);
		assertEquals("img", lastChat().get("chat_type").getAsString());
		assertEquals(lastChat().get("chat_image").getAsString(), sent.image_url);
		// The message shows the uploaded URL, whose path is a key in the backend's uploads.
		assertTrue(backend.uploads.containsKey(Uri.parse(sent.image_url).getPath()));
	}

	@Test
	public void aPlacePickedOnTheMapIsSent() throws Exception {
		Chat chat = openRoom(room("2026-12-02 09:00:00"));
		click(chat, R.id.more_menu_btn);
		click(chat, R.id.more_menu2_btn);
		Intent map = started(chat);
		assertEquals(MapEtcActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("select", map.getStringExtra("view_type"));
		// The map's result gives lat and lng, which are sent as a loc message shown with a fixed
		// text.
		shadowOf(chat).receiveResult(map, Activity.RESULT_OK, new Intent().putExtra("lat", 35.1).putExtra("lng", 129.04));
		waitFor(() -> chat.messages.get(chat.messages.size() - 1).sending == 0);
		assertEquals("loc", lastChat().get("chat_type").getAsString());
		assertEquals("35.1", lastChat().get("chat_lat").getAsString());
		assertEquals("129.04", lastChat().get("chat_lng").getAsString());
		assertEquals("위치 공유", chat.messages.get(chat.messages.size() - 1).contents);
	}

	@Test
	public void clipboardSlotsAreSavedReadBackAndAppliedToTheChatInput() throws Exception {
		Chat chat = openRoom(room("2026-12-02 09:00:00"));
		click(chat, R.id.more_menu_btn);
		click(chat, R.id.more_menu3_btn);
		Intent clipIntent = started(chat);
		Clipboard clipboard = start(Clipboard.class, clipIntent);
		EditText editor = clipboard.findViewById(R.id.clip_content_edit);
		assertEquals("", editor.getText().toString());
		// Slot 3 gets the text and is saved. Switching to slot 1 shows it empty, and going back to
		// slot 3 reads the text again.
		click(clipboard, R.id.clip_btn3);
		editor.setText("오늘 가능해요");
		click(clipboard, R.id.clip_save_btn);
		assertEquals("저장 되었습니다.", toast());
		click(clipboard, R.id.clip_btn1);
		assertEquals("", editor.getText().toString());
		click(clipboard, R.id.clip_btn3);
		assertEquals("오늘 가능해요", editor.getText().toString());
		click(clipboard, R.id.clip_sel_btn);
		assertEquals(Activity.RESULT_OK, shadowOf(clipboard).getResultCode());
		// The clipboard's result is handed to the room, which puts the text in the input and hides
		// the more panel.
		shadowOf(chat).receiveResult(clipIntent, Activity.RESULT_OK, shadowOf(clipboard).getResultIntent());
		assertEquals("오늘 가능해요", ((EditText) chat.findViewById(R.id.chat_msg_edit)).getText().toString());
		assertFalse(shown(chat, R.id.more_panel));
	}

	@Test
	public void theMenuReportsOrBlocksAndTheAvatarOpensTheProfile() throws Exception {
		JsonObject room = room("2026-12-02 09:00:00");
		chat(room, star, "안녕", "2026-12-02", "09:00:00");
		Chat chat = openRoom(room);
		click(chat, R.id.chat_filing_btn);
		// Menu item 1 reports the room; item 0, after a confirm, blocks star.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent report = started(chat);
		assertEquals(WindowFiling.class.getName(), report.getComponent().getClassName());
		assertEquals("chat", report.getStringExtra("rp_category"));
		assertEquals(uid(room), report.getStringExtra("category_uid"));

		click(chat, R.id.chat_filing_btn);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		confirm();
		waitFor(() -> backend.log.get(backend.log.size() - 1).startsWith("/block/block_reg"));
		assertTrue(backend.log.get(backend.log.size() - 1).contains("target_mem_uid=[" + uid(star) + "]"));

		// Row 1 is star's message after the day header; its avatar opens a menu whose item 0 shows
		// the profile.
		row(chat.messageList, 1).itemView.findViewById(R.id.item_target_pro_img).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent profile = started(chat);
		assertEquals(ProfileDetail.class.getName(), profile.getComponent().getClassName());
		assertEquals(uid(star), profile.getStringExtra("link_uid"));
	}

	@Test
	public void leavingTheRoomRemovesItForTheMember() throws Exception {
		JsonObject room = room("2026-12-02 09:00:00");
		Chat chat = openRoom(room);
		click(chat, R.id.chat_out_btn);
		confirm();
		// The room closes at once, so the backend's change is waited for afterwards.
		assertTrue(chat.isFinishing());
		waitFor(() -> room.get("cr_del").getAsJsonArray().size() == 1);
		assertEquals("[\"" + uid(moon) + "\"]", room.get("cr_del").toString());
	}

	@Test
	public void aPushForTheOpenRoomAppearsInItInFrontAndNotifiesInTheBackground() throws Exception {
		// what Android does at the process start: the manifest's startup provider runs
		Robolectric.setupContentProvider(InitializationProvider.class, "com.zaldeto.MoonlitNight.androidx-startup");
		// With the startup provider run, the app follows foreground and background, and that
		// decides below between showing the message and notifying.
		JsonObject room = room("2026-12-02 09:00:00");
		ActivityController<Chat> screen = Robolectric.buildActivity(Chat.class, new Intent().putExtra("link_uid", uid(room))).setup();
		Chat chat = screen.get();
		waitFor(() -> chat.targetProfile != null);
		starSends(room, "지금 어디세요?");
		ChatMessage pushed = chat.messages.get(chat.messages.size() - 1);
		assertEquals(1, pushed.type);
		assertEquals("지금 어디세요?", pushed.contents);
		// While the room is in front, the pushed message is shown there, reported read and not
		// notified.
		waitFor(() -> lastChat().get("chat_read").getAsString().equals("Y"));
		assertEquals("Y", lastChat().get("chat_read").getAsString());
		NotificationManager manager = app.getSystemService(NotificationManager.class);
		assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

		screen.pause().stop();
		// Once paused, stopped and given a second of looper time, the app counts as in the
		// background, so the next push notifies and the room neither shows the message nor marks
		// it read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		int shown = chat.messages.size();
		starSends(room, "가셨나요?");
		waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty());
		assertEquals(1, shadowOf(manager).getAllNotifications().size());
		assertEquals(shown, chat.messages.size());
		assertEquals("N", lastChat().get("chat_read").getAsString());
	}

	@Test
	public void aPushForAnotherRoomCountsNotifiesAndTheReplyIsSent() throws Exception {
		JsonObject room = room("2026-12-02 09:00:00");
		// star's profile is an 8 by 8 JPEG served by the backend, and the notification loads it as
		// its large icon.
		backend.uploads.put("/upload/star.jpg", jpeg());
		star.addProperty("mem_profile", backend.url + "/upload/star.jpg");
		ChatListTab tab = chatTab().chatListTab;
		starSends(room, "답장 주세요");
		assertEquals("1", tab.chatRooms.get(0).readCount);
		assertEquals("답장 주세요", tab.chatRooms.get(0).lastMessage);
		NotificationManager manager = app.getSystemService(NotificationManager.class);
		waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty());
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("별빛", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("답장 주세요", notification.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(8, notification.getLargeIcon().getBitmap().getWidth());

		// The first action takes typed text under the key moonalba_propush. Sending it posts the
		// reply as moon and removes the notification.
		Notification.Action reply = notification.actions[0];
		Intent typed = new Intent();
		Bundle input = new Bundle();
		input.putCharSequence("moonalba_propush", "곧 갈게요");
		RemoteInput.addResultsToIntent(reply.getRemoteInputs(), typed, input);
		reply.actionIntent.send(app, 0, typed);
		waitFor(() -> lastChat().get("chat_contents").getAsString().equals("곧 갈게요"));
		assertEquals(uid(moon), lastChat().get("reg_mem_uid").getAsString());
		assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

		// With isChatPushFlag false, the count still rises to 2 but nothing is notified.
		app.prefs.edit().putBoolean("isChatPushFlag", false).apply();
		starSends(room, "또 왔어요");
		assertEquals("2", tab.chatRooms.get(0).readCount);
		assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
	}

	@Test
	public void aPushForARoomWhoseScreenWasClosedCountsAndIsNotReportedRead() throws Exception {
		JsonObject room = room("2026-12-02 09:00:00");
		ChatListTab tab = chatTab().chatListTab;
		// No startup provider runs in this test, so the foreground flag is set by hand.
		MyApplication.isForeground = true; // the chat list is in front
		ActivityController<Chat> screen = Robolectric.buildActivity(Chat.class, new Intent().putExtra("link_uid", uid(room))).setup();
		waitFor(() -> screen.get().targetProfile != null);
		// a tapped notification clears the task: the room closes without its back button
		screen.pause().stop().destroy();
		// With the room destroyed, the push only raises the list's count; no chat_update call is
		// made and the message stays unread.
		starSends(room, "아직 계세요?");
		assertEquals("1", tab.chatRooms.get(0).readCount);
		assertEquals("N", lastChat().get("chat_read").getAsString());
		assertFalse(backend.log.stream().anyMatch(call -> call.startsWith("/chat/chat_update")));
	}

	@Test
	public void repliesWithoutDataStillMarkTheTextSentAndCloseTheLeftRoom() throws Exception {
		Chat chat = openRoom(room("2026-12-02 09:00:00"));
		// A pending text message is added so that the reply has something to mark as sent.
		ChatMessage pending = new ChatMessage();
		pending.sending = 1;
		pending.chat_type = "cmt";
		chat.messages.add(pending);
		// chatMode picks how ChatResultTask handles the reply, even with nothing but result OK:
		// mode 2 sets the pending text message's sending flag to 0, and mode 3 shows the deleted
		// toast and closes the room.
		chat.chatMode = 2;
		new ChatResultTask(chat, "{\"result\":\"OK\"}").run();
		assertEquals(0, pending.sending);
		chat.chatMode = 3;
		new ChatResultTask(chat, "{\"result\":\"OK\"}").run();
		assertEquals("삭제되었습니다.", toast());
		assertTrue(chat.isFinishing());
	}
}
