package com.valvarel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.wheel.WheelView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.model.AddressInfo;
import com.valvarel.feature.yabe.model.Goods;
import com.valvarel.feature.yabe.model.MixedGoods;
import com.valvarel.feature.yabe.model.Pic;
import com.valvarel.feature.yabe.protocol.models.FeedUserNewResult;
import com.valvarel.feature.yabe.protocol.models.OrderParam;
import com.valvarel.feature.yabe.ui.DetailActivity;
import com.valvarel.feature.yabe.ui.InBuyedActivity;
import com.valvarel.feature.yabe.ui.InSaleActivity;
import com.valvarel.feature.yabe.ui.InSoldActivity;
import com.valvarel.feature.yabe.ui.MainTabActivity;
import com.valvarel.feature.yabe.ui.MyPinActivity;
import com.valvarel.feature.yabe.ui.MyJoinPinActivity;
import com.valvarel.feature.yabe.ui.ProductDetailNewActivity;
import com.valvarel.feature.yabe.ui.view.LoadMoreView;
import com.valvarel.feature.yabe.utils.AndroidUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/** Offers, sales, orders and group-buys, between sellers and buyers made through the app. */
public class TradeTest extends YabeTestBase {

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Publishes an item with one picture, as the publish screen sends it (31). */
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
		return ((Goods) ok(t).getData()).getId();
	}

	/** Starts a group-buy, as the group-buy publish screen sends it (66). */
	static String pin(String desc) {
		Goods g = new Goods();
		g.setDesc(desc);
		g.setPosttype(6);
		g.extData = "{\"buy_channel\":\"超市\",\"estimate_price\":1250}";
		NetworkTask t = new NetworkTask(66);
		t.putParam("post", g);
		t.putParam("tag_json", new ArrayList<Object>());
		return ((Goods) ok(t).getData()).getId();
	}

	/** Saves a delivery address, as the address screen sends it (5). */
	static void address() {
		AddressInfo a = new AddressInfo();
		a.setReceiver("王五");
		a.setReceiverPhone("13903999999");
		a.setProvince("北京市");
		a.setCity("北京市");
		a.setDistrict("朝阳区");
		a.setAddress("建国路1号");
		a.setUserId(myId());
		NetworkTask t = new NetworkTask(5);
		t.putParam("param_address", AndroidUtils.toJson(a));
		ok(t);
	}

	/** Joins a group-buy, as the join screen sends it (106). */
	static void join(String id, String owner, String name) {
		OrderParam o = new OrderParam();
		o.post_id = id;
		o.owner_id = owner;
		o.quantity = "3";
		o.note = "周末取";
		o.receive_info = "{\"province\":\"浙江省\",\"city\":\"杭州市\",\"district\":\"西湖区\",\"address\":\"文三路2号\",\"receiver\":\""
				+ name + "\",\"receiver_phone\":\"13903888888\"}";
		NetworkTask t = new NetworkTask(106);
		t.putParam("post_order_json", o);
		ok(t);
	}

	static Object get(Object o, String name) throws ReflectiveOperationException {
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** The window added last (a popup or dialog). */
	@SuppressWarnings("unchecked")
	static View top() {
		try {
			List<View> views = (List<View>) get(Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null), "mViews");
			return views.get(views.size() - 1);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Taps the text on the window on top (a popup or dialog) once it shows. */
	static void clickTop(String text) {
		waitFor(() -> find(top(), text) != null);
		click(top(), text);
	}

	/** The list row showing the text. */
	static View row(Activity a, String text) {
		View v = find(a, text);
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

	static void see(Activity a, String text) {
		try {
			waitFor(() -> texts(a).contains(text));
		} catch (AssertionError e) {
			throw new AssertionError("no " + text + " in " + texts(a) + " / toast " + ShadowToast.getTextOfLatestToast());
		}
	}

	static void toast(String text) {
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	static ProductDetailNewActivity detail(String id, String seller) {
		MixedGoods g = new MixedGoods();
		g.item_id = id;
		g.seller_id = seller;
		ProductDetailNewActivity a = open(ProductDetailNewActivity.class, new Intent().putExtra("param_product", g));
		see(a, "闲置详情");
		return a;
	}

	static DetailActivity post(String id, String owner) {
		FeedUserNewResult.FeedItem f = new FeedUserNewResult.FeedItem();
		f.object_id = id;
		f.owner_id = owner;
		DetailActivity a = open(DetailActivity.class, new Intent().putExtra("param_post", f));
		see(a, "拼单详情");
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

	/** Starts the app (its guide seen before) and opens a row of the profile tab. */
	static Activity fromProfile(String row) {
		Activity main = launch();
		click(main, main.getString(R.string.main_profile));
		click(main, row);
		return next(main);
	}

	/** Taps a push notification that opens the link, and builds the screen the link resolves to. */
	static Activity link(String url) throws Exception {
		UMessage m = new UMessage(new JSONObject("{\"body\":{\"after_open\":\"go_url\",\"url\":\"" + url + "\"}}"));
		PushAgent.getInstance(app()).getNotificationClickHandler().handleMessage(app(), m);
		return open(started());
	}

	/** A new seller's item, bid on by a new buyer with an address; the seller accepts on the sale list. */
	static void deal(String seller, String buyer, String title) {
		signUp(seller, "卖家" + title);
		String sellerId = myId();
		String id = item(title);
		signUp(buyer, "买家" + title);
		address();
		bid(detail(id, sellerId), "66.5");
		logIn(seller);
		InSaleActivity s = open(InSaleActivity.class, new Intent());
		see(s, "买家" + title);
		click(row(s, "买家" + title), "成交");
		clickTop("留在此页");
	}

	/** Opens the order from its row in a list of trades. */
	static Activity order(Activity list, String title) {
		see(list, title);
		row(list, title).findViewById(R.id.ll_content).performClick();
		return next(list);
	}

	@Test
	public void offerAndChangeIt() throws Exception {
		signUp("13903000001", "卖家一");
		String seller = myId();
		String id = item("旧台灯");
		String other = item("旧书架");
		signUp("13903000002", "买家一");
		ProductDetailNewActivity d = detail(id, seller);
		bid(d, "25");
		see(d, "修改出价");
		toast("您还没有设置收货地址，请到设置中添加");
		// opened again: the popup brings the current bid (23); changed to 18
		d = detail(id, seller);
		click(d, "修改出价");
		EditText price = (EditText) top().findViewById(R.id.bid_price);
		waitFor(() -> "25.00".equals(price.getText().toString()));
		price.setText("18");
		clickTop("出价");
		see(d, "已有1人出价");
		detail(other, seller); // the seller's other item, opened last
		// bought by me, bidding: bid again (OfferActivity brings 18; changed to 20)
		Activity b = fromProfile("我买到的");
		see(b, "18.00");
		click(b, "重新出价");
		Activity offer = next(b);
		waitFor(() -> "18.00".equals(((EditText) offer.findViewById(R.id.offer_price)).getText().toString()));
		type(offer, R.id.offer_price, "20");
		click(offer, "重新出价");
		returnTo(b, offer);
		see(b, "20.00");
		assertNotNull(find(row(b, "旧台灯"), "20.00"));
		// the seller taps the bid's push and sees the changed bid on the sale list
		logIn("13903000001");
		Activity s = link("firstlinkapp://post.market.example/selling");
		assertTrue(s instanceof InSaleActivity);
		see(s, "买家一");
		assertNotNull(find(row(s, "买家一"), "20.00"));
		assertNotNull(find(row(s, "买家一"), "诚心要"));
		// turned, the link's screen is rebuilt in place; closed, it hands over to the main screen
		ActivityController<InSaleActivity> turned = Robolectric.buildActivity(InSaleActivity.class, s.getIntent()).setup();
		see(turned.get(), "买家一");
		turned.recreate();
		assertNull(started());
		see(turned.get(), "买家一");
		turned.get().finish();
		turned.pause().stop().destroy();
		assertEquals(MainTabActivity.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void sellerAcceptsOneBidAndRejectsAnother() throws Exception {
		signUp("13903000011", "卖家二");
		String seller = myId();
		String id = item("自行车");
		signUp("13903000012", "买家甲");
		bid(detail(id, seller), "100");
		signUp("13903000013", "买家乙");
		bid(detail(id, seller), "120");
		logIn("13903000011");
		InSaleActivity s = open(InSaleActivity.class, new Intent());
		see(s, "买家乙");
		swipe(s, "买家甲", "拒绝");
		waitFor(() -> find(row(s, "买家甲"), "拒绝") != null);
		logIn("13903000012");
		see(open(InBuyedActivity.class, new Intent()), "卖家已拒绝");
		logIn("13903000011");
		click(row(s, "买家乙"), "成交");
		clickTop("前往查看");
		Activity sold = next(s);
		see(sold, "待付款");
		assertNotNull(find(sold, "成交价：120.00元"));
		logIn("13903000013");
		Activity b = link("firstlinkapp://post.market.example/makebid");
		see(b, "已成交");
		click(b, "已购买");
		see(b, "待付款");
		assertNotNull(find(b, "自行车"));
		// the row names the seller and its portrait opens the seller's profile; one short page offers no more
		assertNotNull(find(row(b, "自行车"), "卖家二"));
		tap(row(b, "自行车").findViewById(R.id.img_portrait));
		assertEquals(seller, started().getStringExtra("msg_user"));
		assertNull(find(b.getWindow().getDecorView(), v -> v instanceof LoadMoreView));
	}

	@Test
	public void takeOffSaleRelistAndEdit() {
		signUp("13903000031", "卖家三");
		String seller = myId();
		String id = item("书架");
		signUp("13903000032", "买家三");
		assertNotNull(find(detail(id, seller), "出价"));
		logIn("13903000031");
		InSaleActivity s = open(InSaleActivity.class, new Intent());
		see(s, "在售中(1)");
		swipe(s, "书架", "编辑");
		Intent edit = started();
		assertTrue(edit.getComponent().getClassName().endsWith(".SubmitActivity"));
		assertEquals(id, ((MixedGoods) edit.getSerializableExtra("param_product")).item_id);
		swipe(s, "书架", "下架");
		waitFor(() -> find(s, "书架") == null);
		logIn("13903000032");
		assertNull(find(detail(id, seller), "出价"));
		logIn("13903000031");
		s.findViewById(R.id.main_radio).findViewWithTag("radio_button1").performClick();
		see(s, "非在售(1)");
		swipe(s, "书架", "重新上架");
		see(s, "非在售(0)");
		logIn("13903000032");
		assertNotNull(find(detail(id, seller), "出价"));
	}

	@Test
	public void orderIsPaidShippedAndReceived() {
		deal("13903000021", "13903000022", "相机");
		logIn("13903000022");
		Activity b = open(InBuyedActivity.class, new Intent());
		click(b, "已购买");
		Activity o = order(b, "相机");
		see(o, "卖家已接受请尽快付款");
		click(o, "立即支付");
		clickTop("线下已支付");
		see(o, "买家已付款请尽快发货");
		see(o, "线下支付"); // the payment rows show once the order reloads paid
		assertNull(find(o, "立即支付"));
		logIn("13903000021");
		Activity sold = fromProfile("我卖出的");
		o = order(sold, "相机");
		assertNotNull(find(row(sold, "相机"), "买家相机")); // the row names the buyer
		see(o, "线下支付");
		assertNotNull(find(o, "王五"));
		click(o, "发货");
		see(o, "卖家已发货");
		logIn("13903000022");
		b = open(InBuyedActivity.class, new Intent());
		click(b, "已购买");
		o = order(b, "相机");
		click(o, "确认收货");
		see(o, "交易已完成");
		logIn("13903000021");
		see(order(open(InSoldActivity.class, new Intent()), "相机"), "交易完成");
	}

	@Test
	public void joinGroupBuyAndSeeItsRecords() {
		signUp("13903000041", "团长");
		String owner = myId();
		String id = pin("一起买大米");
		signUp("13903000042", "团员");
		address();
		DetailActivity d = post(id, owner);
		click(d, "我要跟单");
		Activity f = next(d);
		see(f, "所在地区：北京市 北京市 朝阳区");
		assertNotNull(find(f, "王五"));
		click(f, "所在地区：北京市 北京市 朝阳区");
		View picker = top();
		((WheelView) picker.findViewById(R.id.id_province)).setCurrentItem(3);
		((WheelView) picker.findViewById(R.id.id_city)).setCurrentItem(1);
		((WheelView) picker.findViewById(R.id.id_district)).setCurrentItem(2);
		click(picker, "确定");
		see(f, "所在地区：广东省 深圳市 南山区");
		type(f, R.id.follow_order_num, "2");
		click(f, "提交");
		returnTo(d, f);
		toast("跟单成功");
		see(d, "跟单(2)");
		logIn("13903000041");
		d = post(id, owner);
		click(d, "跟单(2)");
		Activity r = next(d);
		see(r, "团员");
		assertNotNull(find(r, "2件"));
	}

	@Test
	public void manageMyGroupBuy() {
		signUp("13903000051", "团长五");
		String owner = myId();
		String id = pin("拼水果");
		signUp("13903000052", "张三");
		join(id, owner, "张三");
		signUp("13903000053", "李四");
		join(id, owner, "李四");
		logIn("13903000051");
		Activity p = fromProfile("我的拼团");
		click(p, "我发起的");
		see(p, "拼团中");
		click(p, "拼水果");
		Activity m = next(p);
		see(m, "李四");
		click(row(m, "张三"), "接受");
		clickTop("确认");
		click(row(m, "李四"), "拒绝");
		clickTop("确认");
		see(m, "已拒绝");
		assertNotNull(find(row(m, "张三"), "已接受"));
		row(m, "张三").performClick();
		Activity o = next(m);
		assertEquals("张三 | 13903888888 | 3 | 文三路2号 | 周末取", texts(o).replaceAll(".*西湖区 \\| ", "").replaceAll(" \\|$", ""));
		click(m, "截止拼团");
		clickTop("确认");
		see(m, "已截止");
		logIn("13903000052");
		Activity j = open(MyPinActivity.class, new Intent());
		see(j, "已接受");
		logIn("13903000053");
		j = open(MyPinActivity.class, new Intent());
		see(j, "已拒绝");
		see(post(id, owner), "已截止");
	}

	@Test
	public void myJoinPinShowsItsRows() throws Exception {
		signUp("13903000061", "团员六");
		// two fixed sample rows with pictures on outside hosts: no downloads until their loading ends
		ImageLoader.getInstance().denyNetworkDownloads(true);
		try {
			Activity a = open(MyJoinPinActivity.class, new Intent());
			see(a, "哈哈，定金已经付了");
			assertTrue(texts(a).startsWith("我参与的拼团 | "));
			Object engine = get(ImageLoader.getInstance(), "engine");
			for (String n : new String[] {"taskDistributor", "taskExecutor", "taskExecutorForCachedImages"}) {
				ThreadPoolExecutor x = (ThreadPoolExecutor) get(engine, n);
				waitFor(() -> x == null || x.getActiveCount() == 0 && x.getQueue().isEmpty());
			}
		} finally {
			ImageLoader.getInstance().denyNetworkDownloads(false);
		}
	}

	@Test
	public void offerRules() {
		signUp("13903000071", "卖家七");
		String seller = myId();
		String id = item("水壶");
		assertNull(find(detail(id, seller), "出价"));
		signUp("13903000072", "买家七");
		address();
		ProductDetailNewActivity d = detail(id, seller);
		bid(d, "");
		toast("请输入出价金额");
		bid(d, "10000001");
		toast("价格不能大于1000万或等于0元");
		int toasts = ShadowToast.shownToastCount();
		bid(d, "9.99");
		see(d, "修改出价");
		assertEquals(toasts, ShadowToast.shownToastCount());
		Activity b = open(InBuyedActivity.class, new Intent());
		see(b, "9.99");
		click(b, "重新出价");
		Activity offer = next(b);
		type(offer, R.id.offer_price, "");
		click(offer, "重新出价");
		toast("请输入出价金额");
		type(offer, R.id.offer_price, "0");
		click(offer, "重新出价");
		toast("价格不能大于1000万或等于0元");
		assertFalse(offer.isFinishing());
		type(offer, R.id.offer_price, ".");
		click(offer, "重新出价");
		toast("请输入出价金额");
		// sent to the fen: 77777.77, not 77777.78 as through a float
		type(offer, R.id.offer_price, "77777.77");
		click(offer, "重新出价");
		returnTo(b, offer);
		see(b, "77777.77");
	}

	@Test
	public void saleAndOrderRules() {
		deal("13903000081", "13903000082", "台灯");
		logIn("13903000081");
		String seller = myId();
		Activity o = order(open(InSoldActivity.class, new Intent()), "台灯");
		see(o, "等待买家付款");
		assertNotNull(find(o, "联系买家"));
		assertNull(find(o, "立即支付"));
		String id = item("茶几");
		logIn("13903000082");
		bid(detail(id, seller), "5");
		logIn("13903000081");
		InSaleActivity s = open(InSaleActivity.class, new Intent());
		see(s, "茶几");
		assertNull(find(s, "台灯"));
		swipe(s, "茶几", "下架");
		toast("还有未处理的出价信息，不能下架");
		swipe(s, "茶几", "编辑");
		toast("还有未处理的出价信息，不能编辑");
		assertNull(started());
	}

	@Test
	public void groupBuyRules() {
		signUp("13903000091", "团长九");
		String owner = myId();
		String id = pin("拼牛奶");
		signUp("13903000092", "团员九");
		DetailActivity d = post(id, owner);
		click(d, "我要跟单");
		Activity f = next(d);
		see(f, "13903000092");
		assertNotNull(find(f, "团员九"));
		click(f, "提交");
		toast("拼单数量不能为空");
		type(f, R.id.follow_order_num, "1");
		type(f, R.id.follow_order_phone, "123");
		click(f, "提交");
		toast("手机号码错误");
		type(f, R.id.follow_order_phone, "13903000092");
		click(f, "提交");
		toast("所在地区不能为空");
		f.findViewById(R.id.follow_order_area).performClick();
		clickTop("确定");
		click(f, "提交");
		toast("详细地址不能为空");
		type(f, R.id.follow_order_address, "中关村1号");
		logIn("13903000091");
		NetworkTask close = new NetworkTask(103);
		close.putParam("id", id);
		ok(close);
		logIn("13903000092");
		click(f, "提交");
		waitFor(() -> "拼单不存在或已结束".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(f.isFinishing());
		see(post(id, owner), "已截止");
	}
}
