package com.valvarel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.model.AddressInfo;
import com.valvarel.feature.yabe.model.Goods;
import com.valvarel.feature.yabe.model.MixedGoods;
import com.valvarel.feature.yabe.model.Pic;
import com.google.wheel.WheelView;
import com.valvarel.feature.yabe.protocol.models.FeedUserNewResult;
import com.valvarel.feature.yabe.protocol.models.OrderParam;
import com.valvarel.feature.yabe.ui.MyPinActivity;
import com.valvarel.feature.yabe.ui.DetailActivity;
import com.valvarel.feature.yabe.ui.InBuyedActivity;
import com.valvarel.feature.yabe.ui.InSaleActivity;
import com.valvarel.feature.yabe.ui.InSoldActivity;
import com.valvarel.feature.yabe.ui.ProductDetailNewActivity;
import com.valvarel.feature.yabe.utils.AndroidUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Offers, sales, orders and group-buys, between a seller and a buyer made through the app. */
public class TradeTest extends YabeTestBase {

	/** Publishes an item with one picture as the logged-in user, as the publish screen does (31). */
	static String item(String title) {
		Goods g = new Goods();
		g.setTitle(title);
		g.setDesc(title);
		g.setVisible("15");
		Pic pic = new Pic();
		pic.setFirstPic("1");
		pic.setUrl(server.baseUrl() + "/files/1.jpg");
		g.addPic(pic);
		NetworkTask t = new NetworkTask(31);
		t.putParam("goods", g);
		t = send(t);
		assertEquals(t.getMessage(), 1, t.getCode());
		return ((Goods) t.getData()).getId();
	}

	/** Saves a delivery address for the logged-in user, as the address screen does (5). */
	static void address() {
		AddressInfo a = new AddressInfo();
		a.setReceiver("王五");
		a.setReceiverPhone("13903999999");
		a.setProvince("北京市");
		a.setCity("北京市");
		a.setDistrict("朝阳区");
		a.setAddress("建国路1号");
		a.setUserId(me());
		NetworkTask t = new NetworkTask(5);
		t.putParam("param_address", AndroidUtils.toJson(a));
		assertEquals(1, send(t).getCode());
	}

	/** Logs the app in as an existing account (83), as the login screen does. */
	static void login(String phone) {
		NetworkTask t = new NetworkTask(83);
		t.putParam("param_mobile", phone);
		t.putParam("password", "abc123");
		assertEquals(1, send(t).getCode());
	}

	static String me() {
		return ServiceManager.getInstance().getValidAccount().getId();
	}

	static <T extends Activity> T open(Class<T> cls, Intent intent) {
		intent.setClass(RuntimeEnvironment.getApplication(), cls);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The window added last (a popup or dialog), as the user sees it on top. */
	@SuppressWarnings("unchecked")
	static View top() {
		try {
			Class<?> g = Class.forName("android.view.WindowManagerGlobal");
			java.lang.reflect.Field f = g.getDeclaredField("mViews");
			f.setAccessible(true);
			List<View> views = (List<View>) f.get(g.getMethod("getInstance").invoke(null));
			return views.get(views.size() - 1);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** The shown view whose text is the given one. */
	static View find(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = find(((ViewGroup) root).getChildAt(i), text);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	static void click(View root, String text) {
		View v = find(root, text);
		assertNotNull("no " + text + " in " + texts(root), v);
		while (!v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		idleFor(600);
		v.performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	static void click(Activity a, String text) {
		click(a.getWindow().getDecorView(), text);
	}

	/** The list row showing the text. */
	static View row(Activity a, String text) {
		View v = find(a.getWindow().getDecorView(), text);
		assertNotNull("no " + text + " in " + texts(a), v);
		while (!(v.getParent() instanceof AdapterView)) {
			v = (View) v.getParent();
		}
		return v;
	}

	/** Swipes the row open and taps its menu button. */
	static void swipe(Activity a, String rowText, String button) {
		View row = row(a, rowText);
		SwipeMenuListView list = (SwipeMenuListView) row.getParent();
		list.smoothOpenMenu(list.getPositionForView(row));
		click(row, button);
	}

	/** Taps the list row, as the list hands it to its item listener. */
	static void tap(Activity a, String text) {
		View row = row(a, text);
		AdapterView<?> list = (AdapterView<?>) row.getParent();
		list.performItemClick(row, list.getPositionForView(row), 0);
	}

	static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	static void see(Activity a, String text) {
		try {
			waitFor(() -> texts(a).contains(text));
		} catch (AssertionError e) {
			throw new AssertionError("no " + text + " in " + texts(a) + " / toast " + ShadowToast.getTextOfLatestToast());
		}
	}

	static ProductDetailNewActivity detail(String id, String seller) {
		MixedGoods g = new MixedGoods();
		g.item_id = id;
		g.seller_id = seller;
		ProductDetailNewActivity a = open(ProductDetailNewActivity.class, new Intent().putExtra("param_product", g));
		see(a, "闲置详情");
		return a;
	}

	/** Bids from the detail's offer popup. */
	static void bid(ProductDetailNewActivity d, String price) {
		click(d, ((TextView) d.findViewById(R.id.btn_offer_price)).getText().toString());
		View popup = top();
		type(popup, R.id.bid_price, price);
		type(popup, R.id.bid_memo, "诚心要");
		click(popup, "出价");
	}

	/** Starts a group-buy as the logged-in user, as the group-buy publish screen does (66). */
	static String pin(String desc) {
		Goods g = new Goods();
		g.setDesc(desc);
		g.setPosttype(6);
		g.extData = "{\"buy_channel\":\"超市\",\"estimate_price\":1250}";
		NetworkTask t = new NetworkTask(66);
		t.putParam("post", g);
		t.putParam("tag_json", new java.util.ArrayList<Object>());
		t = send(t);
		assertEquals(t.getMessage(), 1, t.getCode());
		return ((Goods) t.getData()).getId();
	}

	/** Joins the group-buy as the logged-in user, as the join screen sends it (106). */
	static void join(String id, String owner, String name) {
		OrderParam o = new OrderParam();
		o.post_id = id;
		o.owner_id = owner;
		o.quantity = "3";
		o.note = "周末取";
		o.receive_info = "{\"province\":\"浙江省\",\"city\":\"杭州市\",\"district\":\"西湖区\",\"address\":\"文三路2号\",\"receiver\":\"" + name
				+ "\",\"receiver_phone\":\"13903888888\"}";
		NetworkTask t = new NetworkTask(106);
		t.putParam("post_order_json", o);
		assertEquals(1, send(t).getCode());
	}

	static DetailActivity post(String id, String owner) {
		FeedUserNewResult.FeedItem f = new FeedUserNewResult.FeedItem();
		f.object_id = id;
		f.owner_id = owner;
		DetailActivity a = open(DetailActivity.class, new Intent().putExtra("param_post", f));
		see(a, "拼单详情");
		return a;
	}

	/** A bid by the new buyer on a new item of the new seller, accepted by the seller on its sale list. */
	static void deal(String seller, String buyer, String title) {
		signUp(seller, "卖家" + title);
		String sellerId = me();
		String id = item(title);
		signUp(buyer, "买家" + title);
		address();
		bid(detail(id, sellerId), "66.5");
		login(seller);
		InSaleActivity s = open(InSaleActivity.class, new Intent());
		see(s, "买家" + title);
		click(row(s, "买家" + title), "成交");
		waitFor(() -> find(top(), "订单已生成") != null);
		click(top(), "留在此页");
	}

	/** Opens the order from the row of a list of trades. */
	static Activity order(Activity list, String title) {
		see(list, title);
		row(list, title).findViewById(R.id.ll_content).performClick();
		return next(list);
	}

	@org.junit.Before
	public void log() { org.robolectric.shadows.ShadowLog.stream = System.out; }

	@Test
	public void offerAndChangeIt() {
		signUp("13903000001", "卖家一");
		String seller = me();
		String id = item("旧台灯");
		signUp("13903000002", "买家一");
		ProductDetailNewActivity d = detail(id, seller);
		bid(d, "25");
		see(d, "修改出价");
		assertEquals("您还没有设置收货地址，请到设置中添加", ShadowToast.getTextOfLatestToast());
		// 再次打开：弹窗带出当前出价（23），改为 18
		d = detail(id, seller);
		click(d, "修改出价");
		View popup = top();
		waitFor(() -> ((EditText) popup.findViewById(R.id.bid_price)).getText().length() > 0);
		assertEquals("25.00", ((EditText) popup.findViewById(R.id.bid_price)).getText().toString());
		type(popup, R.id.bid_price, "18");
		click(popup, "出价");
		see(d, "已有1人出价");
		// 在“我买到的 - 出价中”里重新出价（OfferActivity）
		InBuyedActivity b = open(InBuyedActivity.class, new Intent());
		see(b, "18.00");
		click(b, "重新出价");
		Activity offer = next(b);
		waitFor(() -> "18.00".equals(((EditText) offer.findViewById(R.id.offer_price)).getText().toString()));
		type(offer.getWindow().getDecorView(), R.id.offer_price, "20");
		click(offer, offer.getString(R.string.rebid));
		waitFor(offer::isFinishing);
		shadowOf(b).receiveResult(shadowOf(b).getNextStartedActivityForResult().intent, shadowOf(offer).getResultCode(), null);
		see(b, "20.00");
		// 卖家在“我的出售”里看到改后的出价
		login("13903000001");
		InSaleActivity s = open(InSaleActivity.class, new Intent());
		see(s, "买家一");
		System.out.println("INSALE " + texts(s));
		assertTrue(texts(s).contains("20.00"));
	}

	@Test
	public void sellerAcceptsOneBidAndRejectsAnother() {
		signUp("13903000011", "卖家二");
		String seller = me();
		String id = item("自行车");
		signUp("13903000012", "买家甲");
		bid(detail(id, seller), "100");
		signUp("13903000013", "买家乙");
		bid(detail(id, seller), "120");
		login("13903000011");
		InSaleActivity s = open(InSaleActivity.class, new Intent());
		see(s, "买家乙");
		swipe(s, "买家甲", "拒绝");
		waitFor(() -> find(row(s, "买家甲"), "拒绝") != null);
		login("13903000012");
		InBuyedActivity b = open(InBuyedActivity.class, new Intent());
		see(b, "卖家已拒绝");
		login("13903000011");
		click(row(s, "买家乙"), "成交");
		waitFor(() -> find(top(), "订单已生成") != null);
		click(top(), "前往查看");
		Activity sold = next(s);
		see(sold, "待付款");
		System.out.println("SOLD " + texts(sold));
		login("13903000013");
		b = open(InBuyedActivity.class, new Intent());
		see(b, "已成交");
		click(b, "已购买");
		see(b, "待付款");
		System.out.println("BOUGHT " + texts(b));
	}

	@Test
	public void orderIsPaidShippedAndReceived() {
		deal("13903000021", "13903000022", "相机");
		login("13903000022");
		InBuyedActivity b = open(InBuyedActivity.class, new Intent());
		click(b, "已购买");
		Activity o = order(b, "相机");
		see(o, "卖家已接受请尽快付款");
		System.out.println("ORDER1 " + texts(o));
		click(o, "立即支付");
		click(top(), "支付宝支付");
		assertEquals("功能暂未开放", ShadowToast.getTextOfLatestToast());
		click(o, "立即支付");
		click(top(), "线下已支付");
		see(o, "买家已付款");
		System.out.println("ORDER2 " + texts(o));
		login("13903000021");
		Activity sold = open(InSoldActivity.class, new Intent());
		o = order(sold, "相机");
		see(o, "线下支付");
		System.out.println("ORDER3 " + texts(o));
		click(o, "发货");
		see(o, "卖家已发货");
		login("13903000022");
		b = open(InBuyedActivity.class, new Intent());
		click(b, "已购买");
		o = order(b, "相机");
		click(o, "确认收货");
		see(o, "交易已完成");
		System.out.println("ORDER4 " + texts(o));
	}

	@Test
	public void takeOffSaleRelistAndEdit() {
		signUp("13903000031", "卖家三");
		String seller = me();
		String id = item("书架");
		signUp("13903000032", "买家三");
		ProductDetailNewActivity d = detail(id, seller);
		assertNotNull(find(d.getWindow().getDecorView(), "出价"));
		login("13903000031");
		InSaleActivity s = open(InSaleActivity.class, new Intent());
		see(s, "在售中(1)");
		swipe(s, "书架", "编辑");
		Intent edit = shadowOf(s).getNextStartedActivity();
		assertEquals(id, ((MixedGoods) edit.getSerializableExtra("param_product")).item_id);
		swipe(s, "书架", "下架");
		waitFor(() -> find(s.getWindow().getDecorView(), "书架") == null);
		login("13903000032");
		d = detail(id, seller);
		assertNull(find(d.getWindow().getDecorView(), "出价"));
		login("13903000031");
		s.findViewById(R.id.main_radio).findViewWithTag("radio_button1").performClick();
		see(s, "非在售(1)");
		System.out.println("OUT " + texts(s));
		swipe(s, "书架", "重新上架");
		see(s, "非在售(0)");
		login("13903000032");
		d = detail(id, seller);
		assertNotNull(find(d.getWindow().getDecorView(), "出价"));
	}

	@Test
	public void joinGroupBuyAndSeeItsRecords() {
		signUp("13903000041", "团长");
		String owner = me();
		String id = pin("一起买大米");
		signUp("13903000042", "团员");
		address();
		DetailActivity d = post(id, owner);
		click(d, "我要跟单");
		Activity f = next(d);
		see(f, "所在地区：北京市 北京市 朝阳区");
		System.out.println("FOLLOW " + texts(f));
		click(f, "所在地区：北京市 北京市 朝阳区");
		View picker = top();
		((WheelView) picker.findViewById(R.id.id_province)).setCurrentItem(3);
		((WheelView) picker.findViewById(R.id.id_city)).setCurrentItem(1);
		((WheelView) picker.findViewById(R.id.id_district)).setCurrentItem(2);
		click(picker, "确定");
		see(f, "所在地区：广东省 深圳市 南山区");
		type(f.getWindow().getDecorView(), R.id.follow_order_num, "2");
		click(f, "提交");
		waitFor(f::isFinishing);
		assertEquals("跟单成功", ShadowToast.getTextOfLatestToast());
		shadowOf(d).receiveResult(shadowOf(d).getNextStartedActivityForResult().intent, shadowOf(f).getResultCode(), null);
		see(d, "跟单(2)");
		login("13903000041");
		d = post(id, owner);
		click(d, "跟单(2)");
		Activity r = next(d);
		see(r, "2件");
		System.out.println("RECORDS " + texts(r));
	}

	@Test
	public void manageMyGroupBuy() {
		signUp("13903000051", "团长五");
		String owner = me();
		String id = pin("拼水果");
		signUp("13903000052", "张三");
		join(id, owner, "张三");
		MyPinActivity p = open(MyPinActivity.class, new Intent());
		see(p, "待接受");
		System.out.println("JOINED " + texts(p));
		signUp("13903000053", "李四");
		join(id, owner, "李四");
		login("13903000051");
		p = open(MyPinActivity.class, new Intent());
		click(p, "我发起的");
		see(p, "拼水果");
		System.out.println("STARTED " + texts(p));
		click(p, "拼水果");
		Activity m = next(p);
		see(m, "李四");
		System.out.println("MANAGE " + texts(m));
		click(row(m, "张三"), "接受");
		click(top(), "确认");
		click(row(m, "李四"), "拒绝");
		click(top(), "确认");
		idleFor(3000);
		System.out.println("MANAGE1 " + texts(m));
		row(m, "张三").performClick();
		Activity o = next(m);
		System.out.println("ORDERDETAIL " + texts(o));
		click(m, "截止拼团");
		click(top(), "确认");
		see(m, "已截止");
		click(p, "拼水果");
		m = next(p);
		see(m, "已拒绝");
		System.out.println("MANAGE2 " + texts(m));
		login("13903000052");
		p = open(MyPinActivity.class, new Intent());
		see(p, "已接受");
		login("13903000053");
		p = open(MyPinActivity.class, new Intent());
		see(p, "已拒绝");
		see(post(id, owner), "已截止");
	}
}
