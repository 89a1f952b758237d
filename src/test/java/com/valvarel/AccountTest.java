package com.valvarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.google.gson.Gson;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.valvarel.abilities.storage.SqliteElementStore;
import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.logic.LinkeApplication;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.model.Account;
import com.valvarel.feature.yabe.protocol.models.FindSysRecoomendResult;
import com.valvarel.feature.yabe.protocol.models.GetUserProfileResult;
import com.valvarel.feature.yabe.protocol.models.InitConfResult;
import com.valvarel.feature.yabe.ui.ActivityUpgrade;
import com.valvarel.feature.yabe.ui.AddressBookGuideActivity;
import com.valvarel.feature.yabe.ui.BaseActivity;
import com.valvarel.feature.yabe.ui.ForgetPasswordActivity;
import com.valvarel.feature.yabe.ui.InputNicknameActivity;
import com.valvarel.feature.yabe.ui.LoginNewActivity;
import com.valvarel.feature.yabe.ui.MainTabActivity;
import com.valvarel.feature.yabe.ui.PortraitActivity;
import com.valvarel.feature.yabe.ui.RegisterNewActivity;
import com.valvarel.feature.yabe.ui.ResetPasswordActivity;
import com.valvarel.feature.yabe.ui.SettingsActivity;
import com.valvarel.feature.yabe.ui.SuperManActivity;
import com.valvarel.feature.yabe.ui.ThirdRegist;
import com.valvarel.feature.yabe.ui.YabeActivity;
import com.valvarel.feature.yabe.ui.view.TitleBarView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.Map;

public class AccountTest extends YabeTestBase {

	@Before
	@After
	public void chatLoggedOut() { // the chat's "logged in" flag outlives the app (see requests.md)
		LinkeApplication.isDebug = false;
	}

	// ------------------------------------------------------------------ helpers

	/** Starts the program past its first run (the guide was seen) and returns the screen after the splash. */
	private static Activity start() {
		guideSeen();
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
			// screens started before this start
		}
		Activity splash = Robolectric.buildActivity(YabeActivity.class).setup().get();
		idleFor(2100);
		return open(splash);
	}

	/** An account on the server that this app is not logged in as. */
	private static void registered(String phone, String nick) {
		signUp(phone, nick);
		send(new NetworkTask(17));
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** The code the server sent to this phone by SMS. */
	@SuppressWarnings("unchecked")
	private static String sms(String phone) throws Exception {
		Field f = server.getClass().getDeclaredField("codes");
		f.setAccessible(true);
		return ((Map<String, String>) f.get(server)).get(phone);
	}

	/** Taps "get code" and waits for the countdown to start. */
	private static String getCode(Activity a, String phone) throws Exception {
		Button b = a.findViewById(R.id.btn_verification);
		b.performClick();
		waitFor(() -> !b.isEnabled());
		return sms(phone);
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits until the screen has finished and hands its result back to the screen that started it. */
	private static void returnTo(Activity child, Activity parent) {
		waitFor(child::isFinishing);
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** The next screen; the upgrade check that the config starts closes at once (no newer version). */
	private static Activity open(Activity from) {
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Activity a = next(from);
		while (a instanceof ActivityUpgrade) {
			assertTrue(a.isFinishing());
			a = open(from);
		}
		return a;
	}

	private static void nextStep(Activity a) {
		((BaseActivity) a).goBack(0);
	}

	// ------------------------------------------------------------------ jobs

	@Test
	public void registersWithSmsCodeAndLandsOnMainTabs() throws Exception {
		Activity login = start();
		assertEquals(LoginNewActivity.class, login.getClass());
		type(login, R.id.et_phoneNumber, "13908000001");
		login.findViewById(R.id.register_text).performClick();
		Activity reg = open(login);
		assertEquals(RegisterNewActivity.class, reg.getClass());
		assertEquals("13908000001", ((TextView) reg.findViewById(R.id.et_phoneNumber)).getText().toString());

		String code = getCode(reg, "13908000001");
		Button codeButton = reg.findViewById(R.id.btn_verification);
		assertEquals("59秒后重新获取", codeButton.getText().toString());
		idleFor(60000);
		assertTrue(codeButton.isEnabled());
		assertEquals("获取验证码", codeButton.getText().toString());

		type(reg, R.id.et_verification, code);
		type(reg, R.id.et_reset_password, "123456");
		nextStep(reg);
		assertEquals("密码为6到16位字母或数字", toast());
		type(reg, R.id.et_reset_password, "abc123");
		nextStep(reg);
		Activity nick = open(reg);
		assertEquals(InputNicknameActivity.class, nick.getClass());

		type(nick, R.id.et_nickname, "_x");
		nextStep(nick);
		assertEquals("昵称格式不正确", toast());
		type(nick, R.id.et_nickname, "小明同学");
		nextStep(nick);
		Activity portrait = open(nick);
		assertEquals(PortraitActivity.class, portrait.getClass());
		nextStep(portrait);
		returnTo(portrait, nick);
		returnTo(nick, reg);
		returnTo(reg, login);
		Activity main = open(login);
		assertEquals(MainTabActivity.class, main.getClass());

		Account me = ServiceManager.getInstance().getValidAccount();
		assertEquals("小明同学", me.getNick());
		assertTrue(me.getHeadUrl(), me.getHeadUrl().startsWith(server.baseUrl() + "/files/"));
		assertEquals(1, send(new NetworkTask(16)).getCode()); // the server knows the new user
		// saved for the next start, which reads the account table of the database
		assertEquals("小明同学", ((Account) new SqliteElementStore(main).loadAll(0)[0]).getNick());
	}

	@Test
	public void registeringATakenPhoneIsRefused() throws Exception {
		registered("13908000008", "先来的");
		Activity login = start();
		login.findViewById(R.id.register_text).performClick();
		Activity reg = open(login);
		type(reg, R.id.et_phoneNumber, "13908000008");
		type(reg, R.id.et_verification, getCode(reg, "13908000008"));
		type(reg, R.id.et_reset_password, "abc123");
		nextStep(reg);
		waitFor(() -> "该手机号已注册".equals(toast()));
		assertFalse(reg.isFinishing());
		assertNull(shadowOf(reg).peekNextStartedActivity());
	}

	@Test
	public void logsInWithPasswordAndIsRestoredAtNextStart() {
		registered("13908000002", "老王");
		Activity login = start();
		type(login, R.id.et_password, "abc123");
		type(login, R.id.et_phoneNumber, "1390800000");
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("请输入正确的手机号码", toast());
		type(login, R.id.et_phoneNumber, "13908000099");
		login.findViewById(R.id.btn_login).performClick();
		waitFor(() -> "该账号不存在".equals(toast()));
		assertNull(ServiceManager.getInstance().getValidAccount());

		type(login, R.id.et_phoneNumber, "13908000002");
		login.findViewById(R.id.btn_login).performClick();
		Activity main = open(login);
		assertEquals(MainTabActivity.class, main.getClass());
		assertEquals("老王", ServiceManager.getInstance().getValidAccount().getNick());
		// next start: the saved session opens the main tabs at once
		main.finish();
		assertEquals(MainTabActivity.class, start().getClass());
	}

	/** The device's contacts: reading them is refused until the user allows it. */
	public static class Contacts extends ContentProvider {
		static boolean allowed;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			if (!allowed) {
				throw new SecurityException("Permission Denial: reading contacts requires READ_CONTACTS");
			}
			if (uri.getPath().startsWith("/contacts")) {
				MatrixCursor c = new MatrixCursor(new String[] {"display_name", "_id", "contact_last_updated_timestamp"});
				c.addRow(new Object[] {"王叔", "7", 1L});
				return c;
			}
			MatrixCursor c = new MatrixCursor(new String[] {"mimetype", "data1", "data2", "data3", "is_primary"});
			if (uri.getPath().startsWith("/data")) {
				c.addRow(new Object[] {Phone.CONTENT_ITEM_TYPE, "139-0800-0013", 2, "", 1});
			}
			return c;
		}

		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void thirdPartyLoginBindsPhoneFollowsAndUploadsContacts() throws Exception {
		Contacts.allowed = false;
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		Robolectric.setupContentProvider(Contacts.class, "icc");
		registered("13908000013", "推荐人");
		Activity login = start();
		WXAPIFactory.setUser("wx-13908000003", "微信用户", "");
		WXAPIFactory.cancelNext();
		login.findViewById(R.id.btn_wechat).performClick();
		open(login); // WeChat answers through the app's WXEntryActivity: the user cancels
		waitFor(() -> "授权取消".equals(toast()));
		login.findViewById(R.id.btn_wechat).performClick();
		open(login);
		Activity bind = open(login);
		assertEquals(ThirdRegist.class, bind.getClass());
		type(bind, R.id.et_phoneNumber, "13908000003");
		type(bind, R.id.et_verification, getCode(bind, "13908000003"));
		nextStep(bind);
		Activity superMan = open(bind);
		assertEquals(SuperManActivity.class, superMan.getClass());
		assertEquals("微信用户", ServiceManager.getInstance().getValidAccount().getNick());
		ListView list = superMan.findViewById(R.id.superman_listview);
		waitFor(() -> list.getAdapter() != null);
		FindSysRecoomendResult.RecommendUsers first = (FindSysRecoomendResult.RecommendUsers) list.getAdapter().getItem(1);
		assertEquals("推荐人", first.nickname);
		waitFor(() -> LinkeApplication.instance.getSettings() != null); // the sign-up's contacts read is done
		nextStep(superMan);
		waitFor(() -> "好友添加成功".equals(toast()));
		// the contacts could not be read at sign-up: the guide asks for them
		Activity guide = open(superMan);
		assertEquals(AddressBookGuideActivity.class, guide.getClass());
		assertTrue(texts(guide).contains("亲爱的微信用户"));
		Contacts.allowed = true;
		guide.findViewById(R.id.bt_submit).performClick();
		assertTrue(guide.isFinishing());
		NetworkTask profile = new NetworkTask(24);
		profile.putParam("to_userid", first.id);
		waitFor(() -> "王叔".equals(((GetUserProfileResult) send(profile).getData()).data.user.getAddressNick()));
		assertTrue(((GetUserProfileResult) send(profile).getData()).data.isfollow);
		returnTo(bind, login);
		assertEquals(MainTabActivity.class, open(login).getClass());
		// the bound account logs in at once the next time
		send(new NetworkTask(17));
		login = start();
		login.findViewById(R.id.btn_wechat).performClick();
		open(login);
		assertEquals(MainTabActivity.class, open(login).getClass());
		assertEquals("13908000003", ServiceManager.getInstance().getValidAccount().getMobile());
	}

	@Test
	public void forgotPasswordResetsItAndLogsIn() throws Exception {
		registered("13908000004", "忘性大");
		Activity login = start();
		type(login, R.id.et_phoneNumber, "13908000004");
		login.findViewById(R.id.tv_forget_password).performClick();
		Activity forget = open(login);
		assertEquals(ForgetPasswordActivity.class, forget.getClass());
		String code = getCode(forget, "13908000004");
		type(forget, R.id.et_verification, code.equals("000000") ? "000001" : "000000");
		nextStep(forget);
		waitFor(() -> "验证码错误".equals(toast()));
		type(forget, R.id.et_verification, code);
		nextStep(forget);
		Activity reset = open(forget);
		assertEquals(ResetPasswordActivity.class, reset.getClass());
		type(reset, R.id.et_reset_password, "abcdef");
		nextStep(reset);
		assertEquals("密码为6到16位字母或数字", toast());
		type(reset, R.id.et_reset_password, "abc456");
		nextStep(reset);
		returnTo(reset, forget);
		returnTo(forget, login);
		assertEquals(MainTabActivity.class, open(login).getClass());
		assertEquals("忘性大", ServiceManager.getInstance().getValidAccount().getNick());
		assertEquals("忘性大", ((Account) new SqliteElementStore(login).loadAll(0)[0]).getNick()); // saved for the next start
	}

	/** Opens the profile tab of the main screen and returns the screen its settings icon opens. */
	private static Activity settings(MainTabActivity main) {
		main.tabViews[3].setChecked(true);
		idleFor(100);
		TitleBarView bar = (TitleBarView) main.getSupportFragmentManager().findFragmentByTag("profile").getView();
		bar.rightContainer.performClick();
		return open(main);
	}

	@Test
	public void logsOutFromSettingsBackToLogin() {
		signUp("13908000005", "要走了");
		MainTabActivity main = (MainTabActivity) start();
		Activity settings = settings(main);
		assertEquals(SettingsActivity.class, settings.getClass());
		settings.findViewById(R.id.rl_logout).performClick();
		waitFor(settings::isFinishing);
		assertNull(ServiceManager.getInstance().getValidAccount());
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
		assertEquals(LoginNewActivity.class, open(main).getClass());
		assertTrue(main.isFinishing());
		// the session is gone: the next start shows the login screen
		assertEquals(LoginNewActivity.class, start().getClass());
	}

	@Test
	public void expiredTokenClearsSessionAndReturnsToLogin() throws Exception {
		signUp("13908000006", "过期了");
		Account me = ServiceManager.getInstance().getValidAccount();
		// the session ends on the server (as when it expires) while the app is closed
		new URL(server.baseUrl() + "/link-site/api/logout.json?u_id=" + me.getId() + "&tk=" + me.getToken()).openStream().close();
		Activity main = start();
		assertEquals(MainTabActivity.class, main.getClass());
		assertEquals(LoginNewActivity.class, open(main).getClass());
		assertEquals("登录已过期，请重新登录", toast());
		assertNull(ServiceManager.getInstance().getValidAccount());
		assertTrue(main.isFinishing());
	}

	@Test
	public void chatConflictShowsKickedDialogAndLogsOut() {
		signUp("13908000007", "被踢了");
		MainTabActivity main = (MainTabActivity) start();
		waitFor(() -> LinkeApplication.isDebug); // chat logged in
		EMChatManager.kick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(texts(dialog.getWindow().getDecorView()).contains("在其他设备上登录"));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(LoginNewActivity.class, open(main).getClass());
		assertNull(ServiceManager.getInstance().getValidAccount());
		assertFalse(LinkeApplication.isDebug);
	}

	private static Activity upgrade(String latest, String min) {
		InitConfResult.Config c = new Gson().fromJson("{a_latest_ver:'" + latest + "', a_min_ver:'" + min
				+ "', a_download:'" + server.baseUrl() + "/app.apk'}", InitConfResult.Config.class);
		return Robolectric.buildActivity(ActivityUpgrade.class,
				new Intent(RuntimeEnvironment.getApplication(), ActivityUpgrade.class).putExtra("config", c)).setup().get();
	}

	private static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void newerVersionIsOfferedOnceAndOneBelowTheMinimumIsForced() {
		// 10.0.0 is newer than the app's 1.0.0: offered; OK opens the download
		Activity offer = upgrade("10.0.0", "0.9.0");
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertTrue(texts(dialog).contains("已经有新版本"));
		find(dialog, "确定").performClick();
		assertEquals(server.baseUrl() + "/app.apk", shadowOf(offer).getNextStartedActivity().getDataString());
		assertTrue(offer.isFinishing());
		// the same version is not offered twice
		ShadowDialog.reset();
		assertTrue(upgrade("10.0.0", "0.9.0").isFinishing());
		assertNull(ShadowDialog.getLatestDialog());
		// below the minimum: the user must upgrade or leave, and leaving closes every screen
		upgrade("10.0.0", "1.0.1");
		dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertTrue(texts(dialog).contains("不再支持"));
		find(dialog, "退出").performClick();
		assertEquals("finish", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
	}
}
