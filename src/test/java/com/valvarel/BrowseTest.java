package com.valvarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import com.valvarel.feature.yabe.ui.view.LoadMoreView;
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
			if (!(v instanceof LoadMoreView)) {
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
		System.out.println("TA " + System.currentTimeMillis());
		signUp("13900000201", "卖家甲");
		System.out.println("TB " + System.currentTimeMillis());
		String pic = picture();
		System.out.println("TC " + System.currentTimeMillis());
		for (int i = 0; i < 20; i++) {
			item("旧物" + i, 100 + i, pic);
		}
		item("旧自行车", 12000, pic);
		post(1, "求购一台相机", new ArrayList<String>());
		post(2, "好物分享一下", Arrays.asList("骑行"), pic);
		post(6, "拼单买水果", new ArrayList<String>(), pic);
		System.out.println("T0 " + System.currentTimeMillis());
		RuntimeEnvironment.getApplication().getSharedPreferences("GuideActivity", Context.MODE_PRIVATE).edit()
				.putInt("guide_version", 1).commit();
		signUp("13900000202", "买家乙");
		System.out.println("T01 " + System.currentTimeMillis());
		Activity main = launch();
		System.out.println("T1 " + System.currentTimeMillis());
		ListView lv = feedList(main);
		waitFor(() -> rows(lv).size() > 4);
		List<String> r = rows(lv);
		assertTrue(r.toString(), r.get(0).contains("拼单买水果") && r.get(1).contains("好物分享一下")
				&& r.get(2).contains("求购一台相机") && r.get(3).contains("旧自行车") && r.get(0).contains("卖家甲"));
		assertEquals(20, r.size());

		// pull to refresh brings in what was posted since
		post(2, "新鲜的分享", new ArrayList<String>(), pic);
		((PullToRefreshBase<?>) lv.getParent().getParent()).pullToRefresh(PullToRefreshBase.Mode.PULL_FROM_START);
		waitFor(() -> rows(lv).get(0).contains("新鲜的分享"));

		// the title filter: goods only
		click(main.getWindow().getDecorView(), "Yabe ▼");
		ListView groups = (ListView) popup().findViewById(R.id.lvGroup);
		groups.performItemClick(null, 0, 0);
		waitFor(() -> rows(lv).get(0).contains("旧自行车"));
		assertTrue(texts(main).contains("商品 ▼"));
		assertEquals(20, rows(lv).size());

		System.out.println("T2 " + System.currentTimeMillis());
		// scrolling to the end loads the next 20
		row(lv, lv.getCount() - 1);
		dragUp(lv);
		waitFor(() -> rows(lv).size() > 20);
		System.out.println("AFTER MORE " + rows(lv).subList(18, rows(lv).size()));

		System.out.println("T3 " + System.currentTimeMillis());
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

	@Test
	public void explore() {
	}
}
