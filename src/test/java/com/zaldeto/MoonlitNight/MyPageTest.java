/*
 * Drives the member screens through Robolectric against the backend object from AppTest. The
 * member records that backend keeps are the same JsonObjects the helpers here receive, so a test
 * seeds a record, opens a screen, acts on its views and then reads that record back to see what
 * the server kept. Before every test, setup fills the static MyApplication pick lists from
 * backend.settings. Most screen work is asynchronous, so steps wait on a toast, a finishing flag
 * or a loaded field before asserting. The image helpers write a real JPEG and answer the picker's
 * platform request by hand. A small content provider answers media store queries with three fixed
 * rows for the photo picker test.
 */
package com.zaldeto.MoonlitNight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.chrisbanes.photoview.PhotoView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zaldeto.MoonlitNight.utility.ViewPagerActivity;
import com.zalvanix.y_photopicker.util.photopicker.fragment.PhotoPickerFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import entity.PhotoFolder;
import gun0912.tedimagepicker.TedImagePickerActivity;
import model.AdImage;
import model.CategoryItem;
import picker.PhotoPickerActivity;

/** My page (both member kinds), leaving, the image viewers, the tutorial and the photo picker. */
public class MyPageTest extends AppTest {

	/** The settings lists the pickers read, as Intro stores them. */
	@Before
	public void lists() {
		// The lists are static on MyApplication and outlive a test, so they are rebuilt before
		// each one. The positions the tests click in picker dialogs are read against these lists.
		fill(MyApplication.categoryItems, "category");
		fill(MyApplication.sidoItems, "local");
		fill(MyApplication.userSubjectItems, "user_subject");
	}

	/**
	 * Clearing first keeps the list from collecting another copy of the entries on every test run.
	 * Every row of the settings array must carry uid and name; a missing array or field comes back
	 * from Gson as null and ends in a NullPointerException.
	 */
	private void fill(List<CategoryItem> list, String key) {
		list.clear();
		for (JsonElement row : backend.settings.getAsJsonArray(key)) {
			CategoryItem item = new CategoryItem();
			item.uid = row.getAsJsonObject().get("uid").getAsString();
			item.name = row.getAsJsonObject().get("name").getAsString();
			list.add(item);
		}
	}

	/**
	 * A personal member whose stored codes the page must render: business type "2" shows as 카페,
	 * location "1" as 서울, and show_name "N" as a checked hide box.
	 */
	private JsonObject seeker() {
		JsonObject moon = member("moon", "pw12345678", "달빛");
		moon.addProperty("mem_email", "moon@example.com");
		moon.addProperty("show_name", "N");
		moon.addProperty("mem_sex", "F");
		moon.addProperty("mem_user_business_type", "2");
		moon.addProperty("mem_user_location", "1");
		moon.addProperty("mem_user_contents", "구직중");
		return moon;
	}

	/** Opens my page as the side menu does and waits for the member's info. */
	private MyPage open(JsonObject member) throws Exception {
		// The page fills mem_id_txt only once the member's info arrives, so waiting on it keeps
		// the assertions that follow from reading empty fields.
		login(member);
		MyPage page = start(MyPage.class, new Intent(app, MyPage.class));
		waitFor(() -> !text(page, R.id.mem_id_txt).isEmpty());
		return page;
	}

	private String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Clicks a picker button and the item at the position of the dialog it opens. */
	private void choose(Activity activity, int id, int position) {
		click(activity, id);
		// The latest dialog is the one the click just opened; clickOnItem takes a zero-based index
		// into its items.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(position);
	}

	/** Clicks an image button and answers the platform's image pick that TedImagePicker starts with a JPEG. */
	private void pickImage(Activity activity, int id) throws Exception {
		// The tests later check that bytes were read from the picked file, so it must hold a real
		// image rather than be empty.
		File file = new File(app.getCacheDir(), "photo.jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(jpeg());
		}
		click(activity, id);
		// Robolectric records started activities but does not launch them, so the picker is built
		// by hand from the Intent the page started and run through setup.
		Activity picker = Robolectric.buildActivity(TedImagePickerActivity.class, started(activity)).setup().get();
		// TedImagePicker in turn asks the platform for content; the assertion pins that request to
		// ACTION_GET_CONTENT before a result is handed back to it.
		Intent pick = started(picker);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// Returns RESULT_OK with the file's URI as the data, the shape a platform picker answers
		// with, to the request the picker made.
		shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
	}

	private static byte[] jpeg() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// An 8x8 blank ARGB bitmap compressed at quality 90 gives a small but decodable JPEG, used
		// for picked files and for upload contents the image viewer downloads.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	private String stored(JsonObject member, String field) {
		// Only for fields the record holds: a missing field makes get() return null and this
		// throws, which is why absence is checked with has() instead.
		return member.get(field).getAsString();
	}

	@Test
	public void aPersonalMemberSeesTheirInfoPicksAndSavesEveryField() throws Exception {
		JsonObject moon = seeker();
		MyPage page = open(moon);
		assertEquals("moon", text(page, R.id.mem_id_txt));
		assertEquals("달빛", text(page, R.id.mem_nickname_edit));
		assertEquals("moon@example.com", text(page, R.id.mem_email_edit));
		// show_name "N" is shown as a checked hide box, and the save later writes "N" back
		// unchanged.
		assertTrue(((CheckBox) page.findViewById(R.id.mem_name_hide_chk)).isChecked());
		assertTrue(page.femaleRadio.isChecked());
		assertEquals("카페", text(page, R.id.mem_user_business_type_sp_txt));
		assertEquals("서울", text(page, R.id.mem_user_location_sp_txt));
		assertEquals("구직중", text(page, R.id.mem_user_subject_sp_txt));

		type(page, R.id.mem_nickname_edit, "새달빛");
		// chk_nick_due asks the server; on success the page adopts the new nickname as
		// originalNickname, so the save that follows does not demand another check.
		click(page, R.id.chk_nick_due);
		waitFor(() -> "사용할 수 있는 닉네임 입니다.".equals(toast()));
		assertEquals("새달빛", page.originalNickname);
		// Picker positions index the settings lists: business type position 0 is saved as "1",
		// location position 1 shows 부산 and is saved as "2", subject position 1 fills the contents
		// field with 구인중, and age position 5 is saved as "25".
		choose(page, R.id.mem_user_business_type_sp, 0);
		choose(page, R.id.mem_user_location_sp, 1);
		choose(page, R.id.mem_user_subject_sp, 1);
		choose(page, R.id.mem_age_sp, 5);
		assertEquals("부산", text(page, R.id.mem_user_location_sp_txt));
		assertEquals("구인중", text(page, R.id.mem_user_contents_edit));
		// The new password only counts while the change switch is on; the validation test shows
		// the switch also decides whether password rules run.
		click(page, R.id.pw_change_sw);
		assertTrue(shown(page, R.id.pw_change_panel));
		type(page, R.id.change_pw_edit, "newpassword1");
		type(page, R.id.change_pw_re_edit, "newpassword1");
		pickImage(page, R.id.pro_img);
		assertTrue(page.profileImageData.imageBytes.length > 0);

		click(page, R.id.save_submit);
		// Saving is asynchronous and the page finishes only after the server accepts, so waiting
		// on isFinishing ensures the record read below is already updated.
		waitFor(page::isFinishing);
		assertEquals("수정되었습니다.", toast());
		assertEquals("새달빛", stored(moon, "mem_nickname"));
		assertEquals("1", stored(moon, "mem_user_business_type"));
		assertEquals("2", stored(moon, "mem_user_location"));
		assertEquals("구인중", stored(moon, "mem_user_contents"));
		assertEquals("25", stored(moon, "mem_age"));
		assertEquals("newpassword1", stored(moon, "mem_pw"));
		assertEquals("N", stored(moon, "show_name"));
		String profile = stored(moon, "mem_profile");
		// The stored profile is a full URL; cutting backend.url off its front leaves the key the
		// upload was kept under, e.g. backend.url + "/upload/x.jpg" leaves "/upload/x.jpg".
		assertTrue(backend.uploads.containsKey(profile.substring(backend.url.length())));
		// The saved values also land in the app-wide memberInfo, so other screens see the new
		// profile and location without reloading.
		assertEquals(profile, MyApplication.memberInfo.memProfile);
		assertEquals("2", MyApplication.memberInfo.memUserLocation);
	}

	@Test
	public void aLoadThatFailsOnTheNetworkClosesTheDialogAndSaysSo() throws Exception {
		login(seeker());
		// Stopping before the page starts makes its very first info request fail.
		backend.stop();
		MyPage page = start(MyPage.class, new Intent(app, MyPage.class));
		waitFor(() -> app.getString(R.string.network_error).equals(toast()));
		// Pins the literal wording of network_error as well as the resource.
		assertEquals("네트워크 연결을 확인해주세요.", toast());
		// The loading dialog must be dismissed on failure too, not only after a successful load.
		assertFalse(page.loadingDialog.isShowing());
	}

	@Test
	public void aPreBusinessMemberSwitchesToBusinessWithCategoryAddressAndCertificate() throws Exception {
		JsonObject boss = member("boss", "pw12345678", "사장님");
		boss.addProperty("mem_is_client", "Y");
		boss.addProperty("mem_email", "boss@example.com");
		boss.addProperty("mem_business_type", "N");
		boss.addProperty("mem_business_name", "달빛식당");
		MyPage page = open(boss);
		// mem_business_type "N" on a client member is shown as 비사업자(예비).
		assertEquals("비사업자(예비)", text(page, R.id.cus_type_txt));
		assertEquals("달빛식당", text(page, R.id.mem_business_name_edit));

		// The change button only switches the form: its label becomes 사업자 전환 and the business
		// panel shows; nothing is stored until save.
		click(page, R.id.cus_type_change_btn);
		assertEquals("사업자 전환", text(page, R.id.cus_type_txt));
		assertTrue(shown(page, R.id.cus_type_panel));
		type(page, R.id.mem_business_num_edit, "123-45-67890");
		choose(page, R.id.mem_business_category_sp, 1);
		assertEquals("카페", text(page, R.id.mem_business_category_sp_txt));
		click(page, R.id.view_address_find_btn);
		// The address search is its own activity; its result extras are fed back here, and only
		// zonecode and roadAddress are checked on screen.
		Intent find = started(page);
		assertEquals(WebViewDaumAddress.class.getName(), find.getComponent().getClassName());
		shadowOf(page).receiveResult(find, Activity.RESULT_OK, new Intent().putExtra("zonecode", "06236")
				.putExtra("postcode", "135-080").putExtra("roadAddress", "서울 강남구 테헤란로 1")
				.putExtra("jibunAddress", "역삼동 1").putExtra("lnt", "127.03").putExtra("lot", "37.49"));
		assertEquals("06236", text(page, R.id.view_zipcode));
		assertEquals("서울 강남구 테헤란로 1", text(page, R.id.view_addr1));
		type(page, R.id.addr2_edit, "2층");

		click(page, R.id.save_submit);
		// Switching to business requires the certificate image, so save stops with this toast
		// while none is picked.
		assertEquals("사업자등록증 사본 이미지를 업로드 첨부해주세요.", toast());
		pickImage(page, R.id.item_sel_img_btn);
		// A certificate pick lands in its own slot: the add panel hides and profileImageData stays
		// empty, so the save stores mem_business_file_url and leaves mem_profile unset.
		assertFalse(shown(page, R.id.item_add_panel));
		assertTrue(page.profileImageData.imageBytes == null);
		click(page, R.id.save_submit);
		waitFor(page::isFinishing);
		assertEquals("수정되었습니다.", toast());
		assertEquals("Y", stored(boss, "mem_business_type"));
		assertEquals("2", stored(boss, "mem_business_category"));
		assertEquals("123-45-67890", stored(boss, "mem_business_num"));
		assertEquals("06236", stored(boss, "mem_business_zonecode"));
		assertEquals("서울 강남구 테헤란로 1", stored(boss, "mem_business_roadAddress"));
		assertEquals("2층", stored(boss, "mem_business_address"));
		assertTrue(stored(boss, "mem_business_file_url").startsWith(backend.url + "/upload/"));
		assertFalse(boss.has("mem_profile"));
	}

	@Test
	public void invalidFieldsGetTheAppsMessagesAndATakenNicknameTheServers() throws Exception {
		JsonObject moon = seeker();
		MyPage page = open(moon);
		// Each row is nickname, new password and expected toast, and an empty password turns the
		// change switch off. The rows show the order of checks: an empty nickname comes first, a
		// changed nickname needs the duplicate check before password rules, "short" is under the
		// 10-character minimum, and the last row passes length but not the confirmation.
		String[][] cases = {
				{"", "", "닉네임을 입력해주세요."},
				{"새달빛", "", "닉네임 중복 확인이 필요합니다."},
				{"달빛", "short", "비밀번호는 최소 10자 이상이어야 합니다."},
				{"달빛", "newpassword1", "비밀번호와 확인이 일치하지 않습니다."}};
		// Set once, so the confirmation differs from "newpassword1" in the last row.
		type(page, R.id.change_pw_re_edit, "other");
		for (String[] c : cases) {
			type(page, R.id.mem_nickname_edit, c[0]);
			page.passwordChangeSwitch.setChecked(!c[1].isEmpty());
			type(page, R.id.change_pw_edit, c[1]);
			click(page, R.id.save_submit);
			assertEquals(c[2], toast());
		}
		page.passwordChangeSwitch.setChecked(false);
		type(page, R.id.mem_email_edit, "");
		click(page, R.id.save_submit);
		assertEquals("이메일을 입력해주세요.", toast());
		// A two-character nickname is refused before any request, since at least three are needed.
		type(page, R.id.mem_nickname_edit, "ab");
		click(page, R.id.chk_nick_due);
		assertEquals("닉네임은 최소 3자 이상으로 입력하세요.", toast());
		// The single logged request is the page's first load, so every rule above was enforced in
		// the app without calling the server.
		assertEquals(1, backend.log.size());

		// Another member now holds 별빛, so the server reports a duplicate and originalNickname
		// stays 달빛.
		member("star", "pw12345678", "별빛");
		type(page, R.id.mem_nickname_edit, "별빛");
		click(page, R.id.chk_nick_due);
		waitFor(() -> "중복된 닉네임이 존재 합니다.".equals(toast()));
		assertEquals("달빛", page.originalNickname);
		type(page, R.id.mem_nickname_edit, "달빛");
		type(page, R.id.mem_email_edit, "moon@example.com");
		// Going back to the original nickname skips the app's duplicate check, but a second member
		// now shares it, so only the server can refuse the save.
		member("sun", "pw12345678", "달빛");
		// Clears the earlier toast with the same wording, so the wait below can only match the
		// save's answer.
		ShadowToast.reset();
		click(page, R.id.save_submit);
		waitFor(() -> "중복된 닉네임이 존재 합니다.".equals(toast()));
		assertEquals("중복된 닉네임이 존재 합니다.", toast());
		// A refused save keeps the page open.
		assertFalse(page.isFinishing());
	}

	@Test
	public void leavingRemovesTheMemberAndTheirAdsAndTheNextStartOpensLogin() throws Exception {
		JsonObject moon = seeker();
		String uid = stored(moon, "mem_uid");
		JsonObject ad = new JsonObject();
		// An ad owned by the member, to show that leaving also deletes the member's ads.
		ad.addProperty("adv_uid", backend.newUid());
		ad.addProperty("reg_mem_uid", uid);
		backend.table("ads").add(ad);
		MyPage page = open(moon);
		// With auto login on, the Intro run at the end would skip Login if leaving had kept a
		// token.
		app.setAutoLogin(true);
		click(page, R.id.leave_submit);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("[탈퇴하기]", shadowOf(confirm).getTitle().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(page::isFinishing);
		assertEquals("탈퇴 되었습니다.", toast());
		assertFalse(backend.members.containsKey(uid));
		assertTrue(backend.table("ads").isEmpty());
		assertFalse(backend.accessTokens.containsValue(uid));
		// Leaving clears the stored token and memberInfo's uid, which is what sends the next Intro
		// to Login.
		assertEquals("", app.getToken(1));
		assertEquals("", MyApplication.memberInfo.memUid);
		Intro intro = start(Intro.class, new Intent());
		waitFor(() -> shadowOf(intro).peekNextStartedActivity() != null);
		assertEquals(Login.class.getName(), started(intro).getComponent().getClassName());
	}

	@Test
	public void thePagerPagesThroughItsImagesAndImgViewShowsOne() throws Exception {
		ArrayList<AdImage> images = new ArrayList<>();
		for (int i = 1; i <= 3; i++) {
			AdImage image = new AdImage();
			// URLs under backend.url; only the first is later given contents, for Img_view.
			image.url = backend.url + "/upload/" + i + ".jpg";
			images.add(image);
		}
		ViewPagerActivity pager = start(ViewPagerActivity.class, new Intent(app, ViewPagerActivity.class).putExtra("img_url", images));
		// The note shows the one-based page over the count, and previous is hidden on the first
		// page.
		assertEquals("1/3", text(pager, R.id.note));
		assertFalse(shown(pager, R.id.previous));
		click(pager, R.id.next);
		click(pager, R.id.next);
		ViewPager horizontal = pager.findViewById(R.id.horizontal_pager);
		assertEquals(2, horizontal.getCurrentItem());
		assertEquals("3/3", text(pager, R.id.note));
		// On the last page next hides and previous shows; index 2 of three is shown as 3/3.
		assertFalse(shown(pager, R.id.next));
		assertTrue(shown(pager, R.id.previous));
		assertTrue(horizontal.getChildAt(0) instanceof PhotoView);
		click(pager, R.id.previous);
		assertEquals("2/3", text(pager, R.id.note));

		// Gives the first URL content so the viewer's download succeeds.
		backend.uploads.put("/upload/1.jpg", jpeg());
		Img_view viewer = start(Img_view.class, new Intent(app, Img_view.class).putExtra("imgurl", images.get(0).url));
		// The viewer shows some drawable before the download ends; waiting for it to be replaced,
		// then checking for a BitmapDrawable, tells the loaded image apart from that first one.
		Drawable placeholder = viewer.photoView.getDrawable();
		waitFor(() -> viewer.photoView.getDrawable() != placeholder);
		assertTrue(viewer.photoView.getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void theTutorialPagesToTheSenderAndPtpViewToasts() throws Exception {
		TuView tutorial = start(TuView.class, new Intent(app, TuView.class));
		// Six dots mean six pages, so five next clicks reach the last index, 5.
		assertEquals(6, ((android.widget.LinearLayout) tutorial.findViewById(R.id.layoutDots)).getChildCount());
		for (int i = 0; i < 5; i++) {
			click(tutorial, R.id.btn_next);
		}
		assertEquals(5, tutorial.viewPager.getCurrentItem());
		// On the last page next reads the start string and skip hides; one more click opens
		// OwlPushSend and finishes the tutorial.
		assertEquals(tutorial.getString(R.string.start), ((Button) tutorial.findViewById(R.id.btn_next)).getText().toString());
		assertFalse(shown(tutorial, R.id.btn_skip));
		click(tutorial, R.id.btn_next);
		assertEquals(OwlPushSend.class.getName(), started(tutorial).getComponent().getClassName());
		assertTrue(tutorial.isFinishing());
		TuView again = start(TuView.class, new Intent(app, TuView.class));
		// Skip from the first page leads to the same screen.
		click(again, R.id.btn_skip);
		assertEquals(OwlPushSend.class.getName(), started(again).getComponent().getClassName());

		PtpView ptp = start(PtpView.class, new Intent(app, PtpView.class));
		((android.view.ViewGroup) ptp.findViewById(R.id.back_btn).getParent()).getChildAt(1).performClick();
		assertEquals("PG View 실행", toast());
		click(ptp, R.id.back_btn);
		assertTrue(ptp.isFinishing());
	}

	/** The device's media store: two photos in Camera, one in Download. */
	public static class MediaStoreProvider extends ContentProvider {
		/**
		 * Every query gets the same rows, whatever the URI, selection or sort. Each row holds four
		 * values, so the projection must name exactly four columns in the order the picker reads
		 * them, or MatrixCursor.addRow throws.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor cursor = new MatrixCursor(projection);
			Object[][] rows = {{1, "/sdcard/DCIM/a.jpg", "10", "Camera"}, {2, "/sdcard/DCIM/b.jpg", "10", "Camera"},
					{3, "/sdcard/Download/c.png", "20", "Download"}};
			for (Object[] row : rows) {
				cursor.addRow(row);
			}
			return cursor;
		}

		/**
		 * The provider only serves reads; the remaining operations change nothing.
		 */
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void thePhotoPickerShowsTheMediaStoreFoldersThePopupSwitchesThemAndATapReturnsThePath() throws Exception {
		// Registering under MediaStore.AUTHORITY routes the picker's media queries to
		// MediaStoreProvider.
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		PhotoPickerActivity activity = start(PhotoPickerActivity.class, new Intent(app, PhotoPickerActivity.class));
		PhotoPickerFragment picker = (PhotoPickerFragment) activity.getSupportFragmentManager().getFragments().get(0);
		// Two buckets give three folders: the first holds all three photos, then Camera and
		// Download.
		waitFor(() -> picker.folders.size() == 3);
		assertEquals(3, picker.folderAdapter.getCount());
		assertEquals(3, ((PhotoFolder) picker.folders.get(0)).photos.size());
		assertEquals("Camera", ((PhotoFolder) picker.folders.get(1)).name);
		// The grid has one item more than the first folder's three photos.
		assertEquals(4, picker.photoAdapter.getItemCount());

		Button button = picker.getView().findViewById(R.id.button);
		button.performClick();
		// The button's listener keeps the popup in a captured field named val$popup, read by
		// reflection so the test can drive the popup.
		ListPopupWindow popup = (ListPopupWindow) field(shadowOf(button).getOnClickListener(), "val$popup");
		assertTrue(popup.isShowing());
		popup.performItemClick(2);
		assertEquals("Download", button.getText().toString());
		// Download holds one photo, so the grid shows two items: the extra one plus c.png.
		assertEquals(2, picker.photoAdapter.getItemCount());

		RecyclerView grid = picker.getView().findViewById(R.id.rv_photos);
		waitFor(() -> grid.getChildCount() == 2);
		// Child 1 is the photo; tapping it finishes the activity with its path in SELECTED_PHOTOS.
		grid.getChildAt(1).performClick();
		assertTrue(activity.isFinishing());
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals(List.of("/sdcard/Download/c.png"), result.getStringArrayListExtra("SELECTED_PHOTOS"));
	}

	private static Object field(Object owner, String name) throws Exception {
		// getDeclaredField looks only at the owner's own class, so the field must be declared
		// there and not on a superclass.
		java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}
}
