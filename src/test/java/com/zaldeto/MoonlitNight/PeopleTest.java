/*
 * Drives the member-discovery screens against the same backend object: the profiles tab inside
 * MainActivity, a single profile, the blocked list, the report form and the first-message window.
 * Tests seed members, blocks and ads as JsonObjects in the backend's tables. Paging is driven with
 * real touch drags that reach a list's bottom and with a direct call of the refresh listener. The
 * backend's request log, read through last(), shows which page, region, job and order parameters a
 * list sent. Setup rebuilds the static setting lists and resets static app state before each test,
 * and failures come from stopping the backend or running a step offline.
 */
package com.zaldeto.MoonlitNight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import app.listener.ProfileListTab;
import model.CategoryItem;

/** The profiles tab, a profile, blocked members, reports and the first message. */
public class PeopleTest extends AppTest {

	@Before
	public void settings() {
		fill(MyApplication.sidoItems, "local");
		fill(MyApplication.categoryItems, "category");
		fill(MyApplication.reportCategoryItems, "report_category");
		fill(MyApplication.chatClientSubjectItems, "chat_client_subject");
		fill(MyApplication.chatUserSubjectItems, "chat_user_subject");
		// Static app state is reset so no test inherits another's: the chat item's point value,
		// the initial region filter, and MainActivity.instance, which would otherwise still point
		// at a previous test's activity.
		MyApplication.appState.chatItem.point = "100";
		MyApplication.initSido = "";
		MainActivity.instance = null;
	}

	/**
	 * Clearing first keeps entries from piling up across tests; every settings row must have uid
	 * and name, or Gson's null return ends in a NullPointerException.
	 */
	private void fill(ArrayList<CategoryItem> items, String key) {
		items.clear();
		for (JsonElement element : backend.settings.getAsJsonArray(key)) {
			CategoryItem item = new CategoryItem();
			item.uid = element.getAsJsonObject().get("uid").getAsString();
			item.name = element.getAsJsonObject().get("name").getAsString();
			items.add(item);
		}
	}

	/** A job seeker as SignUpType2 stores one: region (local uid) and business type (category uid). */
	private JsonObject seeker(String nickname, String sido, String job) {
		// The nickname doubles as login id and nickname. Region and business are uids from the
		// settings lists, e.g. seeker("카페", "1", "2") is shown as 서울 and 카페.
		JsonObject member = member(nickname, "pw", nickname);
		member.addProperty("mem_user_location", sido);
		member.addProperty("mem_user_business_type", job);
		member.addProperty("mem_user_contents", nickname + " 성실합니다");
		member.addProperty("show_age", "Y");
		return member;
	}

	private JsonObject company(String nickname, int points) {
		JsonObject member = member(nickname, "pw", nickname);
		member.addProperty("mem_is_client", "Y");
		member.addProperty("mem_point", String.valueOf(points));
		return member;
	}

	private String uid(JsonObject member) {
		return member.get("mem_uid").getAsString();
	}

	private String last() {
		// The newest logged request; throws if nothing has been logged yet.
		return backend.log.get(backend.log.size() - 1);
	}

	private void pick(View spinner, int item) {
		spinner.performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		// Idling the main looper runs the work the item click posted, so the spinner's text is set
		// before the next step.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Drags the list up by a long way, as a finger does, so it reaches its bottom. */
	private void dragUp(RecyclerView list) {
		// Event times step by a second between moves, so this is a slow drag rather than a fling.
		// The list moves by the distance dragged: from y 400 down to -4000 in 20-pixel steps, 4400
		// pixels, far more than a page of rows.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 400, 0));
		for (int y = 380; y >= -4000; y -= 20) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t += 1000, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t += 1000, MotionEvent.ACTION_UP, 50, -4000, 0));
		// Idling lets the scroll listeners run, which is when the list notices its bottom and asks
		// for the next page.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private ProfileListTab profilesTab(JsonObject me) throws Exception {
		login(me);
		MainActivity main = start(MainActivity.class, new Intent());
		settle();
		click(main, R.id.tab_btn3);
		ProfileListTab tab = main.profileListTab;
		// The tab loads its first page on opening; paging.loading turning false means that page
		// has arrived.
		waitFor(() -> !tab.paging.loading);
		return tab;
	}

	@Test
	public void theFindWindowClosesByItsButton() {
		WindowFindTab1 window = start(WindowFindTab1.class, new Intent());
		click(window, R.id.close_btn);
		assertTrue(window.isFinishing());
	}

	@Test
	public void profilesTabPagesFiltersRefreshesAndOpensAProfile() throws Exception {
		JsonObject me = company("사장", 0);
		// Even-numbered seekers go to region "1" and odd ones to "2", all with business "1". With
		// 차단 and 카페 there are 13 seekers, and 차단 is blocked, so the list has 12: page 1 holds 10
		// and page 2 the other 2.
		for (int i = 1; i <= 11; i++) {
			seeker("구직" + i, i % 2 == 0 ? "1" : "2", "1");
		}
		JsonObject blocked = seeker("차단", "1", "2");
		JsonObject cafe = seeker("카페", "1", "2");
		backend.table("blocks").add(block(me, blocked));
		me.addProperty("mem_lat", "37.50");
		me.addProperty("mem_lng", "127.0");
		MyApplication.latitude = 37.50;
		MyApplication.longitude = 127.0;
		// 카페 sits 0.01 degrees of latitude north of the viewer, about 1.1 km, which is what its
		// distance label later shows.
		cafe.addProperty("mem_lat", "37.51");
		cafe.addProperty("mem_lng", "127.0");
		// Only 카페 has a last login now, shown as 오늘 접속, and it is expected as the first row.
		cafe.addProperty("last_login_date", server.Backend.now());
		ProfileListTab tab = profilesTab(me);
		assertEquals(10, tab.items.size());
		View first = tab.list.getChildAt(0);
		assertEquals("카페", text(first, R.id.item_mem_nickname_txt));
		assertEquals("(30세)", text(first, R.id.item_mem_age_txt));
		assertEquals("서울", text(first, R.id.item_mem_user_location_txt));
		assertEquals("카페", text(first, R.id.item_mem_user_business_type_txt));
		assertEquals("오늘 접속", text(first, R.id.item_last_login_text));

		dragUp(tab.list);
		waitFor(() -> tab.items.size() == 12);
		assertEquals(12, tab.items.size());
		assertTrue(last().contains("page=[2]"));
		// The test idles 700 ms before expecting the top button, and two seconds for the return to
		// the top to finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
		assertTrue(tab.topButton.isShown());
		tab.topButton.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(tab.list.canScrollVertically(-1));

		MainActivity.instance.findButton.performClick();
		assertTrue(tab.filterSheet.isShowing());
		// The picks trace to request parameters: region item 1 is 서울 and sends sido=[1], business
		// item 2 is 카페 and sends job=[2], and list type item 2 is 거리순 and sends order=[1].
		pick(tab.sidoSpinner, 1);
		pick(tab.businessSpinner, 2);
		pick(tab.listTypeSpinner, 2);
		assertEquals("서울 카페 거리순", tab.sidoText.getText() + " " + tab.businessText.getText() + " " + tab.listTypeText.getText());
		tab.submitButton.performClick();
		waitFor(() -> !tab.paging.loading);
		assertFalse(tab.filterSheet.isShowing());
		assertTrue(last().contains("sido=[1]") && last().contains("job=[2]") && last().contains("order=[1]"));
		// In region 1 with business 2 only 차단 and 카페 match, and 차단 is blocked, leaving one row.
		assertEquals(1, tab.items.size());
		assertEquals("카페", text(tab.list.getChildAt(0), R.id.item_mem_nickname_txt));
		assertEquals("1.1km", text(tab.list.getChildAt(0), R.id.item_distance_txt));

		// Reset clears the filters with a toast; the refresh then sends the defaults sido=[],
		// order=[N] and page=[1] and refills ten rows.
		tab.resetButton.performClick();
		assertEquals("초기화 되었습니다.", toast());
		pullToRefresh(tab.swipeRefresh);
		waitFor(() -> tab.items.size() == 10);
		assertTrue(last().contains("sido=[]") && last().contains("order=[N]") && last().contains("page=[1]"));

		// Both row buttons carry the member's uid: detail opens ProfileDetail with link_uid, and
		// message opens WindowMsgSend with taget_mem_uid, spelled as the screens read it.
		tab.list.getChildAt(0).findViewById(R.id.item_detail_btn).performClick();
		Intent detail = started(MainActivity.instance);
		assertEquals(ProfileDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals(uid(cafe), detail.getStringExtra("link_uid"));
		tab.list.getChildAt(0).findViewById(R.id.item_send_chat_btn).performClick();
		Intent message = started(MainActivity.instance);
		assertEquals(WindowMsgSend.class.getName(), message.getComponent().getClassName());
		assertEquals(uid(cafe), message.getStringExtra("taget_mem_uid"));
	}

	@Test
	public void theProfilesTabToastsANetworkFailureAndLoadsAgain() throws Exception {
		// Eleven members give a full first page and one left over for page two.
		for (int i = 1; i <= 11; i++) {
			seeker("구직" + i, "1", "1");
		}
		ProfileListTab tab = profilesTab(company("사장", 0));
		// A failed last page is asked for again once the server answers.
		offline(() -> dragUp(tab.list));
		// Scrolling back to the top lets the next drag reach the bottom again, which is what sends
		// the page request once more.
		tab.list.scrollToPosition(0);
		dragUp(tab.list);
		waitFor(() -> tab.items.size() == 11);
		assertEquals(11, tab.items.size());
		// After a failed refresh the paging flag and the loading dialog must both reset, and the
		// network toast must show.
		backend.stop();
		pullToRefresh(tab.swipeRefresh);
		waitFor(() -> !tab.paging.loading);
		assertFalse(tab.paging.loading);
		assertFalse(tab.loadingDialog.isShowing());
		assertEquals(app.getString(R.string.network_error), toast());
	}

	@Test
	public void aJobSeekerCannotOpenOrMessageAProfileAndAnEmptyPageShowsTheEmptyText() throws Exception {
		seeker("구직", "2", "1");
		// A non-empty initSido preselects the region filter, so the very first request sends
		// sido=[2] and the label reads 부산.
		MyApplication.initSido = "2";
		ProfileListTab tab = profilesTab(seeker("나", "1", "1"));
		assertTrue(last().contains("sido=[2]"));
		assertEquals("부산", tab.sidoText.getText().toString());
		View row = tab.list.getChildAt(0);
		// Only client members may open a profile or send a message; a seeker gets these toasts and
		// nothing starts.
		row.findViewById(R.id.item_detail_btn).performClick();
		assertEquals("구인업체만 이용 가능 합니다.", toast());
		row.findViewById(R.id.item_send_chat_btn).performClick();
		assertEquals("구인업체만 이용 가능한 쪽지 기능입니다.", toast());
		// Region 서울 holds only the viewer, and the list comes back empty, so the empty text
		// replaces the list.
		pick(tab.sidoSpinner, 1);
		tab.submitButton.performClick();
		waitFor(() -> !tab.paging.loading);
		assertTrue(tab.emptyText.isShown());
		assertFalse(tab.list.isShown());
	}

	@Test
	public void aProfileShowsTheMemberAndItsMessageReportAndBlockButtons() throws Exception {
		JsonObject me = company("사장", 0);
		JsonObject cafe = seeker("카페", "1", "2");
		cafe.addProperty("mem_name", "김카페");
		// show_name "Y" makes the real name visible here, and it is passed to the message screen
		// as taget_mem_name.
		cafe.addProperty("show_name", "Y");
		cafe.addProperty("mem_sex", "F");
		login(me);
		ProfileDetail detail = start(ProfileDetail.class, new Intent().putExtra("link_uid", uid(cafe)));
		// The profile loads asynchronously; its uid matching the requested one means the screen
		// has been filled.
		waitFor(() -> detail.profile.memUid.equals(uid(cafe)));
		View screen = detail.getWindow().getDecorView();
		assertEquals("카페 (30세/여성) 김카페 서울 카페 카페 성실합니다", text(screen, R.id.mem_nickname_txt) + " " + text(screen, R.id.mem_age_sex_txt)
				+ " " + text(screen, R.id.mem_name_txt) + " " + text(screen, R.id.mem_user_location_txt) + " "
				+ text(screen, R.id.mem_user_business_type_txt) + " " + text(screen, R.id.mem_user_contents_txt));

		click(detail, R.id.chat_send_submit);
		Intent message = started(detail);
		assertEquals(WindowMsgSend.class.getName(), message.getComponent().getClassName());
		assertEquals("김카페", message.getStringExtra("taget_mem_name"));
		assertEquals(uid(cafe), message.getStringExtra("taget_mem_uid"));

		click(detail, R.id.report_btn);
		// Report dialog item 0 opens the report form for this user; item 1 asks to block, and once
		// confirmed the server stores the block.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent report = started(detail);
		assertEquals(WindowFiling.class.getName(), report.getComponent().getClassName());
		assertEquals("user", report.getStringExtra("rp_category"));
		assertEquals(uid(cafe), report.getStringExtra("category_uid"));

		click(detail, R.id.report_btn);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> toast() != null && toast().startsWith("차단 되었습니다."));
		assertEquals("차단 되었습니다. 새로고침 이후 모든 서비스에서 해당 유저는 제외됩니다.", toast());
		assertTrue(backend.blocked(uid(me), uid(cafe)));
		click(detail, R.id.back_btn);
		assertTrue(detail.isFinishing());
	}

	@Test
	public void ownProfileCannotBeReportedAndABlockersProfileIsRefused() throws Exception {
		JsonObject me = company("사장", 0);
		JsonObject blocker = seeker("차단", "1", "1");
		// This block runs the other way: blocker has blocked me, and opening blocker's profile is
		// refused.
		backend.table("blocks").add(block(blocker, me));
		login(me);
		ProfileDetail own = start(ProfileDetail.class, new Intent().putExtra("link_uid", uid(me)));
		waitFor(() -> own.profile.memUid.equals(uid(me)));
		// On one's own profile the report button refuses at once, before any dialog opens.
		click(own, R.id.report_btn);
		assertEquals("자신의 등록 글을 신고 혹은 차단 할수 없습니다.", toast());
		start(ProfileDetail.class, new Intent().putExtra("link_uid", uid(blocker)));
		waitFor(() -> "차단된 회원입니다.".equals(toast()));
		assertEquals("차단된 회원입니다.", toast());
	}

	@Test
	public void blockedMembersArePagedAndRefreshed() throws Exception {
		JsonObject me = company("사장", 0);
		for (int i = 1; i <= 12; i++) {
			// Twelve blocks give pages of 10 and 2.
			backend.table("blocks").add(block(me, seeker("차단" + i, "1", "1")));
		}
		login(me);
		BlockList list = start(BlockList.class, new Intent());
		waitFor(() -> list.blocks.size() == 10);
		View first = list.listView.getChildAt(0);
		// The last block added, 차단12, heads the list, and the date label joins reg_date and
		// reg_time with a space.
		assertEquals("차단12(30세)", text(first, R.id.item_target_mem_name));
		assertEquals("2026-12-01 10:00:00", text(first, R.id.item_target_reg_date));
		// The first request for page 2 fails offline; scrolling up and dragging again sends it
		// once more, and this time it is answered.
		offline(() -> dragUp(list.listView));
		list.listView.scrollToPosition(0);
		dragUp(list.listView);
		waitFor(() -> list.blocks.size() == 12);
		assertTrue(last().contains("page=[2]"));
		// A refresh starts over at page 1, replacing the twelve rows with ten.
		pullToRefresh(list.refreshLayout);
		waitFor(() -> list.blocks.size() == 10);
		assertTrue(last().contains("page=[1]"));
	}

	@Test
	public void unblockingRemovesTheMemberAndAnEmptyListShowsItsText() throws Exception {
		JsonObject me = company("사장", 0);
		backend.table("blocks").add(block(me, seeker("차단", "1", "1")));
		login(me);
		BlockList list = start(BlockList.class, new Intent());
		waitFor(() -> list.blocks.size() == 1);
		list.listView.getChildAt(0).findViewById(R.id.item_block_cancel_btn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Waits for both the toast and the empty text, since the list reloads after the server
		// answers.
		waitFor(() -> "해제되었습니다.".equals(toast()) && list.emptyText.isShown());
		assertEquals("해제되었습니다.", toast());
		assertTrue(backend.table("blocks").isEmpty());
		assertEquals("등록된 차단 회원이 없습니다.", list.emptyText.getText().toString());
		assertTrue(list.emptyText.isShown());
	}

	private WindowFiling reportScreen(JsonObject target) {
		// The extras the profile's report option passes: category "user" and the target's uid.
		return start(WindowFiling.class, new Intent().putExtra("rp_category", "user").putExtra("category_uid", uid(target)));
	}

	@Test
	public void aReportNeedsATypeAndATextAndIsStoredOnce() throws Exception {
		JsonObject me = company("사장", 0);
		JsonObject target = seeker("욕쟁이", "1", "1");
		login(me);
		WindowFiling filing = reportScreen(target);
		// The form checks the report type first, then the memo.
		click(filing, R.id.report_submit);
		assertEquals("신고 유형을 선택하세요.", toast());
		pick(filing.findViewById(R.id.report_category_sp), 1);
		assertEquals("욕설", filing.categoryText.getText().toString());
		click(filing, R.id.report_submit);
		assertEquals("신고 내용을 입력하세요.", toast());
		// Both refusals came from the app, so no request reached the server.
		assertTrue(backend.log.isEmpty());
		filing.memoEdit.setText("욕을 합니다");
		click(filing, R.id.report_submit);
		waitFor(filing::isFinishing);
		assertEquals("신고가 등록 되었습니다. 빠르게 처리하겠습니다.", toast());
		// Report category item 1 is 욕설, and it is stored as rp_type "2".
		JsonObject report = backend.table("reports").get(0);
		assertEquals(uid(me) + " user 2 " + uid(target) + " 욕을 합니다", report.get("reg_mem_uid").getAsString() + " "
				+ report.get("rp_category").getAsString() + " " + report.get("rp_type").getAsString() + " "
				+ report.get("category_uid").getAsString() + " " + report.get("rp_memo").getAsString());

		// The server allows one report per reporter and target; a second one, even of another
		// type, is refused, the form stays open and still one row is stored.
		WindowFiling again = reportScreen(target);
		pick(again.categorySpinner, 0);
		again.memoEdit.setText("또 욕을 합니다");
		click(again, R.id.report_submit);
		waitFor(() -> "이미 신고한 대상입니다.".equals(toast()));
		assertEquals("이미 신고한 대상입니다.", toast());
		assertFalse(again.isFinishing());
		assertEquals(1, backend.table("reports").size());
	}

	/** The Intent a profile row's message button starts (MemberContactListener). */
	private WindowMsgSend messageScreen(JsonObject target) {
		Intent intent = new Intent();
		for (String field : new String[] {"mem_name", "mem_sex", "mem_age", "mem_uid", "show_name", "show_age"}) {
			// Missing fields are sent as empty strings rather than left out, so the window finds
			// every extra it reads.
			intent.putExtra("taget_" + field, target.has(field) ? target.get(field).getAsString() : "");
		}
		return start(WindowMsgSend.class, intent);
	}

	@Test
	public void aFirstMessageOpensAChatRoomForBothMembers() throws Exception {
		JsonObject me = seeker("구직", "1", "1");
		JsonObject boss = company("사장", 0);
		login(me);
		WindowMsgSend send = messageScreen(boss);
		assertEquals("사장", send.memName.getText().toString());
		// Sending with no text is refused in the app.
		click(send, R.id.chat_first_send_btn);
		assertEquals("첫마디를 입력해주세요.", toast());
		// First-message item 1 fills the text with 지원 문의.
		pick(send.firstMentPanel, 1);
		assertEquals("지원 문의", send.firstMentEdit.getText().toString());
		click(send, R.id.chat_first_send_btn);
		waitFor(send::isFinishing);
		assertEquals("쪽지가 전송되었습니다. 채팅 목록에서 확인 가능합니다.", toast());
		// The send creates a room between the two members and its first chat, linked by cr_uid,
		// and copies the text into the room's last_chat_text.
		JsonObject room = backend.table("rooms").get(0);
		assertEquals(uid(me), room.get("reg_mem_uid").getAsString());
		assertEquals(uid(boss), room.get("target_mem_uid").getAsString());
		JsonObject chat = backend.table("chats").get(0);
		assertEquals(room.get("cr_uid").getAsString(), chat.get("chatrooms_uid").getAsString());
		assertEquals("지원 문의", chat.get("chat_contents").getAsString());
		assertEquals("지원 문의", room.get("last_chat_text").getAsString());
	}

	@Test
	public void aProfileOrAMessageThatFailsOnTheNetworkToastsIt() throws Exception {
		JsonObject me = seeker("구직", "1", "1");
		JsonObject boss = company("사장", 0);
		login(me);
		// Every request from here on fails, since the backend is down.
		backend.stop();
		ProfileDetail detail = start(ProfileDetail.class, new Intent().putExtra("link_uid", uid(boss)));
		waitFor(() -> !detail.progressDialog.isShowing());
		assertFalse(detail.progressDialog.isShowing());
		assertEquals(app.getString(R.string.network_error), toast());

		WindowMsgSend send = messageScreen(boss);
		send.firstMentEdit.setText("지원 문의");
		click(send, R.id.chat_first_send_btn);
		// Both failures show the same text, so the toast count, not the text, tells that the
		// second failure was reported.
		waitFor(() -> ShadowToast.shownToastCount() == 2);
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals(app.getString(R.string.network_error), toast());
		assertFalse(send.isFinishing());
	}

	@Test
	public void aCompanysFirstMessageCostsItsPointsAndNeedsThemAndAnAd() throws Exception {
		// A company needs both points and a live ad of its own to send a first message; here it
		// has 150 points.
		JsonObject boss = company("사장", 150);
		JsonObject ad = new JsonObject();
		ad.addProperty("adv_uid", backend.newUid());
		ad.addProperty("reg_mem_uid", uid(boss));
		ad.addProperty("adv_use", "Y");
		ad.addProperty("adv_limit_date", "2099-12-31");
		backend.table("ads").add(ad);
		login(boss);
		WindowMsgSend send = messageScreen(seeker("구직1", "1", "1"));
		settle();
		assertTrue(send.pointViewPanel.isShown());
		// The window shows the balance and the cost of one send: 150 points and 100 per send.
		assertEquals("150 보내기(-100P)", send.myPoint.getText() + " " + send.chatFirstUsePointText.getText());
		pick(send.firstMentPanel, 0);
		assertTrue(send.firstMentEditPanel.isShown());
		// The copy button opens Clipboard, whose clip_contents result fills the message text.
		click(send, R.id.load_copy_btn);
		Intent clipboard = started(send);
		assertEquals(Clipboard.class.getName(), clipboard.getComponent().getClassName());
		shadowOf(send).receiveResult(clipboard, Activity.RESULT_OK, new Intent().putExtra("clip_contents", "면접 보러 오세요"));
		assertEquals("면접 보러 오세요", send.firstMentEdit.getText().toString());
		click(send, R.id.chat_first_send_btn);
		waitFor(send::isFinishing);
		// One send costs 100 points, so 150 leaves 50.
		assertEquals("50", boss.get("mem_point").getAsString());
		assertEquals("면접 보러 오세요", backend.table("chats").get(0).get("chat_contents").getAsString());

		WindowMsgSend again = messageScreen(seeker("구직2", "1", "1"));
		settle();
		again.firstMentEdit.setText("면접 보러 오세요");
		click(again, R.id.chat_first_send_btn);
		// With 50 left the next send is refused, and no second room is made.
		waitFor(() -> toast().startsWith("포인트가 부족합니다."));
		assertEquals("포인트가 부족합니다. 충전 후 이용해주세요.", toast());
		assertFalse(again.isFinishing());
		assertEquals(1, backend.table("rooms").size());

		// Changes the ad row in place in the backend's table, so the next window finds no running
		// ad, toasts, opens MyAdsList and closes.
		ad.addProperty("adv_use", "N");
		WindowMsgSend noAd = messageScreen(seeker("구직3", "1", "1"));
		settle();
		assertEquals("광고 등록 혹은 광고 진행중일때 사용이 가능합니다.", toast());
		assertEquals(MyAdsList.class.getName(), started(noAd).getComponent().getClassName());
		assertTrue(noAd.isFinishing());
	}

	private JsonObject block(JsonObject me, JsonObject target) {
		// A fresh bl_uid makes every row distinct. reg_mem_uid is the member who blocks and
		// target_mem_uid the one blocked, and reg_date and reg_time form the date the blocked list
		// shows.
		JsonObject block = new JsonObject();
		block.addProperty("bl_uid", backend.newUid());
		block.addProperty("reg_mem_uid", uid(me));
		block.addProperty("target_mem_uid", uid(target));
		block.addProperty("reg_date", "2026-12-01");
		block.addProperty("reg_time", "10:00:00");
		return block;
	}

	/** What a pull on the layout does when it lets go: its refresh listener runs. */
	private void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
		// Reads the layout's private listener by reflection and calls onRefresh directly, skipping
		// the drag and the spinner; the screen must have set a listener, or the call meets null.
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
	}
}
