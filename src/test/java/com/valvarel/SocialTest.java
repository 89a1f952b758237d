package com.valvarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.model.Goods;
import com.valvarel.feature.yabe.model.Pic;
import com.valvarel.feature.yabe.ui.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.function.Predicate;


/** Issue 11: comments, likes, favourites, recommendations, shares and follows, driven through the app's screens. */
public class SocialTest extends YabeTestBase {

	/** Publishes as the logged-in user: an item as the sell uploader sends it (31, type 3), else a post as PostUploader does (66: 2 share, 6 group-buy). */
	static String publish(int type, String desc) {
		Goods g = new Goods();
		g.addPic(new Pic(picture(), "1"));
		g.setDesc(desc);
		NetworkTask t = new NetworkTask(type == 3 ? 31 : 66);
		if (type == 3) {
			g.setTitle(desc);
			g.setMinPrice(5000);
			t.putParam("goods", g);
		} else {
			g.setPosttype(type);
			g.extData = type == 6 ? "{\"buy_channel\":\"淘宝\",\"estimate_price\":1250}" : null;
			t.putParam("post", g);
			t.putParam("tag_json", new ArrayList<Object>());
		}
		return ((Goods) ok(t).getData()).getId();
	}

	/** Starts the app from its launcher to the main tabs. */
	static MainTabActivity home() {
		return (MainTabActivity) launch();
	}

	/** Opens the detail of a feed card from its comment button. */
	static <T extends Activity> T fromFeed(MainTabActivity main, String desc) {
		waitFor(() -> row(main, desc) != null);
		row(main, desc).findViewById(R.id.btn_comment).performClick();
		@SuppressWarnings("unchecked")
		T d = (T) next(main);
		waitFor(() -> texts(d).contains(desc));
		return d;
	}

	static <T extends Activity> T fromFeed(String desc) {
		return fromFeed(home(), desc);
	}

	static Activity profileRow(MainTabActivity main, int row) {
		tab(main, 3);
		main.findViewById(row).performClick();
		return next(main);
	}

	/** Opens an entry of the home screen's title menu (search, recommended users). */
	static Activity homeMenu(int entry) {
		MainTabActivity main = home();
		titleRight(main);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
		return next(main);
	}

	/** The view of a screen that fits, scrolling its list till one is laid out. */
	static View seek(Activity a, Predicate<View> p) {
		View root = a.getWindow().getDecorView(), v = find(root, p);
		ListView l = (ListView) find(root, x -> x instanceof ListView && x.isShown());
		for (int i = 0; v == null && l != null && i < l.getCount(); i++) {
			l.setSelection(i);
			idleFor(20);
			v = find(root, p);
		}
		return v;
	}

	static View seek(Activity a, int id) {
		return seek(a, x -> x.getId() == id);
	}

	static boolean shows(Activity a, String text) {
		return seek(a, v -> v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) != null;
	}

	static View row(Activity a, String text) {
		return seek(a, v -> v.getParent() instanceof ListView && texts(v).contains(text));
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** Taps the list row showing the text, as the ListView reports it. */
	static void tapRow(Activity a, String text) {
		View r = row(a, text);
		ListView l = (ListView) r.getParent();
		int pos = l.getPositionForView(r);
		l.performItemClick(r, pos, l.getItemIdAtPosition(pos));
	}

	/** Submits a screen started for a result and hands its result back. */
	static void submit(Activity to, Activity from) {
		titleRight(from);
		returnTo(to, from);
		idleFor(100);
	}

	static Activity comment(DetailActivity d, String text) {
		Activity push = next(d);
		type(push, R.id.comment_push_edit, text);
		submit(d, push);
		return push;
	}

	@Test
	public void commentReplyAndDeleteOnPost() {
		signUp("13901000011", "阿甲");
		publish(2, "阿甲的晒单");
		DetailActivity d = fromFeed("阿甲的晒单");
		d.findViewById(R.id.detail_comment).performClick();
		comment(d, "欢迎评论");
		assertTrue(shows(d, "欢迎评论"));

		signUp("13901000012", "阿乙");
		DetailActivity d2 = fromFeed("阿甲的晒单");
		tapRow(d2, "欢迎评论");
		Activity push = comment(d2, "我来回复");
		assertEquals("回复：阿甲", ((EditText) push.findViewById(R.id.comment_push_edit)).getHint().toString());
		assertTrue(shows(d2, "阿乙 回复 阿甲") && shows(d2, "我来回复"));
		assertEquals("2", text(d2, R.id.detail_comment));

		tapRow(d2, "我来回复");
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), d2.getString(R.string.ok));
		waitFor(() -> !shows(d2, "我来回复"));
		DetailActivity d3 = fromFeed("阿甲的晒单");
		assertTrue(shows(d3, "欢迎评论") && !shows(d3, "我来回复"));
	}

	@Test
	public void likeAndUnlikeFromCardAndDetail() {
		signUp("13901000021", "小丙");
		publish(2, "小丙的晒单");
		signUp("13901000022", "小丁");
		MainTabActivity main = home();
		waitFor(() -> row(main, "小丙的晒单") != null);
		View card = row(main, "小丙的晒单");
		card.findViewById(R.id.btn_like).performClick();
		assertEquals("1", text(card, R.id.tv_praise_count));
		assertEquals(R.drawable.ic_like_select, shadowOf(((ImageView) card.findViewById(R.id.img_praise_count)).getDrawable()).getCreatedFromResId());
		card.findViewById(R.id.btn_like).performClick(); // a quick second tap is let go: the card keeps the like the server has
		assertEquals("1", text(card, R.id.tv_praise_count));

		card.findViewById(R.id.btn_comment).performClick();
		DetailActivity d = (DetailActivity) next(main);
		waitFor(() -> shows(d, "1人喜欢"));
		TextView like = d.findViewById(R.id.detail_like);
		assertTrue(like.isSelected() && like.getText().toString().equals("1"));
		like.performClick();
		assertTrue(like.getAnimation() != null);
		idleFor(700);
		assertFalse(like.isSelected());
		assertEquals("0", like.getText().toString());
		assertFalse(shows(d, "人喜欢"));

		DetailActivity d2 = fromFeed("小丙的晒单");
		assertEquals("0", text(d2, R.id.detail_like));
		d2.findViewById(R.id.detail_like).performClick();
		idleFor(700);
		DetailActivity d3 = fromFeed("小丙的晒单");
		assertTrue(shows(d3, "1人喜欢") && d3.findViewById(R.id.detail_like).isSelected());
	}

	@Test
	public void itemLikersAndComments() {
		signUp("13901000031", "老戊");
		publish(3, "老戊的相机");
		signUp("13901000032", "老己");
		MainTabActivity main = home();
		Activity d = fromFeed(main, "老戊的相机");
		seek(d, R.id.ll_liker).performClick();
		assertTrue(shows(d, "1人点赞"));
		type(d, R.id.et_input, "还在吗");
		d.findViewById(R.id.btn_ok).performClick();
		waitFor(() -> shows(d, "还在吗"));
		assertEquals("1", text(row(main, "老戊的相机"), R.id.tv_comment_count));

		Activity d2 = fromFeed("老戊的相机");
		assertTrue(shows(d2, "1人点赞") && shows(d2, "还在吗"));
		seek(d2, R.id.ll_like_all).performClick();
		Activity likers = next(d2);
		waitFor(() -> texts(likers).contains("老己"));
		click(likers, "老己");
		Activity profile = next(likers);
		waitFor(() -> texts(profile).contains("老己"));
	}

	@Test
	public void favouriteTabsAndEditMode() {
		signUp("13901000041", "阿庚");
		publish(2, "阿庚的晒单");
		publish(6, "阿庚的拼单");
		signUp("13901000042", "阿辛");
		MainTabActivity main = home();
		for (String desc : new String[] {"阿庚的晒单", "阿庚的拼单"}) {
			DetailActivity d = fromFeed(main, desc);
			d.findViewById(R.id.detail_collect).performClick();
			idleFor(700);
			assertTrue(d.findViewById(R.id.detail_collect).isSelected());
		}
		Activity fav = profileRow(main, R.id.profile_new_collect);
		waitFor(() -> shows(fav, "阿庚的晒单"));
		assertFalse(shows(fav, "阿庚的拼单"));
		fav.findViewById(R.id.tv_pin).performClick();
		waitFor(() -> shows(fav, "阿庚的拼单"));
		assertFalse(shows(fav, "阿庚的晒单"));

		titleRight(fav);
		assertTrue(texts(fav).contains("完成"));
		idleFor(100);
		row(fav, "阿庚的拼单").performClick();
		fav.findViewById(R.id.btn_delete).performClick();
		waitFor(() -> !shows(fav, "阿庚的拼单"));

		DetailActivity d = fromFeed("阿庚的晒单");
		assertTrue(d.findViewById(R.id.detail_collect).isSelected());
		d.findViewById(R.id.detail_collect).performClick();
		idleFor(700);
		assertFalse(d.findViewById(R.id.detail_collect).isSelected());
		BaseListActivity fav2 = (BaseListActivity) profileRow(main, R.id.profile_new_collect);
		waitFor(fav2::isLoaded);
		assertFalse(shows(fav2, "阿庚的晒单"));
		fav2.findViewById(R.id.tv_pin).performClick();
		waitFor(fav2::isLoaded);
		assertFalse(shows(fav2, "阿庚的拼单"));
	}

	/** The goods a FavoriteFragment grid shows, by title. */
	static String grid(View root) {
		StringBuilder b = new StringBuilder();
		for (View v : views(root, v -> v.isShown() && v.getTag() instanceof Goods)) {
			b.append(((Goods) v.getTag()).getTitle()).append(";");
		}
		return b.toString();
	}

	/** FavoriteFragment has no host in the app, AttitionActivity no opener: a plain activity hosts the one, the other starts by its manifest entry. */
	@Test
	public void favouriteItemsGridAndFavouredUsers() {
		signUp("13901000051", "小壬");
		publish(3, "小壬的台灯");
		signUp("13901000052", "小癸");
		Activity d = fromFeed("小壬的台灯");
		seek(d, R.id.ll_save).performClick();
		waitFor(() -> shadowOf(((ImageView) seek(d, R.id.icon_fav_title)).getDrawable()).getCreatedFromResId() == R.drawable.ic_favorite_selected);

		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FavoriteFragment()).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		View root = host.getWindow().getDecorView();
		waitFor(() -> grid(root).equals("小壬的台灯;"));
		click(root, "编辑");
		idleFor(100);
		find(root, v -> v.getTag() instanceof Goods).performClick();
		click(root, "删除");
		waitFor(() -> grid(root).isEmpty());

		BaseListActivity users = Robolectric.buildActivity(AttitionActivity.class).setup().get();
		waitFor(users::isLoaded);
		assertTrue(texts(users), texts(users).startsWith("我的关注"));
	}

	@Test
	public void recommendOnceAndListMine() {
		signUp("13901000061", "大子");
		publish(2, "大子的好物");
		signUp("13901000062", "大丑");
		DetailActivity d = fromFeed("大子的好物");
		d.findViewById(R.id.detail_recommend).performClick();
		Activity push = next(d);
		assertTrue(texts(push).contains("大子的好物"));
		type(push, R.id.recommend_push_edit, "质量很好");
		submit(d, push);
		assertTrue(shows(d, "质量很好"));
		assertEquals("1", text(d, R.id.detail_recommend));
		d.findViewById(R.id.detail_recommend).performClick();
		assertEquals("无法重复推荐", ShadowToast.getTextOfLatestToast());

		DetailActivity d2 = fromFeed("大子的好物");
		while (started() != null);
		d2.findViewById(R.id.detail_recommend).performClick();
		assertEquals("无法重复推荐", ShadowToast.getTextOfLatestToast());
		assertTrue(started() == null);

		Activity mine = profileRow(home(), R.id.profile_new_goods);
		waitFor(() -> shows(mine, "推荐理由：质量很好"));
		assertTrue(texts(mine), texts(mine).startsWith("我的推荐(1)"));
		tapRow(mine, "推荐理由：质量很好");
		Activity d3 = next(mine);
		waitFor(() -> texts(d3).contains("大子的好物"));
	}

	/** The next request the app hands to WeChat. */
	static SendMessageToWX.Req sentToWeChat(Object before) {
		waitFor(() -> WXAPIFactory.getLastReq() != before);
		return (SendMessageToWX.Req) WXAPIFactory.getLastReq();
	}

	static String url(SendMessageToWX.Req req) {
		return ((WXWebpageObject) req.message.mediaObject).webpageUrl;
	}

	@Test
	public void shareToWeChat() throws Exception {
		signUp("13901000071", "二寅");
		String id = publish(2, "二寅的分享");
		String user = myId();
		DetailActivity d = fromFeed("二寅的分享");
		titleRight(d);
		Object before = WXAPIFactory.getLastReq();
		click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), d.getString(R.string.share_to_weixin));
		SendMessageToWX.Req req = sentToWeChat(before);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
		assertTrue("二寅的分享".equals(req.message.title) && req.message.thumbData != null);
		assertEquals(server.baseUrl() + "/h5/share.html?type=2&id=" + id + "&user_id=" + user + "&channel=1", url(req));

		Goods g = new Goods();
		g.setId(id);
		g.setSellerId(user);
		g.setDesc("二寅的分享");
		Activity done = Robolectric.buildActivity(SubmitSuccessActivity.class, new Intent().putExtra("param_goods", g).putExtra("type", 2)).setup().get();
		done.findViewById(R.id.tv_haoyou).performClick();
		req = sentToWeChat(req);
		assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
		assertTrue(url(req).endsWith("&channel=0"));
		WXAPIFactory.setWXAppInstalled(false);
		try {
			done.findViewById(R.id.tv_pengyouquan).performClick();
			assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
		} finally {
			WXAPIFactory.setWXAppInstalled(true);
		}

		Activity web = Robolectric.buildActivity(ActivityWeb.class, new Intent().putExtra("url", url(req))).setup().get();
		Object page = shadowOf((WebView) web.findViewById(R.id.webview)).getJavascriptInterface("fine");
		String pageParam = "{\"title\":\"好物\",\"description\":\"看看\",\"url\":\"" + url(req) + "\",\"imgUrl\":\"" + picture() + "\"}";
		Thread bridge = new Thread(() -> ((ActivityWeb.JavascriptObject) page).share2WeiXin(pageParam)); // the page calls on its own thread
		bridge.start();
		bridge.join();
		idleFor(0);
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), web.getString(R.string.share_to_weixin));
		SendMessageToWX.Req fromWeb = sentToWeChat(req);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, fromWeb.scene);
		assertEquals("好物", fromWeb.message.title);
		assertEquals(url(req), url(fromWeb));

		BrowseTest.post(2, "二寅的无图分享", null); // a post without pictures goes without a thumbnail
		DetailActivity bare = fromFeed("二寅的无图分享");
		titleRight(bare);
		click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), bare.getString(R.string.share_to_weixin));
		assertTrue(sentToWeChat(fromWeb).message.thumbData == null);
	}

	@Test
	public void findUserFollowRemarkUnfollow() {
		signUp("13901000081", "三卯君");
		signUp("13901000082", "三辰");
		Activity search = homeMenu(R.id.ll_search);
		type(search, R.id.et_search, "三卯");
		search.findViewById(R.id.tv_search).performClick();
		waitFor(() -> row(search, "三卯君") != null);
		row(search, "三卯君").performClick();
		Activity profile = next(search);
		waitFor(() -> texts(profile).contains("三卯君") && texts(profile).contains("加关注"));
		profile.findViewById(R.id.tv_veiw_profile).performClick();
		waitFor(() -> text(profile, R.id.tv_veiw_profile).equals("已关注"));

		titleRight(profile);
		Activity remark = next(profile);
		type(remark, R.id.remark_edit, "老同学");
		submit(profile, remark);
		assertTrue(texts(profile).contains("三卯君 | (老同学)"));
		Activity again = Robolectric.buildActivity(profile.getClass(), profile.getIntent()).setup().get();
		waitFor(() -> texts(again).contains("三卯君 | (老同学)"));

		profile.findViewById(R.id.tv_veiw_profile).performClick();
		waitFor(() -> text(profile, R.id.tv_veiw_profile).equals("加关注"));
	}

	/** The follow toggle of the row showing the user, in a fans or follow list. */
	static TextView toggle(Activity list, String nick) {
		return (TextView) row(list, nick).findViewById(R.id.item_fans_attention);
	}

	@Test
	public void recommendedUsersAndFollowLists() {
		signUp("13901000091", "四午");
		signUp("13901000092", "四巳");
		Activity rec = homeMenu(R.id.ll_recommend);
		waitFor(() -> row(rec, "四午") != null);
		for (boolean followed : new boolean[] {true, false, true}) {
			row(rec, "四午").findViewById(R.id.item_superman_check).performClick();
			waitFor(() -> row(rec, "四午").findViewById(R.id.item_superman_check).isSelected() == followed);
			assertEquals(followed ? "" : "关注", text(row(rec, "四午"), R.id.item_superman_attention));
		}

		signUp("13901000093", "四未");
		Activity rec2 = homeMenu(R.id.ll_recommend);
		waitFor(() -> row(rec2, "四巳") != null);
		row(rec2, "四巳").findViewById(R.id.item_superman_head).performClick();
		Activity profile = next(rec2);
		waitFor(() -> texts(profile).contains("四巳"));
		profile.findViewById(R.id.tv_follow).performClick();
		Activity follows = next(profile);
		waitFor(() -> row(follows, "四午") != null);
		assertTrue(texts(follows).startsWith("TA的关注") && !texts(follows).contains("四巳"));
		assertEquals("＋关注", toggle(follows, "四午").getText().toString());
		toggle(follows, "四午").performClick();
		assertEquals("已关注", toggle(follows, "四午").getText().toString());

		row(follows, "四午").findViewById(R.id.item_fans_head).performClick();
		Activity profile2 = next(follows);
		waitFor(() -> texts(profile2).contains("已关注"));
		profile2.findViewById(R.id.tv_fans).performClick();
		Activity fans = next(profile2);
		waitFor(() -> row(fans, "四巳") != null && row(fans, "四未") != null);
		assertTrue(texts(fans).startsWith("TA的粉丝"));
		toggle(fans, "四巳").performClick();
		assertEquals("已关注", toggle(fans, "四巳").getText().toString());

		Activity mine = profileRow(home(), R.id.myfollow_text);
		waitFor(() -> shows(mine, "四巳") && shows(mine, "四午"));
		View add = row(mine, "添加新关注").findViewById(R.id.friends_view);
		assertTrue(add.isShown());
		add.performClick();
		Activity adding = next(mine);
		assertTrue(adding instanceof AddFriendsActivity);
		// a search, a one-letter one that hides the list, then the first again: the list comes back
		for (String word : new String[] {"四午", "四", "四午"}) {
			type(adding, R.id.et_search, word);
			adding.findViewById(R.id.tv_search).performClick();
			waitFor(() -> (row(adding, "四午") != null) == (word.length() > 1));
		}
	}

	/** CommentListActivity has no opener in the app: it starts by its manifest entry. */
	@Test
	public void repliesToMeAnswered() {
		signUp("13901000101", "五申");
		publish(2, "五申的晒单");
		signUp("13901000102", "五酉");
		DetailActivity d = fromFeed("五申的晒单");
		d.findViewById(R.id.detail_comment).performClick();
		comment(d, "在哪买的");

		logIn("13901000101");
		Activity replies = Robolectric.buildActivity(CommentListActivity.class).setup().get();
		waitFor(() -> row(replies, "在哪买的") != null);
		assertTrue(texts(replies).contains("最新评论") && texts(row(replies, "在哪买的")).contains("五酉"));
		tapRow(replies, "在哪买的");
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((EditText) popup.findViewById(R.id.et_input)).setText("淘宝");
		popup.findViewById(R.id.btn_ok).performClick();
		DetailActivity mine = fromFeed("五申的晒单");
		assertTrue(shows(mine, "五申 回复 五酉") && shows(mine, "淘宝"));
	}

	@Test
	public void refusalsKeepTheScreenOpen() {
		signUp("13901000111", "六戌");
		publish(2, "六戌的晒单");
		signUp("13901000112", "六亥");
		DetailActivity d = fromFeed("六戌的晒单");
		d.findViewById(R.id.detail_comment).performClick();
		Activity push = next(d);
		titleRight(push);
		idleFor(300);
		assertNotEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(push.isFinishing());

		d.findViewById(R.id.detail_recommend).performClick();
		Activity why = next(d);
		titleRight(why);
		idleFor(100);
		assertFalse(why.isFinishing());

		d.findViewById(R.id.detail_head_pic).performClick();
		Activity profile = next(d);
		waitFor(() -> texts(profile).contains("加关注"));
		titleRight(profile);
		Activity remark = next(profile);
		type(remark, R.id.remark_edit, "邻居");
		titleRight(remark);
		waitFor(() -> "还没有关注该用户".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(remark.isFinishing());
	}
}
