package com.valvarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.iflytek.cloud.SpeechRecognizer;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.model.Goods;
import com.valvarel.feature.yabe.model.Pic;
import com.valvarel.feature.yabe.protocol.models.GetItemResult;
import com.valvarel.feature.yabe.protocol.models.GetOtherPosts;
import com.valvarel.feature.yabe.protocol.models.GetPostResult;
import com.valvarel.feature.yabe.protocol.models.OtherPostsResult;
import com.valvarel.feature.yabe.ui.HomeFragment;
import com.valvarel.feature.yabe.ui.MainTabActivity;
import com.valvarel.feature.yabe.ui.PostDetailNewActivity;

import org.junit.Before;
import org.junit.Test;
import org.lasque.tusdk.impl.components.base.TuSdkHelperComponent;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** Publishing: items for sale, want-to-buy posts, buyer lists, group-buys, my shares, the success screen. */
public class PublishTest extends YabeTestBase {

	@Before
	public void mount() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Signs up and starts the app on its tabs, as a user who has seen the guide. */
	static MainTabActivity start(String phone) {
		signUp(phone, "用户" + phone.substring(7));
		return (MainTabActivity) launch();
	}

	static void click(Activity a, int id) {
		tap(a.findViewById(id));
	}

	/** ScanBarZBarActivity (opened by `from`): the album picker, the named pictures ticked, then OK. */
	static void pickPictures(Activity from, String... names) {
		Activity scan = nextPastUpgrade(from);
		click(scan, R.id.ll_file);
		Activity album = nextPastUpgrade(scan);
		GridView grid = (GridView) ((ViewGroup) ((ViewGroup) album.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		for (String name : names) {
			for (int i = 0; i < grid.getAdapter().getCount(); i++) {
				if (((String) grid.getAdapter().getItem(i)).endsWith("/" + name + ".jpg")) {
					grid.performItemClick(null, i, i);
				}
			}
		}
		tap(find(album.findViewById(android.R.id.content), "完成"));
		returnTo(scan, album);
		click(scan, R.id.camera_ok);
		returnTo(from, scan);
	}

	/** The microphone hears a tone, delivered at the pace a real one gives it. */
	static void holdToRecord(Activity a) throws Exception {
		ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
			long n;

			@Override
			public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
				for (int i = 0; i < size; i++, n++) {
					data[offset + i] = (short) (8000 * Math.sin(n * 0.17));
				}
				return pace(size, 16);
			}

			@Override
			public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
				return pace(size, 32);
			}
		});
		View button = a.findViewById(R.id.tv_audio_record);
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		Thread.sleep(300);
		idleFor(300);
		Thread.sleep(1300);
		idleFor(1300);
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		Thread.sleep(300);
		waitFor(() -> a.findViewById(R.id.fl_audio_btn_layout).getVisibility() == View.VISIBLE);
	}

	static int pace(int size, int perMs) {
		try {
			Thread.sleep(Math.max(1, size / perMs));
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		return size;
	}

	/** The home feed, pulled down to refresh. */
	static ListView feed() {
		PullToRefreshBase<ListView> pull = (PullToRefreshBase<ListView>) HomeFragment.instance.getView().findViewById(R.id.lv_list);
		pull.setRefreshing();
		return pull.getRefreshableView();
	}

	/** Opens the row of this list that shows the text, as a tap on it does. */
	static Activity open(Activity host, ListView list, String text) {
		waitFor(() -> row(list, text) != null);
		View row = row(list, text);
		list.performItemClick(row, list.getPositionForView(row), 0);
		return nextPastUpgrade(host);
	}

	static View row(ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/** Taps the entry of the popup menu now showing. */
	static void menu(String entry) {
		tap(find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), entry));
	}

	static GetItemResult item(String id) {
		NetworkTask t = new NetworkTask(35);
		t.putParam("id", id);
		return (GetItemResult) send(t).getData();
	}

	static byte[] fetch(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	@Test
	public void sellAnItem() throws Exception {
		MainTabActivity main = start("13902000001");
		picture("bike", 0x3366cc);
		tap(HomeFragment.instance.getView().findViewById(R.id.ll_sale_item));
		Activity submit = nextPastUpgrade(main);
		pickPictures(submit, "bike");
		// a second picture from the camera, cropped
		click(submit, R.id.btn_add);
		Intent chooser = started();
		Uri out = ((Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0]).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Files.copy(picture("shot", 0xcc3333).toPath(), new File(out.getPath()).toPath());
		shadowOf(submit).receiveResult(chooser, Activity.RESULT_OK, null);
		Activity crop = nextPastUpgrade(submit);
		waitFor(() -> ((ImageView) crop.findViewById(R.id.ivPortraitPreview)).getDrawable() != null);
		click(crop, R.id.btnOk);
		returnTo(submit, crop);
		waitFor(() -> ((ViewGroup) submit.findViewById(R.id.ll_imgs)).getChildCount() == 2);
		holdToRecord(submit);
		type(submit, R.id.tv_title, "九成新自行车");
		type(submit, R.id.tv_content, "骑了一年，车况很好");
		type(submit, R.id.minimum_price, "129.9");
		type(submit, R.id.original_price, "300");
		// the picker opened again and left: the listing stays as typed
		click(submit, R.id.add_picture);
		Activity picker = nextPastUpgrade(submit);
		click(picker, R.id.camera_exit);
		returnTo(submit, picker);
		assertFalse(submit.isFinishing());
		click(submit, R.id.rltitleright);
		waitFor(submit::isFinishing);
		Activity success = nextPastUpgrade(submit);
		assertEquals("SubmitSuccessActivity", success.getClass().getSimpleName());
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // its loading dialog goes once the picture is in
		Goods goods = (Goods) success.getIntent().getSerializableExtra("param_goods");

		Activity detail = open(main, feed(), "骑了一年，车况很好");
		waitFor(() -> texts(detail).contains("[闲置] 九成新自行车"));
		assertTrue(texts(detail).contains("购入价：￥300.00"));
		GetItemResult held = item(goods.getId());
		assertEquals(12990, held.data.item.getMinPrice());
		assertEquals(2, held.data.itemsPic.length);
		assertTrue(held.data.item.getAudioLen() >= 1);
		byte[] mp3 = fetch(held.data.item.getAudioUrl());
		assertTrue(mp3.length > 1000 && (mp3[0] & 0xff) == 0xff && (mp3[1] & 0xe0) == 0xe0);

		// the seller edits it from its detail: loaded (35), saved (32)
		click(detail, R.id.rltitleright);
		menu("编辑");
		Activity edit = nextPastUpgrade(detail);
		waitFor(() -> ((EditText) edit.findViewById(R.id.tv_title)).getText().length() > 0);
		type(edit, R.id.tv_title, "八成新自行车");
		type(edit, R.id.minimum_price, "200000.01");
		click(edit, R.id.rltitleright);
		waitFor(edit::isFinishing);
		held = item(goods.getId());
		assertEquals("八成新自行车", held.data.item.getTitle());
		assertEquals(20000001, held.data.item.getMinPrice());
		assertEquals(2, held.data.itemsPic.length);
	}

	static GetPostResult post(String id) {
		NetworkTask t = new NetworkTask(68);
		t.putParam("id", Integer.valueOf(id));
		t.putParam("user_id", Integer.valueOf(myId()));
		return (GetPostResult) send(t).getData();
	}

	@Test
	public void wantToBuyPost() throws Exception {
		MainTabActivity main = start("13902000002");
		picture("camera", 0x999999);
		tap(HomeFragment.instance.getView().findViewById(R.id.ll_buy_item));
		Activity want = nextPastUpgrade(main);
		click(want, R.id.add_picture);
		pickPictures(want, "camera");
		holdToRecord(want);
		SpeechRecognizer.setRecognizedText("想买一台二手相机");
		tap(find(want.findViewById(R.id.audio_btns), "转文字"));
		waitFor(() -> texts(want).contains("想买一台二手相机"));
		click(want, R.id.rltitleright);
		waitFor(want::isFinishing);
		Goods goods = (Goods) nextPastUpgrade(want).getIntent().getSerializableExtra("param_goods");
		GetPostResult held = post(goods.getId());
		assertEquals("想买一台二手相机", held.data.post.getDescription());
		assertEquals(1, held.data.item_pics.length);
		assertTrue(fetch(held.data.post.getAudio_des_url()).length > 1000);
		ListView list = HomeFragment.instance.getView().findViewById(android.R.id.list);
		BrowseTest.drag((View) list.getParent().getParent(), 200, 100, 200, 700); // the user pulls the feed down
		waitFor(() -> row(list, "想买一台二手相机") != null);

		// edited from the post screen of a shared link (68 loads it, 78 saves it)
		Activity page = Robolectric.buildActivity(PostDetailNewActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("firstlinkapp://post.market.example/detailpost?post_id=" + goods.getId()
						+ "&user_id=" + goods.getSellerId()))).setup().get();
		nextPastUpgrade(page);
		click(page, R.id.rltitleright);
		menu("编辑");
		Activity edit = nextPastUpgrade(page);
		waitFor(() -> texts(edit).contains("想买一台二手相机") && ((ViewGroup) edit.findViewById(R.id.viewGroup)).getChildCount() == 1);
		type(edit, R.id.tv_content, "想买一台二手单反相机");
		click(edit, R.id.rltitleright);
		waitFor(edit::isFinishing);
		held = post(goods.getId());
		assertEquals("想买一台二手单反相机", held.data.post.getDescription());
		assertEquals(1, held.data.item_pics.length);
	}

	@Test
	public void shareABuyerList() throws Exception {
		MainTabActivity main = start("13902000003");
		picture("bag", 0x884422);
		Goods linked = new Goods();
		linked.addPic(new Pic(picture(), "1"));
		linked.setTitle("真皮手袋");
		linked.setMinPrice(19900);
		NetworkTask create = new NetworkTask(31);
		create.putParam("goods", linked);
		String itemId = ((Goods) send(create).getData()).getId();

		tap(HomeFragment.instance.getView().findViewById(R.id.ll_share_item));
		Activity share = nextPastUpgrade(main);
		type(share, R.id.des_edit, "春季好物推荐");
		click(share, R.id.add_picture_layout);
		pickPictures(share, "bag");
		click(share, R.id.filter_img);
		waitFor(() -> !TuSdkHelperComponent.getLastPresented().isPresented());
		click(share, R.id.add_link_layout);
		Activity link = nextPastUpgrade(share);
		type(link, R.id.link_edit, server.baseUrl() + "/h5/share.html?type=3&id=" + itemId);
		click(link, R.id.rltitleright);
		returnTo(share, link);
		assertTrue(texts(share).contains("真皮手袋"));
		click(share, R.id.add_topic_layout);
		Activity topic = nextPastUpgrade(share);
		type(topic, R.id.topic_edit, "春季穿搭");
		click(topic, R.id.rltitleright);
		returnTo(share, topic);
		assertTrue(texts(share).contains("#春季穿搭#"));
		idleFor(600);
		share.findViewById(R.id.rltitleright).performClick();
		assertTrue(main.findViewById(R.id.pb_upload).isShown());
		main.findViewById(R.id.main_radio).findViewWithTag("radio_button4").performClick();
		assertEquals("发布中，请等待！", ShadowToast.getTextOfLatestToast());

		Activity success = nextPastUpgrade(main);
		Goods goods = (Goods) success.getIntent().getSerializableExtra("param_goods");
		GetPostResult held = post(goods.getId());
		assertEquals("春季好物推荐", held.data.post.getDescription());
		assertEquals(2, held.data.item_pics.length);
		assertEquals("春季穿搭", held.data.post.topics[0].name);
		// the success screen offers the share: the link to the post goes to WeChat
		click(success, R.id.tv_haoyou);
		waitFor(() -> WXAPIFactory.getLastReq() instanceof SendMessageToWX.Req);
		WXWebpageObject page = (WXWebpageObject) ((SendMessageToWX.Req) WXAPIFactory.getLastReq()).message.mediaObject;
		assertTrue(page.webpageUrl.contains("share.html?type=2&id=" + goods.getId()));
		// the publish tab opens the same screen once the upload is done
		tab(main, 4);
		assertEquals("SubmitRecommendActivity", nextPastUpgrade(main).getClass().getSimpleName());
	}

	@Test
	public void startAGroupBuy() throws Exception {
		MainTabActivity main = start("13902000004");
		picture("milk", 0xeeeeee);
		tab(main, 3);
		click(main, R.id.profile_my_pin);
		Activity pins = nextPastUpgrade(main);
		click(pins, R.id.rltitleright);
		Activity pin = nextPastUpgrade(pins);
		type(pin, R.id.des_edit, "日本奶粉拼单");
		for (String price : new String[] {"0", "."}) {
			ShadowToast.reset();
			type(pin, R.id.price, price);
			click(pin, R.id.rltitleright);
			assertEquals("预估到手价必须大于零", ShadowToast.getTextOfLatestToast());
		}
		type(pin, R.id.price, "89.9");
		type(pin, R.id.channel, "日本代购");
		click(pin, R.id.add_image);
		pickPictures(pin, "milk");
		click(pin, R.id.rltitleright);
		returnTo(pins, pin);
		returnTo(main, pins);
		Goods goods = (Goods) nextPastUpgrade(main).getIntent().getSerializableExtra("param_goods");
		GetPostResult held = post(goods.getId());
		assertEquals(6, held.data.post.getType());
		assertEquals(8990, (int) held.data.post.post_ext_data.estimate_price);
		assertEquals("日本代购", held.data.post.post_ext_data.buy_channel);
		// my group-buys, started by me: it is listed
		tab(main, 3);
		click(main, R.id.profile_my_pin);
		Activity mine = nextPastUpgrade(main);
		click(mine, R.id.tv_send);
		waitFor(() -> texts(mine).contains("日本奶粉拼单"));
	}

	@Test
	public void myShares() throws Exception {
		MainTabActivity main = start("13902000005");
		Goods g = new Goods();
		g.setPosttype(2);
		g.setDesc("周末逛街好物");
		g.addPic(new Pic(picture(), "1"));
		String id = publish(g);
		Goods want = new Goods();
		want.setPosttype(1);
		want.setDesc("求购一辆童车");
		publish(want);

		tab(main, 3);
		click(main, R.id.profile_new_shared);
		Activity shares = nextPastUpgrade(main);
		swipeMenu(shares, "周末逛街好物", "编辑");
		assertTrue(texts(shares).indexOf("求购一辆童车") < 0);
		Activity edit = nextPastUpgrade(shares);
		waitFor(() -> texts(edit).contains("周末逛街好物"));
		type(edit, R.id.des_edit, "周末逛街好物，已更新");
		click(edit, R.id.rltitleright);
		returnTo(shares, edit);
		assertTrue(shares.isFinishing());
		waitFor(() -> "周末逛街好物，已更新".equals(post(id).data.post.getDescription()));

		click(main, R.id.profile_new_shared);
		Activity again = nextPastUpgrade(main);
		swipeMenu(again, "周末逛街好物，已更新", "删除");
		tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除"));
		NetworkTask mine = new NetworkTask(73);
		mine.putParam("post", new GetOtherPosts(null, "2", "0", "15"));
		waitFor(() -> ((OtherPostsResult) send(mine).getData()).data.list.length == 0);
		assertTrue(texts(again).indexOf("周末逛街好物") < 0);
		// my wants: the want-to-buy posts are listed
		click(main, R.id.profile_new_want);
		Activity wants = nextPastUpgrade(main);
		waitFor(() -> texts(wants).contains("求购一辆童车"));
	}

	/** A post put on the server through the app's request (66). */
	static String publish(Goods post) {
		NetworkTask create = new NetworkTask(66);
		create.putParam("post", post);
		return ((Goods) send(create).getData()).getId();
	}

	/** Swipes the row of the list on this screen that shows the text, and taps a button of its menu. */
	static void swipeMenu(Activity a, String text, String button) {
		SwipeMenuListView list = (SwipeMenuListView)
				((PullToRefreshBase<ListView>) a.findViewById(R.id.lv_list)).getRefreshableView();
		waitFor(() -> row(list, text) != null);
		list.smoothOpenMenu(list.getPositionForView(row(list, text)));
		tap((View) find(row(list, text), button).getParent());
	}

	@Test
	public void unfinishedFormsAreRefused() throws Exception {
		MainTabActivity main = start("13902000006");
		tap(HomeFragment.instance.getView().findViewById(R.id.ll_sale_item));
		Activity sell = nextPastUpgrade(main);
		String[][] sellCases = {{"", "300", "标题不能为空"}, {"旧书", "", "请填写正确的购入价"}, {"旧书", "0.001", "购入价不能为0"},
				{"旧书", "12", "至少需要选定一张图片"}};
		for (String[] c : sellCases) {
			type(sell, R.id.tv_title, c[0]);
			type(sell, R.id.original_price, c[1]);
			click(sell, R.id.rltitleright);
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		tap(HomeFragment.instance.getView().findViewById(R.id.ll_buy_item));
		Activity want = nextPastUpgrade(main);
		click(want, R.id.rltitleright);
		assertEquals(want.getString(R.string.submit_buy_hint), ShadowToast.getTextOfLatestToast());
		tap(HomeFragment.instance.getView().findViewById(R.id.ll_share_item));
		Activity share = nextPastUpgrade(main);
		click(share, R.id.rltitleright);
		assertEquals(share.getString(R.string.submit_buy_hint), ShadowToast.getTextOfLatestToast());
		type(share, R.id.des_edit, "好物");
		click(share, R.id.rltitleright);
		assertEquals("至少需要一张图片", ShadowToast.getTextOfLatestToast());
		assertTrue(!share.isFinishing() && !want.isFinishing() && !sell.isFinishing());
	}

	@Test
	public void aFailedUploadCanBeDismissed() throws Exception {
		MainTabActivity main = start("13902000007");
		tap(HomeFragment.instance.getView().findViewById(R.id.ll_share_item));
		Activity share = nextPastUpgrade(main);
		type(share, R.id.des_edit, "没有图片的链接");
		click(share, R.id.add_link_layout);
		Activity link = nextPastUpgrade(share);
		type(link, R.id.link_edit, server.baseUrl() + "/h5/share.html?type=2&id=0");
		click(link, R.id.rltitleright);
		returnTo(share, link);
		click(share, R.id.rltitleright);
		waitFor(() -> main.findViewById(R.id.ll_post_fail).isShown());
		assertEquals("上传内容为空", ShadowToast.getTextOfLatestToast());
		tab(main, 4);
		assertEquals("发布中，请等待！", ShadowToast.getTextOfLatestToast());
		click(main, R.id.image_cancle);
		assertTrue(main.findViewById(R.id.ll_post_fail) == null);
		tab(main, 4);
		assertEquals("SubmitRecommendActivity", nextPastUpgrade(main).getClass().getSimpleName());
	}
}
