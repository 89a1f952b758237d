package com.valvarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import android.os.Handler;

import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.logic.LinkeApplication;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.server.ApiServer;

import com.amap.api.maps2d.MapsInitializer;
import com.amap.api.location.LocationManagerProxy;
import com.easemob.chat.EMChatManager;
import com.iflytek.cloud.SpeechRecognizer;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.message.PushAgent;
import com.valvarel.core.ModuleManager;
import com.valvarel.feature.yabe.logic.YabeUploadLogic;
import com.valvarel.feature.yabe.ui.ActivityUpgrade;
import com.valvarel.feature.yabe.ui.MainTabActivity;
import com.valvarel.feature.yabe.ui.SettingsActivity;
import com.valvarel.feature.yabe.ui.view.TitleBarView;
import com.valvarel.feature.yabe.utils.AndroidUtils;
import com.valvarel.feature.yabe.utils.AppInitializer;
import com.valvarel.feature.yabe.utils.AudioPlayer;
import com.valvarel.feature.yabe.utils.ConfigManager;

import de.greenrobot.event.EventBus;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

/**
 * Runs the app under Robolectric against the stub API server, which is started once per JVM on a
 * free port before the Application is created; the app is pointed at it by the yabe.server setting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = YabeTestBase.TestApp.class)
public abstract class YabeTestBase {

	static ApiServer server;

	public static class TestApp extends LinkeApplication {
		@Override
		public void onCreate() {
			if (instance != null) {
				endProcess(instance);
			}
			synchronized (YabeTestBase.class) {
				if (server == null) {
					server = ApiServer.start(0);
					System.setProperty("yabe.server", server.baseUrl());
				}
			}
			// AMap's 2D map asks its own hosts on creation; no run goes outside this machine.
			MapsInitializer.setNetworkEnable(false);
			super.onCreate();
		}
	}

	/**
	 * Robolectric makes a new Application for each test in the same JVM: the last one's module threads
	 * are stopped and the app's per-process singletons dropped, as a new process would have them.
	 */
	private static void endProcess(LinkeApplication last) {
		try {
			Field core = LinkeApplication.class.getDeclaredField("coreManager");
			core.setAccessible(true);
			((ModuleManager) core.get(last)).finalize();
			for (Class<?> c : new Class<?>[] {ServiceManager.class, YabeUploadLogic.class, ConfigManager.class,
					AudioPlayer.class, AppInitializer.class, PushAgent.class}) {
				set(c, "instance", null);
			}
			set(EventBus.class, "defaultInstance", null);
			set(AndroidUtils.class, "lastClickTime", 0L);
			// the device and SDK stand-ins start as on a new device
			set(WXAPIFactory.class, "lastReq", null);
			set(WXAPIFactory.class, "installed", true);
			set(WXAPIFactory.class, "openid", null);
			set(WXAPIFactory.class, "cancels", false);
			set(SpeechRecognizer.class, "recognizedText", null);
			for (String f : new String[] {"lat", "lng", "city"}) {
				set(LocationManagerProxy.class, f, null);
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		EMChatManager.reset();
		LinkeApplication.isDebug = false;
	}

	private static void set(Class<?> c, String field, Object value) throws ReflectiveOperationException {
		Field f = c.getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, value);
	}

	/** Runs the main looper, waiting for the app's background requests, until the condition holds. */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	protected static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Sends a task the way the screens do and returns the answer their handler gets. */
	protected static NetworkTask send(NetworkTask task) {
		final NetworkTask[] answer = new NetworkTask[1];
		task.setHandler(new Handler(Looper.getMainLooper(), msg -> {
			answer[0] = (NetworkTask) msg.obj;
			return true;
		}));
		ServiceManager.getInstance().onResponse(task);
		waitFor(() -> answer[0] != null);
		return answer[0];
	}

	/** Registers a new account through the app's requests (code 0, then 2); the app is then logged in as it. */
	protected static void signUp(String phone, String nick) {
		NetworkTask code = new NetworkTask(0);
		code.putParam("param_mobile", phone);
		code = send(code);
		NetworkTask reg = new NetworkTask(2);
		reg.putParam("param_mobile", phone);
		reg.putParam("param_nick", nick);
		reg.putParam("password", "abc123");
		reg.putParam("param_verify", code.getData());
		reg.putParam("param_head_url", "");
		reg = send(reg);
		if (reg.getCode() != 1) {
			throw new AssertionError("sign-up failed: " + reg.getMessage());
		}
	}

	/** A picture uploaded as the publish screens do (38): its URL. */
	protected static String picture() {
		try {
			File f = File.createTempFile("pic", ".jpg");
			ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", f);
			NetworkTask t = new NetworkTask(38);
			t.putParam("param_img_bytes", f.getPath());
			t.putParam("fileType", "pic");
			t.putParam("param_content_type", "image/jpeg");
			return (String) send(t).getData();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** A JPEG in the phone's picture folder, where the album picker finds it. */
	protected static File picture(String name, int rgb) throws IOException {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		BufferedImage img = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(rgb));
		g.fillRect(0, 0, 800, 600);
		File f = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name + ".jpg");
		f.getParentFile().mkdirs();
		ImageIO.write(img, "jpg", f);
		return f;
	}

	/** Sends the task and expects it to succeed. */
	protected static NetworkTask ok(NetworkTask task) {
		task = send(task);
		assertEquals(task.getMessage(), 1, task.getCode());
		return task;
	}

	/** Logs the app in as an existing account (83), as the login screen does. */
	protected static void logIn(String phone) {
		NetworkTask t = new NetworkTask(83);
		t.putParam("param_mobile", phone);
		t.putParam("password", "abc123");
		ok(t);
	}

	/** The id of the account the app is logged in as. */
	protected static String myId() {
		return ServiceManager.getInstance().getValidAccount().getId();
	}

	/** Starts the launcher past its first run (the guide was seen) and returns the screen it leads to after the splash. */
	protected static Activity launch() {
		RuntimeEnvironment.getApplication().getSharedPreferences("GuideActivity", 0).edit()
				.putInt("guide_version", 1).commit();
		while (started() != null) {
			// screens started before this start
		}
		Activity splash = Robolectric.buildActivity(com.valvarel.feature.yabe.ui.YabeActivity.class).setup().get();
		idleFor(2100);
		return nextPastUpgrade(splash);
	}

	/** The next screen, once the app has started one (the upgrade check passed over, as in started()). */
	protected static Activity nextPastUpgrade(Activity from) {
		return open(startedPastUpgrade());
	}

	/** The intent of the next screen, once the app has started one, the upgrade check passed over. */
	protected static Intent startedPastUpgrade() {
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent intent = started();
		return intent != null ? intent : startedPastUpgrade();
	}

	/**
	 * The intent of the screen started last, or null. The upgrade check that each config answer starts
	 * 5 s on (ActivityUpgrade, closed at once when no update is due) may come between any two screens:
	 * it is opened, seen to close and passed over. Only the upgrade check's own tests read the queue
	 * around this.
	 */
	protected static Intent started() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent != null && new ComponentName(RuntimeEnvironment.getApplication(), ActivityUpgrade.class).equals(intent.getComponent())) {
			assertTrue(open(intent).isFinishing());
			return started();
		}
		return intent;
	}

	/** The parent pauses, gets the finished child's result and resumes, as Android does. */
	protected static void returnTo(Activity parent, Activity child) {
		waitFor(child::isFinishing);
		Instrumentation in = InstrumentationRegistry.getInstrumentation();
		in.callActivityOnPause(parent);
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		in.callActivityOnResume(parent);
		idleFor(0);
	}

	/** Taps a tab of the main screen (0 home, 1 messages, 2 discover, 3 profile, 4 publish). */
	protected static void tab(Activity main, int index) {
		main.getWindow().getDecorView().findViewWithTag("radio_button" + index).performClick();
		idleFor(100);
	}

	/** Opens the profile tab of the main screen and returns the settings screen its title bar opens. */
	protected static Activity settings(MainTabActivity main) {
		tab(main, 3);
		((TitleBarView) main.getSupportFragmentManager().findFragmentByTag("profile").getView()).rightContainer.performClick();
		Activity settings = nextPastUpgrade(main);
		assertEquals(SettingsActivity.class, settings.getClass());
		return settings;
	}

	/** The activity that the given one started last, created and resumed. */
	protected static Activity next(Activity from) {
		Intent intent = started();
		if (intent == null) {
			throw new AssertionError("no activity started from " + from.getClass().getSimpleName());
		}
		return open(intent);
	}

	/** The activity of this class, started by this intent, created and resumed. */
	protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
	}

	/** The activity an intent names, or the one the manifest resolves it to, created and resumed. */
	@SuppressWarnings("unchecked")
	protected static Activity open(Intent intent) {
		if (intent.getComponent() == null) {
			ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
			intent.setClassName(ri.activityInfo.packageName, ri.activityInfo.name);
		}
		try {
			return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The visible texts of a screen, one line, as a user reads them. */
	protected static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		collect(view, sb);
		return sb.toString().trim();
	}

	protected static String texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	private static void collect(View view, StringBuilder sb) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			sb.append(((TextView) view).getText()).append(" | ");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), sb);
			}
		}
	}

	/** The shown views under v that fit, in layout order. */
	protected static List<View> views(View v, Predicate<View> fits) {
		List<View> l = new ArrayList<View>();
		if (v.getVisibility() == View.VISIBLE) {
			if (fits.test(v)) {
				l.add(v);
			}
			for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
				l.addAll(views(((ViewGroup) v).getChildAt(i), fits));
			}
		}
		return l;
	}

	/** The first shown view under root that fits, or null. */
	protected static View find(View root, Predicate<View> fits) {
		List<View> l = views(root, fits);
		return l.isEmpty() ? null : l.get(0);
	}

	/** The shown view with exactly this text, or null. */
	protected static View find(View root, String text) {
		return find(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
	}

	protected static View find(Activity a, String text) {
		return find(a.getWindow().getDecorView(), text);
	}

	/** A user's tap, apart from the last one by more than the app's guard against double taps. */
	protected static void tap(View v) {
		idleFor(600);
		assertTrue(v.performClick());
		idleFor(0);
	}

	/** Taps the shown text (the view, or the row or button it sits in, that takes the tap). */
	protected static void click(View root, String text) {
		View v = find(root, text);
		assertNotNull("no \"" + text + "\" in: " + texts(root), v);
		while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
			v = (View) v.getParent();
		}
		v.performClick();
		idleFor(0);
	}

	protected static void click(Activity a, String text) {
		click(a.getWindow().getDecorView(), text);
	}

	/** The title bar's right button (next, save, done or menu). */
	protected static void titleRight(Activity a) {
		a.findViewById(R.id.rltitleright).performClick();
	}

	protected static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	protected static void type(Activity a, int id, String text) {
		type(a.getWindow().getDecorView(), id, text);
	}
}
