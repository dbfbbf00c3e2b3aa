/*
 * Robolectric tests for the ad detail screen, the list of members who viewed a business member's
 * ads, and the admin's test-account switcher. Each test seeds the test backend's ads, views and
 * blocks tables directly before opening a screen. ad() creates one business member on first use
 * and adds a job ad owned by them, so several ads in a test share that owner. Screens that load
 * over the network are awaited through a field they fill or a toast, and list screens are reached
 * from MainActivity's side menu so they get the intent the app builds.
 */
package com.zaldeto.MoonlitNight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import server.Backend;

/** The ad detail and its buttons, the list of members who viewed my ads, the test-account switcher. */
public class AdViewTest extends AppTest {

	/**
	 * Created by the first ad() call and kept for that test, so later ads, view rows and blocks
	 * point at the same owner.
	 */
	private JsonObject boss;

	/** A business member and a job ad of theirs in the shared "ads" table. */
	private JsonObject ad(String mobile) {
		if (boss == null) {
			boss = member("boss", "pw1234", "사장님");
			boss.addProperty("mem_is_client", "Y");
			boss.addProperty("mem_business_name", "달빛식당");
		}
		JsonObject ad = new JsonObject();
		ad.addProperty("adv_uid", backend.newUid());
		ad.addProperty("reg_mem_uid", boss.get("mem_uid").getAsString());
		ad.addProperty("adv_title", "주방 보조");
		// Category 1 and region codes 1 and 11 are shown by the detail as the category and region
		// names its test expects.
		ad.addProperty("adv_business_category", "1");
		ad.addProperty("adv_sido", "1");
		ad.addProperty("adv_gungu", "11");
		ad.addProperty("adv_address", "테헤란로 1");
		ad.addProperty("adv_lat", "37.5");
		ad.addProperty("adv_lng", "127.0");
		ad.addProperty("adv_mobile", mobile);
		ad.addProperty("adv_price_type", "시급");
		ad.addProperty("adv_price", "12000");
		ad.addProperty("adv_summary", "급구");
		ad.addProperty("adv_contents", "성실한 분");
		JsonArray options = new JsonArray();
		// Option codes 1 and 3 become two option rows, the second showing code 3's name.
		options.add("1");
		options.add("3");
		ad.add("adv_option", options);
		JsonArray images = new JsonArray();
		JsonObject image = new JsonObject();
		// The image lives on the backend so the slider can load it.
		image.addProperty("file_url", backend.url + "/upload/adv/detail.png");
		image.addProperty("file_uid", "7");
		images.add(image);
		ad.add("adv_image", images);
		ad.addProperty("adv_use", "Y");
		ad.addProperty("reg_date", Backend.now());
		backend.table("ads").add(ad);
		return ad;
	}

	/** Opens the detail the way a list row does (link_uid) and waits for the reply. */
	private AdsDetail detail(JsonObject ad) throws InterruptedException {
		// link_uid is the only extra; the screen requests everything else.
		AdsDetail detail = start(AdsDetail.class, new Intent().putExtra("link_uid", ad.get("adv_uid").getAsString()));
		// The tests take a non-null feedTemplate as the sign that the reply has been applied to
		// the screen.
		waitFor(() -> detail.feedTemplate != null);
		return detail;
	}

	private String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private JsonObject seeker() throws Exception {
		JsonObject moon = member("moon", "pw1234", "달빛");
		login(moon);
		return moon;
	}

	@Test
	public void detailShowsTheAdAndStoresTheView() throws Exception {
		JsonObject moon = seeker();
		AdsDetail detail = detail(ad("010-1234-5678"));
		assertEquals("달빛식당", text(detail, R.id.mem_business_name));
		assertEquals("사장님", text(detail, R.id.reg_mem_name));
		assertEquals("서울 강남구", text(detail, R.id.adv_location));
		assertEquals("음식점", text(detail, R.id.adv_category));
		// The price type comes first and the amount gets a thousands separator: 12000 becomes
		// 12,000.
		assertEquals("시급 12,000", text(detail, R.id.pay_info));
		// Summary and contents are joined with one space.
		assertEquals("급구 성실한 분", text(detail, R.id.ads_ment));
		assertEquals(backend.url + "/upload/adv/detail.png", detail.imageList.get(0).url);
		RecyclerView options = detail.findViewById(R.id.listview_cate);
		assertEquals(2, options.getChildCount());
		assertEquals("초보가능", ((TextView) options.getChildAt(1).findViewById(R.id.item_opt_name)).getText().toString());
		// Opening the detail as another member stores one view row with the viewer's uid.
		assertEquals(moon.get("mem_uid").getAsString(), backend.table("views").get(0).get("mem_uid").getAsString());
	}

	@Test
	public void aMissingAdGetsTheServersMessage() throws Exception {
		seeker();
		// 999 matches no ad, so the server's message is shown as the toast.
		start(AdsDetail.class, new Intent().putExtra("link_uid", "999"));
		waitFor(() -> toast() != null);
		assertEquals("정보를 찾을 수 없습니다.", toast());
	}

	@Test
	public void reportOpensTheFormAndBlockStoresTheBlock() throws Exception {
		JsonObject moon = seeker();
		AdsDetail detail = detail(ad("010-1234-5678"));
		click(detail, R.id.report_btn);
		// Item 0 is report: WindowFiling opens for this ad's uid under the advertise category.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent report = started(detail);
		assertEquals(WindowFiling.class.getName(), report.getComponent().getClassName());
		assertEquals("advertise", report.getStringExtra("rp_category"));
		assertEquals(detail.advData.advUid, report.getStringExtra("category_uid"));

		click(detail, R.id.report_btn);
		// Item 1 is block, which asks for confirmation before the request.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> String.valueOf(toast()).startsWith("차단"));
		assertEquals("차단 되었습니다. 새로고침 이후 모든 서비스에서 해당 유저는 제외됩니다.", toast());
		// The block is stored from the viewer to the ad's owner.
		assertTrue(backend.blocked(moon.get("mem_uid").getAsString(), boss.get("mem_uid").getAsString()));
	}

	@Test
	public void theAdvertiserCannotReportTheirOwnAd() throws Exception {
		JsonObject ad = ad("010-1234-5678");
		login(boss);
		AdsDetail detail = detail(ad);
		click(detail, R.id.report_btn);
		// The owner is refused before either choice appears, and opening their own ad stores no
		// view.
		assertEquals("자신의 등록 글을 신고 혹은 차단 할수 없습니다.", toast());
		assertTrue(backend.table("views").isEmpty());
	}

	@Test
	public void shareWithoutKakaoTalkOpensTheWebSharerAndMapShowsThePlace() throws Exception {
		seeker();
		AdsDetail detail = detail(ad("010-1234-5678"));
		click(detail, R.id.sns_link_btn);
		Intent share = started(detail);
		// Without KakaoTalk, share falls back to viewing the web sharer, whose validation_params
		// carry the ad title.
		assertEquals(Intent.ACTION_VIEW, share.getAction());
		assertEquals("sharer.kakao.com", share.getData().getHost());
		assertTrue(share.getData().getQueryParameter("validation_params").contains("주방 보조"));

		click(detail, R.id.map_view_btn);
		Intent map = started(detail);
		assertEquals(MapEtcActivity.class.getName(), map.getComponent().getClassName());
		// The map opens in view mode with the ad's title and coordinates; lat 37.5 is the value
		// seeded in ad().
		assertEquals("view", map.getStringExtra("view_type"));
		assertEquals("주방 보조", map.getStringExtra("avd_title"));
		assertEquals(37.5, map.getDoubleExtra("lat", 0), 0.0001);
	}

	@Test
	public void anAdWithoutImagesSharesThroughACustomTabOnce() throws Exception {
		seeker();
		ResolveInfo browser = new ResolveInfo();
		browser.serviceInfo = new ServiceInfo();
		browser.serviceInfo.packageName = "com.example.browser";
		browser.serviceInfo.name = "TabsService";
		// Registering a service for the Custom Tabs action makes a browser look available, so the
		// share opens in that package.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("android.support.customtabs.action.CustomTabsService"), browser);
		JsonObject ad = ad("010-1234-5678");
		// An empty image array still yields a template.
		ad.add("adv_image", new JsonArray());
		AdsDetail detail = detail(ad);
		assertNotNull(detail.feedTemplate);
		click(detail, R.id.sns_link_btn);
		Intent share = started(detail);
		assertEquals("com.example.browser", share.getPackage());
		assertEquals("sharer.kakao.com", share.getData().getHost());
		// No second intent was started, so the share went out once.
		assertNull(started(detail));
	}

	@Test
	public void aJobSeekerCallsTextsAndMessagesTheAdvertiser() throws Exception {
		seeker();
		AdsDetail detail = detail(ad("010-1234-5678"));
		click(detail, R.id.call_btn);
		// Dashes are stripped: 010-1234-5678 dials tel:01012345678.
		assertEquals("tel:01012345678", started(detail).getDataString());
		click(detail, R.id.sms_btn);
		Intent sms = started(detail);
		assertEquals("smsto:01012345678", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").contains("일하고 싶습니다."));
		click(detail, R.id.chat_first_send_btn);
		Intent message = started(detail);
		assertEquals(WindowMsgSend.class.getName(), message.getComponent().getClassName());
		// The message window is addressed to the ad's owner.
		assertEquals(boss.get("mem_uid").getAsString(), message.getStringExtra("taget_mem_uid"));

		// An ad with an empty mobile refuses the call with a toast.
		AdsDetail noPhone = detail(ad(""));
		click(noPhone, R.id.call_btn);
		assertEquals("연결된 전화번호가 없습니다.", toast());
	}

	@Test
	public void aBusinessGetsTheAppsMessagesInstead() throws Exception {
		JsonObject ad = ad("010-1234-5678");
		JsonObject other = member("shop", "pw1234", "가게");
		other.addProperty("mem_is_client", "Y");
		login(other);
		AdsDetail detail = detail(ad);
		click(detail, R.id.call_btn);
		// A member with mem_is_client Y gets a refusal toast for each of the three contact
		// buttons.
		assertEquals("구직자만 전화 연결이 이용가능합니다.", toast());
		click(detail, R.id.sms_btn);
		assertEquals("구직자만 이용할 수 있는 기능입나다.", toast());
		click(detail, R.id.chat_first_send_btn);
		assertEquals("구직자만 이용 가능한 쪽지 기능입니다. 업체 회원은 인재정보를 이용해주세요.", toast());
	}

	/** Starts the main screen as the logged-in member and clicks the side-menu entry. */
	private Intent fromSideMenu(int button) throws Exception {
		MainActivity main = start(MainActivity.class, new Intent());
		settle();
		// Clearing drops what MainActivity started while loading, so started returns the menu
		// entry's intent.
		shadowOf(main).clearNextStartedActivities();
		click(main, R.id.side_menu_open_btn);
		click(main, button);
		return started(main);
	}

	private void viewed(JsonObject viewer) {
		JsonObject view = new JsonObject();
		// A view row ties a viewer's uid to the ad owner's uid, which the viewer list is queried
		// by.
		view.addProperty("adv_mem_uid", boss.get("mem_uid").getAsString());
		view.addProperty("mem_uid", viewer.get("mem_uid").getAsString());
		backend.table("views").add(view);
	}

	@Test
	public void theViewerListShowsWhoOpenedMyAdsAndRefreshes() throws Exception {
		ad("010-1234-5678");
		JsonObject moon = member("moon", "pw1234", "달빛");
		moon.addProperty("mem_user_location", "1");
		moon.addProperty("show_age", "Y");
		moon.addProperty("mem_profile", backend.url + "/upload/adv/detail.png");
		JsonObject star = member("star", "pw1234", "별빛");
		JsonObject blocked = member("bad", "pw1234", "차단됨");
		// Twelve view rows come from eleven distinct viewers; moon's two views count once and the
		// blocked viewer is left out, leaving the 10 items awaited below.
		for (int i = 0; i < 8; i++) {
			viewed(member("v" + i, "pw1234", "손님" + i));
		}
		viewed(moon);
		viewed(star);
		viewed(moon);
		viewed(blocked);
		JsonObject block = new JsonObject();
		block.addProperty("reg_mem_uid", boss.get("mem_uid").getAsString());
		block.addProperty("target_mem_uid", blocked.get("mem_uid").getAsString());
		backend.table("blocks").add(block);
		login(boss);
		AdsViewList list = start(AdsViewList.class, fromSideMenu(R.id.ads_my_view_list_btn));
		waitFor(() -> list.items.size() == 10);
		RecyclerView rows = list.findViewById(R.id.listview);
		View first = rows.getChildAt(0);
		// Rows are newest view first: bad viewed last but is blocked, so moon leads, then star.
		assertEquals("달빛", ((TextView) first.findViewById(R.id.item_mem_nickname_txt)).getText().toString());
		assertEquals("(30세)", ((TextView) first.findViewById(R.id.item_mem_age_txt)).getText().toString());
		// Location code 1 is shown as the region name.
		assertEquals("서울", ((TextView) first.findViewById(R.id.item_mem_user_location_txt)).getText().toString());
		assertEquals("별빛", list.items.get(1).memNickname);

		first.findViewById(R.id.pro_img).performClick();
		// Tapping the photo opens the viewer with the profile url.
		assertEquals(moon.get("mem_profile").getAsString(), started(list).getStringExtra("imgurl"));
		first.findViewById(R.id.item_detail_btn).performClick();
		Intent profile = started(list);
		assertEquals(ProfileDetail.class.getName(), profile.getComponent().getClassName());
		assertEquals(moon.get("mem_uid").getAsString(), profile.getStringExtra("link_uid"));
		first.findViewById(R.id.item_send_chat_btn).performClick();
		assertEquals(moon.get("mem_uid").getAsString(), started(list).getStringExtra("taget_mem_uid"));
		rows.getChildAt(1).findViewById(R.id.pro_img).performClick();
		// star has no profile image, so tapping gives a toast instead.
		assertEquals("등록된 프로필 이미지가 없습니다", toast());

		viewed(member("sun", "pw1234", "햇빛"));
		refresh(list.findViewById(R.id.refresh));
		waitFor(() -> list.items.size() == 11);
		// After the refresh the newest viewer comes first and the count grows to 11.
		assertEquals("햇빛", list.items.get(0).memNickname);
		rows.scrollBy(0, 300);
		// Scrolling and letting 700 ms pass brings up the top button, which returns the list to
		// its first row.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(700));
		assertTrue(shown(list, R.id.topButton));
		click(list, R.id.topButton);
		assertEquals(0, ((androidx.recyclerview.widget.LinearLayoutManager) rows.getLayoutManager()).findFirstVisibleItemPosition());
	}

	/** Pulls the list down: runs the refresh listener the screen set. */
	private void refresh(SwipeRefreshLayout layout) throws Exception {
		// SwipeRefreshLayout keeps its listener in a private field with no getter, so it is read
		// by reflection and called without a pull gesture.
		java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
	}

	@Test
	public void aFailedViewerListClosesItsDialogWithAMessage() throws Exception {
		ad("010-1234-5678");
		login(boss);
		Intent open = fromSideMenu(R.id.ads_my_view_list_btn);
		// The intent is built while the backend runs, then it is stopped so only the list's own
		// request fails.
		backend.stop();
		AdsViewList list = start(AdsViewList.class, open);
		waitFor(() -> "네트워크 연결을 확인해주세요.".equals(toast()));
		assertEquals("네트워크 연결을 확인해주세요.", toast());
		// The loading dialog is dismissed after the failure.
		assertFalse(list.loadingDialog.isShowing());
	}

	@Test
	public void noViewersShowsTheEmptyText() throws Exception {
		ad("010-1234-5678");
		login(boss);
		AdsViewList list = start(AdsViewList.class, fromSideMenu(R.id.ads_my_view_list_btn));
		waitFor(() -> shown(list, R.id.list_not_panel));
		assertTrue(shown(list, R.id.list_not_panel));
		// With no viewers the empty panel shows in place of the list.
		assertFalse(shown(list, R.id.listview));
	}

	private JsonObject tester(String id, String client) {
		JsonObject member = member(id, "YOUR_TEST_PASSWORD", id + "닉");
		member.addProperty("mem_is_client", client);
		member.addProperty("is_test", "Y");
		return member;
	}

	@Test
	public void theAdminSwitchesToATestAccount() throws Exception {
		// Twenty-two business testers plus the admin make 23 business test accounts; the first
		// page holds 20.
		for (int i = 0; i < 22; i++) {
			tester("biz" + i, "Y");
		}
		JsonObject user = tester("user1", "N");
		member("plain", "YOUR_TEST_PASSWORD", "일반").addProperty("mem_is_client", "N");
		JsonObject admin = tester("admin", "Y");
		login(admin);
		AdnList list = start(AdnList.class, fromSideMenu(R.id.adn_btn));
		waitFor(() -> list.items.size() == 20);
		RecyclerView rows = list.findViewById(R.id.listview);
		rows.scrollToPosition(19);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		java.lang.reflect.Field listener = RecyclerView.class.getDeclaredField("mScrollListener");
		listener.setAccessible(true);
		// The listener set on the list is read by reflection; reaching the last row with an idle
		// scroll asks for the next page, and the first request runs under offline before a second
		// one loads it.
		offline(() -> ((RecyclerView.OnScrollListener) listener.get(rows)).onScrollStateChanged(rows, RecyclerView.SCROLL_STATE_IDLE));
		((RecyclerView.OnScrollListener) listener.get(rows)).onScrollStateChanged(rows, RecyclerView.SCROLL_STATE_IDLE);
		// The second page adds the remaining 3, for 23.
		waitFor(() -> list.items.size() == 23);
		assertEquals(23, list.items.size());

		click(list, R.id.adn_type2_btn);
		// The second tab lists the one job seeker tester; plain has no is_test flag and is not
		// listed.
		waitFor(() -> list.items.size() == 1);
		assertEquals("user1", list.items.get(0).memId);
		View row = rows.getChildAt(0);
		assertEquals("user1닉(user1닉)", ((TextView) row.findViewById(R.id.item_user_name)).getText().toString());
		row.findViewById(R.id.item_detail_btn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> "변경 되었습니다.".equals(toast()));
		// After the switch the token, MyApplication.memberInfo and the restarted MainActivity all
		// belong to user1.
		assertEquals(user.get("mem_uid").getAsString(), backend.accessTokens.get(app.getToken(1)));
		assertEquals("user1", MyApplication.memberInfo.memId);
		assertEquals(MainActivity.class.getName(), started(list).getComponent().getClassName());
	}

	@Test
	public void aRefusedSwitchKeepsTheAccount() throws Exception {
		// Changing mem_pw after creation makes the switcher's login for this account fail.
		tester("odd", "Y").addProperty("mem_pw", "changed");
		JsonObject admin = member("admin", "pw1234", "관리자");
		admin.addProperty("is_test", "Y");
		login(admin);
		AdnList list = start(AdnList.class, fromSideMenu(R.id.adn_btn));
		waitFor(() -> list.items.size() == 1);
		((RecyclerView) list.findViewById(R.id.listview)).getChildAt(0).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> "아이디 또는 비밀번호가 일치하지 않습니다.".equals(toast()));
		assertEquals("아이디 또는 비밀번호가 일치하지 않습니다.", toast());
		// The refused switch leaves the admin's token in place.
		assertEquals(admin.get("mem_uid").getAsString(), backend.accessTokens.get(app.getToken(1)));
	}

	@Test
	public void theSwitcherIsHiddenFromOthers() throws Exception {
		login(member("moon", "pw1234", "달빛"));
		MainActivity main = start(MainActivity.class, new Intent());
		click(main, R.id.side_menu_open_btn);
		// A member without is_test Y does not get the switcher entry in the side menu.
		assertFalse(shown(main, R.id.adn_btn));
	}
}
