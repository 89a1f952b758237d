package com.valvarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.logic.LinkeApplication;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.model.Comment;
import com.valvarel.feature.yabe.model.Goods;
import com.valvarel.feature.yabe.model.Like;
import com.valvarel.feature.yabe.protocol.models.AcceptOfferPriceRequestParam;
import com.valvarel.feature.yabe.protocol.models.FindPostOrdersResult;
import com.valvarel.feature.yabe.protocol.models.FindSellingItems;
import com.valvarel.feature.yabe.protocol.models.FindSellingItemsResult;
import com.valvarel.feature.yabe.protocol.models.OfferPriceRequestParam;
import com.valvarel.feature.yabe.protocol.models.OrderParam;
import com.valvarel.feature.yabe.ui.ChatActivity;
import com.valvarel.feature.yabe.ui.MainTabActivity;
import com.valvarel.feature.yabe.ui.ProfileActivity;
import com.valvarel.feature.yabe.ui.SettingsActivity;
import com.valvarel.feature.yabe.ui.view.LoadMoreView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;

/** Chat, system notices and customer service, with two users made through the app. */
public class MessagesTest extends YabeTestBase {

	@Before
	public void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Sends a request with the params its screen puts (name, value, ...) and expects success. */
	private static NetworkTask ok(int code, Object... params) {
		NetworkTask task = new NetworkTask(code);
		for (int i = 0; i < params.length; i += 2) {
			task.putParam((String) params[i], params[i + 1]);
		}
		return ok(task);
	}

	/** The user leaves the top screen and is back on the one below it. */
	private static void back(Activity top, Activity below) {
		top.finish();
		Instrumentation in = InstrumentationRegistry.getInstrumentation();
		in.callActivityOnPause(below);
		in.callActivityOnResume(below);
		idleFor(100);
	}

	private static void openRow(ListView list, int row) {
		int at = list.getHeaderViewsCount() + row;
		list.performItemClick(list.getChildAt(at), at, at);
	}

	private static File picture(File file) {
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return file;
	}

	/** Uploads a portrait (38) and saves it as the account's head (3), as the settings screen does. */
	private static void setHead() {
		File pic = picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic.jpg"));
		NetworkTask up = ok(38, "param_img_bytes", pic.getPath(), "fileType", "pic", "param_content_type", "image/jpeg");
		ok(3, "param_head_url", up.getData());
	}

	/** Logs out in the settings and logs in with the given phone on the login screen the app then opens. */
	private static MainTabActivity switchTo(String phone) {
		SettingsActivity settings = open(SettingsActivity.class, new Intent());
		settings.findViewById(R.id.rl_logout).performClick();
		waitFor(settings::isFinishing);
		Activity login = launch();
		type(login, R.id.et_phoneNumber, phone);
		type(login, R.id.et_password, "abc123");
		login.findViewById(R.id.btn_login).performClick();
		waitFor(login::isFinishing);
		return (MainTabActivity) next(login);
	}

	/**
	 * Takes a photo with the camera (it writes where its intent says and answers without data) or picks one in
	 * the gallery, crops it in PicCropActivity and hands the crop back to the chat.
	 */
	private static void sendPicture(ChatActivity chat, boolean camera) {
		chat.findViewById(R.id.btn_send_pic).performClick();
		Intent chooser = started();
		Intent shot = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
		File pic = picture(camera ? new File(((Uri) shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())
				: new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic.jpg"));
		shadowOf(chat).receiveResult(chooser, Activity.RESULT_OK, camera ? null : new Intent().setData(Uri.fromFile(pic)));
		idleFor(300);
		Activity crop = next(chat);
		ImageView preview = crop.findViewById(R.id.ivPortraitPreview);
		waitFor(() -> preview.getDrawable() != null);
		crop.findViewById(R.id.btnOk).performClick();
		returnTo(chat, crop);
		idleFor(100);
	}

	private static void scrollToTop(ListView list) throws Exception {
		list.setSelection(0);
		idleFor(100);
		Method report = AbsListView.class.getDeclaredMethod("reportScrollStateChange", int.class);
		report.setAccessible(true);
		report.invoke(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		report.invoke(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		idleFor(100);
	}

	@Test
	public void chatFromProfileReachesThePeer() {
		signUp("13904000001", "卖家阿青");
		String seller = myId();
		setHead();
		signUp("13904000002", "买家小蓝");
		MainTabActivity main = (MainTabActivity) launch();
		ProfileActivity profile = open(ProfileActivity.class, new Intent().putExtra("msg_user", seller));
		waitFor(() -> texts(profile).contains("卖家阿青"));
		profile.findViewById(R.id.tv_send_message).performClick();
		ChatActivity chat = (ChatActivity) next(profile);
		EditText input = chat.findViewById(R.id.et_sendmessage);
		input.setText("还在吗");
		chat.findViewById(R.id.btn_send).performClick();
		sendPicture(chat, false);
		assertEquals("", input.getText().toString());
		assertTrue(texts(chat), texts(chat).startsWith("卖家阿青 |") && texts(chat).contains("还在吗"));
		assertEquals(View.VISIBLE, ((ListView) chat.findViewById(R.id.listview)).getChildAt(1).findViewById(R.id.msg_item_right_pic).getVisibility());

		back(chat, main);
		tab(main, 1);
		waitFor(() -> texts(main).contains("卖家阿青 | [图片]pic"));
		ImageView peerHead = main.findViewById(R.id.item_chat_head);
		waitFor(() -> peerHead.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) peerHead.getDrawable()).getBitmap().getWidth() == 80);

		MainTabActivity mainA = switchTo("13904000001");
		tab(mainA, 1);
		waitFor(() -> texts(mainA).contains("买家小蓝 | [图片]pic | "));
		assertTrue(texts(mainA), texts(mainA).matches(".*买家小蓝 \\| \\[图片\\]pic \\| [^|]+ \\| 2 \\|.*"));
		openRow(mainA.findViewById(R.id.list), 0);
		ChatActivity chatA = (ChatActivity) next(mainA);
		idleFor(100);
		assertTrue(texts(chatA), texts(chatA).startsWith("买家小蓝 |") && texts(chatA).contains("还在吗"));
		assertEquals(View.VISIBLE, ((ListView) chatA.findViewById(R.id.listview)).getChildAt(1).findViewById(R.id.msg_item_left_pic).getVisibility());
		back(chatA, mainA);
		assertFalse(texts(mainA), texts(mainA).contains("| 2 |"));
	}

	@Test
	public void olderMessagesLoadAndAConversationIsDeleted() throws Exception {
		signUp("13904000003", "阿青");
		String a = myId();
		signUp("13904000004", "小蓝");
		EMChatManager.getInstance().login(a, "-", new EMCallBack() {
			public void onSuccess() {}
			public void onError(int code, String message) {}
			public void onProgress(int progress, String status) {}
		});
		EMMessage pic = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
		pic.addBody(new ImageMessageBody(picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "old.jpg"))));
		pic.setReceipt(myId());
		EMChatManager.deliver(pic);
		for (int i = 1; i <= 45; i++) {
			EMChatManager.deliverText(a, myId(), "第" + i + "条");
		}
		MainTabActivity main = (MainTabActivity) launch();
		tab(main, 1);
		waitFor(() -> texts(main).contains("阿青 | 第45条"));
		openRow(main.findViewById(R.id.list), 0);
		ChatActivity chat = (ChatActivity) next(main);
		ListView rows = chat.findViewById(R.id.listview);
		assertEquals(20, rows.getCount());
		scrollToTop(rows);
		scrollToTop(rows);
		scrollToTop(rows);
		assertEquals(46, rows.getCount());
		assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.msg_item_left_pic).getVisibility());
		assertTrue(texts(chat), texts(chat).matches(".*第1条 .*第2条 .*"));

		chat.findViewById(R.id.rltitleright).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleFor(100);
		assertFalse(texts(chat).contains("第"));
		back(chat, main);
		assertFalse(texts(main), texts(main).contains("阿青"));
	}

	@Test
	public void customerServiceChat() {
		signUp("13904000005", "小紫");
		MainTabActivity main = (MainTabActivity) launch();
		Activity settings = settings(main);
		settings.findViewById(R.id.rl_feedback).performClick();
		ChatActivity chat = (ChatActivity) next(settings);
		type(chat, R.id.et_sendmessage, "怎么退款");
		chat.findViewById(R.id.btn_send).performClick();
		sendPicture(chat, true);
		EMChatManager.deliverText("2", myId(), "您好，请提供订单号");
		idleFor(100);
		assertTrue(texts(chat), texts(chat).matches("客服妹妹 \\|.*怎么退款 \\|.*您好，请提供订单号 \\|.*"));
		assertEquals(View.VISIBLE, ((ListView) chat.findViewById(R.id.listview)).getChildAt(1).findViewById(R.id.msg_item_right_pic).getVisibility());
		back(chat, main);
		tab(main, 1);
		waitFor(() -> texts(main).contains("客服妹妹 | 您好，请提供订单号"));
	}

	/** The seller's item (31, as the item form sends it); returns its id. */
	private static String item(String title) {
		Goods item = new Goods();
		item.setTitle(title);
		item.setDesc("九成新");
		item.setMinPrice(5000);
		item.setOriginal_price(12000);
		item.setVisible("15");
		return ((Goods) ok(31, "goods", item).getData()).getId();
	}

	/** An item and a group-buy post (66, as the group-buy form hands it over); returns their ids. */
	private static String[] publish() {
		String item = item("旧台灯");
		Goods pin = new Goods();
		pin.setPosttype(6);
		pin.setDesc("一起拼车厘子");
		pin.extData = "{\"buy_channel\":\"果园直发\",\"estimate_price\":9900}";
		return new String[] {item, ((Goods) ok(66, "post", pin, "tag_json", new ArrayList<Object>()).getData()).getId()};
	}

	private static void comment(String id, String owner, String text) {
		Comment c = new Comment();
		c.setContent(text);
		c.setBuyerId(myId());
		c.setItemId(id);
		c.setSellerId(owner);
		ok(39, "comment", c);
	}

	/** Opens the item's detail (35) and bids on it (18), as its screen does. */
	private static void bid(String id, String seller) {
		ok(35, "id", id, "sellerId", seller);
		OfferPriceRequestParam bid = new OfferPriceRequestParam(seller, 4000, "");
		bid.item_id = id;
		ok(18, "offer_pirce", bid);
	}

	/** Opens the group-buy (68) and joins it (106) with the order form's fields. */
	private static void join(String post, String owner) {
		OrderParam order = new OrderParam();
		order.post_id = post;
		order.owner_id = owner;
		order.quantity = "2";
		order.receive_info = "{\"province\":\"浙江\",\"city\":\"杭州\",\"district\":\"西湖\",\"address\":\"文三路1号\"}";
		ok(68, "id", Integer.valueOf(post), "user_id", Integer.valueOf(owner));
		ok(106, "post_order_json", order);
	}

	/** Opens a fixed entry of the message tab; the chat it opens hands over to the notices. */
	private static Activity notices(Activity main, int entry, String title) {
		main.findViewById(entry).performClick();
		Activity sys = next(next(main));
		waitFor(() -> texts(sys).startsWith(title + " | ") && ((ListView) sys.findViewById(R.id.sys_msg_listview)).getChildCount() > 1);
		return sys;
	}

	/** Taps a notice and returns the screen it leads to, once it shows the given text. */
	private static Activity follow(Activity sys, int row, String shows) {
		ListView list = sys.findViewById(R.id.sys_msg_listview);
		list.performItemClick(list.getChildAt(row), row, row);
		Activity target = next(sys);
		waitFor(() -> texts(target).contains(shows));
		return target;
	}

	@Test
	public void noticesOfTheOtherUsersActions() {
		signUp("13904000011", "卖家阿紫");
		String seller = myId();
		String[] ids = publish();
		signUp("13904000012", "买家阿橙");
		String buyer = myId();
		bid(ids[0], seller);
		comment(ids[0], seller, "能便宜点吗");
		ok(26, "like", new Like(Integer.valueOf(ids[0]), 3, Long.valueOf(seller)));
		ok(82, "id", seller);
		join(ids[1], seller);
		comment(ids[1], seller, "几点截单");

		MainTabActivity main = switchTo("13904000011");
		tab(main, 1);
		String list = texts(main);
		assertTrue(list, list.contains("系统消息 | 2 | 评论 | 2 | 喜欢 | 1 | 拼单 | 1 |"));

		Activity sys = notices(main, R.id.msg_v1, "系统消息");
		assertTrue(texts(sys), texts(sys).matches(".*买家阿橙 关注了你 \\|.*买家阿橙 对你的闲置「旧台灯」出价 ¥40 \\|.*"));
		assertEquals(buyer, follow(sys, 0, "买家阿橙").getIntent().getStringExtra("msg_user"));
		follow(sys, 1, "旧台灯 | 1条评论 | 买家阿橙");
		assertFalse(texts(main), texts(main).contains("系统消息 | 2"));

		sys = notices(main, R.id.msg_v2, "评论");
		assertTrue(texts(sys), texts(sys).matches(".*买家阿橙 \\| 几点截单 \\| 一起拼车厘子 \\|.*买家阿橙 \\| 能便宜点吗 \\| 旧台灯 \\|.*"));
		follow(sys, 0, "几点截单");
		follow(sys, 1, "能便宜点吗");

		sys = notices(main, R.id.msg_v3, "喜欢");
		assertTrue(texts(sys), texts(sys).contains("买家阿橙 | 赞了你的闲置 | 旧台灯 |"));
		follow(sys, 0, "1人点赞");

		sys = notices(main, R.id.msg_v4, "拼单");
		assertTrue(texts(sys), texts(sys).contains("买家阿橙 参加了你的拼单，数量 2 |"));
		follow(sys, 0, "我发起的拼团 | 一起拼车厘子");

		// offline, a failed tap on 更多精彩 offers the row again
		ConnectivityManager network = LinkeApplication.instance.getSystemService(ConnectivityManager.class);
		NetworkInfo wifi = network.getActiveNetworkInfo();
		shadowOf(network).setActiveNetworkInfo(null);
		try {
			main.findViewById(R.id.msg_v1).performClick();
			Activity off = next(next(main));
			ListView rows = off.findViewById(R.id.sys_msg_listview);
			View more = find(rows, LoadMoreView.class::isInstance);
			waitFor(() -> !((SwipeRefreshLayout) off.findViewById(R.id.sys_msg_swipe)).isRefreshing());
			rows.performItemClick(more, rows.getCount() - 1, 0);
			assertEquals("加载中... |", texts(more));
			waitFor(() -> "更多精彩 |".equals(texts(more)));
		} finally {
			shadowOf(network).setActiveNetworkInfo(wifi);
		}
	}

	@Test
	public void noticesLeadTheBuyerToOrderBidsAndGroupBuy() {
		signUp("13904000021", "卖家阿蓝");
		String seller = myId();
		String[] ids = publish();
		String other = item("旧风扇");
		signUp("13904000022", "买家阿绿");
		String buyer = myId();
		bid(ids[0], seller);
		bid(other, seller);
		join(ids[1], seller);

		logIn("13904000021");
		FindSellingItems mine = new FindSellingItems();
		mine.status = 1;
		mine.visibility = 15;
		mine.pageSize = 25;
		for (FindSellingItemsResult.Items i : ((FindSellingItemsResult) ok(36, "find_seller_item", mine).getData()).data.list) {
			AcceptOfferPriceRequestParam answer = new AcceptOfferPriceRequestParam();
			answer.id = i.item_bids[0].id;
			answer.item_id = answer.item_id_s = i.item_id;
			ok(i.item_id.equals(other) ? 21 : 20, "offer_pirce", answer);
		}
		NetworkTask orders = ok(100, "pageSize", 100, "startRow", 0, "post_id", ids[1], "ownerId", "");
		ok(104, "id", ((FindPostOrdersResult) orders.getData()).data.list[0].id, "user_id", buyer);

		MainTabActivity main = switchTo("13904000022");
		tab(main, 1);
		Activity sys = notices(main, R.id.msg_v1, "系统消息");
		assertTrue(texts(sys), texts(sys).matches(".*卖家接受了你对「旧台灯」的出价 ¥40，请尽快付款 \\|.*卖家拒绝了你对「旧风扇」的出价 \\|.*"));
		Activity order = follow(sys, 0, "旧台灯 | 成交价：40.00元 | 卖家阿蓝");
		order.findViewById(R.id.btn_sendmsg).performClick();
		assertTrue(texts(order), texts(next(order)).startsWith("卖家阿蓝 | "));
		follow(sys, 1, "旧风扇 | 0条评论 | 出价金额： | 40.00 | 出价状态： | 卖家已拒绝");
		sys = notices(main, R.id.msg_v4, "拼单");
		assertTrue(texts(sys), texts(sys).contains("发起人接受了你的拼单「一起拼车厘子」 |"));
		follow(sys, 0, "一起拼车厘子");
	}

	@Test
	@Config(qualifiers = "h1000dp")
	public void messagesArriveOnTheOpenScreens() {
		signUp("13904000031", "阿红");
		String a = myId();
		signUp("13904000032", "阿白");
		String c = myId();
		signUp("13904000033", "阿黑");
		MainTabActivity main = (MainTabActivity) launch();
		tab(main, 1);
		EMChatManager.deliverText(a, myId(), "在吗");
		waitFor(() -> texts(main).matches(".*阿红 \\| 在吗 \\| [^|]+ \\| 1 \\|.*"));
		openRow(main.findViewById(R.id.list), 0);
		ChatActivity chat = (ChatActivity) next(main);
		EMChatManager.deliverText(a, myId(), "有货");
		idleFor(100); // one at a time: Robolectric can't have two ordered broadcasts in flight to one receiver
		EMChatManager.deliverText(c, myId(), "你好");
		idleFor(100);
		assertTrue(texts(chat), texts(chat).contains("在吗 | ") && texts(chat).contains("有货 | ") && !texts(chat).contains("你好"));
		back(chat, main);
		waitFor(() -> texts(main).contains("阿白"));
		assertTrue(texts(main), texts(main).matches(".*阿白 \\| 你好 \\| [^|]+ \\| 1 \\| 阿红 \\| 有货 \\| [^|]+ \\|[^|]+\\|[^|]+\\|[^|]+\\|[^|]+\\|[^|]+\\|$"));
	}

	@Test
	public void chatSignedInElsewhere() {
		signUp("13904000041", "阿金");
		String a = myId();
		signUp("13904000042", "阿银");
		MainTabActivity main = (MainTabActivity) launch();
		waitFor(() -> LinkeApplication.isDebug); // the chat logged in
		ChatActivity chat = open(ChatActivity.class, new Intent().putExtra("userid", a).putExtra("nickname", "阿金"));
		EMChatManager.kick();
		idleFor(100);
		EditText input = chat.findViewById(R.id.et_sendmessage);
		input.setText("还在吗");
		chat.findViewById(R.id.btn_send).performClick();
		idleFor(100);
		assertEquals("发送失败", ShadowToast.getTextOfLatestToast());
		assertEquals("还在吗", input.getText().toString());
		AlertDialog offline = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("您的fine账号刚刚在其他设备上登录，如有需要请在当前设备重新登录。", shadowOf(offline).getMessage().toString());
		offline.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(main::isFinishing);
		assertEquals("LoginNewActivity", next(main).getClass().getSimpleName());
		assertNull(ServiceManager.getInstance().getValidAccount());
		assertFalse(LinkeApplication.isDebug);
	}
}
