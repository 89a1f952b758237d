package com.valvarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvarel.R;
import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.model.Goods;
import com.valvarel.feature.yabe.model.Pic;
import com.valvarel.feature.yabe.ui.DetailActivity;
import com.valvarel.feature.yabe.ui.MainTabActivity;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.function.Predicate;

public class SocialTest extends YabeTestBase {

	/** Publishes a share post as the logged-in user, as PostUploader sends it (66), and returns its id. */
	static String picture() {
		try {
			java.io.File f = java.io.File.createTempFile("pic", ".jpg");
			javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", f);
			NetworkTask t = new NetworkTask(38);
			t.putParam("param_img_bytes", f.getPath());
			t.putParam("fileType", "pic");
			t.putParam("param_content_type", "image/jpeg");
			return (String) send(t).getData();
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	static String post(String desc) {
		return post(2, desc);
	}

	/** A post as PostUploader sends it (66): 2 a share, 6 a group-buy (with its price and channel). */
	static String post(int type, String desc) {
		Goods goods = new Goods();
		goods.addPic(new Pic(picture(), "1"));
		goods.setPosttype(type);
		if (type == 6) goods.extData = "{\"buy_channel\":\"淘宝\",\"estimate_price\":1250}";
		goods.setDesc(desc);
		NetworkTask task = new NetworkTask(66);
		task.putParam("post", goods);
		task.putParam("tag_json", new ArrayList<Object>());
		task = send(task);
		assertEquals(task.getMessage(), 1, task.getCode());
		return ((Goods) task.getData()).getId();
	}

	/** Starts the app from its launcher to the main tabs (the upgrade check may open its screen on the way: passed over). */
	static MainTabActivity home() {
		RuntimeEnvironment.getApplication().getSharedPreferences("GuideActivity", Context.MODE_PRIVATE)
				.edit().putInt("guide_version", 1).commit();
		Robolectric.buildActivity(com.valvarel.feature.yabe.ui.YabeActivity.class).setup();
		idleFor(2100);
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
			if (i.getComponent().getClassName().equals(MainTabActivity.class.getName())) {
				return Robolectric.buildActivity(MainTabActivity.class, i).setup().get();
			}
		}
		throw new AssertionError("no main tabs");
	}

	static View find(View root, Predicate<View> p) {
		if (p.test(root)) return root;
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = find(((ViewGroup) root).getChildAt(i), p);
				if (v != null) return v;
			}
		}
		return null;
	}

	/** The view of a screen that fits, scrolling its lists till one is laid out. */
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

	/** Whether the screen shows the text somewhere in it (its lists scrolled through). */
	static boolean shows(Activity a, String text) {
		return seek(a, v -> v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) != null;
	}

	static View seek(Activity a, int id) {
		return seek(a, x -> x.getId() == id);
	}

	/** The list row of a screen showing the text. */
	static View row(Activity a, String text) {
		return seek(a, v -> v.getParent() instanceof ListView && texts(v).contains(text));
	}

	/** Signs in again as an existing account, as the login screen does (83). */
	static void login(String phone) {
		NetworkTask t = new NetworkTask(83);
		t.putParam("param_mobile", phone);
		t.putParam("password", "abc123");
		assertEquals(1, send(t).getCode());
	}

	/** Clicks the view showing exactly this text (or its nearest clickable parent). */
	static void click(View root, String text) {
		View v = find(root, x -> x instanceof android.widget.TextView && text.equals(((android.widget.TextView) x).getText().toString()));
		while (v != null && !v.isClickable()) v = (View) v.getParent();
		assertTrue("no " + text + " in " + texts(root), v != null);
		v.performClick();
	}

	static void click(Activity a, String text) {
		click(a.getWindow().getDecorView(), text);
	}

	/** Taps the list row showing the text, as the ListView reports it. */
	static void tapRow(Activity a, String text) {
		View r = row(a, text);
		android.widget.ListView l = (android.widget.ListView) r.getParent();
		int pos = l.getPositionForView(r);
		l.performItemClick(r, pos, l.getItemIdAtPosition(pos));
	}

	/** Confirms the dialog shown last with the button of this text. */
	static void confirm(String text) {
		click(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
	}

	/** Hands the result a finished screen set back to the screen that started it. */
	static void returnTo(Activity to, Activity from) {
		assertTrue(from.isFinishing());
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		idleFor(100);
	}

	/** Opens the post's detail from its feed card's comment button. */
	static DetailActivity detailFromFeed(String desc) {
		return detailFromFeed(home(), desc);
	}

	static DetailActivity detailFromFeed(MainTabActivity main, String desc) {
		waitFor(() -> row(main, desc) != null);
		row(main, desc).findViewById(R.id.btn_comment).performClick();
		DetailActivity d = (DetailActivity) next(main);
		waitFor(() -> texts(d).contains(desc));
		return d;
	}

	static Activity comment(DetailActivity d, String text) {
		Activity push = next(d);
		((EditText) push.findViewById(R.id.comment_push_edit)).setText(text);
		push.findViewById(R.id.rltitleright).performClick();
		waitFor(push::isFinishing);
		returnTo(d, push);
		return push;
	}

	@Test
	public void commentReplyAndDeleteOnPost() {
		signUp("13901000011", "阿甲");
		post("阿甲的晒单");
		DetailActivity d = detailFromFeed("阿甲的晒单");
		d.findViewById(R.id.detail_comment).performClick();
		comment(d, "欢迎评论");
		assertTrue(texts(d), texts(d).contains("阿甲 | 欢迎评论"));

		signUp("13901000012", "阿乙");
		DetailActivity d2 = detailFromFeed("阿甲的晒单");
		tapRow(d2, "欢迎评论");
		Activity push = comment(d2, "我来回复");
		assertEquals("回复：阿甲", ((EditText) push.findViewById(R.id.comment_push_edit)).getHint().toString());
		assertTrue(texts(d2), texts(d2).contains("阿乙 回复 阿甲 | 我来回复"));
		assertTrue(texts(d2), texts(d2).contains(" 2 |"));

		tapRow(d2, "我来回复");
		confirm(d2.getString(R.string.ok));
		waitFor(() -> !texts(d2).contains("我来回复"));
		DetailActivity d3 = detailFromFeed("阿甲的晒单");
		assertTrue(texts(d3), texts(d3).contains("阿甲 | 欢迎评论") && !texts(d3).contains("我来回复"));
	}

	@Test
	public void likeAndUnlikeFromCardAndDetail() {
		signUp("13901000021", "小丙");
		post("小丙的晒单");
		signUp("13901000022", "小丁");
		MainTabActivity main = home();
		waitFor(() -> row(main, "小丙的晒单") != null);
		View card = row(main, "小丙的晒单");
		idleFor(600);
		card.findViewById(R.id.btn_like).performClick();
		assertEquals("1", ((TextView) card.findViewById(R.id.tv_praise_count)).getText().toString());
		assertEquals(R.drawable.ic_like_select, shadowOf(((ImageView) card.findViewById(R.id.img_praise_count)).getDrawable()).getCreatedFromResId());

		card.findViewById(R.id.btn_comment).performClick();
		DetailActivity d = (DetailActivity) next(main);
		waitFor(() -> texts(d).contains("1人喜欢"));
		TextView like = d.findViewById(R.id.detail_like);
		assertTrue(like.isSelected());
		assertEquals("1", like.getText().toString());
		like.performClick();
		assertTrue(like.getAnimation() != null);
		idleFor(700);
		assertFalse(like.isSelected());
		assertEquals("0", like.getText().toString());
		assertFalse(texts(d).contains("人喜欢"));

		DetailActivity d2 = detailFromFeed("小丙的晒单");
		assertEquals("0", ((TextView) d2.findViewById(R.id.detail_like)).getText().toString());
		d2.findViewById(R.id.detail_like).performClick();
		idleFor(700);
		DetailActivity d3 = detailFromFeed("小丙的晒单");
		assertTrue(texts(d3).contains("1人喜欢") && d3.findViewById(R.id.detail_like).isSelected());
	}

	/** Publishes an item as the logged-in user, as the sell screen's uploader sends it (31). */
	static String item(String title) {
		Goods goods = new Goods();
		goods.addPic(new Pic(picture(), "1"));
		goods.setTitle(title);
		goods.setDesc(title);
		goods.setMinPrice(5000);
		goods.setVisible("15");
		NetworkTask task = new NetworkTask(31);
		task.putParam("goods", goods);
		task = send(task);
		assertEquals(task.getMessage(), 1, task.getCode());
		return ((Goods) task.getData()).getId();
	}

	static Activity itemFromFeed(String title) {
		return itemFromFeed(home(), title);
	}

	static Activity itemFromFeed(MainTabActivity main, String title) {
		waitFor(() -> row(main, title) != null);
		row(main, title).findViewById(R.id.btn_comment).performClick();
		Activity d = next(main);
		waitFor(() -> texts(d).contains("[闲置] " + title));
		return d;
	}

	@Test
	public void itemLikersAndComments() {
		signUp("13901000031", "老戊");
		item("老戊的相机");
		signUp("13901000032", "老己");
		MainTabActivity main = home();
		Activity d = itemFromFeed(main, "老戊的相机");
		seek(d, R.id.ll_liker).performClick();
		assertTrue(texts(d), texts(d).contains("1人点赞"));
		((EditText) d.findViewById(R.id.et_input)).setText("还在吗");
		d.findViewById(R.id.btn_ok).performClick();
		waitFor(() -> texts(d).contains("还在吗"));
		assertEquals("1", ((TextView) row(main, "老戊的相机").findViewById(R.id.tv_comment_count)).getText().toString());

		Activity d2 = itemFromFeed("老戊的相机");
		assertTrue(shows(d2, "1人点赞") && shows(d2, "还在吗"));
		seek(d2, R.id.ll_like_all).performClick();
		Activity likers = next(d2);
		waitFor(() -> texts(likers).contains("老己"));
		click(likers, "老己");
		Activity profile = next(likers);
		waitFor(() -> texts(profile).contains("老己"));
	}

	static Activity profileRow(MainTabActivity main, int row) {
		main.getWindow().getDecorView().findViewWithTag("radio_button3").performClick();
		idleFor(100);
		main.findViewById(row).performClick();
		return next(main);
	}

	@Test
	public void favouriteTabsAndEditMode() {
		signUp("13901000041", "阿庚");
		post(2, "阿庚的晒单");
		post(6, "阿庚的拼单");
		signUp("13901000042", "阿辛");
		MainTabActivity main = home();
		for (String desc : new String[] {"阿庚的晒单", "阿庚的拼单"}) {
			DetailActivity d = detailFromFeed(main, desc);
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

		fav.findViewById(R.id.rltitleright).performClick();
		assertTrue(texts(fav).contains("完成"));
		idleFor(100);
		row(fav, "阿庚的拼单").performClick();
		fav.findViewById(R.id.btn_delete).performClick();
		waitFor(() -> !shows(fav, "阿庚的拼单"));

		DetailActivity d = detailFromFeed("阿庚的晒单");
		assertTrue(d.findViewById(R.id.detail_collect).isSelected());
		d.findViewById(R.id.detail_collect).performClick();
		idleFor(700);
		assertFalse(d.findViewById(R.id.detail_collect).isSelected());
		Activity fav2 = profileRow(main, R.id.profile_new_collect);
		waitFor(() -> ((com.valvarel.feature.yabe.ui.BaseListActivity) fav2).isLoaded());
		assertFalse(shows(fav2, "阿庚的晒单"));
		fav2.findViewById(R.id.tv_pin).performClick();
		waitFor(() -> ((com.valvarel.feature.yabe.ui.BaseListActivity) fav2).isLoaded());
		assertFalse(shows(fav2, "阿庚的拼单"));
	}

	/** The goods a FavoriteFragment grid shows, by title. */
	static String grid(View root) {
		StringBuilder b = new StringBuilder();
		find(root, v -> {
			if (v.isShown() && v.getTag() instanceof Goods) b.append(((Goods) v.getTag()).getTitle()).append(";");
			return false;
		});
		return b.toString();
	}

	@Test
	public void favouriteItemsGridAndFavouredUsers() {
		signUp("13901000051", "小壬");
		item("小壬的台灯");
		signUp("13901000052", "小癸");
		Activity d = itemFromFeed("小壬的台灯");
		seek(d, R.id.ll_save).performClick();
		waitFor(() -> shadowOf(((ImageView) d.findViewById(R.id.icon_fav_title)).getDrawable()).getCreatedFromResId() == R.drawable.ic_favorite_selected);

		android.support.v4.app.FragmentActivity host = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new com.valvarel.feature.yabe.ui.FavoriteFragment()).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		View root = host.getWindow().getDecorView();
		waitFor(() -> grid(root).equals("小壬的台灯;"));
		click(root, "编辑");
		idleFor(100);
		find(root, v -> v.getTag() instanceof Goods).performClick();
		click(root, "删除");
		waitFor(() -> grid(root).isEmpty());

		Activity users = Robolectric.buildActivity(com.valvarel.feature.yabe.ui.AttitionActivity.class).setup().get();
		waitFor(((com.valvarel.feature.yabe.ui.BaseListActivity) users)::isLoaded);
		assertTrue(texts(users), texts(users).startsWith("我的关注"));
	}

	@Test
	public void recommendOnceAndListMine() {
		signUp("13901000061", "大子");
		post("大子的好物");
		signUp("13901000062", "大丑");
		DetailActivity d = detailFromFeed("大子的好物");
		d.findViewById(R.id.detail_recommend).performClick();
		Activity push = next(d);
		assertTrue(texts(push).contains("大子的好物"));
		((EditText) push.findViewById(R.id.recommend_push_edit)).setText("质量很好");
		push.findViewById(R.id.rltitleright).performClick();
		waitFor(push::isFinishing);
		returnTo(d, push);
		assertTrue(shows(d, "质量很好"));
		assertEquals("1", ((TextView) d.findViewById(R.id.detail_recommend)).getText().toString());
		d.findViewById(R.id.detail_recommend).performClick();
		assertEquals("无法重复推荐", ShadowToast.getTextOfLatestToast());

		DetailActivity d2 = detailFromFeed("大子的好物");
		while (shadowOf(d2).getNextStartedActivity() != null);
		d2.findViewById(R.id.detail_recommend).performClick();
		assertEquals("无法重复推荐", ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(d2).getNextStartedActivity() == null);

		Activity mine = profileRow(home(), R.id.profile_new_goods);
		waitFor(() -> shows(mine, "推荐理由：质量很好"));
		assertTrue(texts(mine), texts(mine).startsWith("我的推荐(1)"));
		tapRow(mine, "推荐理由：质量很好");
		DetailActivity d3 = (DetailActivity) next(mine);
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
	public void shareToWeChat() {
		signUp("13901000071", "二寅");
		String id = post("二寅的分享");
		String user = com.valvarel.feature.yabe.logic.ServiceManager.getInstance().getValidAccount().getId();
		DetailActivity d = detailFromFeed("二寅的分享");
		d.findViewById(R.id.rltitleright).performClick();
		Object before = WXAPIFactory.getLastReq();
		click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), d.getString(R.string.share_to_weixin));
		SendMessageToWX.Req req = sentToWeChat(before);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
		assertEquals("二寅的分享", req.message.title);
		assertTrue(req.message.thumbData != null);
		assertEquals(server.baseUrl() + "/h5/share.html?type=2&id=" + id + "&user_id=" + user + "&channel=1", url(req));

		Goods g = new Goods();
		g.setId(id);
		g.setSellerId(user);
		g.setDesc("二寅的分享");
		Activity done = Robolectric.buildActivity(com.valvarel.feature.yabe.ui.SubmitSuccessActivity.class,
				new Intent().putExtra("param_goods", g).putExtra("type", 2)).setup().get();
		done.findViewById(R.id.tv_haoyou).performClick();
		req = sentToWeChat(req);
		assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
		assertTrue(url(req).endsWith("&channel=0"));

		Activity web = Robolectric.buildActivity(com.valvarel.feature.yabe.ui.ActivityWeb.class,
				new Intent().putExtra("url", url(req))).setup().get();
		Object page = shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getJavascriptInterface("fine");
		((com.valvarel.feature.yabe.ui.ActivityWeb.JavascriptObject) page).share2WeiXin("{\"title\":\"好物\",\"description\":\"看看\",\"url\":\"" + url(req)
				+ "\",\"imgUrl\":\"" + picture() + "\"}");
		confirm(web.getString(R.string.share_to_weixin));
		SendMessageToWX.Req fromWeb = sentToWeChat(req);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, fromWeb.scene);
		assertEquals("好物", fromWeb.message.title);
		assertEquals(url(req), url(fromWeb));
	}

	/** Opens an entry of the home screen's title menu (search, recommended users). */
	static Activity homeMenu(int entry) {
		MainTabActivity main = home();
		main.findViewById(R.id.rltitleright).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
		return next(main);
	}

	static String followText(Activity profile) {
		return ((TextView) profile.findViewById(R.id.tv_veiw_profile)).getText().toString();
	}

	@Test
	public void findUserFollowRemarkUnfollow() {
		signUp("13901000081", "三卯君");
		signUp("13901000082", "三辰");
		Activity search = homeMenu(R.id.ll_search);
		((EditText) search.findViewById(R.id.et_search)).setText("三卯");
		search.findViewById(R.id.tv_search).performClick();
		waitFor(() -> row(search, "三卯君") != null);
		row(search, "三卯君").performClick();
		Activity profile = next(search);
		waitFor(() -> texts(profile).contains("加关注"));
		assertTrue(texts(profile).contains("三卯君"));
		profile.findViewById(R.id.tv_veiw_profile).performClick();
		waitFor(() -> followText(profile).equals("已关注"));

		profile.findViewById(R.id.rltitleright).performClick();
		Activity remark = next(profile);
		((EditText) remark.findViewById(R.id.remark_edit)).setText("老同学");
		remark.findViewById(R.id.rltitleright).performClick();
		waitFor(remark::isFinishing);
		returnTo(profile, remark);
		assertTrue(texts(profile).contains("三卯君 | (老同学)"));
		Activity again = Robolectric.buildActivity(profile.getClass(), profile.getIntent()).setup().get();
		waitFor(() -> texts(again).contains("三卯君 | (老同学)"));

		profile.findViewById(R.id.tv_veiw_profile).performClick();
		waitFor(() -> followText(profile).equals("加关注"));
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
			assertEquals(followed ? "" : "关注", ((TextView) row(rec, "四午").findViewById(R.id.item_superman_attention)).getText().toString());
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
	}

	@Test
	public void repliesToMeAnswered() {
		signUp("13901000101", "五申");
		post("五申的晒单");
		signUp("13901000102", "五酉");
		DetailActivity d = detailFromFeed("五申的晒单");
		d.findViewById(R.id.detail_comment).performClick();
		comment(d, "在哪买的");

		login("13901000101");
		Activity replies = Robolectric.buildActivity(com.valvarel.feature.yabe.ui.CommentListActivity.class).setup().get();
		waitFor(() -> row(replies, "在哪买的") != null);
		assertTrue(texts(replies), texts(replies).contains("最新评论") && texts(row(replies, "在哪买的")).contains("五酉"));
		tapRow(replies, "在哪买的");
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((EditText) popup.findViewById(R.id.et_input)).setText("淘宝");
		popup.findViewById(R.id.btn_ok).performClick();
		waitFor(() -> !shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		DetailActivity mine = detailFromFeed("五申的晒单");
		assertTrue(shows(mine, "五申 回复 五酉") && shows(mine, "淘宝"));
	}

	@Test
	public void refusalsKeepTheScreenOpen() {
		signUp("13901000111", "六戌");
		post("六戌的晒单");
		signUp("13901000112", "六亥");
		DetailActivity d = detailFromFeed("六戌的晒单");
		d.findViewById(R.id.detail_comment).performClick();
		Activity push = next(d);
		push.findViewById(R.id.rltitleright).performClick();
		waitFor(() -> "评论内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(push.isFinishing());

		d.findViewById(R.id.detail_recommend).performClick();
		Activity why = next(d);
		why.findViewById(R.id.rltitleright).performClick();
		idleFor(100);
		assertFalse(why.isFinishing());

		d.findViewById(R.id.detail_head_pic).performClick();
		Activity profile = next(d);
		waitFor(() -> texts(profile).contains("加关注"));
		profile.findViewById(R.id.rltitleright).performClick();
		Activity remark = next(profile);
		((EditText) remark.findViewById(R.id.remark_edit)).setText("邻居");
		remark.findViewById(R.id.rltitleright).performClick();
		waitFor(() -> "还没有关注该用户".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(remark.isFinishing());
	}
}
