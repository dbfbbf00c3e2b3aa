/*
 * Robolectric tests drive the app's main screen against an in-process backend whose tables and
 * request log the tests read and write directly. Each test first seeds member and ad rows, then
 * calls open, which logs in with auto-login on, runs Intro and builds MainActivity from the intent
 * Intro started. The seeding must happen before open, because the first ad page loads while the
 * screen opens. Tests then click views, pick dialog items and feed activity results back, checking
 * text, started intents, toasts and the logged requests. Static member info, filters and the
 * stored region outlive an activity, so freshState resets them before every test.
 */
package com.zaldeto.MoonlitNight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;

import app.listener.AdsListLoader;
import app.listener.AdsListPanel;
import app.listener.MainTabController;
import model.MemberInfo;
import net.daum.mf.map.api.MapPoint;
import server.Backend;

/** The main screen, the home ad list, settings, location and the map. */
public class MainScreenTest extends AppTest {

	/**
	 * Resets the stored region, the static member info and the four static list filters, which
	 * would otherwise carry one test's choices into the next.
	 */
	@Before
	public void freshState() {
		app.setInitSido("");
		MyApplication.memberInfo = new MemberInfo();
		MainTabController.selectedRegion = MainTabController.selectedCategory = "";
		MainTabController.selectedListType = MainTabController.searchKeyword = "";
	}

	/**
	 * Every member shares one password and gets the nickname id plus "님", so "boss" shows as
	 * "boss님". The tests show "Y" giving the business side menu and "N" the job-seeker one.
	 */
	private JsonObject member(String id, String isClient) {
		JsonObject member = member(id, "pw1234", id + "님");
		member.addProperty("mem_is_client", isClient);
		return member;
	}

	/** Starts the app as a saved login does (Intro: settings, auto-login) and opens the main screen it starts. */
	private MainActivity open(JsonObject member, Intent intent) throws Exception {
		// The member is logged in and auto-login is switched on before Intro starts, so Intro
		// moves straight on to the next screen.
		login(member);
		app.setAutoLogin(true);
		Intro intro = start(Intro.class, intent);
		// MainActivity is built only after Intro has started something, and from that started
		// intent, so extras such as link_type reach it.
		waitFor(() -> shadowOf(intro).peekNextStartedActivity() != null);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, started(intro)).setup().get();
		// Returns only after the first home page has loaded, so callers can read the items at
		// once.
		waitFor(() -> !main.homeTab.homeView.page.loading);
		return main;
	}

	/**
	 * Writes a running ad straight into the backend's ads table. The gungu code is sido plus "1",
	 * and coordinates are picked by sido: "1" gives 37.5/127.0 and anything else 35.16/129.16. The
	 * limit date is a week ahead and reg_date is now, so ads added later sort first in the
	 * newest-first list.
	 */
	private JsonObject ad(JsonObject owner, String title, String sido, String cate) {
		JsonObject ad = new JsonObject();
		ad.addProperty("adv_uid", backend.newUid());
		ad.addProperty("reg_mem_uid", owner.get("mem_uid").getAsString());
		ad.addProperty("adv_title", title);
		ad.addProperty("adv_business_category", cate);
		ad.addProperty("adv_sido", sido);
		ad.addProperty("adv_gungu", sido + "1");
		ad.addProperty("adv_lat", sido.equals("1") ? "37.5" : "35.16");
		ad.addProperty("adv_lng", sido.equals("1") ? "127.0" : "129.16");
		ad.addProperty("adv_mobile", "010-1234-5678");
		ad.addProperty("adv_price_type", "시급");
		ad.addProperty("adv_price", "12000");
		ad.addProperty("adv_use", "Y");
		ad.addProperty("adv_limit_date", LocalDate.now().plusDays(7).toString());
		ad.addProperty("reg_date", Backend.now());
		// The returned object is the one added here, and tests edit it afterwards, for example to
		// push reg_date back.
		backend.table("ads").add(ad);
		return ad;
	}

	/**
	 * A RecyclerView creates no child views until it is measured and laid out, so
	 * findViewHolderForAdapterPosition would return null. Scrolling first, then laying out at a
	 * fixed 480 by 800, makes the holder at this position exist.
	 */
	private View row(RecyclerView list, int position) {
		list.scrollToPosition(position);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		return list.findViewHolderForAdapterPosition(position).itemView;
	}

	/** Twelve running ads of one company (two pages), then a job seeker's main screen. */
	private MainActivity mainWithTwelveAds() throws Exception {
		// Twelve ads fill a first page of ten plus two on page two, with "광고 12" first because it
		// was added last.
		JsonObject boss = member("boss", "Y");
		for (int i = 1; i <= 12; i++) {
			ad(boss, "광고 " + i, "1", "2");
		}
		return open(member("moon", "N"), new Intent());
	}

	/** Scrolls the list from its top to its end, as a user asks for the next page. */
	private void scrollToEnd(RecyclerView list) {
		// The first row is laid out so the list has children to scroll. The large jump reaches the
		// bottom, and the one-pixel smooth scroll adds one more scroll callback with the list
		// already at its end.
		row(list, 0);
		list.scrollBy(0, 100000);
		list.smoothScrollBy(0, 1);
	}

	private String text(Activity activity, int id) {
		return text(activity.findViewById(android.R.id.content), id);
	}

	private String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * Each log entry starts with the path and a space. The reduce keeps the last match, and the
	 * result is null when the path was never called.
	 */
	private String lastCall(String path) {
		return backend.log.stream().filter(call -> call.startsWith(path + " ")).reduce((a, b) -> b).orElse(null);
	}

	/**
	 * The trailing space in the prefix keeps a path from also counting longer paths that start
	 * with it.
	 */
	private int calls(String path) {
		return (int) backend.log.stream().filter(call -> call.startsWith(path + " ")).count();
	}

	/**
	 * This is the most recently shown dialog. It is null if no dialog has been shown yet, which is
	 * why some waits check for null first.
	 */
	private AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private String title() {
		return shadowOf(dialog()).getTitle().toString();
	}

	/**
	 * Advances the main looper's clock, running delayed work posted within that many seconds, such
	 * as a smooth scroll or a follow-up request.
	 */
	private void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/**
	 * Idling after the click lets work posted by the button handler run before the next assertion.
	 */
	private void press(int button) {
		dialog().getButton(button).performClick();
		idle(1);
	}

	/**
	 * Clicking the view must come first, so the item list it opens is the latest dialog when an
	 * item is chosen.
	 */
	private void pick(View sheetView, int index) {
		sheetView.performClick();
		shadowOf(dialog()).clickOnItem(index);
	}

	/** What the layout does when the list is pulled down: it calls its refresh listener. */
	private static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
		java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
	}

	/**
	 * Takes the started component's short name and drops its dots, so ".MyPage" becomes "MyPage".
	 */
	private String startedClass(Activity activity) {
		return started(activity).getComponent().getShortClassName().replace(".", "");
	}

	@Test
	public void tabsSwitchAndABusinessSideMenuOpensEachScreen() throws Exception {
		MainActivity main = open(member("boss", "Y"), new Intent());
		// Clicking tabs 2 to 5 and then tab 1 gives expected indexes (i + 1) % 5, that is 1, 2, 3,
		// 4, 0. The find button is hidden only at i == 3, the fifth tab.
		int[] tabs = {R.id.tab_btn2, R.id.tab_btn3, R.id.tab_btn4, R.id.tab_btn5, R.id.tab_btn1};
		for (int i = 0; i < tabs.length; i++) {
			click(main, tabs[i]);
			assertEquals((i + 1) % 5, main.currentTab);
			assertEquals(i == 3 ? View.GONE : View.VISIBLE, main.findButton.getVisibility());
		}
		// After returning to the first tab, the home tab's root is back as the content panel's
		// first child.
		assertEquals(main.homeTab.root, main.contentPanel.getChildAt(0));

		click(main, R.id.side_menu_open_btn);
		assertTrue(shown(main, R.id.customer_menu_panel));
		assertFalse(shown(main, R.id.client_menu_panel));
		assertEquals("boss님", text(main, R.id.cus_mem_nick_txt));
		assertEquals("금일 출석 체크(+10)", text(main, R.id.side_click_point_btn_txt));
		// Buttons and screen names pair by index; both the my-ads button and the bottom ads button
		// lead to MyAdsList.
		int[] buttons = {R.id.side_mypage_btn, R.id.point_charge_btn, R.id.side_menu_my_ads_btn, R.id.side_notice_btn, R.id.side_qna_btn,
				R.id.side_terms_btn, R.id.side_setting_btn, R.id.side_block_list_btn, R.id.ads_my_view_list_btn, R.id.bottom_ads_btn};
		String[] screens = {"MyPage", "PointCharge", "MyAdsList", "NoticeList", "QnaList", "Terms", "Setting", "BlockList", "AdsViewList", "MyAdsList"};
		for (int i = 0; i < buttons.length; i++) {
			click(main, buttons[i]);
			assertEquals(screens[i], startedClass(main));
		}
		// The customer-centre panel toggles, so its visibility is compared with whatever it was
		// before the click.
		boolean csShown = shown(main, R.id.side_cs_center_panel);
		click(main, R.id.side_cs_center_btn);
		assertEquals(!csShown, shown(main, R.id.side_cs_center_panel));
	}

	@Test
	public void homeListFiltersAndShowsItsEmptyText() throws Exception {
		JsonObject boss = member("boss", "Y");
		ad(boss, "강남 카페", "1", "2");
		ad(boss, "해운대 음식점", "2", "1");
		ad(boss, "강남 음식점", "1", "1");
		JsonObject moon = member("moon", "N");
		moon.addProperty("mem_lat", "35.1");
		moon.addProperty("mem_lng", "129.1");
		// The member sits near Busan, while the newest ad is at 37.5/127.0, so its row shows a
		// distance of 326.5km.
		MainActivity main = open(moon, new Intent());
		AdsListPanel home = main.homeTab.homeView;
		assertEquals(3, home.adapter.getItemCount());
		View first = row(home.recyclerView, 0);
		assertEquals("강남 음식점", text(first, R.id.item_adv_title));
		assertEquals("서울 강남구", text(first, R.id.item_adv_sido_gungu));
		assertEquals("#음식점", text(first, R.id.item_adv_business_name));
		assertEquals("boss님(30세)", text(first, R.id.item_mem_name));
		assertEquals("#326.5km", text(first, R.id.item_distance));

		click(main, R.id.find_btn);
		assertTrue(main.homeTab.bottomSheet.isShowing());
		// The sheet's root view is reached through one of its known children.
		View sheet = main.homeTab.bottomSheet.findViewById(R.id.bs_find_submit).getRootView();
		// Item 1 of the category list filters to category "1", and item 1 of the order list is
		// distance order. This leaves the two restaurant ads, nearest first, and the request
		// carries cate=[1] and order=[1].
		pick(sheet.findViewById(R.id.bs_category_sp), 1);
		pick(sheet.findViewById(R.id.bs_list_type_sp), 1);
		assertEquals("거리순", text(sheet, R.id.bs_list_type_sp_txt));
		sheet.findViewById(R.id.bs_find_submit).performClick();
		waitFor(() -> home.adapter.getItemCount() == 2);
		assertFalse(main.homeTab.bottomSheet.isShowing());
		assertEquals("해운대 음식점", home.items.get(0).title);
		assertTrue(lastCall("/advertise/adv_list").contains("cate=[1]"));
		assertTrue(lastCall("/advertise/adv_list").contains("order=[1]"));

		// Item 2 of the region list sends sido=[2], and with the keyword only the one matching ad
		// remains.
		pick(sheet.findViewById(R.id.bs_sido_gungu_sp), 2);
		((TextView) sheet.findViewById(R.id.bs_key_word_edit)).setText("해운대");
		sheet.findViewById(R.id.bs_find_submit).performClick();
		waitFor(() -> home.adapter.getItemCount() == 1);
		assertEquals("해운대 음식점", text(row(home.recyclerView, 0), R.id.item_adv_title));
		assertTrue(lastCall("/advertise/adv_list").contains("sido=[2]"));

		((TextView) sheet.findViewById(R.id.bs_key_word_edit)).setText("없는 광고");
		sheet.findViewById(R.id.bs_find_submit).performClick();
		waitFor(() -> home.emptyPanel.getVisibility() == View.VISIBLE);
		assertTrue(home.emptyPanel.getText().toString().startsWith("해당 조건에 광고가 없습니다."));

		// Reset restores the default newest-first order and clears the filters, so all three ads
		// come back and the empty panel hides again.
		sheet.findViewById(R.id.bs_find_reset_btn).performClick();
		assertEquals("초기화 되었습니다.", toast());
		assertEquals("최신순", text(sheet, R.id.bs_list_type_sp_txt));
		sheet.findViewById(R.id.bs_find_submit).performClick();
		waitFor(() -> home.adapter.getItemCount() == 3);
		assertEquals(View.GONE, home.emptyPanel.getVisibility());
	}

	@Test
	public void homeListPagesRefreshesScrollsUpAndOpensDetailAndDialer() throws Exception {
		MainActivity main = mainWithTwelveAds();
		AdsListPanel home = main.homeTab.homeView;
		RecyclerView list = home.recyclerView;
		// The first page holds ten ads, and reaching the end requests page 2 for the remaining
		// two.
		assertEquals(10, home.adapter.getItemCount());
		scrollToEnd(list);
		waitFor(() -> home.adapter.getItemCount() == 12);
		assertTrue(lastCall("/advertise/adv_list").contains("page=[2]"));

		home.topButton.performClick();
		// Three seconds lets the smooth scroll to the top finish; canScrollVertically(-1) being
		// false means the list is at its top.
		idle(3);
		assertFalse(list.canScrollVertically(-1));

		pullToRefresh(home.refreshLayout);
		// The refresh is the third list request and replaces the twelve items with a fresh first
		// page of ten.
		waitFor(() -> calls("/advertise/adv_list") == 3 && home.adapter.getItemCount() == 10);
		assertFalse(home.refreshLayout.isRefreshing());

		View first = row(list, 0);
		assertEquals("광고 12", text(first, R.id.item_adv_title));
		// The detail button passes the ad's uid as link_uid. The call button dials the number with
		// its hyphens removed, so "010-1234-5678" becomes "tel:01012345678".
		first.findViewById(R.id.item_detail_btn).performClick();
		Intent detail = started(main);
		assertEquals(AdsDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals(home.items.get(0).advUid, detail.getStringExtra("link_uid"));
		first.findViewById(R.id.item_call_btn).performClick();
		Intent dial = started(main);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:01012345678", dial.getDataString());
	}

	@Test
	public void homeAndRankingListsToastANetworkFailureAndLoadAgain() throws Exception {
		MainActivity main = mainWithTwelveAds();
		AdsListPanel home = main.homeTab.homeView;
		// A failed last page is asked for again once the server answers.
		offline(() -> scrollToEnd(home.recyclerView));
		scrollToEnd(home.recyclerView);
		waitFor(() -> home.adapter.getItemCount() == 12);
		assertEquals(12, home.adapter.getItemCount());
		// With the backend stopped, a failed refresh still has to clear the loading flag, close
		// the loading dialog and show the network-error toast.
		backend.stop();
		pullToRefresh(home.refreshLayout);
		waitFor(() -> !home.page.loading);
		assertFalse(home.page.loading);
		assertFalse(main.loadingDialog.isShowing());
		assertEquals(app.getString(R.string.network_error), toast());

		// The ranking sub-tab fails the same way. By then three requests have failed (the offline
		// page, the refresh and the ranking list), so three toasts have been shown.
		main.homeTab.root.findViewById(R.id.sub_tab_btn2).performClick();
		AdsListLoader ranking = main.homeTab.listView;
		waitFor(() -> !ranking.paging.loading);
		assertFalse(ranking.paging.loading);
		assertFalse(main.loadingDialog.isShowing());
		assertEquals(3, ShadowToast.shownToastCount());
		assertEquals(app.getString(R.string.network_error), toast());

		// The backend is restarted and baseUrl repointed to it. Switching sub-tabs away and back
		// gives a new ranking loader, which then gets the same failed-page recovery check.
		MyApplication.baseUrl = backend.start(0);
		main.homeTab.root.findViewById(R.id.sub_tab_btn1).performClick();
		main.homeTab.root.findViewById(R.id.sub_tab_btn2).performClick();
		AdsListLoader reopened = main.homeTab.listView;
		waitFor(() -> reopened.adapter.getItemCount() == 10);
		offline(() -> scrollToEnd(reopened.listView));
		scrollToEnd(reopened.listView);
		waitFor(() -> reopened.adapter.getItemCount() == 12);
		assertEquals(12, reopened.adapter.getItemCount());
	}

	@Test
	public void rankingSubTabShowsRankedAds() throws Exception {
		// Four business members with scores 10, 20, 30 and 40 each post one ad.
		for (int score = 10; score <= 40; score += 10) {
			JsonObject boss = member("boss" + score, "Y");
			boss.addProperty("mem_score", String.valueOf(score));
			ad(boss, "점수 " + score, "1", "2");
		}
		MainActivity main = open(member("moon", "N"), new Intent());
		main.homeTab.root.findViewById(R.id.sub_tab_btn2).performClick();
		// The ranking sub-tab is index 1 and hides the find button, which comes back on sub-tab 0.
		assertEquals(1, main.homeTab.currentTab);
		assertEquals(View.GONE, main.findButton.getVisibility());
		waitFor(() -> main.homeTab.listView.adapter.getItemCount() == 4);
		RecyclerView list = main.homeTab.listView.listView;
		View first = row(list, 0);
		// Ranks follow score from high to low, so the score-40 ad is "1위". The fourth row's layout
		// has no rank-comment view, so findViewById returns null there.
		assertEquals("점수 40", text(first, R.id.item_adv_title));
		assertEquals("1위", text(first, R.id.item_rank));
		assertEquals("40", text(first, R.id.item_mem_score));
		first.findViewById(R.id.item_detail_btn).performClick();
		assertEquals(main.homeTab.listView.items.get(0).advUid, started(main).getStringExtra("link_uid"));
		View last = row(list, 3);
		assertEquals("4위", text(last, R.id.item_rank));
		assertNull(last.findViewById(R.id.item_rank_ment));
		assertTrue(lastCall("/advertise/rank_list").contains("page=[1]"));

		main.homeTab.root.findViewById(R.id.sub_tab_btn1).performClick();
		assertEquals(0, main.homeTab.currentTab);
		assertEquals(View.VISIBLE, main.findButton.getVisibility());
	}

	@Test
	public void noPriorityRegionDialogOpensSettingsOrStoresEmpty() throws Exception {
		// With the stored region set to "999", the main screen opens the priority-region dialog,
		// and its positive button starts Setting for result with request code 1230.
		app.setInitSido("999");
		MainActivity main = open(member("moon", "N"), new Intent());
		assertEquals("[우선 노출 지역 설정]", title());
		press(AlertDialog.BUTTON_POSITIVE);
		IntentForResult setting = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(Setting.class.getName(), setting.intent.getComponent().getClassName());
		assertEquals(1230, setting.requestCode);

		// An OK result from Setting leads to a new MainActivity instance, which shows the dialog
		// again. The negative button then stores an empty region both in the static field and in
		// preferences.
		shadowOf(main).receiveResult(setting.intent, Activity.RESULT_OK, null);
		idle(1);
		assertTrue(MainActivity.instance != main && dialog().isShowing());
		press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("", MyApplication.initSido);
		assertEquals("", app.prefs.getString("init_sido", "999"));
	}

	@Test
	public void settingsSaveSwitchesAndRegionAndReadThemBack() throws Exception {
		MainActivity main = open(member("moon", "N"), new Intent());
		click(main, R.id.side_menu_open_btn);
		click(main, R.id.side_setting_btn);
		Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
		Setting setting = start(Setting.class, intent);
		// Each switch is saved as soon as it changes, with a toast. Region item 2 stores "2" and
		// shows "부산", and Setting marks its result OK.
		click(setting, R.id.all_push_chk);
		assertEquals("변경되었습니다", toast());
		click(setting, R.id.chat_push_chk);
		pick(setting.findViewById(R.id.init_sido_sp), 2);
		assertEquals("부산", text(setting, R.id.init_sido_sp_txt));
		assertFalse(app.isEvtPushEnabled());
		assertFalse(app.isChatPushEnabled());
		assertEquals("2", app.prefs.getString("init_sido", ""));
		assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());

		// A second Setting started from the same intent reads the saved switches and region back.
		Setting again = start(Setting.class, intent);
		assertFalse(again.allPushCheck.isChecked());
		assertFalse(again.chatPushCheck.isChecked());
		assertEquals("부산", again.initSidoText.getText().toString());

		// Handing Setting's OK result to the main screen reloads the home list with sido=[2].
		shadowOf(main).receiveResult(intent, Activity.RESULT_OK, null);
		waitFor(() -> lastCall("/advertise/adv_list").contains("sido=[2]"));
		assertTrue(lastCall("/advertise/adv_list").contains("sido=[2]"));
	}

	@Test
	public void attendanceCreditsPointsOnceADay() throws Exception {
		JsonObject boss = member("boss", "Y");
		MainActivity main = open(boss, new Intent());
		click(main, R.id.side_menu_open_btn);
		click(main, R.id.side_click_point_btn);
		// The first click credits 10 points, which appear in the side menu.
		waitFor(() -> calls("/main/click_point") == 1 && toast() != null);
		assertEquals("금일 출석 포인트가 지급되었습니다.", toast());
		assertEquals("10", text(main, R.id.cus_mem_point_txt));

		// A second click the same day is refused by the server, and the stored point total stays
		// at 10.
		click(main, R.id.side_click_point_btn);
		waitFor(() -> calls("/main/click_point") == 2 && toast().startsWith("오늘은"));
		assertEquals("오늘은 이미 출석 포인트를 받으셨습니다.", toast());
		assertEquals("10", boss.get("mem_point").getAsString());
	}

	/** Turns the provider on (or off) with the device's last location there. */
	private LocationManager locate(String provider, boolean on, double lat, double lng) {
		LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		Location location = new Location(provider);
		location.setLatitude(lat);
		location.setLongitude(lng);
		shadowOf(manager).setProviderEnabled(provider, on);
		shadowOf(manager).setLastKnownLocation(provider, location);
		return manager;
	}

	@Test
	public void locationAndPushTokenAreSentAtStart() throws Exception {
		locate(LocationManager.NETWORK_PROVIDER, true, 37.5, 127.0);
		JsonObject moon = member("moon", "N");
		open(moon, new Intent());
		// At start, an enabled network provider makes the app send the last location, which the
		// backend stores on the member row. The app also registers the push token and device id as
		// a device row.
		waitFor(() -> moon.has("mem_lat") && !backend.table("devices").isEmpty());
		assertTrue(lastCall("/main/location").contains("mem_lat=[37.5]"));
		assertEquals("127.0", moon.get("mem_lng").getAsString());
		assertEquals(MyApplication.pushToken, backend.table("devices").get(0).get("push_id").getAsString());
		assertEquals(MyApplication.deviceId, backend.table("devices").get(0).get("device_id").getAsString());
	}

	@Test
	public void locationOffAsksAndTheReturnFromSettingsSendsIt() throws Exception {
		// With both providers off, the main screen asks to enable location, and no location is
		// sent until a provider is on.
		locate(LocationManager.GPS_PROVIDER, false, 35.16, 129.16);
		locate(LocationManager.NETWORK_PROVIDER, false, 35.16, 129.16);
		JsonObject moon = member("moon", "N");
		MainActivity main = open(moon, new Intent());
		assertEquals("[위치 사용]", title());
		press(AlertDialog.BUTTON_POSITIVE);
		IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
		assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", settings.intent.getAction());
		assertEquals(3040, settings.requestCode);
		assertNull(lastCall("/main/location"));

		// GPS is turned on before returning from settings. Even a cancelled result sends the
		// location, so the providers are checked again rather than the result code.
		locate(LocationManager.GPS_PROVIDER, true, 35.16, 129.16);
		shadowOf(main).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
		waitFor(() -> moon.has("mem_lat"));
		assertEquals("35.16", moon.get("mem_lat").getAsString());
	}

	@Test
	public void aPlacePickedOnTheMapBecomesTheLocation() throws Exception {
		JsonObject moon = member("moon", "N");
		MainActivity main = open(moon, new Intent());
		click(main, R.id.side_menu_open_btn);
		// The location-change dialog starts MapEtcActivity for result with request code 1244 and
		// view_type "select".
		click(main, R.id.cli_loc_change_btn);
		assertEquals("[자신 위치 변경]", title());
		press(AlertDialog.BUTTON_POSITIVE);
		IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(1244, pick.requestCode);
		assertEquals("select", pick.intent.getStringExtra("view_type"));

		MapEtcActivity map = start(MapEtcActivity.class, pick.intent);
		assertEquals("위치 선택", text(map, R.id.title));
		// Saving in select mode returns the map centre, so 35.1/129.04 becomes the member's stored
		// location once the result reaches the main screen.
		map.mapView.setMapCenterPoint(MapPoint.mapPointWithGeoCoord(35.1, 129.04), true);
		click(map, R.id.save_submit);
		assertEquals("위치가 선택 되었습니다.", toast());
		shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(map).getResultIntent());
		waitFor(() -> moon.has("mem_lat"));
		assertEquals("35.1", moon.get("mem_lat").getAsString());
		assertEquals("129.04", moon.get("mem_lng").getAsString());
	}

	@Test
	public void mapViewModeShowsThePlace() throws Exception {
		// In view mode the map centres on the given coordinates with no save button. Its first
		// child shows a label ending with the extra "avd_title", under that exact key.
		Intent intent = new Intent(app, MapEtcActivity.class).putExtra("view_type", "view").putExtra("avd_title", "강남 카페")
				.putExtra("lat", Double.valueOf("37.5")).putExtra("lng", Double.valueOf("127.0"));
		MapEtcActivity map = start(MapEtcActivity.class, intent);
		assertEquals("지도 보기", text(map, R.id.title));
		assertFalse(shown(map, R.id.save_submit));
		assertEquals(37.5, map.mapView.getMapPointBounds().getCenter().getMapPointGeoCoord().latitude, 0);
		assertTrue(((TextView) map.mapView.getChildAt(0)).getText().toString().endsWith("강남 카페"));
		click(map, R.id.back_btn);
		assertTrue(map.isFinishing());
	}

	@Test
	public void adToTopSpendsPointsOrGetsTheServersRefusal() throws Exception {
		JsonObject boss = member("boss", "Y");
		// The boss has 700 points, and his ad is dated a day before the other one, so the other ad
		// starts first.
		boss.addProperty("mem_point", "700");
		JsonObject mine = ad(boss, "우리 가게", "1", "2");
		mine.addProperty("reg_date", "2020-01-01 00:00:00");
		ad(member("other", "Y"), "다른 가게", "1", "2").addProperty("reg_date", "2020-01-02 00:00:00");
		MainActivity main = open(boss, new Intent());
		AdsListPanel home = main.homeTab.homeView;
		assertEquals("다른 가게", home.items.get(0).title);
		row(home.recyclerView, 0).findViewById(R.id.item_call_btn).performClick();
		// Call buttons work only for job seekers, so a business member gets a toast instead of a
		// dialer.
		assertEquals("구직자만 전화 연결이 이용가능합니다.", toast());

		assertTrue(shown(main, R.id.bottom_ads_up_btn));
		click(main, R.id.bottom_ads_up_btn);
		waitFor(() -> dialog() != null && dialog().isShowing());
		assertEquals("[광고 올리기]", title());
		assertEquals("500P를 사용하여 상단으로 최신화 시킵니다.\n\n보유 포인트: 700", shadowOf(dialog()).getMessage().toString());
		// Accepting spends 500 points, leaving 700 - 500 = 200, and the reload puts the boss's ad
		// first. The backend row and the static member info both show 200.
		press(AlertDialog.BUTTON_POSITIVE);
		waitFor(() -> "적용 되었습니다.".equals(toast()) && calls("/advertise/adv_list") == 2 && home.items.size() == 2);
		assertEquals("우리 가게", home.items.get(0).title);
		assertEquals("200", boss.get("mem_point").getAsString());
		assertEquals("200", MyApplication.memberInfo.point);

		// The second attempt fetches the points again, so the dialog shows 200. The server then
		// refuses the spend and the points stay at 200.
		click(main, R.id.bottom_ads_up_btn);
		waitFor(() -> calls("/member/mem_point") == 2 && shadowOf(dialog()).getMessage().toString().endsWith("200"));
		press(AlertDialog.BUTTON_POSITIVE);
		waitFor(() -> calls("/advertise/adv_top") == 2 && toast().startsWith("포인트가"));
		assertEquals("포인트가 부족합니다. 충전 후 이용해주세요.", toast());
		assertEquals("200", boss.get("mem_point").getAsString());
	}

	@Test
	public void jobSeekerSideMenuAndLogout() throws Exception {
		JsonObject moon = member("moon", "N");
		moon.addProperty("show_name", "Y");
		MainActivity main = open(moon, new Intent());
		assertFalse(shown(main, R.id.cus_menu_panel));
		click(main, R.id.side_menu_open_btn);
		assertTrue(shown(main, R.id.client_menu_panel));
		assertFalse(shown(main, R.id.customer_menu_panel));
		// The nickname "moon님" is followed by the greeting's own "님", which gives "moon님님 안녕하세요."
		assertEquals("moon님님 안녕하세요.", text(main, R.id.cli_mem_name_txt));
		click(main, R.id.cli_my_info_mod_btn);
		assertEquals("MyPage", startedClass(main));
		click(main, R.id.side_log_out_btn);
		assertEquals("[로그아웃]", title());
		// Confirming logout starts Login with init "Y", finishes the main screen, turns auto-login
		// off and clears the stored token.
		press(AlertDialog.BUTTON_POSITIVE);
		Intent login = started(main);
		assertEquals(Login.class.getName(), login.getComponent().getClassName());
		assertEquals("Y", login.getStringExtra("init"));
		assertTrue(main.isFinishing());
		assertFalse(app.isAutoLogin());
		assertEquals("", app.getToken(1));
	}

	/**
	 * Builds the link_type and link_data extras that Intro receives and hands on to the main
	 * screen it starts.
	 */
	private Intent link(String type, String data) {
		return new Intent().putExtra("link_type", type).putExtra("link_data", data);
	}

	@Test
	public void deepLinksOpenPushTabExpiryDialogAndViewList() throws Exception {
		JsonObject boss = member("boss", "Y");
		// A "push" link opens the main screen on tab 1.
		assertEquals(1, open(boss, link("push", "")).currentTab);

		// An "ads" link carries JSON with the title and limit, shown in an expiry dialog whose
		// positive button opens MyAdsList. A "confirm" link opens AdsViewList.
		MainActivity main = open(boss, link("ads", "{\"adv_title\":\"우리 가게\",\"adv_limit\":\"2026-12-31\"}"));
		assertEquals("[광고 만료 알림]", title());
		assertTrue(shadowOf(dialog()).getMessage().toString().contains("우리 가게\n2026-12-31 만료예정"));
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("MyAdsList", startedClass(main));

		assertEquals("AdsViewList", startedClass(open(boss, link("confirm", ""))));
	}
}
