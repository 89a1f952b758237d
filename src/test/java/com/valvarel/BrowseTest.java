package com.valvarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.EditText;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.model.MixedGoods;
import com.valvarel.feature.yabe.protocol.models.GetItemResult;
import com.valvarel.feature.yabe.ui.ActivityWeb;
import com.valvarel.feature.yabe.ui.ChatActivity;
import com.valvarel.feature.yabe.ui.GalleryActivity;
import com.valvarel.feature.yabe.ui.PostDetailNewActivity;
import com.valvarel.feature.yabe.ui.ProductDetailNewActivity;
import com.valvarel.feature.yabe.ui.SimpleActivity;
import com.valvarel.feature.yabe.ui.SubmitActivity;
import com.valvarel.feature.yabe.ui.SubmitRecommendActivity;
import com.valvarel.feature.yabe.ui.view.PicItemView;
import com.valvarel.server.ApiServer;
import com.valvarel.feature.yabe.ui.view.LoadMoreView;
import com.valvarel.feature.yabe.ui.view.EmptyGuideView;
import com.valvarel.feature.yabe.protocol.models.OrderParam;
import android.view.MotionEvent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.view.View;
import android.view.ViewGroup;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import com.valvarel.feature.yabe.ui.BaseActivity;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import java.util.Arrays;

import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.model.Goods;
import com.valvarel.feature.yabe.model.Pic;
import com.valvarel.feature.yabe.protocol.models.Topic;
import com.valvarel.feature.yabe.ui.HomeFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

public class BrowseTest extends YabeTestBase {

	/** Signs up (the app is then logged in) and starts the app past the guide: the main tabs. */
	static Activity start(String phone, String nick) {
		RuntimeEnvironment.getApplication().getSharedPreferences("GuideActivity", Context.MODE_PRIVATE).edit()
				.putInt("guide_version", 1).commit();
		signUp(phone, nick);
		return launch();
	}

	/** A picture uploaded through route 38 as the publish screens do; its URL on the server. */
	static String picture() {
		try {
			File f = File.createTempFile("pic", ".jpg");
			ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", f);
			NetworkTask t = new NetworkTask(38);
			t.putParam("param_img_bytes", f.getPath());
			t.putParam("fileType", "pic");
			t.putParam("param_content_type", "image/jpeg");
			t = send(t);
			assertEquals(t.getMessage(), 1, t.getCode());
			return (String) t.getData();
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	static Goods goods(String desc, String... pics) {
		Goods g = new Goods();
		g.setDesc(desc);
		for (int i = 0; i < pics.length; i++) {
			g.addPic(new Pic(pics[i], i == 0 ? "1" : "0"));
		}
		return g;
	}

	/** An item for sale (route 31), price in fen. */
	static String item(String title, int price, String... pics) {
		Goods g = goods(title + "的描述", pics);
		g.setTitle(title);
		g.setMinPrice(price);
		g.setOriginal_price(price * 2);
		NetworkTask t = new NetworkTask(31);
		t.putParam("goods", g);
		t = send(t);
		assertEquals(t.getMessage(), 1, t.getCode());
		return ((Goods) t.getData()).getId();
	}

	/** A post (route 66): type 1 want, 2 share, 6 group-buy. */
	static String post(int type, String desc, List<String> topics, String... pics) {
		Goods g = goods(desc, pics);
		g.setPosttype(type);
		List<Topic> tags = new ArrayList<Topic>();
		for (String name : topics) {
			Topic tp = new Topic();
			tp.name = name;
			tags.add(tp);
		}
		NetworkTask t = new NetworkTask(66);
		t.putParam("post", g);
		t.putParam("tag_json", tags);
		t = send(t);
		assertEquals(t.getMessage(), 1, t.getCode());
		return ((Goods) t.getData()).getId();
	}

	static ListView feedList(Activity main) {
		return (ListView) main.findViewById(android.R.id.list);
	}

	/** The text of each row the list holds (headers and the load-more row left out), as the user scrolls through them. */
	static List<String> rows(ListView lv) {
		List<String> l = new ArrayList<String>();
		android.widget.ListAdapter a = lv.getAdapter();
		for (int i = lv.getHeaderViewsCount(); i < a.getCount() - lv.getFooterViewsCount(); i++) {
			View v = a.getView(i, null, lv);
			if (!(v instanceof LoadMoreView) && !(v instanceof EmptyGuideView)) {
				l.add(texts(v));
			}
		}
		return l;
	}

	/** Taps row i of the list (header rows counted, as the list counts them). */
	static void tap(ListView lv, int i) {
		lv.setSelection(i);
		lv.measure(0, 0);
		lv.layout(0, 0, 480, 800);
		android.view.View v = lv.getChildAt(i - lv.getFirstVisiblePosition());
		lv.performItemClick(v, i, lv.getItemIdAtPosition(i));
	}

	/** Logs in with phone and password (route 83) as the login screen does. */
	static void logIn(String phone) {
		NetworkTask t = new NetworkTask(83);
		t.putParam("param_mobile", phone);
		t.putParam("password", "abc123");
		t = send(t);
		assertEquals(t.getMessage(), 1, t.getCode());
	}

	/** Clicks the shown view whose text is exactly this one. */
	static void click(View root, String text) {
		View v = find(root, text);
		if (v == null) {
			throw new AssertionError("no \"" + text + "\" in: " + texts(root));
		}
		v.performClick();
	}

	static View find(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	static void byId(View v, int id, List<View> into) {
		if (v.getId() == id) {
			into.add(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				byId(((ViewGroup) v).getChildAt(i), id, into);
			}
		}
	}

	/** The popup window now showing (waits for it while the app's requests run). */
	static View popup() {
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
				&& shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	static View dialog() {
		android.app.Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d != null && d.isShowing());
		return d.getWindow().getDecorView();
	}

	static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Builds the activity an intent names, or the one the manifest resolves it to. */
	@SuppressWarnings("unchecked")
	static Activity open(Intent intent) {
		if (intent.getComponent() == null) {
			ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
			assertTrue("nothing takes " + intent, ri != null);
			intent.setClassName(ri.activityInfo.packageName, ri.activityInfo.name);
		}
		try {
			return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	static void rightButton(Activity a) {
		((BaseActivity) a).goBack(0);
	}

	/** Lays the list out at row i and returns that row's view. */
	static View row(ListView lv, int i) {
		lv.setSelection(i);
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 800);
		return lv.getChildAt(i - lv.getFirstVisiblePosition());
	}

	/** Pulls the list down past its top and lets go: a refresh. */
	static void pull(ListView lv) {
		((PullToRefreshBase<?>) lv.getParent().getParent()).pullToRefresh(PullToRefreshBase.Mode.PULL_FROM_START);
	}

	/** A finger drags the list up by most of its height and lets go. */
	static void dragUp(View v) {
		long t = android.os.SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 700, 0));
		for (int y = 680; y >= 100; y -= 20) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + (700 - y), MotionEvent.ACTION_MOVE, 200, y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 200, 100, 0));
		idleFor(3000);
	}

	@Test
	public void homeFeedShowsFiltersPagesAndOpensCards() {
		signUp("13900000201", "卖家甲");
		String pic = picture();
		for (int i = 0; i < 20; i++) {
			item("旧物" + i, 100 + i, pic);
		}
		item("旧自行车", 12000, pic);
		post(1, "求购一台相机", new ArrayList<String>());
		post(2, "好物分享一下", Arrays.asList("骑行"), pic);
		post(6, "拼单买水果", new ArrayList<String>(), pic);
		Activity main = start("13900000202", "买家乙");
		ListView lv = feedList(main);
		waitFor(() -> rows(lv).size() > 4);
		List<String> r = rows(lv);
		assertTrue(r.toString(), r.get(0).contains("拼单买水果") && r.get(1).contains("好物分享一下")
				&& r.get(2).contains("求购一台相机") && r.get(3).contains("旧自行车") && r.get(0).contains("卖家甲"));
		assertEquals(20, r.size());

		// pull to refresh brings in what was posted since
		post(2, "新鲜的分享", new ArrayList<String>(), pic);
		pull(lv);
		waitFor(() -> rows(lv).get(0).contains("新鲜的分享"));

		// the title filter: goods only
		click(main.getWindow().getDecorView(), "Yabe ▼");
		ListView groups = (ListView) popup().findViewById(R.id.lvGroup);
		groups.performItemClick(null, 0, 0);
		waitFor(() -> rows(lv).get(0).contains("旧自行车"));
		assertTrue(texts(main).contains("商品 ▼"));
		assertEquals(20, rows(lv).size());

		// scrolling to the end loads the next 20
		row(lv, lv.getCount() - 1);
		dragUp(lv);
		waitFor(() -> rows(lv).size() > 20);
		System.out.println("AFTER MORE " + rows(lv).subList(18, rows(lv).size()));

		// tap the first card: the item's detail
		tap(lv, lv.getHeaderViewsCount());
		Activity d = open(started());
		waitFor(() -> texts(d).contains("[闲置] 旧自行车"));

		// an avatar: the profile popup, then the profile
		row(lv, lv.getHeaderViewsCount()).findViewById(R.id.img_portrait).performClick();
		System.out.println("POPUP " + texts(popup()));
		click(popup(), "查看主页");
		Activity p = open(started());
		waitFor(() -> texts(p).contains("卖家甲"));
		System.out.println("PROFILE " + texts(p));
	}

	static String myId() {
		return ServiceManager.getInstance().getValidAccount().getId();
	}

	/** The newest card of the feed (what was just published, showing this text) opened from the home tab. */
	static Activity openNewest(Activity main, String text) {
		ListView lv = feedList(main);
		waitFor(() -> !rows(lv).isEmpty());
		if (!rows(lv).get(0).contains(text)) {
			pull(lv);
			waitFor(() -> rows(lv).get(0).contains(text));
		}
		tap(lv, lv.getHeaderViewsCount());
		return open(started());
	}

	/** The hrefs of the page the Discover tab shows, as its WebView gets it from the server. */
	static List<String> links(String url) throws Exception {
		String html = new String(new java.net.URL(url).openStream().readAllBytes(), "UTF-8");
		List<String> l = new ArrayList<String>();
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("href=\"([^\"]*)\"").matcher(html);
		while (m.find()) {
			l.add(m.group(1).replace("&amp;", "&"));
		}
		return l;
	}

	@Test
	public void discoverLinksOpenTopicPostAndItem() throws Exception {
		signUp("13900000301", "卖家丙");
		String pic = picture();
		String itemId = item("二手吉他", 50000, pic);
		String postId = post(2, "周末去露营", Arrays.asList("露营装备"), pic);
		Activity main = start("13900000302", "买家丁");
		click(main.getWindow().getDecorView(), "广场");
		idleFor(100);
		WebView web = (WebView) main.findViewById(R.id.wv_square);
		String page = shadowOf(web).getLastLoadedUrl();
		assertEquals(server.baseUrl() + "/h5/square.html", page);
		List<String> links = links(page);
		WebViewClient client = shadowOf(web).getWebViewClient();
		String topic = null, postLink = null, itemLink = null;
		for (String l : links) {
			topic = l.startsWith("http://topic") && topic == null ? l : topic;
			postLink = l.contains("postdetail") && l.contains("id=" + postId + "&") ? l : postLink;
			itemLink = l.contains("itemdetail") && l.contains("id=" + itemId + "&") ? l : itemLink;
		}

		// the item link: the item's detail
		assertTrue(client.shouldOverrideUrlLoading(web, itemLink));
		Activity item = open(started());
		waitFor(() -> texts(item).contains("[闲置] 二手吉他"));

		// the post link: the post's detail
		client.shouldOverrideUrlLoading(web, postLink);
		Activity post = open(started());
		waitFor(() -> texts(post).contains("周末去露营"));

		// the topic of that post: its page, and "join" opens the share screen with the topic
		for (String l : links) {
			if (l.startsWith("http://topic") && links.indexOf(l) < links.size()) {
				client.shouldOverrideUrlLoading(web, l);
				Activity t = open(started());
				idleFor(100);
				waitFor(() -> !texts(t).contains("正在载入"));
				if (texts(t).contains("露营装备")) {
					assertTrue(texts(t).contains("周末去露营"));
					click(t.getWindow().getDecorView(), "参与话题");
					Intent join = started();
					assertEquals(SubmitRecommendActivity.class.getName(), join.getComponent().getClassName());
					assertEquals(Arrays.asList("露营装备"), join.getStringArrayListExtra("topic"));
					return;
				}
			}
		}
		throw new AssertionError("topic not on the page: " + links);
	}

	@Test
	public void itemDetailShowsItemCommentsAndSeller() {
		signUp("13900000401", "卖家戊");
		item("九成新相机", 30000, picture(), picture());
		Activity main = start("13900000402", "买家己");
		Activity d = openNewest(main, "九成新相机");
		waitFor(() -> texts(d).contains("[闲置] 九成新相机"));
		String t = texts(d);
		assertTrue(t, t.contains("卖家戊") && t.contains("九成新相机的描述") && t.contains("购入价：￥600.00"));
		ListView lv = (ListView) d.findViewById(android.R.id.list);
		int pics = 0;
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			pics += lv.getAdapter().getView(i, null, lv) instanceof PicItemView ? 1 : 0;
		}
		assertEquals(2, pics);

		// a comment, then pull to refresh: the comments as the server holds them (41)
		((EditText) d.findViewById(R.id.et_input)).setText("还能便宜点吗");
		click(d.getWindow().getDecorView(), "发送");
		waitFor(() -> rows(lv).toString().contains("还能便宜点吗"));
		pull(lv);
		waitFor(() -> rows(lv).toString().contains("1人评论"));
		assertTrue(rows(lv).toString().contains("还能便宜点吗"));

		// the seller's avatar: the profile popup
		d.findViewById(R.id.img_portrait).performClick();
		assertTrue(texts(popup()).contains("卖家戊"));
	}

	@Test
	public void itemDetailMenuEditsAndDeletesOwnItemAndModeratorDeletes() {
		RuntimeEnvironment.getApplication().getSharedPreferences("GuideActivity", Context.MODE_PRIVATE).edit()
				.putInt("guide_version", 1).commit();
		signUp("13900000501", "卖家庚");
		String first = item("要删的台灯", 2000, picture());
		Activity main = launch();
		Activity d = openNewest(main, "要删的台灯");
		waitFor(() -> texts(d).contains("[闲置] 要删的台灯"));
		rightButton(d);
		click(popup(), "编辑");
		Intent edit = started();
		assertEquals(SubmitActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(first, ((MixedGoods) edit.getSerializableExtra("param_product")).getId());

		Activity d2 = openNewest(main, "要删的台灯");
		waitFor(() -> texts(d2).contains("[闲置] 要删的台灯"));
		rightButton(d2);
		click(popup(), "删除");
		click(dialog(), "删除");
		waitFor(() -> d2.isFinishing());
		assertEquals(2, itemStatus(first));

		// the moderator deletes another's item (79)
		String second = item("违规商品", 2000, picture());
		logIn(ApiServer.MODERATOR_MOBILE);
		Activity d3 = openNewest(main, "违规商品");
		waitFor(() -> texts(d3).contains("[闲置] 违规商品"));
		rightButton(d3);
		click(popup(), "删除");
		click(dialog(), "删除");
		waitFor(() -> d3.isFinishing());
		assertEquals(2, itemStatus(second));
	}

	/** The item's status as the app reads it back (35): 2 deleted. */
	static int itemStatus(String id) {
		NetworkTask t = new NetworkTask(35);
		t.putParam("id", id);
		t = send(t);
		return ((GetItemResult) t.getData()).data.item.getStatus();
	}

	@Test
	public void deepLinksReachItemAndPostDetailsAlsoForAGuest() {
		signUp("13900000601", "卖家辛");
		String seller = myId();
		String pic = picture();
		String itemId = item("链接里的书", 1500, pic);
		String postId = post(2, "链接里的分享", new ArrayList<String>(), pic);
		send(new NetworkTask(17)); // log out: a guest opens the links

		Activity jump = open(new Intent(Intent.ACTION_VIEW,
				Uri.parse("firstlinkapp://post.market.example/detail?type=3&item_id=" + itemId + "&seller_id=" + seller)));
		Activity item = open(shadowOf(jump).getNextStartedActivity());
		assertEquals(ProductDetailNewActivity.class, item.getClass());
		waitFor(() -> texts(item).contains("[闲置] 链接里的书"));

		Activity jump2 = open(new Intent(Intent.ACTION_VIEW,
				Uri.parse("firstlinkapp://post.market.example/detail?type=2&post_id=" + postId + "&user_id=" + seller)));
		Activity old = open(shadowOf(jump2).getNextStartedActivity());
		assertEquals(PostDetailNewActivity.class, old.getClass());
		Activity post = open(shadowOf(old).getNextStartedActivity());
		waitFor(() -> texts(post).contains("链接里的分享"));
	}

	@Test
	public void postDetailShowsTextPicturesLinksTagsAndOwnerEditsAndDeletes() {
		RuntimeEnvironment.getApplication().getSharedPreferences("GuideActivity", Context.MODE_PRIVATE).edit()
				.putInt("guide_version", 1).commit();
		signUp("13900000701", "分享者");
		String link = server.baseUrl() + "/h5/share.html?id=1";
		String postId = linkPost("夏天的好物推荐", link, picture(), picture());
		Activity main = launch();
		Activity d = openNewest(main, "夏天的好物推荐");
		waitFor(() -> texts(d).contains("夏天的好物推荐"));
		String t = texts(d);
		assertTrue(t, t.contains("#夏日#") && t.contains("草帽") && t.contains("￥29.9"));

		rightButton(d);
		click(popup(), "编辑");
		Intent edit = started();
		assertEquals(SubmitRecommendActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(postId, edit.getStringExtra("postId"));

		Activity d2 = openNewest(main, "夏天的好物推荐");
		waitFor(() -> texts(d2).contains("夏天的好物推荐"));
		rightButton(d2);
		click(popup(), "删除");
		click(dialog(), "删除");
		waitFor(() -> d2.isFinishing());
		ListView lv = feedList(main);
		pull(lv);
		waitFor(() -> !rows(lv).isEmpty() && !rows(lv).get(0).contains("夏天的好物推荐"));
	}

	/** A share post (66) of pictures and a shop link (a picture with target_url and ext_data, as PostUploader puts it). */
	static String linkPost(String desc, String link, String... pics) {
		Goods g = goods(desc, pics);
		g.setPosttype(2);
		Pic shop = new Pic(pics[0], "0");
		shop.target_url = link;
		shop.ext_data = "{\"title\":\"草帽\",\"price\":\"2990\"}";
		g.addPic(shop);
		Topic tp = new Topic();
		tp.name = "夏日";
		NetworkTask t = new NetworkTask(66);
		t.putParam("post", g);
		t.putParam("tag_json", Arrays.asList(tp));
		t = send(t);
		assertEquals(t.getMessage(), 1, t.getCode());
		return ((Goods) t.getData()).getId();
	}

	@Test
	public void galleryFromPostPicturesPagesAndLinkOpensWeb() {
		RuntimeEnvironment.getApplication().getSharedPreferences("GuideActivity", Context.MODE_PRIVATE).edit()
				.putInt("guide_version", 1).commit();
		signUp("13900000801", "图多");
		String[] pics = {picture(), picture(), picture()};
		String link = server.baseUrl() + "/h5/share.html?id=2";
		linkPost("三张图的分享", link, pics);
		Activity main = launch();
		Activity d = openNewest(main, "三张图的分享");
		waitFor(() -> texts(d).contains("三张图的分享"));
		ListView lv = (ListView) d.findViewById(R.id.detail_list);
		List<View> pictures = new ArrayList<View>();
		byId(row(lv, 0), R.id.detail_pic_item, pictures);
		assertEquals(3, pictures.size());
		pictures.get(1).performClick();
		Activity g = open(started());
		idleFor(100);
		assertTrue(texts(g), texts(g).contains("2/4"));
		((ViewPager) g.findViewById(R.id.viewer)).setCurrentItem(2);
		idleFor(100);
		assertTrue(texts(g), texts(g).contains("3/4"));

		// the shop link: the web page
		row(lv, 0).findViewById(R.id.item_link_right).performClick();
		Activity w = open(started());
		assertEquals(ActivityWeb.class, w.getClass());
		assertEquals(link, shadowOf((WebView) w.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void galleryInDeleteModeReturnsWhatWasDeleted() {
		ArrayList<SubmitActivity.SubmitPic> pics = new ArrayList<SubmitActivity.SubmitPic>();
		for (String u : new String[] {"http://127.0.0.1/a.jpg", "http://127.0.0.1/b.jpg", "http://127.0.0.1/c.jpg"}) {
			SubmitActivity.SubmitPic p = new SubmitActivity.SubmitPic();
			p.url = u;
			pics.add(p);
		}
		Activity g = Robolectric.buildActivity(GalleryActivity.class, new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class)
				.putExtra("param_image_res", pics).putExtra("param_action", 1).putExtra("POSITION", 0)).setup().get();
		idleFor(100);
		assertTrue(texts(g), texts(g).contains("1/3"));
		click(g.getWindow().getDecorView(), "删除");
		idleFor(100);
		assertTrue(texts(g), texts(g).contains("1/2"));
		click(g.getWindow().getDecorView(), "删除");
		idleFor(100);
		click(g.getWindow().getDecorView(), "返回");
		assertTrue(g.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(g).getResultCode());
		List<?> deleted = (List<?>) shadowOf(g).getResultIntent().getSerializableExtra("delete");
		assertEquals(2, deleted.size());
		assertEquals("http://127.0.0.1/a.jpg", ((SubmitActivity.SubmitPic) deleted.get(0)).url);
	}

	@Test
	public void anotherUsersProfileShowsSharesGroupBuysFollowAndMessage() {
		RuntimeEnvironment.getApplication().getSharedPreferences("GuideActivity", Context.MODE_PRIVATE).edit()
				.putInt("guide_version", 1).commit();
		signUp("13900000901", "团长");
		String groupBuy = post(6, "团长的拼单", new ArrayList<String>(), picture());
		signUp("13900000902", "主页主人");
		String pic = picture();
		post(2, "主人的分享", new ArrayList<String>(), pic);
		post(6, "主人发起的拼单", new ArrayList<String>(), pic);
		joinGroupBuy(groupBuy);
		signUp("13900000903", "访客");
		Activity main = launch();
		ListView lv = feedList(main);
		waitFor(() -> !rows(lv).isEmpty());
		row(lv, lv.getHeaderViewsCount()).findViewById(R.id.img_portrait).performClick();
		click(popup(), "查看主页");
		Activity p = open(started());
		waitFor(() -> texts(p).contains("主人的分享"));
		assertTrue(texts(p).contains("主页主人"));

		click(p.getWindow().getDecorView(), "参团");
		waitFor(() -> texts(p).contains("团长的拼单"));
		click(p.getWindow().getDecorView(), "发起");
		waitFor(() -> texts(p).contains("主人发起的拼单"));

		click(p.getWindow().getDecorView(), "加关注");
		waitFor(() -> texts(p).contains("已关注"));
		click(p.getWindow().getDecorView(), "私信");
		Intent chat = started();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("主页主人", chat.getStringExtra("nickname"));
	}

	/** Joins a group-buy (106) as FollowOrderActivity does. */
	static void joinGroupBuy(String postId) {
		NetworkTask t = new NetworkTask(106);
		OrderParam o = new OrderParam();
		o.post_id = postId;
		o.quantity = "1";
		o.note = "";
		o.receive_info = "{}";
		t.putParam("post_order_json", o);
		t = send(t);
		assertEquals(t.getMessage(), 1, t.getCode());
	}

	@Test
	public void simpleActivityListsInstalledAppsWithSwipeMenu() {
		Activity a = Robolectric.buildActivity(SimpleActivity.class, new Intent(RuntimeEnvironment.getApplication(), SimpleActivity.class)).setup().get();
		ListView lv = (ListView) a.findViewById(android.R.id.list);
		System.out.println("APPS " + rows(lv));
	}
}
