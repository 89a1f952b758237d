package com.valvarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import org.robolectric.shadows.ShadowEnvironment;
import android.widget.EditText;
import android.widget.ListView;

import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.logic.LinkeApplication;
import com.valvarel.feature.yabe.model.Comment;
import com.valvarel.feature.yabe.model.Goods;
import com.valvarel.feature.yabe.model.Like;
import com.valvarel.feature.yabe.protocol.models.OfferPriceRequestParam;
import com.valvarel.feature.yabe.protocol.models.OrderParam;
import java.util.ArrayList;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.ui.ChatActivity;
import com.valvarel.feature.yabe.ui.MainTabActivity;
import com.valvarel.feature.yabe.ui.ProfileActivity;
import com.valvarel.feature.yabe.ui.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MessagesTest extends YabeTestBase {

	@Before
	public void skipGuide() {
		LinkeApplication.isDebug = false;
		RuntimeEnvironment.getApplication().getSharedPreferences("GuideActivity", Context.MODE_PRIVATE)
				.edit().putInt("guide_version", 1).commit();
	}

	private static String myId() {
		return ServiceManager.getInstance().getValidAccount().getId();
	}

	@SuppressWarnings("unchecked")
	private static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	static Object f(Object o, String name) throws Exception {
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	private static File picture() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic.jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return file;
	}

	/** Logs out in the settings and logs in with the given phone on the login screen the app then opens. */
	private static MainTabActivity switchTo(String phone) {
		SettingsActivity settings = start(SettingsActivity.class, new Intent());
		settings.findViewById(R.id.rl_logout).performClick();
		waitFor(settings::isFinishing);
		Activity login = launch();
		((EditText) login.findViewById(R.id.et_phoneNumber)).setText(phone);
		((EditText) login.findViewById(R.id.et_password)).setText("abc123");
		login.findViewById(R.id.btn_login).performClick();
		waitFor(login::isFinishing);
		return (MainTabActivity) next(login);
	}

	private static NetworkTask ok(NetworkTask task) {
		task = send(task);
		assertEquals(task.getMessage(), 1, task.getCode());
		return task;
	}

	/** The seller's item (31, as the item form sends it) and group-buy post (66); returns their ids. */
	private static String[] publish() {
		Goods item = new Goods();
		item.setTitle("旧台灯");
		item.setDesc("九成新");
		item.setMinPrice(5000);
		item.setOriginal_price(12000);
		item.setVisible("15");
		NetworkTask t = new NetworkTask(31);
		t.putParam("goods", item);
		Goods pin = new Goods();
		pin.setPosttype(6);
		pin.setDesc("一起拼车厘子");
		NetworkTask p = new NetworkTask(66);
		p.putParam("post", pin);
		p.putParam("tag_json", new ArrayList<Object>());
		return new String[] {((Goods) ok(t).getData()).getId(), ((Goods) ok(p).getData()).getId()};
	}

	@Test
	public void noticesOfTheOtherUsersActions() {
		signUp("13904000011", "卖家阿紫");
		String seller = myId();
		String[] ids = publish();
		signUp("13904000012", "买家阿橙");
		NetworkTask view = new NetworkTask(35);
		view.putParam("id", ids[0]);
		view.putParam("sellerId", seller);
		ok(view);
		Comment c = new Comment();
		c.setContent("能便宜点吗");
		c.setBuyerId(myId());
		c.setItemId(ids[0]);
		c.setSellerId(seller);
		NetworkTask comment = new NetworkTask(39);
		comment.putParam("comment", c);
		ok(comment);
		NetworkTask like = new NetworkTask(26);
		like.putParam("like", new Like(Integer.valueOf(ids[0]), 3, Long.valueOf(seller)));
		ok(like);
		OfferPriceRequestParam bid = new OfferPriceRequestParam(seller, 4000, "");
		bid.item_id = ids[0];
		NetworkTask offer = new NetworkTask(18);
		offer.putParam("offer_pirce", bid);
		ok(offer);
		NetworkTask follow = new NetworkTask(82);
		follow.putParam("id", seller);
		ok(follow);
		NetworkTask post = new NetworkTask(68);
		post.putParam("id", Integer.valueOf(ids[1]));
		post.putParam("user_id", Integer.valueOf(seller));
		ok(post);
		OrderParam order = new OrderParam();
		order.post_id = ids[1];
		order.owner_id = seller;
		order.quantity = "2";
		order.note = "";
		order.receive_info = "{\"receiver\":\"阿橙\"}";
		NetworkTask join = new NetworkTask(106);
		join.putParam("post_order_json", order);
		ok(join);
		MainTabActivity main = (MainTabActivity) launch();
		MainTabActivity mainA = switchTo("13904000011");
		mainA.getWindow().getDecorView().findViewWithTag("radio_button1").performClick();
		idleFor(100);
		System.out.println("LIST A " + texts(mainA));
		for (int v : new int[] {R.id.msg_v1, R.id.msg_v2, R.id.msg_v3, R.id.msg_v4}) {
			mainA.findViewById(v).performClick();
			Activity chat = next(mainA);
			Activity sys = next(chat);
			waitFor(() -> texts(sys).contains("前"));
			System.out.println("SYS " + texts(sys));
			ListView list = sys.findViewById(R.id.sys_msg_listview);
			for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
				list.performItemClick(list.getChildAt(i), i, i);
				Activity target = next(sys);
				long end = System.currentTimeMillis() + 3000;
				waitFor(() -> System.currentTimeMillis() > end);
				System.out.println("TARGET " + target.getClass().getSimpleName() + ": " + texts(target));
			}
		}
	}

	@Test
	public void chatFromProfile() {
		signUp("13904000001", "卖家阿青");
		String seller = myId();
		signUp("13904000002", "买家小蓝");
		MainTabActivity main = (MainTabActivity) launch();
		ProfileActivity profile = start(ProfileActivity.class, new Intent().putExtra("msg_user", seller));
		waitFor(() -> texts(profile).contains("卖家阿青"));
		profile.findViewById(R.id.tv_send_message).performClick();
		ChatActivity chat = (ChatActivity) next(profile);
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText("还在吗");
		chat.findViewById(R.id.btn_send).performClick();
		idleFor(100);
		chat.findViewById(R.id.btn_send_pic).performClick();
		Intent chooser = shadowOf(chat).getNextStartedActivityForResult().intent;
		shadowOf(chat).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
		Activity crop = next(chat);
		waitFor(() -> { try { return f(crop, "sourceBitmap") != null; } catch (Exception e) { throw new RuntimeException(e); } });
		crop.findViewById(R.id.btnOk).performClick();
		shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
		idleFor(100);
		System.out.println("CHAT " + texts(chat));
		main.getWindow().getDecorView().findViewWithTag("radio_button1").performClick();
		waitFor(() -> texts(main).contains("卖家阿青"));
		System.out.println("LIST B " + texts(main));
		MainTabActivity mainA = switchTo("13904000001");
		mainA.getWindow().getDecorView().findViewWithTag("radio_button1").performClick();
		waitFor(() -> texts(mainA).contains("买家小蓝"));
		System.out.println("LIST A " + texts(mainA));
	}
}
