/*
 * Exercises MainActivity's push tab and the notice screens against rows added straight into the
 * backend's tables. setUp signs in moon and marks star, the sender of every ad and push, as a
 * client. Rows must exist before a screen loads or before a pull. Paging is driven by scrollToEnd
 * and refreshing by pull, and every asynchronous load is awaited with waitFor or a looper idle
 * before its result is read. A test can swap a handler in backend.routes to make calls fail, then
 * put the saved one back.
 */
package com.zaldeto.MoonlitNight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import app.listener.PushListTab;
import server.Backend;

/** Main tab 2 (the ad pushes) and the notices. */
public class TabTwoAndNoticeTest extends AppTest {
	/**
	 * The logged-in member; its mem_uid is the only receiver a push gets when toMe is true.
	 */
	private JsonObject me;
	/**
	 * The client member who registers every ad and push, and whose mem_uid the member panel passes
	 * on.
	 */
	private JsonObject sender;

	@Before
	public void setUp() throws Exception {
		// Reset before each test, so a value left in this static field by an earlier test does not
		// carry over.
		MyApplication.initSido = "";
		me = member("moon", "pw1234", "달빛");
		sender = member("star", "pw1234", "별빛");
		sender.addProperty("mem_is_client", "Y");
		login(me);
	}

	/**
	 * Builds a push of ad from sender, with me as its only receiver when toMe is set and an empty
	 * receiver list otherwise. The push is stored in the pushes table and returned so a test can
	 * compare its fields.
	 */
	private JsonObject push(String contents, boolean toMe, JsonObject ad) {
		JsonObject push = new JsonObject();
		push.addProperty("push_uid", backend.newUid());
		push.addProperty("reg_mem_uid", sender.get("mem_uid").getAsString());
		push.addProperty("push_adv_uid", ad.get("adv_uid").getAsString());
		push.addProperty("push_contents", contents);
		push.addProperty("push_person", "20");
		JsonArray receivers = new JsonArray();
		if (toMe) {
			receivers.add(me.get("mem_uid"));
		}
		push.add("receivers", receivers);
		backend.table("pushes").add(push);
		return push;
	}

	/**
	 * Stores an ad of sender with adv_use Y and the area codes 1 and 11; its row is expected to
	 * read 서울 강남구.
	 */
	private JsonObject ad() {
		JsonObject ad = new JsonObject();
		ad.addProperty("adv_uid", backend.newUid());
		ad.addProperty("reg_mem_uid", sender.get("mem_uid").getAsString());
		ad.addProperty("adv_title", "달빛식당");
		ad.addProperty("adv_sido", "1");
		ad.addProperty("adv_gungu", "11");
		ad.addProperty("adv_mobile", "010-1234-5678");
		ad.addProperty("adv_use", "Y");
		backend.table("ads").add(ad);
		return ad;
	}

	private MainActivity main() throws InterruptedException {
		MainActivity main = start(MainActivity.class, new Intent());
		settle();
		return main;
	}

	/**
	 * Idles the main looper first so pending layout has run; findViewHolderForAdapterPosition
	 * gives null for a row that has not been laid out.
	 */
	private RecyclerView.ViewHolder row(RecyclerView list, int i) {
		shadowOf(Looper.getMainLooper()).idle();
		return list.findViewHolderForAdapterPosition(i);
	}

	/** Scrolls the list to its end and flings on, as a user asks for the next page. */
	private void scrollToEnd(RecyclerView list) {
		// The layout at the last row runs before the fling, so the fling moves on from the end as
		// a user's would.
		list.scrollToPosition(list.getAdapter().getItemCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		list.fling(0, 8000);
	}

	/** Pulls the list down as a user does: the layout's refresh listener runs. */
	private void pull(SwipeRefreshLayout layout) throws Exception {
		// The listener set on the layout lives in this private field; calling it runs the same
		// callback a pull gesture would. If a library update renames the field, getDeclaredField
		// throws NoSuchFieldException.
		java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
	}

	/**
	 * True when any backend log line starts with the route path and contains the given text, such
	 * as is_mine=[Y] on /push/push_list.
	 */
	private boolean logged(String path, String field) {
		return backend.log.stream().anyMatch(line -> line.startsWith(path) && line.contains(field));
	}

	@Test
	public void anExpiredTokenOnTabTwoLogsInAgainAndTheSameMainScreenReloadsTheTab() throws Exception {
		JsonObject ad = ad();
		push("푸시1", false, ad);
		MainActivity main = main();
		click(main, R.id.tab_btn2);
		settle();
		PushListTab tab = main.pushListTab;
		// With no access tokens left, the backend no longer accepts the stored one, so the refresh
		// below has to log in again.
		backend.accessTokens.clear();
		// Added after the first load, so finding it later proves the tab reloaded after the new
		// login.
		push("푸시2", false, ad);
		pull(tab.refreshLayout);
		waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
		IntentForResult relogin = shadowOf(main).getNextStartedActivityForResult();
		// receiveResult below hands the result back with this same intent, so the main screen gets
		// this request code unchanged.
		assertEquals(5431, relogin.requestCode);
		started(main); // the same start, on the list of every started screen
		Login login = start(Login.class, relogin.intent);
		// what Android gives a screen started for a result
		shadowOf(login).setCallingActivity(main.getComponentName());
		((EditText) login.findViewById(R.id.mem_id)).setText("moon");
		((EditText) login.findViewById(R.id.mem_pw)).setText("pw1234");
		click(login, R.id.login_submit);
		// Login finishes itself after a successful login; a null started(login) then shows it
		// returned a result instead of opening MainActivity.
		waitFor(login::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertNull(started(login));
		// Robolectric does not pass a finished activity's result to its caller by itself, so the
		// test delivers it to the main screen by hand.
		shadowOf(main).receiveResult(relogin.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		// Two items, newest first: 푸시2, added while the token was gone, ahead of 푸시1.
		waitFor(() -> tab.pushItems.size() == 2);
		assertEquals(1, main.currentTab);
		assertEquals("푸시2", tab.pushItems.get(0).pushContents);
	}

	/** Twelve pushes for the ad, then the main screen on tab 2 with its first page loaded. */
	private MainActivity tabTwoWithTwelvePushes(JsonObject ad) throws Exception {
		// Twelve rows are two more than the first page of ten, so one load-more call brings the
		// list to 12.
		for (int i = 1; i <= 12; i++) {
			push("푸시" + i, false, ad);
		}
		MainActivity main = main();
		click(main, R.id.tab_btn2);
		settle();
		return main;
	}

	@Test
	public void pushTabPagesRefreshesScrollsToTopAndOpensARowsAdCallAndMessage() throws Exception {
		JsonObject ad = ad();
		MainActivity main = tabTwoWithTwelvePushes(ad);
		PushListTab tab = main.pushListTab;
		// The first page holds ten pushes, newest first, so row 0 is 푸시12.
		assertEquals(10, tab.pushItems.size());
		PushListTab.PushAdapter.PushViewHolder row = (PushListTab.PushAdapter.PushViewHolder) row(tab.listView, 0);
		assertEquals("푸시12", row.contentsView.getText().toString());
		assertEquals("별빛(비공개)", row.nickAgeText.getText().toString());
		assertEquals("서울 강남구", row.adAreaText.getText().toString());
		scrollToEnd(tab.listView);
		waitFor(() -> tab.pushItems.size() == 12);
		tab.listView.scrollToPosition(0);
		shadowOf(Looper.getMainLooper()).idle();
		// Scrolling 600 pixels down and idling for a second lets the top button appear. Its click
		// then scrolls back, and three seconds are allowed for the scroll to finish and the button
		// to hide.
		tab.listView.scrollBy(0, 600);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, tab.topButton.getVisibility());
		tab.topButton.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(0, ((LinearLayoutManager) tab.listView.getLayoutManager()).findFirstVisibleItemPosition());
		assertEquals(View.GONE, tab.topButton.getVisibility());
		push("새 푸시", false, ad);
		pull(tab.refreshLayout);
		// A pull reloads from the first page: ten items again, with the new push first.
		waitFor(() -> tab.pushItems.size() == 10 && tab.pushItems.get(0).pushContents.equals("새 푸시"));

		// Fetched again because the refresh rebinds the rows, so the old holder may no longer show
		// row 0.
		row = (PushListTab.PushAdapter.PushViewHolder) row(tab.listView, 0);
		row.adPanel.performClick();
		Intent detail = started(main);
		assertEquals(AdsDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals(ad.get("adv_uid").getAsString(), detail.getStringExtra("link_uid"));
		row.callButton.performClick();
		// The dial URI carries the ad's adv_mobile with its dashes removed: 010-1234-5678 becomes
		// 01012345678.
		assertEquals("tel:01012345678", started(main).getData().toString());
		row.memberPanel.performClick();
		assertEquals(sender.get("mem_uid").getAsString(), started(main).getStringExtra("taget_mem_uid"));
		click(main, R.id.ins_btn);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(TuView.class.getName(), started(main).getComponent().getClassName());

		// Making the logged-in member a client in memory turns call and message into toasts that
		// refuse, with no new screen.
		MyApplication.memberInfo.memIsClient = "Y";
		row.callButton.performClick();
		assertEquals("구직자만 전화 연결이 이용가능합니다.", toast());
		row.msgSendButton.performClick();
		assertEquals("구직자만 이용 가능한 쪽지 기능입니다. 업체 회원은 인재정보를 이용해주세요.", toast());
	}

	@Test
	public void theFilterAndThePushLinkListOnlyThePushesSentToMe() throws Exception {
		JsonObject ad = ad();
		push("모두에게", false, ad);
		push("나에게", true, ad);
		MainActivity main = main();
		click(main, R.id.tab_btn2);
		settle();
		PushListTab tab = main.pushListTab;
		// The default filter shows both pushes, the one sent to me and the one with no receivers.
		assertEquals(2, tab.pushItems.size());
		click(main, R.id.find_btn);
		// Filter type 2 sends is_mine=[Y] on /push/push_list, as the log check confirms, and only
		// the push whose receivers hold me comes back.
		tab.filterGroup.check(R.id.tab2_list_filter_type2);
		tab.filterSheet.findViewById(R.id.bs_find_submit).performClick();
		waitFor(() -> tab.pushItems.size() == 1);
		assertEquals("나에게", tab.pushItems.get(0).pushContents);
		assertTrue(logged("/push/push_list", "is_mine=[Y]"));

		tab.filterGroup.check(R.id.tab2_list_filter_type1);
		tab.filterSheet.findViewById(R.id.bs_find_submit).performClick();
		waitFor(() -> tab.pushItems.size() == 2);
		// A push link reloads the tab so that only the push sent to me remains, and it leaves
		// currentTab at 1, the same index the first test sees after tab_btn2.
		main.onNewIntent(new Intent().putExtra("link_type", "push").putExtra("link_data", "1"));
		waitFor(() -> tab.pushItems.size() == 1);
		assertEquals("나에게", tab.pushItems.get(0).pushContents);
		assertEquals(1, main.currentTab);
	}

	@Test
	public void aPageTheServerRefusesIsAskedForAgainOnTheNextScroll() throws Exception {
		JsonObject ad = ad();
		MainActivity main = tabTwoWithTwelvePushes(ad);
		PushListTab tab = main.pushListTab;
		// The real handler is saved so it can be put back. The replacement throws Fail for every
		// page request, and the tab shows its message as a toast.
		Backend.Handler list = backend.routes.get("/push/push_list");
		backend.routes.put("/push/push_list", call -> {
			throw new Backend.Fail("NG_busy", "잠시후 다시 시도해주세요.");
		});
		scrollToEnd(tab.listView);
		waitFor(() -> "잠시후 다시 시도해주세요.".equals(toast()));
		assertEquals("잠시후 다시 시도해주세요.", toast());
		backend.routes.put("/push/push_list", list);
		// Back at the top first, so the second scrollToEnd is a fresh scroll to the end that asks
		// for page two again.
		tab.listView.scrollToPosition(0);
		scrollToEnd(tab.listView);
		waitFor(() -> tab.pushItems.size() == 12);
		assertEquals(12, tab.pushItems.size());
		// The oldest push comes last: 푸시1 sits at index 11 of 12.
		assertEquals("푸시1", tab.pushItems.get(11).pushContents);
	}

	/**
	 * Stores a notice whose contents are its title plus 안내입니다., the text the detail check
	 * compares.
	 */
	private void notice(String title) {
		JsonObject notice = new JsonObject();
		notice.addProperty("board_contents_uid", backend.newUid());
		notice.addProperty("board_id", "notice");
		notice.addProperty("board_title", title);
		notice.addProperty("board_contents", title + " 안내입니다.");
		notice.addProperty("reg_date", "2026-12-01");
		notice.addProperty("reg_time", "09:00:00");
		backend.table("boards").add(notice);
	}

	@Test
	public void noticesOpenFromTheSideMenuPageRefreshAndShowTheirText() throws Exception {
		for (int i = 1; i <= 12; i++) {
			notice("공지" + i);
		}
		MainActivity main = main();
		click(main, R.id.side_menu_open_btn);
		click(main, R.id.side_notice_btn);
		// Robolectric only records a start and does not launch it, so the side menu's intent is
		// replayed into a new NoticeList.
		NoticeList list = start(NoticeList.class, started(main));
		settle();
		assertEquals(10, list.notices.size());
		// The scroll inside offline gets no second page; the later scroll to the end must still be
		// able to fetch it.
		offline(() -> scrollToEnd(list.recyclerView));
		list.recyclerView.scrollToPosition(0);
		scrollToEnd(list.recyclerView);
		waitFor(() -> list.notices.size() == 12);
		assertEquals(12, list.notices.size());
		notice("새 공지");
		pull(list.swipeRefresh);
		waitFor(() -> list.notices.size() == 10 && list.notices.get(0).boardTitle.equals("새 공지"));

		// Row 1, not row 0, because after the refresh 새 공지 comes first and 공지12 second.
		NoticeList.NoticeAdapter.ItemViewHolder row = (NoticeList.NoticeAdapter.ItemViewHolder) row(list.recyclerView, 1);
		assertEquals("공지12", row.titleText.getText().toString());
		row.detailButton.performClick();
		NoticeDetail detail = start(NoticeDetail.class, started(list));
		settle();
		assertEquals("공지12", detail.titleText.getText().toString());
		assertEquals("공지12 안내입니다.", detail.contentsText.getText().toString());
		click(detail, R.id.back_btn);
		assertTrue(detail.isFinishing());
	}

	@Test
	public void noNoticesShowTheEmptyPanel() throws Exception {
		// With no notice rows the list shows list_not_panel and hides the RecyclerView.
		NoticeList list = start(NoticeList.class, new Intent());
		settle();
		assertTrue(shown(list, R.id.list_not_panel));
		assertEquals(View.GONE, list.recyclerView.getVisibility());
	}
}
