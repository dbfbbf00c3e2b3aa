/*
 * Robolectric tests that drive the advertiser's screens for writing, editing, extending and
 * managing ads and for charging points. Each test logs in a member through the helpers and reaches
 * each screen the way the app does: it takes the intent the previous screen started and starts
 * that intent itself. It then checks both the on-screen text and the records the backend keeps,
 * which are JSON objects. The member record in me is shared with the backend, so a test can change
 * the balance the server sees. advertiser must run before any screen opens.
 */
package com.zaldeto.MoonlitNight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.LocalDate;

import javax.imageio.ImageIO;

import server.Backend;

/** Writing and editing ads, my ads (extend, stop/resume, main ad) and point charging. */
public class AdWriteTest extends AppTest {
	/**
	 * The logged-in member's record. The backend writes to it when points are spent or paid
	 * (saving a new ad leaves it at 23000), and tests set mem_point on it to change the balance
	 * the server checks.
	 */
	private JsonObject me;

	/** The settings from the start screen and an advertiser with the points given, logged in. */
	private void advertiser(String points) throws Exception {
		// The shared app state outlives a test, so the ad types are emptied here and the start
		// screen below fills them for this run.
		MyApplication.appState.advertiseTypes.clear();
		start(Intro.class, new Intent());
		settle();
		me = member("moon", "pw1234", "달빛");
		// Points and the client flag are set before login, so the member info built at login
		// carries them, as the form's balance text shows.
		me.addProperty("mem_point", points);
		me.addProperty("mem_is_client", "Y");
		login(me);
	}

	/** The advertiser on the main screen, which the screens of this area are opened from. */
	private MainActivity mainAs(String points) throws Exception {
		advertiser(points);
		MainActivity main = start(MainActivity.class, new Intent());
		settle();
		return main;
	}

	/** Opens the screen the activity started last, as the system would. */
	private <T extends Activity> T next(Activity from, Class<T> screen) throws InterruptedException {
		// Fails at once if the click opened some other screen. The same intent is then started, so
		// its extras, such as link_uid, reach the new screen.
		Intent intent = started(from);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		T opened = start(screen, intent);
		settle();
		return opened;
	}

	/**
	 * Sets the field's text directly, without key events.
	 */
	private void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Picks the item of the list dialog the click opened. */
	private void pick(Activity screen, int id, int item) {
		// The click is expected to open a list dialog; item is a zero-based index into it.
		click(screen, id);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	private void confirm() {
		// Idling the main looper afterwards runs the work the button posted, so a request it
		// starts is under way before the caller's next step.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private RecyclerView list(Activity screen, int id) {
		RecyclerView list = screen.findViewById(id);
		// A RecyclerView creates no child views until it is measured and laid out. The fixed 1080
		// by 4000 box gives rows their views for getChildAt and findViewHolderForAdapterPosition,
		// and calling this again after a change re-binds the rows.
		list.measure(0, 0);
		list.layout(0, 0, 1080, 4000);
		return list;
	}

	private Uri photo(String name) throws Exception {
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// An 8 by 8 black image encoded as JPEG, which is enough for the form to accept it as a
		// photo.
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
		Uri uri = Uri.parse("content://media/picked/" + name);
		// The supplier hands out a new stream on each read, so the app can open the same uri more
		// than once.
		shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(jpeg.toByteArray()));
		return uri;
	}

	/** Fills the new-ad form the way a user does, with one picked photo and the map's place. */
	private void fillForm(InsAds form) throws Exception {
		type(form, R.id.adv_title_edit, "달빛식당");
		pick(form, R.id.adv_mobile_1_sp, 0);
		type(form, R.id.adv_mobile_2_edit, "1234");
		type(form, R.id.adv_mobile_3_edit, "5678");
		pick(form, R.id.adv_business_category_sp, 0);
		// Choosing a region opens the district list straight away; its first item is taken on the
		// next line, which gives the location text 서울 강남구.
		pick(form, R.id.adv_sido_sp, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		pick(form, R.id.adv_price_type_sp, 0);
		type(form, R.id.adv_price_edit, "12000");
		// The automatic summary is built from the fields typed so far, so it has to come after the
		// title and region: it then starts with [달빛식당] 서울 강남구에서.
		click(form, R.id.adv_summary_auto);
		// Row 1 of the options list is stored as option "2"; the edit test shows the same pattern,
		// with stored "3" checking index 2.
		list(form, R.id.opt_list_view).getChildAt(1).findViewById(R.id.item_opt_check).performClick();
		click(form, R.id.adv_contents_auto);

		// The first image slot opens the system picker for up to three photos. The photo comes
		// back in ClipData, the multi-pick form of the result.
		list(form, R.id.img_list_view).getChildAt(0).findViewById(R.id.item_sel_img_btn).performClick();
		Intent picker = started(form);
		assertEquals(MediaStore.ACTION_PICK_IMAGES, picker.getAction());
		assertEquals(3, picker.getIntExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, 0));
		Intent photos = new Intent();
		photos.setClipData(ClipData.newRawUri("", photo("a.jpg")));
		shadowOf(form).receiveResult(picker, Activity.RESULT_OK, photos);

		click(form, R.id.adv_location_map_sel);
		Intent map = started(form);
		assertEquals(MapEtcActivity.class.getName(), map.getComponent().getClassName());
		// The map screen's result carries only coordinates. The location text is filled
		// afterwards, so the helper waits until it is non-empty before returning.
		shadowOf(form).receiveResult(map, Activity.RESULT_OK, new Intent().putExtra("lat", 37.52).putExtra("lng", 127.05));
		waitFor(() -> !text(form, R.id.adv_location_txt).isEmpty());
	}

	@Test
	public void aNewAdIsPaidWithItsPointsAndShownInMyAds() throws Exception {
		// The cost shown follows the chosen ad type: 25,000 by default and 7,000 for the second
		// button. Saving therefore leaves 30,000 − 7,000 = 23,000, which is checked both on the
		// backend record and in the app's member info.
		MainActivity main = mainAs("30000");
		MyAdsList myAds = myAds(main);
		click(myAds, R.id.ins_btn);
		InsAds form = next(myAds, InsAds.class);
		assertEquals("30,000", text(form, R.id.my_point_txt));
		assertEquals("-25,000", text(form, R.id.use_point_txt));
		click(form, R.id.advertise_type_point_uid_rb2);
		assertEquals("-7,000", text(form, R.id.use_point_txt));
		fillForm(form);
		assertEquals("서울 강남구", text(form, R.id.adv_location_txt));
		assertEquals("사진 1/3", text(form, R.id.item_img_cnt_info));
		assertTrue(text(form, R.id.adv_summary_edit).startsWith("[달빛식당] 서울 강남구에서"));

		click(form, R.id.save_submit);
		confirm();
		// The form closes itself only when the save succeeds, so waiting for that is the sign that
		// the request came back.
		waitFor(form::isFinishing);
		assertEquals("등록 되었습니다.", toast());
		JsonObject ad = backend.table("ads").get(0);
		assertEquals("23000", me.get("mem_point").getAsString());
		assertEquals("23000", MyApplication.memberInfo.point);
		assertEquals("달빛식당", ad.get("adv_title").getAsString());
		assertEquals("010-1234-5678", ad.get("adv_mobile").getAsString());
		assertEquals("11", ad.get("adv_gungu").getAsString());
		assertEquals("[\"2\"]", ad.get("adv_option").toString());
		assertEquals(1, ad.getAsJsonArray("adv_image").size());
		assertTrue(ad.get("adv_contents").getAsString().contains("담당자 달빛"));
		// The list under the form and the home tab both pick up the new ad without a manual
		// refresh. The waits cover their reloads, and the 7 days left match the cheaper type
		// chosen.
		waitFor(() -> myAds.adList.size() == 1);
		assertEquals("달빛식당", text(myAds, R.id.item_adv_title));
		assertEquals("7일 남음", text(myAds, R.id.item_adv_limit));
		waitFor(() -> main.homeTab.homeView.items.size() == 1);
		assertEquals("달빛식당", main.homeTab.homeView.items.get(0).title);
	}

	private InsAds newAdForm() throws InterruptedException {
		// ins_type "ins" opens the form for a new ad; the my-ads add button sends the same extra.
		InsAds form = start(InsAds.class, new Intent().putExtra("ins_type", "ins"));
		settle();
		return form;
	}

	@Test
	public void emptyFieldsTooFewPointsAndTheServersRefusalGetTheirMessages() throws Exception {
		advertiser("30000");
		InsAds form = newAdForm();
		// The empty-title check fires before any request is sent.
		click(form, R.id.save_submit);
		assertEquals("광고명을 입력하세요", toast());
		fillForm(form);
		// Choosing another region clears the district, so the address check is the one that fails
		// next.
		pick(form, R.id.adv_sido_sp, 1);
		click(form, R.id.save_submit);
		assertEquals("가게 주소를 입력해주세요.", toast());
		pick(form, R.id.adv_gungu_sp, 0);
		// Only the server's record drops to 1,000. The open form still holds 30,000, so its own
		// check passes and the refusal has to come from the adv_reg request, after which nothing
		// is stored.
		me.addProperty("mem_point", "1000");
		click(form, R.id.save_submit);
		confirm();
		waitFor(() -> "포인트가 부족합니다.".equals(toast()));
		assertTrue(backend.log.get(backend.log.size() - 1).startsWith("/advertise/adv_reg"));
		assertTrue(backend.table("ads").isEmpty());

		// A form opened now reads 1,000 and refuses locally with the shortage dialog. Confirming
		// that dialog opens the charge screen for a result under request code 1231.
		InsAds poor = newAdForm();
		assertEquals("1,000", text(poor, R.id.my_point_txt));
		fillForm(poor);
		click(poor, R.id.save_submit);
		assertEquals("[포인트 부족]", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		confirm();
		ShadowActivity.IntentForResult charge = shadowOf(poor).getNextStartedActivityForResult();
		assertEquals(PointCharge.class.getName(), charge.intent.getComponent().getClassName());
		assertEquals(1231, charge.requestCode);
		assertTrue(backend.table("ads").isEmpty());
	}

	@Test
	public void theFormTakesASinglePickedPhotoAndClosesItsDialogOnARefusalOrNoNetwork() throws Exception {
		advertiser("30000");
		InsAds form = newAdForm();
		fillForm(form);
		// The second slot gets its photo through setData, the single-pick form, and the count goes
		// from 1/3 to 2/3.
		list(form, R.id.img_list_view).getChildAt(1).findViewById(R.id.item_sel_img_btn).performClick();
		shadowOf(form).receiveResult(started(form), Activity.RESULT_OK, new Intent().setData(photo("c.jpg")));
		// Lays the list out again so the count text is re-bound before it is read.
		list(form, R.id.img_list_view);
		assertEquals("사진 2/3", text(form, R.id.item_img_cnt_info));

		me.addProperty("mem_point", "1000");
		click(form, R.id.save_submit);
		confirm();
		waitFor(() -> "포인트가 부족합니다.".equals(toast()));
		assertEquals("포인트가 부족합니다.", toast());
		// After a server refusal and after a failed connection, the loading dialog must be closed
		// again; backend.stop makes the next request fail with the network message.
		assertFalse(form.loadingDialog.isShowing());

		backend.stop();
		click(form, R.id.save_submit);
		confirm();
		waitFor(() -> app.getString(R.string.network_error).equals(toast()));
		assertEquals("네트워크 연결을 확인해주세요.", toast());
		assertFalse(form.loadingDialog.isShowing());
	}

	@Test
	public void aChargeItemWithAnEmptyBonusShowsNoBonus() throws Exception {
		advertiser("1000");
		// An empty bonus shows 보너스 없음, and item 1 then shows only its 10,000 points.
		MyApplication.paymentItems.get(0).bonus = "";
		PointCharge charge = chargeScreen();
		assertEquals("보너스 없음", text(charge, R.id.charge_item1_b_text));
		assertEquals("=10,000P", text(charge, R.id.charge_item1_p_text));
		assertEquals("=33,000P", text(charge, R.id.charge_item2_p_text));
		// paymentItems is static and is shared by later tests, so the bonus is set back to "0".
		MyApplication.paymentItems.get(0).bonus = "0";
	}

	/** An ad of the member stored as adv_reg stores it, ending in the days given, with two images. */
	private JsonObject storedAd(String title, int days) {
		JsonObject ad = new JsonObject();
		ad.addProperty("adv_uid", backend.newUid());
		ad.addProperty("reg_mem_uid", me.get("mem_uid").getAsString());
		for (String[] field : new String[][] {{"adv_title", title}, {"adv_business_category", "2"}, {"adv_sido", "2"},
				{"adv_gungu", "21"}, {"adv_address", "해운대로 1"}, {"adv_lat", "0.0"}, {"adv_lng", "0.0"}, {"adv_mobile", "010-2222-3333"},
				{"adv_price_type", "일급"}, {"adv_price", "150000"}, {"adv_summary", "함께해요"}, {"adv_contents", "소개"},
				{"adv_use", "Y"}, {"adv_main", backend.table("ads").isEmpty() ? "Y" : "N"},
				{"adv_limit_date", LocalDate.now().plusDays(days).toString()}, {"reg_date", Backend.now()}, {"adv_top_datetime", ""}}) {
			ad.addProperty(field[0], field[1]);
		}
		JsonArray options = new JsonArray();
		options.add("3");
		ad.add("adv_option", options);
		JsonArray images = new JsonArray();
		for (String uid : new String[] {"f1", "f2"}) {
			JsonObject image = new JsonObject();
			image.addProperty("file_url", backend.url + "/upload/adv/detail.png");
			image.addProperty("file_uid", uid);
			images.add(image);
		}
		ad.add("adv_image", images);
		backend.table("ads").add(ad);
		return ad;
	}

	private MyAdsList myAds(MainActivity main) throws InterruptedException {
		click(main, R.id.bottom_ads_btn);
		MyAdsList myAds = next(main, MyAdsList.class);
		// Laid out so the rows exist before a test reads or clicks them.
		list(myAds, R.id.listview);
		return myAds;
	}

	/** The view of the list's row at the position. */
	private android.view.View row(MyAdsList myAds, int position, int id) {
		// findViewHolderForAdapterPosition gives null for a row that is not laid out, so the list
		// is laid out first.
		return list(myAds, R.id.listview).findViewHolderForAdapterPosition(position).itemView.findViewById(id);
	}

	@Test
	public void editingAnAdOpensTheFormFilledAndSavesAChangeAndADeletedImage() throws Exception {
		// Zero points, because editing must cost nothing: the balance is still "0" after saving.
		MainActivity main = mainAs("0");
		JsonObject ad = storedAd("바다횟집", 10);
		MyAdsList myAds = myAds(main);
		row(myAds, 0, R.id.item_mod_ads_btn).performClick();
		InsAds form = next(myAds, InsAds.class);
		assertEquals(ad.get("adv_uid").getAsString(), form.getIntent().getStringExtra("link_uid"));
		assertEquals("구인광고 수정", text(form, R.id.title));
		assertEquals("바다횟집", text(form, R.id.adv_title_edit));
		assertEquals("2222", text(form, R.id.adv_mobile_2_edit));
		assertEquals("카페", text(form, R.id.adv_business_category_sp_txt));
		assertEquals("해운대구", text(form, R.id.adv_gungu_sp_txt));
		assertEquals("150000", text(form, R.id.adv_price_edit));
		// Stored option "3" checks index 2, one below its value.
		assertTrue(form.options.get(2).checked);
		assertEquals("사진 2/3", text(form, R.id.item_img_cnt_info));

		type(form, R.id.adv_title_edit, "바다횟집 본점");
		// With two images already held, the third slot starts the picker without the max-count
		// extra.
		list(form, R.id.img_list_view).getChildAt(2).findViewById(R.id.item_sel_img_btn).performClick();
		Intent picker = started(form);
		assertFalse(picker.hasExtra(MediaStore.EXTRA_PICK_IMAGES_MAX));
		shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(photo("b.jpg")));
		list(form, R.id.img_list_view);
		assertEquals("사진 3/3", text(form, R.id.item_img_cnt_info));
		// Deleting slot 0 drops f1. What is saved is f2 followed by the new upload, whose path is
		// found among the backend's uploads. The district, which was not touched, stays 21.
		list(form, R.id.img_list_view).getChildAt(0).findViewById(R.id.item_del_img_btn).performClick();
		click(form, R.id.save_submit);
		waitFor(form::isFinishing);
		assertEquals("수정 되었습니다.", toast());
		assertEquals("바다횟집 본점", ad.get("adv_title").getAsString());
		assertEquals("21", ad.get("adv_gungu").getAsString());
		JsonArray images = ad.getAsJsonArray("adv_image");
		assertEquals(2, images.size());
		assertEquals("f2", images.get(0).getAsJsonObject().get("file_uid").getAsString());
		assertTrue(backend.uploads.containsKey(images.get(1).getAsJsonObject().get("file_url").getAsString().replace(backend.url, "")));
		assertEquals("0", me.get("mem_point").getAsString());
		waitFor(() -> "바다횟집 본점".equals(myAds.adList.get(0).title));
		assertEquals("바다횟집 본점", myAds.adList.get(0).title);
	}

	@Test
	public void myAdsPageOnScrollRefreshAndOpenTheDetailAndTheNewAdForm() throws Exception {
		MainActivity main = mainAs("0");
		// Twelve ads, each ending i days from now; the list's first page holds 10, with the last
		// stored, 광고12, on top.
		for (int i = 1; i <= 12; i++) {
			storedAd("광고" + i, i);
		}
		MyAdsList myAds = myAds(main);
		assertEquals(10, myAds.adList.size());
		assertEquals("광고12", myAds.adList.get(0).title);
		RecyclerView list = list(myAds, R.id.listview);
		// Scrolling to the end alone loads nothing. The idle scroll state has to be sent as well,
		// and that is done by reflection.
		list.scrollBy(0, 100000);
		// The first load is attempted offline and fails. The second idle dispatch must still load
		// the other two ads, which shows that the failure did not block paging; 광고1 ends up last.
		offline(() -> dispatch(list, "dispatchOnScrollStateChanged", RecyclerView.SCROLL_STATE_IDLE));
		dispatch(list, "dispatchOnScrollStateChanged", RecyclerView.SCROLL_STATE_IDLE);
		waitFor(() -> myAds.adList.size() == 12);
		assertEquals("광고1", myAds.adList.get(11).title);

		storedAd("광고13", 13);
		SwipeRefreshLayout refresh = myAds.findViewById(R.id.refresh);
		((SwipeRefreshLayout.OnRefreshListener) field(refresh, SwipeRefreshLayout.class, "mListener")).onRefresh();
		waitFor(() -> myAds.adList.size() == 10 && myAds.adList.get(0).title.equals("광고13"));
		assertEquals("광고13", myAds.adList.get(0).title);
		assertEquals("13일 남음", text(myAds, R.id.item_adv_limit));

		row(myAds, 0, R.id.item_detail_btn).performClick();
		Intent detail = started(myAds);
		assertEquals(AdsDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals(myAds.adList.get(0).advUid, detail.getStringExtra("link_uid"));
		click(myAds, R.id.ins_btn);
		assertEquals("ins", started(myAds).getStringExtra("ins_type"));
	}

	private static void dispatch(Object target, String method, int value) throws Exception {
		// The method is looked up on RecyclerView itself, whatever the target's class, and opened
		// for the call with setAccessible.
		java.lang.reflect.Method m = RecyclerView.class.getDeclaredMethod(method, int.class);
		m.setAccessible(true);
		m.invoke(target, value);
	}

	private static Object field(Object target, Class<?> type, String name) throws Exception {
		// Reads a private field declared on type, which may be a superclass of the target's class.
		java.lang.reflect.Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(target);
	}

	@Test
	public void extendingSpendsPointsAndTheSettingsSheetStopsResumesAndMovesTheMainAd() throws Exception {
		MainActivity main = mainAs("10000");
		// The first ad stored becomes the main ad. The second ends later and is listed first.
		JsonObject first = storedAd("첫광고", 0);
		JsonObject second = storedAd("둘째광고", 5);
		MyAdsList myAds = myAds(main);
		assertEquals("둘째광고", myAds.adList.get(0).title);

		row(myAds, 0, R.id.item_ext_ads_btn).performClick();
		waitFor(() -> myAds.bottomSheet != null && myAds.bottomSheet.isShowing());
		assertEquals("10,000", myAds.myPointText.getText().toString());
		assertEquals("5일", myAds.limitDayText.getText().toString());
		// With 10,000 points, the default extension type costs more than the balance, so the
		// charge panel is shown and submitting only gives the shortage message.
		assertTrue(shown(myAds.chargePanel));
		myAds.submitPanel.performClick();
		assertEquals("포인트가 부족합니다.", toast());
		myAds.adTypeSpinner.performClick();
		// Type 1 adds 7 days and fits the balance, which hides the charge panel. Confirming leaves
		// 10,000 − 7,000 = 3,000 points and moves the end from 5 to 12 days out.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("+7일", myAds.periodText.getText().toString());
		assertFalse(shown(myAds.chargePanel));
		myAds.submitPanel.performClick();
		confirm();
		waitFor(() -> "연장 되었습니다.".equals(toast()));
		assertEquals("3000", me.get("mem_point").getAsString());
		assertEquals(LocalDate.now().plusDays(12).toString(), second.get("adv_limit_date").getAsString());
		waitFor(() -> myAds.adList.size() == 2 && myAds.adList.get(0).limitDay.equals("12"));
		assertEquals("3000", MyApplication.memberInfo.point);

		row(myAds, 0, R.id.item_set_ads_btn).performClick();
		assertTrue(myAds.settingsSheet.isShowing());
		// The use button turns the ad off and on again, and each change is written to adv_use on
		// the backend.
		myAds.adUseButton.performClick();
		waitFor(() -> !myAds.adUseSwitch.isChecked());
		assertEquals("광고 중지", myAds.adUseText.getText().toString());
		assertEquals("N", second.get("adv_use").getAsString());
		myAds.adUseButton.performClick();
		waitFor(() -> myAds.adUseSwitch.isChecked());
		assertEquals("Y", second.get("adv_use").getAsString());
		// Making the second ad the main one takes the flag from the first, so only one ad holds
		// "Y".
		myAds.mainExposureButton.performClick();
		waitFor(() -> myAds.mainExposureSwitch.isChecked());
		assertEquals("변경되었습니다.", toast());
		assertEquals("Y", second.get("adv_main").getAsString());
		assertEquals("N", first.get("adv_main").getAsString());
		// For the main ad, turning main exposure off and stopping the ad each ask through a dialog
		// first. Only the stop is confirmed here, and it sets adv_use to "N".
		myAds.mainExposureButton.performClick();
		assertEquals("[메인광고 해제]", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		myAds.adUseButton.performClick();
		assertEquals("[메인광고 광고 중단]", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		confirm();
		waitFor(() -> !myAds.adUseSwitch.isChecked());
		assertEquals("N", second.get("adv_use").getAsString());
	}

	private boolean shown(android.view.View view) {
		return view.getVisibility() == android.view.View.VISIBLE;
	}

	private PointCharge chargeScreen() throws InterruptedException {
		PointCharge charge = start(PointCharge.class, new Intent());
		settle();
		return charge;
	}

	@Test
	public void aBankChargeWithATaxInvoiceIsStoredUnpaidAndShowsTheInstructions() throws Exception {
		advertiser("1000");
		PointCharge charge = chargeScreen();
		assertEquals("1,000", text(charge, R.id.mem_point_txt));
		// Item 2 is 30,000 points with a bonus, giving 33,000P; choosing it shows a total of
		// 33,000원.
		assertEquals("30,000 포인트", text(charge, R.id.charge_item2_text));
		assertEquals("보너스 있음", text(charge, R.id.charge_item2_b_text));
		assertEquals("=33,000P", text(charge, R.id.charge_item2_p_text));
		assertEquals("달빛은행", text(charge, R.id.bank_info_name_txt));
		click(charge, R.id.bank_copy_btn);
		assertEquals("복사되었습니다.", toast());
		assertEquals("000-0000-0000", app.getSystemService(android.content.ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());

		click(charge, R.id.charge_item2_btn);
		assertEquals("33,000원", text(charge, R.id.total_krw_txt));
		click(charge, R.id.charge_submit);
		// The depositor name is checked first. With the tax-invoice button, the business fields
		// follow, starting with the business name.
		assertEquals("입금자 명을 입력하세요.", toast());
		type(charge, R.id.receipt_name_edit, "홍길동");
		click(charge, R.id.rb_bill_type_btn2);
		assertTrue(shown(charge, R.id.bill_type2_panel));
		click(charge, R.id.charge_submit);
		assertEquals("상호를 입력하세요.", toast());
		int[] fields = {R.id.receipt_business_name_edit, R.id.receipt_business_ceo_edit, R.id.receipt_business_num_edit,
				R.id.receipt_business_addr_edit, R.id.receipt_business_occupation_edit, R.id.receipt_business_type_edit,
				R.id.receipt_business_manager_edit, R.id.receipt_business_mobile_edit, R.id.receipt_business_email_edit};
		// Every business field gets a non-empty placeholder so that all required checks pass; the
		// name is then overwritten to be checked in the stored record.
		for (int field : fields) {
			type(charge, field, "값" + field);
		}
		type(charge, R.id.receipt_business_name_edit, "달빛식당");
		click(charge, R.id.charge_submit);
		waitFor(() -> !backend.table("charges").isEmpty());
		settle();
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("[충전 신청 완료]", shadowOf(done).getTitle().toString());
		assertTrue(shadowOf(done).getMessage().toString().contains("입금자명: 홍길동\n\n[입금계좌 정보]\n달빛은행\n000-0000-0000"));
		JsonObject stored = backend.table("charges").get(0);
		// A bank charge is stored unpaid with receipt type "1", and the member's 1,000 points stay
		// as they were until it is paid.
		assertEquals("N", stored.get("paid").getAsString());
		assertEquals("33000", stored.get("point").getAsString());
		assertEquals("1", stored.get("sel_receipt_type").getAsString());
		assertEquals("달빛식당", stored.get("receipt_business_name").getAsString());
		assertEquals("1000", me.get("mem_point").getAsString());
		// Pressing OK on the instructions dialog closes the charge screen.
		done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(charge::isFinishing);
		assertTrue(charge.isFinishing());
	}

	@Test
	public void aCashReceiptRequestAndACardPaymentStayUnpaidUntilTheChargeIsPaid() throws Exception {
		advertiser("1000");
		// The shared card flag has to be "Y" before the screen opens for the card option to be
		// offered.
		MyApplication.paymentCardUse = "Y";
		PointCharge charge = chargeScreen();
		type(charge, R.id.receipt_name_edit, "홍길동");
		click(charge, R.id.rb_bill_type_btn3);
		// Choosing item 1 of the cash-receipt type relabels the number field as a business
		// registration number, and that number becomes required.
		pick(charge, R.id.tax_cash_bil_type_sp, 1);
		assertEquals("사업자등록 번호", text(charge, R.id.tax_cash_bil_phone_cus_no_txt));
		click(charge, R.id.charge_submit);
		assertEquals("사업자 등록번호를 입력하세요.", toast());
		type(charge, R.id.tax_cash_bil_phone_cus_no_edit, "123-45-67890");
		type(charge, R.id.receipt_cash_email_edit, "moon@example.com");
		click(charge, R.id.charge_submit);
		waitFor(() -> !backend.table("charges").isEmpty());
		JsonObject bank = backend.table("charges").get(0);
		assertEquals("123-45-67890", bank.get("receipt_cash_business_num").getAsString());
		assertEquals("N", bank.get("paid").getAsString());

		PointCharge card = chargeScreen();
		// The card type hides the bank panel. Submitting starts the payment web page for a result
		// under request code 1231, with the payment link and the member's uid.
		click(card, R.id.charge_type2_btn);
		assertFalse(shown(card, R.id.charge_type1_panel));
		click(card, R.id.charge_submit);
		ShadowActivity.IntentForResult web = shadowOf(card).getNextStartedActivityForResult();
		assertEquals(1231, web.requestCode);
		WebViewCharge page = start(WebViewCharge.class, web.intent);
		assertEquals(MyApplication.paymentLink + "?payment_uid=1&mem_uid=" + me.get("mem_uid").getAsString(),
				shadowOf(page.webView).getLastLoadedUrl());
		java.net.URL url = new java.net.URL(shadowOf(page.webView).getLastLoadedUrl());
		// The page the link serves still reports 미결제, matching the stored card charge, which is
		// unpaid.
		assertTrue(new String(url.openStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("미결제"));
		assertEquals("N", backend.table("charges").get(1).get("paid").getAsString());
		assertEquals("card", backend.table("charges").get(1).get("pay_type").getAsString());
		((WebViewCharge.JsBridge) shadowOf(page.webView).getJavascriptInterface("devsp3227")).setPayment();
		waitFor(page::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
		assertEquals("1000", MyApplication.memberInfo.point);
		shadowOf(card).receiveResult(web.intent, Activity.RESULT_OK, null);
		assertTrue(card.isFinishing());
		assertEquals("1000", me.get("mem_point").getAsString());

		// Paying the bank charge on the server marks it "Y" and adds its 10,000 points: 1,000 +
		// 10,000 = 11,000, which a newly opened charge screen shows.
		server.AdWriting.pay(backend, bank.get("charge_uid").getAsString());
		assertEquals("Y", bank.get("paid").getAsString());
		assertEquals("11000", me.get("mem_point").getAsString());
		assertEquals("11,000", text(chargeScreen(), R.id.mem_point_txt));
	}

	@Test
	public void theAdPopupsCloseByTheirButton() throws Exception {
		// Both popups finish themselves when their close button is clicked.
		WindowExtAds ext = start(WindowExtAds.class, new Intent());
		click(ext, R.id.close_btn);
		assertTrue(ext.isFinishing());
		WindowSetAds set = start(WindowSetAds.class, new Intent());
		click(set, R.id.close_btn);
		assertTrue(set.isFinishing());
	}
}
