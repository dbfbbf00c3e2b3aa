/*
 * Drives the blog tab, the post and comment screens, the Q&A screens and the ad push sender
 * against the in-process backend. setUp copies the category and distance lists from
 * backend.settings into MyApplication's static lists, adds two members and logs in me. The helpers
 * add posts, comments and Q&A rows straight into the backend's tables. Because the tests keep the
 * same JsonObject that was added, they change the backend's data through it and read the app's
 * writes back from it. Most steps act on the latest dialog or the last started intent, so the
 * order of clicks matters.
 */
package com.zaldeto.MoonlitNight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import gun0912.tedimagepicker.TedImagePickerActivity;

import model.CategoryItem;

/** The blog tab, writing posts, comments, Q&A and the ad push sender. */
public class BoardTest extends AppTest {
	/**
	 * me is the logged-in member; writer owns the posts and comments that belong to someone else.
	 */
	private JsonObject me;
	private JsonObject writer;

	@Before
	public void setUp() throws Exception {
		// Filled before any screen starts; fill clears each list first so entries from an earlier
		// test are not doubled.
		fill(MyApplication.blogCategoryItems, "blog_category");
		fill(MyApplication.qnaCategoryItems, "qna_category");
		fill(MyApplication.pushDistanceItems, "push_distance");
		MyApplication.initSido = "";
		me = member("moon", "pw1234", "달빛");
		writer = member("star", "pw1234", "별빛");
		// writer starts as a company member, and single tests switch the flag later.
		writer.addProperty("mem_is_client", "Y");
		login(me);
	}

	private void fill(ArrayList<CategoryItem> items, String key) {
		items.clear();
		// Only uid and name are copied from each settings entry.
		for (JsonElement element : backend.settings.getAsJsonArray(key)) {
			CategoryItem item = new CategoryItem();
			item.uid = element.getAsJsonObject().get("uid").getAsString();
			item.name = element.getAsJsonObject().get("name").getAsString();
			items.add(item);
		}
	}

	private static String uid(JsonObject member) {
		return member.get("mem_uid").getAsString();
	}

	/**
	 * Adds the post to the posts table by reference. Its likes array gets made-up uids x0, x1 and
	 * so on, so likes 3 gives a like count of 3.
	 */
	private JsonObject post(JsonObject by, String category, String title, int likes) {
		JsonObject post = new JsonObject();
		post.addProperty("bl_uid", backend.newUid());
		post.addProperty("reg_mem_uid", uid(by));
		post.addProperty("bl_category_uid", category);
		post.addProperty("bl_title", title);
		post.addProperty("bl_contents", title + " 내용");
		post.addProperty("reg_date", "2026-12-01");
		post.addProperty("reg_time", "10:00:00");
		post.add("file", new JsonArray());
		JsonArray liked = new JsonArray();
		for (int i = 0; i < likes; i++) {
			liked.add("x" + i);
		}
		post.add("likes", liked);
		backend.table("posts").add(post);
		return post;
	}

	/**
	 * Opens MainActivity, switches to the given tab and settles so that the tab's first page has
	 * loaded.
	 */
	private MainActivity main(int tab) throws InterruptedException {
		MainActivity main = start(MainActivity.class, new Intent());
		click(main, tab);
		settle();
		return main;
	}

	private BlogTab.BlogAdapter.BlogViewHolder row(BlogTab tab, int i) {
		// Idles first so that pending layout runs and the holder exists; a position that is not
		// laid out gives null.
		shadowOf(Looper.getMainLooper()).idle();
		return (BlogTab.BlogAdapter.BlogViewHolder) tab.listView.findViewHolderForAdapterPosition(i);
	}

	private void menu(int item) {
		// Clicks the item at the given index, counting from 0, in the list of the latest alert
		// dialog.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void type(android.app.Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	/**
	 * True if any backend.log line starts with the path and contains the field text, such as
	 * sort=[1].
	 */
	private boolean logged(String path, String field) {
		for (String line : backend.log) {
			if (line.startsWith(path) && line.contains(field)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void blogTabListsSortsFiltersPagesAndLikes() throws Exception {
		// Eleven category 1 posts plus two category 2 posts make 13: a first page of 10 and a
		// second page of 3.
		for (int i = 1; i <= 11; i++) {
			post(writer, "1", "글" + i, 0);
		}
		post(writer, "2", "질문A", 1);
		JsonObject top = post(writer, "2", "질문B", 3);
		// Only the top post gets an image, so row 0's image panel opens a pager with one URL.
		JsonObject image = new JsonObject();
		image.addProperty("file_url", "http://127.0.0.1/1.jpg");
		top.getAsJsonArray("file").add(image);
		MainActivity main = main(R.id.tab_btn4);
		BlogTab tab = main.blogTab;
		// The first page holds 10 of the 13 posts, and the test expects the most-liked one first.
		assertEquals(10, tab.blogs.size());
		assertEquals("질문B", row(tab, 0).titleText.getText().toString());
		assertEquals("[질문]", row(tab, 0).categoryText.getText().toString());
		tab.listView.scrollToPosition(9);
		row(tab, 9);
		// Scrolling to the end with the backend stopped asks for page 2 and fails. Scrolling back
		// and flinging again must ask for it once more and bring the total to 13.
		offline(() -> tab.listView.fling(0, 8000));
		tab.listView.scrollToPosition(0);
		row(tab, 0);
		tab.listView.fling(0, 8000);
		waitFor(() -> tab.blogs.size() == 13);
		// The post added first ends the list.
		assertEquals("글1", tab.blogs.get(12).title);

		click(main, R.id.find_btn);
		// Picks a sort and the radio button with id 2, then submits. The list reloads with the two
		// category 2 posts, and the log shows the sort and category the request carried.
		tab.sortGroup.check(R.id.bs_rb_sort_1);
		tab.categoryGroup.check(2);
		tab.submitPanel.performClick();
		waitFor(() -> tab.blogs.size() == 2);
		assertTrue(logged("/blog/blog_list", "sort=[1]") && logged("/blog/blog_list", "bl_category=[1]"));
		assertEquals("질문A", tab.blogs.get(1).title);

		// The count moves from 3 to 4 at once on the click, but the backend's likes array grows
		// only later, so that change is waited for.
		row(tab, 0).likeButton.performClick();
		assertEquals("4", row(tab, 0).likeCountText.getText().toString());
		waitFor(() -> top.getAsJsonArray("likes").size() == 4);
		assertTrue(top.getAsJsonArray("likes").contains(me.get("mem_uid")));

		row(tab, 0).imagePanel.performClick();
		Intent pager = started(main);
		assertEquals(com.zaldeto.MoonlitNight.utility.ViewPagerActivity.class.getName(), pager.getComponent().getClassName());
		assertEquals(1, ((ArrayList<?>) pager.getSerializableExtra("img_url")).size());
	}

	@Test
	public void ownPostsAreEditedOrDeletedAndOthersBlockedReportedOrMessaged() throws Exception {
		// With both posts loaded, row 0 is mine. On an own post, menu item 0 edits and item 1
		// deletes; on someone else's post, item 0 blocks, 1 reports and 2 messages.
		JsonObject other = post(writer, "1", "남의 글", 0);
		JsonObject mine = post(me, "1", "내 글", 0);
		MainActivity main = main(R.id.tab_btn4);
		BlogTab tab = main.blogTab;
		row(tab, 0).moreButton.performClick();
		menu(0);
		Intent edit = started(main);
		assertEquals(InsBamStar.class.getName(), edit.getComponent().getClassName());
		assertEquals("mod", edit.getStringExtra("ins_type"));
		assertEquals(mine.get("bl_uid").getAsString(), edit.getStringExtra("link_uid"));
		row(tab, 0).moreButton.performClick();
		menu(1);
		confirm();
		waitFor(() -> tab.blogs.size() == 1);
		// Only the other member's post remains in the backend after the delete.
		assertEquals(1, backend.table("posts").size());

		row(tab, 0).moreButton.performClick();
		menu(1);
		Intent report = started(main);
		assertEquals(WindowFiling.class.getName(), report.getComponent().getClassName());
		assertEquals(other.get("bl_uid").getAsString(), report.getStringExtra("category_uid"));
		row(tab, 0).moreButton.performClick();
		menu(2);
		assertEquals("구인업체만 이용 가능한 쪽지 기능입니다.", toast());
		// Messaging is refused while me is not a company member. Here me becomes one and writer
		// stops being one, and reset plus settle reload the list before the menu is tried again.
		MyApplication.memberInfo.memIsClient = "Y";
		writer.addProperty("mem_is_client", "N");
		tab.reset();
		settle();
		row(tab, 0).moreButton.performClick();
		menu(2);
		assertEquals(uid(writer), started(main).getStringExtra("taget_mem_uid"));
		row(tab, 0).moreButton.performClick();
		menu(0);
		confirm();
		// A block shows only in the backend's log, so the test waits for that line.
		waitFor(() -> logged("/block/block_reg", "target_mem_uid=[" + uid(writer) + "]"));
		assertTrue(logged("/block/block_reg", "target_mem_uid=[" + uid(writer) + "]"));
	}

	private Uri photo() {
		// An 8 by 8 bitmap is compressed to JPEG and its bytes are served for a new content URI;
		// the fresh uid keeps each call's URI distinct.
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		Uri uri = Uri.parse("content://media/external/images/media/" + backend.newUid());
		shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(jpeg.toByteArray()));
		return uri;
	}

	@Test
	public void aNewPostIsSentWithItsCategoryTextAndImageAndAnEditKeepsThem() throws Exception {
		MainActivity main = main(R.id.tab_btn4);
		click(main, R.id.bamstar_btn);
		InsBamStar form = start(InsBamStar.class, started(main));
		// Saving with only a title, and then with a category too, shows each missing field's toast
		// in turn.
		type(form, R.id.bl_title_edit, "첫 글");
		click(form, R.id.save_submit);
		assertEquals("카테고리를 선택하세요.", toast());
		click(form, R.id.bl_category_sp);
		// Item 1 is the second category, and its uid 2 is what the stored post carries below.
		menu(1);
		assertEquals("질문", form.categoryText.getText().toString());
		click(form, R.id.save_submit);
		assertEquals("내용을 입력하세요.", toast());
		type(form, R.id.bl_contents_edit, "안녕하세요");
		// Measuring and laying out the list creates the holder for position 0, whose button opens
		// the image picker.
		form.imageList.measure(0, 0);
		form.imageList.layout(0, 0, 1080, 800);
		form.imageList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_sel_img_btn).performClick();
		TedImagePickerActivity picker = start(TedImagePickerActivity.class, started(form));
		// The picker's result carries the photo URI to the form, which then counts one image.
		shadowOf(picker).receiveResult(started(picker), android.app.Activity.RESULT_OK, new Intent().setData(photo()));
		assertEquals(1, form.imageCount);
		click(form, R.id.save_submit);
		// Saving uploads the image and sends the post, then finishes the form, so isFinishing
		// marks the end of the round trip.
		waitFor(form::isFinishing);
		assertEquals("등록 되었습니다.", toast());
		JsonObject stored = backend.table("posts").get(0);
		assertEquals("2", stored.get("bl_category_uid").getAsString());
		assertEquals("안녕하세요", stored.get("bl_contents").getAsString());
		assertEquals(1, stored.getAsJsonArray("file").size());
		// The new post also appears in the blog tab that is already open.
		waitFor(() -> main.blogTab.blogs.size() == 1);

		// Opening the form in mod mode loads the stored post; a filled title shows that loading is
		// done.
		InsBamStar edit = start(InsBamStar.class, new Intent().putExtra("ins_type", "mod").putExtra("link_uid", stored.get("bl_uid").getAsString()));
		waitFor(() -> edit.titleInput.getText().length() > 0);
		assertEquals("질문", edit.categoryText.getText().toString());
		assertEquals(2, edit.images.size());
		type(edit, R.id.bl_contents_edit, "고친 내용");
		click(edit, R.id.save_submit);
		waitFor(edit::isFinishing);
		assertEquals("수정 되었습니다.", toast());
		assertEquals("고친 내용", stored.get("bl_contents").getAsString());
		// stored is the object in the posts table, so it shows the edit, and the one file is kept.
		assertEquals(1, stored.getAsJsonArray("file").size());
	}

	@Test
	public void aRefusedEditAndAFailedInquiryCloseTheirDialogs() throws Exception {
		JsonObject mine = post(me, "1", "내 글", 0);
		InsBamStar edit = start(InsBamStar.class, new Intent().putExtra("ins_type", "mod").putExtra("link_uid", mine.get("bl_uid").getAsString()));
		waitFor(() -> edit.titleInput.getText().length() > 0);
		// The owner changes after the form has loaded, so the backend refuses the save, and the
		// progress dialog must still close.
		mine.addProperty("reg_mem_uid", uid(writer));
		click(edit, R.id.save_submit);
		waitFor(() -> "본인이 작성한 글만 수정하거나 삭제할 수 있습니다.".equals(toast()));
		assertEquals("본인이 작성한 글만 수정하거나 삭제할 수 있습니다.", toast());
		assertFalse(edit.progressDialog.isShowing());

		InsQna form = start(InsQna.class, new Intent());
		click(form, R.id.board_category_sp);
		menu(1);
		type(form, R.id.board_title_edit, "결제 확인");
		type(form, R.id.board_contents_edit, "입금했어요");
		// With the backend stopped the inquiry save fails on the network, and its progress dialog
		// must close as well.
		backend.stop();
		click(form, R.id.save_submit);
		waitFor(() -> "네트워크 연결을 확인해주세요.".equals(toast()));
		assertEquals("네트워크 연결을 확인해주세요.", toast());
		assertFalse(form.progressDialog.isShowing());
	}

	/**
	 * Adds the comment by reference to the comments table, under the given post.
	 */
	private JsonObject comment(JsonObject post, JsonObject by, String text) {
		JsonObject comment = new JsonObject();
		comment.addProperty("blc_uid", backend.newUid());
		comment.addProperty("bl_uid", post.get("bl_uid").getAsString());
		comment.addProperty("reg_mem_uid", uid(by));
		comment.addProperty("blc_contents", text);
		backend.table("comments").add(comment);
		return comment;
	}

	private ReplyList.ReplyAdapter.ReplyViewHolder reply(ReplyList list, int i) {
		shadowOf(Looper.getMainLooper()).idle();
		return (ReplyList.ReplyAdapter.ReplyViewHolder) list.recyclerView.findViewHolderForAdapterPosition(i);
	}

	@Test
	public void commentsArePostedEditedDeletedAndOthersBlockedReportedOrMessaged() throws Exception {
		JsonObject post = post(writer, "1", "글", 0);
		comment(post, writer, "첫 댓글");
		// writer's profile URL is what tapping the commenter's picture passes on.
		writer.addProperty("mem_profile", "http://127.0.0.1/p.jpg");
		MainActivity main = main(R.id.tab_btn4);
		row(main.blogTab, 0).moreCommentText.performClick();
		ReplyList list = start(ReplyList.class, started(main));
		settle();
		assertEquals("첫 댓글", reply(list, 0).contentsText.getText().toString());
		click(list, R.id.reply_submit);
		assertEquals("댓글 내용을 입력하세요.", toast());
		type(list, R.id.reply_content, "내 댓글");
		click(list, R.id.reply_submit);
		// The new comment comes second, after writer's.
		waitFor(() -> list.items.size() == 2);
		assertEquals("등록되었습니다", toast());
		// Posting a comment also raises the count in the blog tab's row from 1 to 2.
		assertEquals("2", main.blogTab.blogs.get(0).commentCount);
		reply(list, 1).moreButton.performClick();
		// On an own comment, item 0 edits by putting the text back into the input, and item 1
		// deletes. On someone else's comment, 0 blocks, 1 reports and 2 messages.
		menu(0);
		assertEquals("내 댓글", list.replyContent.getText().toString());
		type(list, R.id.reply_content, "고친 댓글");
		click(list, R.id.reply_submit);
		waitFor(() -> "고친 댓글".equals(list.items.get(1).contents));
		assertEquals("수정되었습니다.", toast());
		assertEquals("고친 댓글", backend.table("comments").get(1).get("blc_contents").getAsString());
		reply(list, 1).moreButton.performClick();
		menu(1);
		confirm();
		waitFor(() -> list.items.size() == 1);
		assertEquals("삭제 되었습니다.", toast());
		assertEquals(1, backend.table("comments").size());

		reply(list, 0).profileImage.performClick();
		assertEquals("http://127.0.0.1/p.jpg", started(list).getStringExtra("imgurl"));
		reply(list, 0).moreButton.performClick();
		menu(1);
		assertEquals("comment", started(list).getStringExtra("rp_category"));
		reply(list, 0).moreButton.performClick();
		menu(2);
		assertEquals(uid(writer), started(list).getStringExtra("taget_mem_uid"));
		reply(list, 0).moreButton.performClick();
		menu(0);
		confirm();
		waitFor(() -> logged("/block/block_reg", "target_mem_uid=[" + uid(writer) + "]"));
	}

	private JsonObject qna(JsonObject by, String title, String answer) {
		JsonObject board = new JsonObject();
		board.addProperty("board_contents_uid", backend.newUid());
		board.addProperty("board_id", "qna");
		board.addProperty("reg_mem_uid", uid(by));
		board.addProperty("board_category", "이용 문의");
		board.addProperty("board_title", title);
		board.addProperty("board_contents", title + " 내용");
		// reply_status is Y only when an answer is given.
		board.addProperty("reply_status", answer.isEmpty() ? "N" : "Y");
		board.addProperty("board_reply_contents", answer);
		backend.table("boards").add(board);
		return board;
	}

	@Test
	public void qnaListOpensTheDetailWritesAnInquiryAndDeletesOneBySwipe() throws Exception {
		qna(me, "첫 문의", "답변입니다");
		qna(writer, "남의 문의", "");
		QnaList list = start(QnaList.class, new Intent());
		settle();
		// The list shows only me's inquiries, so writer's inquiry is not in the count of 1.
		assertEquals(1, list.items.size());
		shadowOf(Looper.getMainLooper()).idle();
		QnaList.QnaAdapter.ItemViewHolder row = (QnaList.QnaAdapter.ItemViewHolder) list.recyclerView.findViewHolderForAdapterPosition(0);
		assertEquals("[이용 문의]", row.categoryText.getText().toString());
		row.detailButton.performClick();
		QnaDetail detail = start(QnaDetail.class, started(list));
		settle();
		assertEquals("첫 문의", detail.titleText.getText().toString());
		assertEquals("답변입니다", detail.replyContentsText.getText().toString());
		assertTrue(shown(detail, R.id.bd_state_y));
		// An unknown link_uid leads to a toast instead of a detail.
		start(QnaDetail.class, new Intent().putExtra("link_uid", "999"));
		settle();
		assertEquals("정보를 찾을 수 없습니다.", toast());

		click(list, R.id.ins_btn);
		InsQna form = start(InsQna.class, started(list));
		click(form, R.id.save_submit);
		assertEquals("문의 유형을 선택하세요.", toast());
		click(form, R.id.board_category_sp);
		// The type picked here is what the new third row stores as board_category.
		menu(1);
		type(form, R.id.board_title_edit, "결제 확인");
		type(form, R.id.board_contents_edit, "입금했어요");
		click(form, R.id.save_submit);
		waitFor(form::isFinishing);
		assertEquals("등록 되었습니다.\n영업일 기준 3일 이내 답변드립니다.", toast());
		assertEquals("결제 문의", backend.table("boards").get(2).get("board_category").getAsString());
		waitFor(() -> list.items.size() == 2);

		shadowOf(Looper.getMainLooper()).idle();
		// The swipe is handed to the callback directly. Declining keeps both rows; confirming
		// deletes row 0, the new inquiry, which leaves the first inquiry in the list and two rows
		// in the backend.
		list.swipeCallback.onSwiped(list.recyclerView.findViewHolderForAdapterPosition(0), androidx.recyclerview.widget.ItemTouchHelper.LEFT);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals(2, list.items.size());
		list.swipeCallback.onSwiped(list.recyclerView.findViewHolderForAdapterPosition(0), androidx.recyclerview.widget.ItemTouchHelper.LEFT);
		confirm();
		waitFor(() -> "문의글이 삭제되었습니다.".equals(toast()));
		assertEquals("첫 문의", list.items.get(0).boardTitle);
		assertEquals(2, backend.table("boards").size());
	}

	@Test
	public void aQnaPageThatFailsOnTheNetworkIsAskedForAgain() throws Exception {
		// Eleven inquiries fill a page of 10 and leave 1 for the second page; the offline step
		// checks that the failed second page is asked for again.
		for (int i = 1; i <= 11; i++) {
			qna(me, "문의" + i, "");
		}
		QnaList list = start(QnaList.class, new Intent());
		settle();
		assertEquals(10, list.items.size());
		list.recyclerView.scrollToPosition(9);
		shadowOf(Looper.getMainLooper()).idle();
		offline(() -> list.recyclerView.fling(0, 8000));
		list.recyclerView.scrollToPosition(0);
		shadowOf(Looper.getMainLooper()).idle();
		list.recyclerView.fling(0, 8000);
		waitFor(() -> list.items.size() == 11);
		assertEquals("문의1", list.items.get(10).boardTitle);
	}

	/** Signs the member up as a company with points and one running ad, and the settings' push prices. */
	private void sender(String points) throws Exception {
		me.addProperty("mem_is_client", "Y");
		me.addProperty("mem_point", points);
		// Logging in again stores the member info with the new company flag and points.
		login(me);
		JsonObject ad = new JsonObject();
		ad.addProperty("adv_uid", backend.newUid());
		ad.addProperty("reg_mem_uid", uid(me));
		ad.addProperty("adv_title", "달빛식당");
		ad.addProperty("adv_use", "Y");
		backend.table("ads").add(ad);
		// pushItems is shared static state, so it is cleared before being filled from the
		// settings' push prices.
		MyApplication.appState.pushItems.clear();
		for (JsonElement price : backend.settings.getAsJsonObject("use_point").getAsJsonArray("push")) {
			CategoryItem item = new CategoryItem();
			item.name = price.getAsJsonObject().get("name").getAsString();
			item.point = price.getAsJsonObject().get("point").getAsString();
			MyApplication.appState.pushItems.add(item);
		}
		MyApplication.appState.pushTextLimit.point = "40";
	}

	/**
	 * Brings the push form to a state where it can send: it opens from tab 2, picks the first ad
	 * and confirms, gets a map point back, picks the first distance, person count and sex, and
	 * takes its text from a clipboard result.
	 */
	private OwlPushSend owlPush() throws Exception {
		MainActivity main = main(R.id.tab_btn2);
		click(main, R.id.ins_btn);
		menu(0);
		OwlPushSend owl = start(OwlPushSend.class, started(main));
		settle();
		click(owl, R.id.push_adv_uid_sp);
		menu(0);
		confirm();
		click(owl, R.id.push_sel_location_sp);
		shadowOf(owl).receiveResult(started(owl), android.app.Activity.RESULT_OK, new Intent().putExtra("lat", 37.517).putExtra("lng", 127.047));
		waitFor(() -> owl.locationText.length() > 0);
		click(owl, R.id.push_distance_sp);
		menu(0);
		click(owl, R.id.push_person_sp);
		menu(0);
		click(owl, R.id.push_sex_sp);
		menu(0);
		click(owl, R.id.clip_open_btn);
		shadowOf(owl).receiveResult(started(owl), android.app.Activity.RESULT_OK, new Intent().putExtra("clip_contents", "오늘 급구!"));
		return owl;
	}

	@Test
	public void aPushSpendsPointsIsStoredAndItsProgressRunsToTheEnd() throws Exception {
		sender("10000");
		// writer becomes a non-company member less than half a kilometre from the chosen point,
		// inside the first distance choice, and is expected among the receivers.
		writer.addProperty("mem_is_client", "N");
		writer.addProperty("mem_lat", "37.52");
		writer.addProperty("mem_lng", "127.05");
		OwlPushSend owl = owlPush();
		assertEquals("달빛식당", owl.advUidText.getText().toString());
		assertEquals("5km", owl.distanceText.getText().toString());
		assertEquals("2,000", owl.usePointText.getText().toString());
		assertEquals("오늘 급구!", owl.contentsEdit.getText().toString());
		click(owl, R.id.send_submit);
		confirm();
		// Sending runs a progress that can take a while, so the test waits up to 1000 rounds of 30
		// ms, about 30 seconds.
		for (int i = 0; i < 1000 && !owl.isFinishing(); i++) {
			Thread.sleep(30);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("전송이 완료되었습니다", toast());
		JsonObject push = backend.table("pushes").get(0);
		assertEquals(backend.table("ads").get(0).get("adv_uid").getAsString(), push.get("push_adv_uid").getAsString());
		// The first distance item is shown as 5km but stored by its uid 1.
		assertEquals("1", push.get("push_distance").getAsString());
		assertTrue(push.getAsJsonArray("receivers").contains(writer.get("mem_uid")));
		// 10000 points less the 2,000 shown as the price leaves 8000.
		assertEquals("8000", me.get("mem_point").getAsString());
	}

	@Test
	public void tooFewPointsOfferTheCharge() throws Exception {
		// 100 points are below the 2,000 price, so sending offers the charge screen instead and
		// stores no push.
		sender("100");
		OwlPushSend owl = owlPush();
		click(owl, R.id.send_submit);
		assertEquals("[포인트 부족]", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		confirm();
		assertEquals(PointCharge.class.getName(), started(owl).getComponent().getClassName());
		assertTrue(backend.table("pushes").isEmpty());
	}
}
