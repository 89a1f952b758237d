package com.valvarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.model.*;
import com.valvarel.feature.yabe.protocol.models.*;
import com.valvarel.feature.yabe.ui.*;
import com.valvarel.feature.yabe.ui.view.*;
import com.valvarel.server.ApiServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


/** Jobs: home feed, discover, item and post details, another user's profile, gallery, web page, SimpleActivity. */
public class BrowseTest extends YabeTestBase {

	/** The app past its guide (as at a later start), after signing up (then logged in). */
	static Activity start(String phone, String nick) {
		signUp(phone, nick);
		return launch();
	}

	static Goods goods(String desc, String... pics) {
		Goods g = new Goods();
		g.setDesc(desc);
		for (int i = 0; i < pics.length; i++) {
			g.addPic(new Pic(pics[i], i == 0 ? "1" : "0"));
		}
		return g;
	}

	/** An item for sale (31), price in fen, bought at twice that. */
	static String item(String title, int price, String... pics) {
		Goods g = goods(title + "的描述", pics);
		g.setTitle(title);
		g.setMinPrice(price);
		g.setOriginal_price(price * 2);
		NetworkTask t = new NetworkTask(31);
		t.putParam("goods", g);
		return ((Goods) ok(t).getData()).getId();
	}

	/** A post (66): type 1 want, 2 share, 6 group-buy; topic may be null. */
	static String post(int type, String desc, String topic, String... pics) {
		return post(goods(desc, pics), type, topic);
	}

	static String post(Goods g, int type, String topic) {
		g.setPosttype(type);
		Topic tp = new Topic();
		tp.name = topic;
		NetworkTask t = new NetworkTask(66);
		t.putParam("post", g);
		t.putParam("tag_json", topic == null ? new ArrayList<Topic>() : Arrays.asList(tp));
		return ((Goods) ok(t).getData()).getId();
	}

	/** A share of pictures and a shop link (a picture with target_url and ext_data, as PostUploader puts it), topic 夏日. */
	static String linkPost(String desc, String link, String... pics) {
		Goods g = goods(desc, pics);
		Pic shop = new Pic(pics[0], "0");
		shop.target_url = link;
		shop.ext_data = "{\"title\":\"草帽\",\"price\":\"2990\"}";
		g.addPic(shop);
		return post(g, 2, "夏日");
	}

	/** The text of each row of the list's adapter (headers, load-more and empty rows left out). */
	static List<String> rows(ListView lv) {
		List<String> l = new ArrayList<String>();
		for (int i = lv.getHeaderViewsCount(); i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++) {
			View v = lv.getAdapter().getView(i, null, lv);
			if (!(v instanceof LoadMoreView) && !(v instanceof EmptyGuideView)) {
				l.add(texts(v));
			}
		}
		return l;
	}

	/** Lays the list out showing row i (headers counted) and returns that row's view. */
	static View row(ListView lv, int i) {
		lv.setSelection(i);
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 800);
		return lv.getChildAt(i - lv.getFirstVisiblePosition());
	}

	static void tap(ListView lv, int i) {
		lv.performItemClick(row(lv, i), i, lv.getItemIdAtPosition(i));
	}

	/** Pulls the list down past its top and lets go. */
	static void pull(ListView lv) {
		((PullToRefreshBase<?>) lv.getParent().getParent()).pullToRefresh(PullToRefreshBase.Mode.PULL_FROM_START);
	}

	/** The rows once a pull to refresh has come back. */
	static List<String> refreshed(ListView lv) {
		pull(lv);
		waitFor(() -> !((PullToRefreshBase<?>) lv.getParent().getParent()).isRefreshing());
		return rows(lv);
	}

	static void drag(View v, float x0, float y0, float x1, float y1) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x1, y1, 0));
	}

	/** The popup window showing now (waiting for it while the app's requests run). */
	static View popup() {
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
				&& shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	static View dialog() {
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	/** The title bar's right button: the menu. */
	static View menu(Activity a) {
		titleRight(a);
		return popup();
	}

	/** The newest card of the home feed (refreshed until it shows the text) opened by a tap. */
	static Activity openNewest(Activity main, String text) throws Exception {
		ListView lv = main.findViewById(android.R.id.list);
		waitFor(() -> !((PullToRefreshBase<?>) lv.getParent().getParent()).isRefreshing());
		if (rows(lv).isEmpty() || !rows(lv).get(0).contains(text)) {
			assertTrue(refreshed(lv).get(0).contains(text));
		}
		tap(lv, lv.getHeaderViewsCount());
		Activity d = open(started());
		waitFor(() -> texts(d).contains(text));
		return d;
	}

	/** Deletes through the open detail's menu and its confirm dialog. */
	static void delete(Activity detail) {
		click(menu(detail), "删除");
		click(dialog(), "删除");
		waitFor(() -> detail.isFinishing());
	}

	@Test
	public void homeFeedShowsFiltersPagesAndOpensCards() throws Exception {
		signUp("13900000201", "卖家甲");
		String seller = myId();
		String pic = picture();
		for (int i = 0; i < 20; i++) {
			item("旧物" + i, 100 + i, pic);
		}
		item("旧自行车", 12000, pic);
		post(1, "求购一台相机", null);
		post(2, "好物分享一下", null, pic);
		post(6, "拼单买水果", null, pic);
		Activity main = start("13900000202", "买家乙");
		ListView lv = main.findViewById(android.R.id.list);
		waitFor(() -> rows(lv).size() > 4);
		List<String> r = rows(lv);
		assertTrue(r.toString(), r.get(0).contains("拼单买水果") && r.get(1).contains("好物分享一下")
				&& r.get(2).contains("求购一台相机") && r.get(3).contains("旧自行车") && r.get(0).contains("卖家甲"));
		assertEquals(20, r.size());

		// pull to refresh brings in what was posted since
		post(2, "新鲜的分享", null, pic);
		pull(lv);
		waitFor(() -> rows(lv).get(0).contains("新鲜的分享"));

		// the title filter: goods only; scrolling to the end loads the next 20
		click(main, "Yabe ▼");
		((ListView) popup().findViewById(R.id.lvGroup)).performItemClick(null, 0, 0);
		waitFor(() -> rows(lv).get(0).contains("旧自行车"));
		assertTrue(texts(main).contains("商品 ▼"));
		assertEquals(20, rows(lv).size());
		row(lv, lv.getCount() - 1);
		drag(lv, 200, 700, 200, 100);
		idleFor(3000);
		waitFor(() -> rows(lv).size() > 20);
		assertTrue(rows(lv).get(20).contains("旧物0"));
		drag(lv, 2, 700, 2, 100); // a swipe up hides the sell/want/share bar, a swipe down brings it back
		assertFalse(texts(main).contains("卖东西"));
		drag(lv, 2, 100, 2, 700);
		assertTrue(texts(main).contains("卖东西"));

		// a card: its detail; an avatar: the profile popup
		tap(lv, lv.getHeaderViewsCount());
		Activity d = open(started());
		waitFor(() -> texts(d).contains("[闲置] 旧自行车"));
		row(lv, lv.getHeaderViewsCount()).findViewById(R.id.img_portrait).performClick();
		assertTrue(texts(popup()).contains("卖家甲"));

		// friends only: after following the seller, the seller's cards and not one's own
		NetworkTask follow = new NetworkTask(82);
		follow.putParam("id", seller);
		ok(follow);
		click(main, "商品 ▼");
		((ListView) popup().findViewById(R.id.lvGroup)).performItemClick(null, 3, 3);
		waitFor(() -> rows(lv).get(0).contains("拼单买水果"));
		assertTrue(texts(main).contains("朋友 ▼"));
		assertFalse(rows(lv).toString().contains("新鲜的分享"));

		// mine: one's own cards only
		click(main, "朋友 ▼");
		((ListView) popup().findViewById(R.id.lvGroup)).performItemClick(null, 4, 4);
		waitFor(() -> rows(lv).get(0).contains("新鲜的分享"));
		assertFalse(rows(lv).toString().contains("拼单买水果"));
	}

	/** The link of the anchor whose text holds this, on the page as the server serves it. */
	static String link(String page, String text) throws Exception {
		String html = new String(new java.net.URL(page).openStream().readAllBytes(), "UTF-8");
		Matcher m = Pattern.compile("href=\"([^\"]*)\">(.*?)</a>").matcher(html);
		while (m.find()) {
			if (m.group(2).replaceAll("<[^>]*>", "").contains(text)) {
				return m.group(1).replace("&amp;", "&");
			}
		}
		throw new AssertionError(text + " not in " + html);
	}

	@Test
	public void discoverLinksOpenTopicPostAndItem() throws Exception {
		signUp("13900000301", "卖家丙");
		String pic = picture();
		item("二手吉他", 50000, pic);
		post(2, "周末去露营", "露营装备", pic);
		Activity main = start("13900000302", "买家丁");
		click(main, "广场");
		idleFor(100);
		WebView web = main.findViewById(R.id.wv_square);
		String page = shadowOf(web).getLastLoadedUrl();
		assertEquals(server.baseUrl() + "/h5/square.html", page);

		// a tap on a link: the WebView asks its client
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link(page, "[闲置] 二手吉他")));
		Activity item = open(started());
		waitFor(() -> texts(item).contains("[闲置] 二手吉他"));

		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link(page, "[分享] 周末去露营"));
		Activity post = open(started());
		waitFor(() -> texts(post).contains("周末去露营"));

		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link(page, "#露营装备#"));
		Activity topic = open(started());
		waitFor(() -> texts(topic).contains("周末去露营"));
		assertTrue(texts(topic).contains("露营装备"));
		click(topic, "参与话题");
		Intent join = started();
		assertEquals(SubmitRecommendActivity.class.getName(), join.getComponent().getClassName());
		assertEquals(Arrays.asList("露营装备"), join.getStringArrayListExtra("topic"));
	}

	@Test
	public void itemDetailShowsItemCommentsAndSeller() throws Exception {
		signUp("13900000401", "卖家戊");
		item("九成新相机", 30000, picture(), picture());
		Activity d = openNewest(start("13900000402", "买家己"), "九成新相机");
		String t = texts(d);
		assertTrue(t, t.contains("[闲置] 九成新相机") && t.contains("卖家戊") && t.contains("九成新相机的描述") && t.contains("购入价：￥600.00"));
		ListView lv = d.findViewById(android.R.id.list);
		int pics = 0;
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			pics += lv.getAdapter().getView(i, null, lv) instanceof PicItemView ? 1 : 0;
		}
		assertEquals(2, pics);

		// a comment, then pull to refresh: the comments as the server holds them (41)
		((EditText) d.findViewById(R.id.et_input)).setText("还能便宜点吗");
		click(d, "发送");
		waitFor(() -> rows(lv).toString().contains("还能便宜点吗"));
		pull(lv);
		waitFor(() -> rows(lv).toString().contains("1人评论"));
		assertTrue(rows(lv).toString().contains("还能便宜点吗"));

		row(lv, 1).findViewById(R.id.img_portrait).performClick(); // the seller in the item's header, not a commenter
		assertTrue(texts(popup()).contains("卖家戊"));
		tap(lv, 1); // a tap on the header row elsewhere: nothing to reply to
		assertEquals("说点什么...", ((EditText) d.findViewById(R.id.et_input)).getHint().toString());

		// not one's own item: no edit and no delete
		View menuView = menu(d);
		String menu = texts(menuView);
		assertTrue(menu, menu.contains("收藏") && !menu.contains("编辑") && !menu.contains("删除"));
		// shared to a WeChat friend (64), the first picture as its thumbnail
		Object before = WXAPIFactory.getLastReq();
		click(menuView, "分享给微信好友");
		SendMessageToWX.Req req = SocialTest.sentToWeChat(before);
		assertTrue(SendMessageToWX.Req.WXSceneSession == req.scene && "九成新相机".equals(req.message.title) && req.message.thumbData != null);
	}

	/** The item's status as the app reads it back (35): 2 deleted. */
	static int itemStatus(String id) {
		NetworkTask t = new NetworkTask(35);
		t.putParam("id", id);
		return ((GetItemResult) ok(t).getData()).data.item.getStatus();
	}

	@Test
	public void itemDetailMenuEditsAndDeletesOwnItemAndModeratorDeletes() throws Exception {
		Activity main = start("13900000501", "卖家庚");
		String first = item("要删的台灯", 2000, picture());
		click(menu(openNewest(main, "要删的台灯")), "编辑");
		Intent edit = started();
		assertEquals(SubmitActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(first, ((MixedGoods) edit.getSerializableExtra("param_product")).getId());

		delete(openNewest(main, "要删的台灯"));
		assertEquals(2, itemStatus(first));

		// the moderator deletes another's item (79)
		String second = item("违规商品", 2000, picture());
		logIn(ApiServer.MODERATOR_MOBILE);
		delete(openNewest(main, "违规商品"));
		assertEquals(2, itemStatus(second));
	}

	@Test
	public void deepLinksReachItemDetailForAGuestAndPostDetail() throws Exception {
		signUp("13900000601", "卖家辛");
		String seller = myId();
		String pic = picture();
		String itemId = item("链接里的书", 1500, pic);
		// its shop link, pasted with an empty parameter at the end, names the item
		String postId = linkPost("链接里的分享", "exampleapp://post.shop.example/detail?post_id=" + itemId + "&user_id=" + seller + "&type=3&from=", pic);
		send(new NetworkTask(17)); // logged out: a guest opens the item's link (99)

		Activity jump = open(new Intent(Intent.ACTION_VIEW,
				Uri.parse("firstlinkapp://post.market.example/detail?type=3&item_id=" + itemId + "&seller_id=" + seller)));
		Activity item = open(started());
		assertEquals(ProductDetailNewActivity.class, item.getClass());
		assertTrue(jump.isFinishing());
		waitFor(() -> texts(item).contains("[闲置] 链接里的书"));
		assertTrue(menu(item).findViewById(R.id.btn_login) != null); // a guest is asked to log in

		Activity jump2 = open(new Intent(Intent.ACTION_VIEW,
				Uri.parse("firstlinkapp://post.market.example/detail?type=2&post_id=" + postId + "&user_id=" + seller)));
		Activity old = open(started());
		assertEquals(PostDetailNewActivity.class, old.getClass());
		Activity post = open(started()); // both opened by a guest
		waitFor(() -> texts(post).contains("链接里的分享"));

		// logged in, the post's first screen loads its pictures: the shop picture's link opens the item it names
		logIn("13900000601");
		Activity mine = open(new Intent(Intent.ACTION_VIEW,
				Uri.parse("firstlinkapp://post.market.example/detailpost?post_id=" + postId + "&user_id=" + seller)));
		assertEquals(DetailActivity.class.getName(), started().getComponent().getClassName());
		waitFor(() -> texts(mine).contains("分享详情"));
		ListView lv = mine.findViewById(android.R.id.list);
		click(row(lv, lv.getHeaderViewsCount() + 1), "打开链接");
		Activity linked = open(started());
		waitFor(() -> texts(linked).contains("[闲置] 链接里的书"));
	}

	@Test
	public void deletedItemAndPostShowAsGone() throws Exception {
		signUp("13900000611", "删了的人");
		String me = myId();
		String itemId = item("已删的闲置", 1000, picture());
		String postId = post(2, "已删的分享", null, picture());
		NetworkTask del = new NetworkTask(59);
		del.putParam("id", itemId);
		ok(del);
		del = new NetworkTask(71);
		del.putParam("id", postId);
		ok(del);

		Activity item = open(new Intent(Intent.ACTION_VIEW,
				Uri.parse("firstlinkapp://post.market.example/detailproduct?item_id=" + itemId + "&seller_id=" + me)));
		waitFor(() -> item.findViewById(R.id.nothing_layout).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, item.findViewById(R.id.product_detail_layout).getVisibility());

		FeedUserNewResult.FeedItem gone = new FeedUserNewResult.FeedItem();
		gone.object_id = postId;
		gone.owner_id = me;
		Activity post = open(new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("param_post", gone));
		waitFor(() -> post.isFinishing());
		assertEquals("该内容已删除", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void postDetailShowsTextPicturesLinksTagsAndOwnerEditsAndDeletes() throws Exception {
		Activity main = start("13900000701", "分享者");
		String postId = linkPost("夏天的好物推荐", server.baseUrl() + "/h5/share.html?id=1", picture(), picture());
		Activity d = openNewest(main, "夏天的好物推荐");
		String t = texts(d);
		assertTrue(t, t.contains("#夏日#") && t.contains("草帽") && t.contains("￥29.9"));
		assertEquals(2, views(row((ListView) d.findViewById(R.id.detail_list), 0), v -> v.getId() == R.id.detail_pic_item).size());

		click(menu(d), "编辑");
		Intent edit = started();
		assertEquals(SubmitRecommendActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(postId, edit.getStringExtra("postId"));

		delete(openNewest(main, "夏天的好物推荐"));
		ListView lv = main.findViewById(android.R.id.list);
		assertFalse(refreshed(lv).toString().contains("夏天的好物推荐"));

		// the moderator deletes another's post (80), and can't edit it
		post(1, "违规求购", null);
		logIn(ApiServer.MODERATOR_MOBILE);
		Activity d2 = openNewest(main, "违规求购");
		assertFalse(texts(menu(d2)).contains("编辑"));
		delete(d2);
		assertFalse(refreshed(lv).toString().contains("违规求购"));
	}

	@Test
	public void galleryFromPostPicturesPagesAndLinkOpensWeb() throws Exception {
		Activity main = start("13900000801", "图多");
		String link = server.baseUrl() + "/h5/share.html?id=2";
		linkPost("三张图的分享", link, picture(), picture(), picture());
		Activity d = openNewest(main, "三张图的分享");
		ListView lv = d.findViewById(R.id.detail_list);
		views(row(lv, 0), v -> v.getId() == R.id.detail_pic_item).get(1).performClick();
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

	/** The gallery in delete mode on these pictures, at the first, as the publish screens open it. */
	static Activity gallery(String... names) {
		ArrayList<SubmitActivity.SubmitPic> pics = new ArrayList<SubmitActivity.SubmitPic>();
		for (String u : names) {
			pics.add(new SubmitActivity.SubmitPic());
			pics.get(pics.size() - 1).url = "http://127.0.0.1/" + u + ".jpg";
		}
		Activity g = open(new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class)
				.putExtra("param_image_res", pics).putExtra("param_action", 1).putExtra("POSITION", 0));
		idleFor(100);
		return g;
	}

	@Test
	public void galleryInDeleteModeReturnsWhatWasDeleted() throws Exception {
		Activity g = gallery("a", "b", "c");
		assertTrue(texts(g), texts(g).contains("1/3"));
		click(g, "删除");
		idleFor(100);
		assertTrue(texts(g), texts(g).contains("1/2"));
		click(g, "删除");
		idleFor(100);
		click(g, "返回");
		assertTrue(g.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(g).getResultCode());
		List<?> deleted = (List<?>) shadowOf(g).getResultIntent().getSerializableExtra("delete");
		assertEquals(2, deleted.size());
		assertEquals("http://127.0.0.1/a.jpg", ((SubmitActivity.SubmitPic) deleted.get(0)).url);

		// one deleted of three, then 返回: the deletion goes back all the same
		Activity g2 = gallery("d", "e", "f");
		click(g2, "删除");
		idleFor(100);
		click(g2, "返回");
		assertTrue(g2.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(g2).getResultCode());
		deleted = (List<?>) shadowOf(g2).getResultIntent().getSerializableExtra("delete");
		assertEquals(1, deleted.size());
		assertEquals("http://127.0.0.1/d.jpg", ((SubmitActivity.SubmitPic) deleted.get(0)).url);
	}

	/** Follows the user as the logged-in one (82). */
	static void follow(String id) {
		NetworkTask t = new NetworkTask(82);
		t.putParam("id", id);
		ok(t);
	}

	@Test
	public void anotherUsersProfileShowsSharesGroupBuysFollowAndMessage() throws Exception {
		signUp("13900000901", "团长");
		String groupBuy = post(6, "团长的拼单", null, picture());
		signUp("13900000902", "主页主人");
		String pic = picture();
		post(2, "主人的分享", null, pic);
		post(6, "主人发起的拼单", null, pic);
		NetworkTask join = new NetworkTask(106); // joins the group-buy as FollowOrderActivity does
		OrderParam o = new OrderParam();
		o.post_id = groupBuy;
		o.quantity = "1";
		o.receive_info = "{}";
		join.putParam("post_order_json", o);
		ok(join);
		String owner = myId();
		List<String> friends = new ArrayList<String>(); // five who follow the owner and whom the visitor follows
		for (String nick : new String[] {"友一", "友二", "友三", "友四", "友五"}) {
			signUp("1390000091" + friends.size(), nick);
			follow(owner);
			friends.add(myId());
		}

		Activity main = start("13900000903", "访客");
		String shared = "TA是友一、友二、友三、友四、友五的好友";
		ListView lv = main.findViewById(android.R.id.list);
		waitFor(() -> !rows(lv).isEmpty());
		friends.forEach(BrowseTest::follow); // once the feed is in, where followed users would come first
		row(lv, lv.getHeaderViewsCount()).findViewById(R.id.img_portrait).performClick();
		View card = popup();
		assertTrue(texts(card), texts(card).contains(shared));
		click(card, "查看主页");
		Activity p = open(started());
		waitFor(() -> texts(p).contains("主人的分享"));
		assertTrue(texts(p).contains("主页主人"));
		tap(lv, lv.getHeaderViewsCount() + 1); // the owner's share: the profile its avatar opens asks for the line itself
		Activity d = open(started());
		waitFor(() -> texts(d).contains("主人的分享"));
		d.findViewById(R.id.detail_head_pic).performClick();
		Activity p2 = open(started());
		waitFor(() -> texts(p2).contains("的好友"));
		assertTrue(texts(p2), texts(p2).contains(shared));
		click(p, "参团");
		waitFor(() -> texts(p).contains("团长的拼单"));
		click(p, "发起");
		waitFor(() -> texts(p).contains("主人发起的拼单"));

		click(p, "加关注");
		waitFor(() -> texts(p).contains("已关注"));
		click(p, "私信");
		Intent chat = started();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("主页主人", chat.getStringExtra("nickname"));
	}

	@Test
	public void simpleActivityListsInstalledAppsWithSwipeMenu() throws Exception {
		PackageInfo notes = new PackageInfo();
		notes.packageName = "com.example.notes";
		notes.applicationInfo = new ApplicationInfo();
		notes.applicationInfo.packageName = notes.packageName;
		notes.applicationInfo.nonLocalizedLabel = "便签";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(notes);
		// no line starts it: its manifest entry joins it, and it is started by its intent
		Activity a = open(new Intent(RuntimeEnvironment.getApplication(), SimpleActivity.class));
		ListView lv = a.findViewById(android.R.id.list);
		List<String> apps = rows(lv);
		assertTrue(apps.toString(), apps.contains("Yabe |") && apps.contains("便签 |"));

		// swiping this app's row left shows its menu: "Open" starts the app, the other button deletes the row
		int yabe = lv.getHeaderViewsCount() + apps.indexOf("Yabe |");
		View r = row(lv, yabe);
		drag(lv, 400, r.getTop() + r.getHeight() / 2f, 150, r.getTop() + r.getHeight() / 2f);
		click(row(lv, yabe), "Open");
		assertEquals(YabeActivity.class.getName(), started().getComponent().getClassName());
		drag(lv, 400, r.getTop() + r.getHeight() / 2f, 150, r.getTop() + r.getHeight() / 2f);
		((ViewGroup) ((ViewGroup) row(lv, yabe)).getChildAt(1)).getChildAt(1).performClick();
		assertEquals(apps.size() - 1, rows(lv).size());
		assertFalse(rows(lv).contains("Yabe |"));
	}
}
