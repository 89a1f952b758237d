package com.valvarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.valvarel.abilities.storage.SqliteElementStore;
import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.logic.LinkeApplication;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.model.Account;
import com.valvarel.feature.yabe.protocol.models.FindSysRecoomendResult;
import com.valvarel.feature.yabe.protocol.models.GetUserProfileResult;
import com.valvarel.feature.yabe.ui.AddressBookGuideActivity;
import com.valvarel.feature.yabe.ui.ForgetPasswordActivity;
import com.valvarel.feature.yabe.ui.InputNicknameActivity;
import com.valvarel.feature.yabe.ui.LoginNewActivity;
import com.valvarel.feature.yabe.ui.MainTabActivity;
import com.valvarel.feature.yabe.ui.PortraitActivity;
import com.valvarel.feature.yabe.ui.RegisterNewActivity;
import com.valvarel.feature.yabe.ui.ResetPasswordActivity;
import com.valvarel.feature.yabe.ui.SuperManActivity;
import com.valvarel.feature.yabe.ui.ThirdRegist;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.Map;

public class AccountTest extends YabeTestBase {

	// ------------------------------------------------------------------ helpers

	/** An account on the server that this app is not logged in as. */
	private static void registered(String phone, String nick) {
		signUp(phone, nick);
		send(new NetworkTask(17));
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

	// ------------------------------------------------------------------ jobs

	@Test
	public void registersWithSmsCodeAndLandsOnMainTabs() throws Exception {
		Activity login = launch();
		assertEquals(LoginNewActivity.class, login.getClass());
		type(login, R.id.et_phoneNumber, "13908000001");
		login.findViewById(R.id.register_text).performClick();
		Activity reg = nextPastUpgrade(login);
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
		titleRight(reg);
		assertEquals("密码为6到16位字母或数字", toast());
		type(reg, R.id.et_reset_password, "abc123");
		titleRight(reg);
		Activity nick = nextPastUpgrade(reg);
		assertEquals(InputNicknameActivity.class, nick.getClass());

		type(nick, R.id.et_nickname, "_x");
		titleRight(nick);
		assertEquals("昵称格式不正确", toast());
		type(nick, R.id.et_nickname, "小明同学");
		titleRight(nick);
		Activity portrait = nextPastUpgrade(nick);
		assertEquals(PortraitActivity.class, portrait.getClass());
		titleRight(portrait);
		returnTo(nick, portrait);
		returnTo(reg, nick);
		returnTo(login, reg);
		Activity main = nextPastUpgrade(login);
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
		Activity login = launch();
		login.findViewById(R.id.register_text).performClick();
		Activity reg = nextPastUpgrade(login);
		type(reg, R.id.et_phoneNumber, "13908000008");
		type(reg, R.id.et_verification, getCode(reg, "13908000008"));
		type(reg, R.id.et_reset_password, "abc123");
		titleRight(reg);
		waitFor(() -> "该手机号已注册".equals(toast()));
		assertFalse(reg.isFinishing());
		assertNull(started());
	}

	@Test
	public void logsInWithPasswordAndIsRestoredAtNextStart() {
		registered("13908000002", "老王");
		Activity login = launch();
		type(login, R.id.et_password, "abc123");
		type(login, R.id.et_phoneNumber, "1390800000");
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("请输入正确的手机号码", toast());
		type(login, R.id.et_phoneNumber, "13908000099");
		login.findViewById(R.id.btn_login).performClick();
		waitFor(() -> "该账号不存在".equals(toast()));
		assertNull(ServiceManager.getInstance().getValidAccount());

		type(login, R.id.et_phoneNumber, "13908000002");
		// without a network the user is told so, once
		ConnectivityManager network = LinkeApplication.instance.getSystemService(ConnectivityManager.class);
		NetworkInfo wifi = network.getActiveNetworkInfo();
		shadowOf(network).setActiveNetworkInfo(null);
		int toasts = ShadowToast.shownToastCount();
		login.findViewById(R.id.btn_login).performClick();
		waitFor(() -> "网络不通".equals(toast()));
		shadowOf(network).setActiveNetworkInfo(wifi);
		login.findViewById(R.id.btn_login).performClick();
		Activity main = nextPastUpgrade(login);
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals(MainTabActivity.class, main.getClass());
		assertEquals("老王", ServiceManager.getInstance().getValidAccount().getNick());
		// next start: the saved session opens the main tabs at once
		main.finish();
		assertEquals(MainTabActivity.class, launch().getClass());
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
		Activity login = launch();
		WXAPIFactory.setUser("wx-13908000003", "微信用户", "");
		WXAPIFactory.cancelNext();
		login.findViewById(R.id.btn_wechat).performClick();
		nextPastUpgrade(login); // WeChat answers through the app's WXEntryActivity: the user cancels
		waitFor(() -> "授权取消".equals(toast()));
		login.findViewById(R.id.btn_wechat).performClick();
		nextPastUpgrade(login);
		Activity bind = nextPastUpgrade(login);
		assertEquals(ThirdRegist.class, bind.getClass());
		type(bind, R.id.et_phoneNumber, "13908000003");
		type(bind, R.id.et_verification, getCode(bind, "13908000003"));
		titleRight(bind);
		Activity superMan = nextPastUpgrade(bind);
		assertEquals(SuperManActivity.class, superMan.getClass());
		assertEquals("微信用户", ServiceManager.getInstance().getValidAccount().getNick());
		ListView list = superMan.findViewById(R.id.superman_listview);
		waitFor(() -> list.getAdapter() != null);
		FindSysRecoomendResult.RecommendUsers first = (FindSysRecoomendResult.RecommendUsers) list.getAdapter().getItem(1);
		assertEquals("推荐人", first.nickname);
		waitFor(() -> LinkeApplication.instance.getSettings() != null); // the sign-up's contacts read is done
		titleRight(superMan);
		waitFor(() -> "好友添加成功".equals(toast()));
		// the contacts could not be read at sign-up: the guide asks for them
		Activity guide = nextPastUpgrade(superMan);
		assertEquals(AddressBookGuideActivity.class, guide.getClass());
		assertTrue(texts(guide).contains("亲爱的微信用户"));
		Contacts.allowed = true;
		guide.findViewById(R.id.bt_submit).performClick();
		assertTrue(guide.isFinishing());
		NetworkTask profile = new NetworkTask(24);
		profile.putParam("to_userid", first.id);
		waitFor(() -> "王叔".equals(((GetUserProfileResult) send(profile).getData()).data.user.getAddressNick()));
		assertTrue(((GetUserProfileResult) send(profile).getData()).data.isfollow);
		returnTo(login, bind);
		// the main screen is only named, not built: its first loads would meet the logout below
		assertEquals(MainTabActivity.class.getName(), startedPastUpgrade().getComponent().getClassName());
		// the bound account logs in at once the next time
		send(new NetworkTask(17));
		login = launch();
		login.findViewById(R.id.btn_wechat).performClick();
		nextPastUpgrade(login);
		assertEquals(MainTabActivity.class, nextPastUpgrade(login).getClass());
		assertEquals("13908000003", ServiceManager.getInstance().getValidAccount().getMobile());
	}

	@Test
	public void forgotPasswordResetsItAndLogsIn() throws Exception {
		registered("13908000004", "忘性大");
		Activity login = launch();
		type(login, R.id.et_phoneNumber, "13908000004");
		login.findViewById(R.id.tv_forget_password).performClick();
		Activity forget = nextPastUpgrade(login);
		assertEquals(ForgetPasswordActivity.class, forget.getClass());
		String code = getCode(forget, "13908000004");
		type(forget, R.id.et_verification, code.equals("000000") ? "000001" : "000000");
		titleRight(forget);
		waitFor(() -> "验证码错误".equals(toast()));
		type(forget, R.id.et_verification, code);
		titleRight(forget);
		Activity reset = nextPastUpgrade(forget);
		assertEquals(ResetPasswordActivity.class, reset.getClass());
		type(reset, R.id.et_reset_password, "abcdef");
		titleRight(reset);
		assertEquals("密码为6到16位字母或数字", toast());
		type(reset, R.id.et_reset_password, "abc456");
		titleRight(reset);
		returnTo(forget, reset);
		returnTo(login, forget);
		assertEquals(MainTabActivity.class, nextPastUpgrade(login).getClass());
		assertEquals("忘性大", ServiceManager.getInstance().getValidAccount().getNick());
		assertEquals("忘性大", ((Account) new SqliteElementStore(login).loadAll(0)[0]).getNick()); // saved for the next start
	}

	@Test
	public void logsOutFromSettingsBackToLogin() {
		signUp("13908000005", "要走了");
		MainTabActivity main = (MainTabActivity) launch();
		Activity settings = settings(main);
		settings.findViewById(R.id.rl_logout).performClick();
		waitFor(settings::isFinishing);
		assertNull(ServiceManager.getInstance().getValidAccount());
		// with no session, a request only a logged-in user may make gets the token error
		assertEquals(46000, send(new NetworkTask(16)).getCode());
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
		assertEquals(LoginNewActivity.class, nextPastUpgrade(main).getClass());
		assertTrue(main.isFinishing());
		// the session is gone: the next start shows the login screen
		assertEquals(LoginNewActivity.class, launch().getClass());
	}

	@Test
	public void expiredTokenClearsSessionAndReturnsToLogin() throws Exception {
		signUp("13908000006", "过期了");
		Account me = ServiceManager.getInstance().getValidAccount();
		// the session ends on the server (as when it expires) while the app is closed
		new URL(server.baseUrl() + "/link-site/api/logout.json?u_id=" + me.getId() + "&tk=" + me.getToken()).openStream().close();
		Activity main = launch();
		assertEquals(MainTabActivity.class, main.getClass());
		assertEquals(LoginNewActivity.class, nextPastUpgrade(main).getClass());
		assertEquals("登录已过期，请重新登录", toast());
		assertNull(ServiceManager.getInstance().getValidAccount());
		assertTrue(main.isFinishing());
	}
}
