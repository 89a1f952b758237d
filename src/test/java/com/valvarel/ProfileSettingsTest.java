package com.valvarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.location.LocationManagerProxy;
import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.logic.ImageConfig;
import com.valvarel.feature.yabe.logic.LinkeApplication;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.model.Account;
import com.valvarel.feature.yabe.model.AddressInfo;
import com.valvarel.feature.yabe.protocol.models.GetAllAddResult;
import com.valvarel.feature.yabe.protocol.models.InitConfResult;
import com.valvarel.feature.yabe.protocol.models.Location;
import com.valvarel.feature.yabe.ui.AboutActivity;
import com.valvarel.feature.yabe.ui.AddressInputActivity;
import com.valvarel.feature.yabe.ui.AddressListActivity;
import com.valvarel.feature.yabe.ui.FeedbackActivity;
import com.valvarel.feature.yabe.ui.InputTextActivity;
import com.valvarel.feature.yabe.ui.LoactionInputActivity;
import com.valvarel.feature.yabe.ui.MainTabActivity;
import com.valvarel.feature.yabe.ui.ModifyIntroduceActivity;
import com.valvarel.feature.yabe.ui.PicCropActivity;
import com.valvarel.feature.yabe.ui.PointsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

public class ProfileSettingsTest extends YabeTestBase {

	/** Signs up, starts the app past the splash and opens the profile tab. */
	private static MainTabActivity profileTab(String phone, String nick) {
		signUp(phone, nick);
		MainTabActivity main = (MainTabActivity) launch();
		tab(main, 3);
		waitFor(() -> texts(main).contains("分 |"));
		return main;
	}

	private static Activity open(Activity from, int row) {
		tap(from.findViewById(row));
		return next(from);
	}

	private static Account myProfile() {
		send(new NetworkTask(16));
		return ServiceManager.getInstance().getValidAccount();
	}

	@Test
	public void profileShowsAccountAndPointsBills() {
		MainTabActivity main = profileTab("13909000001", "老王");
		waitFor(() -> texts(main).contains("老王 | 介绍一下自己吧 | 关注 0 | 粉丝 0 | 我的积分 | 500分"));
		Activity points = open(main, R.id.profile_my_points);
		assertTrue(points instanceof PointsActivity);
		waitFor(() -> texts(points).contains("注册奖励  500分"));
		assertTrue(texts(points), texts(points).contains("我的积分(500)"));
	}

	@Test
	public void settingsSaveAvatarNicknameAndAlipay() throws Exception {
		MainTabActivity main = profileTab("13909000002", "lao_li");
		Activity settings = settings(main);

		settings.findViewById(R.id.rl_portrait).performClick();
		Intent chooser = started();
		shadowOf(settings).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("me", 0x3366cc))));
		Activity crop = next(settings);
		assertTrue(crop instanceof PicCropActivity);
		waitFor(() -> ((ImageView) crop.findViewById(R.id.ivPortraitPreview)).getDrawable() != null);
		crop.findViewById(R.id.btnOk).performClick();
		returnTo(settings, crop);

		Activity alipay = open(settings, R.id.rl_zhifubao);
		type(alipay, R.id.et_input, "li@pay.example");
		titleRight(alipay);
		returnTo(settings, alipay);

		Activity nick = open(settings, R.id.rl_nickname);
		type(nick, R.id.et_input, "xiao_li");
		titleRight(nick);
		returnTo(settings, nick);
		assertTrue(texts(settings), texts(settings).contains("xiao_li"));
		// the nickname screen saves a nickname, not an Alipay account
		assertEquals("li@pay.example", myProfile().getAlipay());

		settings.onBackPressed();
		returnTo(main, settings);
		waitFor(() -> texts(main).contains("xiao_li | 介绍一下自己吧"));
		Account me = myProfile();
		assertTrue(me.getHeadUrl(), me.getHeadUrl().startsWith(server.baseUrl() + "/files/"));
		assertEquals("xiao_li", me.getNick());

		// a later save of the nickname alone keeps the stored Alipay account, also when the network
		// is gone right after it and the profile tab can't reload the account
		settings = settings(main);
		nick = open(settings, R.id.rl_nickname);
		type(nick, R.id.et_input, "li_xiao");
		titleRight(nick);
		returnTo(settings, nick);
		settings.onBackPressed();
		waitFor(settings::isFinishing);
		shadowOf(LinkeApplication.instance.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		returnTo(main, settings);
		alipay = open(settings(main), R.id.rl_zhifubao);
		assertEquals("li@pay.example", ((TextView) alipay.findViewById(R.id.et_input)).getText().toString());
	}

	@Test
	public void introductionShownOnProfile() {
		MainTabActivity main = profileTab("13909000003", "阿珍");
		Activity intro = open(main, R.id.introduce_text);
		assertTrue(intro instanceof ModifyIntroduceActivity);
		type(intro, R.id.remark_edit, "  只卖自用闲置 ");
		titleRight(intro);
		returnTo(main, intro);
		assertTrue(texts(main), texts(main).contains("阿珍 | 只卖自用闲置 |"));
		assertEquals("只卖自用闲置", myProfile().getIntroduce());
	}

	/** Picks province, city and district in the area popup by their row numbers. */
	private static void pickArea(Activity input, int... rows) {
		input.findViewById(R.id.tv_add_aera).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = (ListView) popup.getContentView().findViewById(R.id.lv_list);
		for (int row : rows) {
			list.performItemClick(null, row, 0);
		}
		assertFalse(popup.isShowing());
	}

	@Test
	public void shippingAddressCreatedAndEditedFromSettings() {
		MainTabActivity main = profileTab("13909000004", "小陈");
		Activity settings = settings(main);
		Activity input = open(settings, R.id.rl_address);
		assertTrue(input instanceof AddressInputActivity);
		waitFor(() -> texts(input).contains("13909000004"));
		type(input, R.id.et_add_name, "陈小姐");
		type(input, R.id.et_add_post, "310012");
		type(input, R.id.et_add_detail, "文三路90号");
		pickArea(input, 2, 0, 1);
		assertTrue(texts(input), texts(input).contains("浙江省  杭州市  "));
		input.findViewById(R.id.btn_ok).performClick();
		waitFor(input::isFinishing);

		Activity edit = open(settings, R.id.rl_address);
		waitFor(() -> texts(edit).contains("文三路90号"));
		type(edit, R.id.et_add_detail, "文二路8号");
		edit.findViewById(R.id.btn_ok).performClick();
		waitFor(edit::isFinishing);

		AddressInfo[] list = ((GetAllAddResult) send(new NetworkTask(9)).getData()).data.list;
		assertEquals(1, list.length);
		assertEquals("陈小姐 13909000004 310012 浙江省 杭州市 文二路8号", list[0].getReceiver() + " "
				+ list[0].getReceiverPhone() + " " + list[0].getZip() + " " + list[0].getProvince() + " "
				+ list[0].getCity() + " " + list[0].getAddress());
		assertTrue(list[0].getDistrict().length() > 0);
	}

	private static void addAddress(String receiver, String detail) {
		AddressInfo a = new AddressInfo();
		a.setReceiver(receiver);
		a.setReceiverPhone("13909000005");
		a.setAddress(detail);
		a.setProvince("上海市");
		a.setCity("上海市");
		a.setDistrict("黄浦区");
		NetworkTask task = new NetworkTask(5);
		task.putParam("param_address", com.valvarel.feature.yabe.utils.AndroidUtils.toJson(a));
		assertEquals(1, send(task).getCode());
	}

	private static void tapAddress(Activity list, String receiver) {
		ListView rows = (ListView) find(list.getWindow().getDecorView(), ListView.class::isInstance);
		for (int i = 0; i < rows.getCount(); i++) {
			Object a = rows.getItemAtPosition(i);
			if (a instanceof AddressInfo && receiver.equals(((AddressInfo) a).getReceiver())) {
				rows.performItemClick(null, i, 0);
				return;
			}
		}
		throw new AssertionError(receiver + " not listed");
	}

	@Test
	public void addressListEditsDeletesAndSelects() {
		profileTab("13909000005", "小周");
		addAddress("周先生", "公司前台");
		addAddress("周太太", "家里门口");
		Activity list = Robolectric.buildActivity(AddressListActivity.class).setup().get();
		waitFor(() -> texts(list).contains("家里门口"));
		assertTrue(texts(list), texts(list).contains("公司前台"));

		tapAddress(list, "周先生");
		Activity edit = next(list);
		waitFor(() -> texts(edit).contains("删除"));
		assertTrue(texts(edit), texts(edit).contains("周先生"));
		titleRight(edit);
		returnTo(list, edit);
		waitFor(() -> !texts(list).contains("公司前台"));
		assertTrue(texts(list), texts(list).contains("家里门口"));

		titleRight(list); // a new address is added beside the one listed, not over it
		Activity add = next(list);
		waitFor(() -> texts(add).contains("13909000005"));
		type(add, R.id.et_add_name, "周小妹");
		type(add, R.id.et_add_detail, "学校宿舍");
		pickArea(add, 2, 0, 1);
		add.findViewById(R.id.btn_ok).performClick();
		returnTo(list, add);
		waitFor(() -> texts(list).contains("学校宿舍"));
		assertTrue(texts(list), texts(list).contains("家里门口"));

		Activity select = Robolectric.buildActivity(AddressListActivity.class,
				new Intent().putExtra("select", true)).setup().get();
		waitFor(() -> texts(select).contains("家里门口"));
		tapAddress(select, "周太太");
		assertTrue(select.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
		assertEquals(null, started());
	}

	@Test
	public void homeLocationPickedOnMapAndSaved() {
		MainTabActivity main = profileTab("13909000006", "小吴");
		LocationManagerProxy.setPosition(30.274085, 120.155070, "杭州市");
		try {
			Activity map = open(main, R.id.profile_home_location);
			waitFor(() -> map.findViewById(R.id.btn_ok).isEnabled());
			map.findViewById(R.id.btn_ok).performClick();
			Activity input = next(map);
			assertTrue(input instanceof LoactionInputActivity);
			assertTrue(texts(input), texts(input).contains("杭州市"));
			type(input, R.id.et_input, "西湖区文三路90号");
			titleRight(input);
			returnTo(map, input);
			assertTrue(map.isFinishing());
			assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
			assertEquals("西湖区文三路90号", ((Location) shadowOf(map).getResultIntent().getSerializableExtra("address")).lable);

			myProfile();
			Activity again = open(main, R.id.profile_company_location);
			assertTrue(texts(again), texts(again).contains("西湖区文三路90号"));
		} finally {
			LocationManagerProxy.setPosition(null, null, null);
		}
	}

	@Test
	public void aboutShowsVersionAndCacheIsCleared() throws Exception {
		MainTabActivity main = profileTab("13909000007", "小郑");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File cached = new File(ImageConfig.cachePath, "big.jpg");
		cached.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(cached)) {
			out.write(new byte[3 * 1024 * 1024]);
		}
		Activity settings = settings(main);
		assertTrue(texts(settings), texts(settings).contains("清除缓存 | 3M"));
		settings.findViewById(R.id.rl_clear).performClick();
		assertTrue(texts(settings), texts(settings).contains("清除缓存 | 0M"));
		assertFalse(cached.exists());
		assertTrue(settings.getDatabasePath("linke.db").exists()); // the app's data (the session) stays

		Activity about = open(settings, R.id.rl_about);
		assertTrue(about instanceof AboutActivity);
		assertTrue(texts(about), texts(about).contains("版本号：1.0.0"));
	}

	/** The upgrade check the app runs on a config answer, 5 s on: its screen. */
	private static Activity upgrade(InitConfResult.Config config) {
		LinkeApplication.instance.checkUpgrade(config);
		idleFor(5100);
		return open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void upgradeOfferedOnceAndForcedBelowTheMinimum() {
		signUp("13909000008", "小冯");
		Activity main = launch();
		InitConfResult.Config config = ((InitConfResult) send(new NetworkTask(28)).getData()).data.config;
		idleFor(5100);
		while (started() != null) {
			// the start-up configs name this version: no prompt
		}
		config.a_latest_ver = "1.1.0";
		Activity offer = upgrade(config);
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertTrue(texts(dialog), texts(dialog).contains("已经有新版本，请点击确认升级 | 取消 | 确定"));
		click(dialog, "取消");
		assertTrue(offer.isFinishing());
		assertNull(started());
		assertFalse(main.isFinishing());
		ShadowDialog.reset();
		assertTrue("the same version is offered only once", upgrade(config).isFinishing());
		assertNull(ShadowDialog.getLatestDialog());

		// below the minimum: back does not close it; leaving closes every screen, OK opens the download
		config.a_min_ver = "1.2.0";
		config.a_latest_ver = "1.3.0";
		config.a_download = server.baseUrl() + "/files/yabe-1.3.0.apk";
		Activity forced = upgrade(config);
		dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertTrue(texts(dialog), texts(dialog).contains("你当前版本已不再支持请升级到最新版本 | 退出 | 确定"));
		forced.onBackPressed();
		assertFalse(forced.isFinishing());
		click(dialog, "退出");
		assertTrue(forced.isFinishing() && main.isFinishing());
		forced = upgrade(config);
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		Intent download = started();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(config.a_download, download.getDataString());
		assertTrue(forced.isFinishing());
	}

	@Test
	public void feedbackIsSent() {
		signUp("13909000009", "小蒋");
		Activity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		feedback.findViewById(R.id.btn_ok).performClick();
		assertEquals("您还没有输入内容", ShadowToast.getTextOfLatestToast());
		type(feedback, R.id.et_input, "希望能按距离排序\n谢谢 & 加油");
		feedback.findViewById(R.id.btn_ok).performClick();
		waitFor(() -> "谢谢您的宝贵意见".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void nicknameAndAlipayInputRules() {
		signUp("13909000010", "小褚");
		Intent nickname = new Intent(RuntimeEnvironment.getApplication(), InputTextActivity.class)
				.putExtra("action", 1).putExtra("content", "小褚");
		Activity input = Robolectric.buildActivity(InputTextActivity.class, nickname).setup().get();
		type(input, R.id.et_input, "_xiao");
		titleRight(input);
		assertEquals("昵称只能是数字、字母、和下划线组成，且下划线不能在开头和结尾！", ShadowToast.getTextOfLatestToast());
		Activity alipay = Robolectric.buildActivity(InputTextActivity.class).setup().get();
		titleRight(alipay);
		assertEquals(alipay.getString(R.string.toast_empty_input), ShadowToast.getTextOfLatestToast());
		idleFor(1000);
		assertFalse(input.isFinishing() || alipay.isFinishing());
		assertEquals("小褚", myProfile().getNick());
	}
}
