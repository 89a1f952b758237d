package com.valvarel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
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
import com.valvarel.feature.yabe.utils.AndroidUtils;
import com.valvarel.feature.yabe.utils.AppInitializer;
import com.valvarel.feature.yabe.utils.AudioPlayer;
import com.valvarel.feature.yabe.utils.ConfigManager;

import de.greenrobot.event.EventBus;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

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

	/** The guide was seen at an earlier start: the launcher goes on to login or the main tabs. */
	protected static void guideSeen() {
		RuntimeEnvironment.getApplication().getSharedPreferences("GuideActivity", 0).edit()
				.putInt("guide_version", 1).commit();
	}

	/** Starts the launcher and returns the screen it leads to after the splash. */
	protected static Activity launch() {
		Activity splash = Robolectric.buildActivity(com.valvarel.feature.yabe.ui.YabeActivity.class).setup().get();
		idleFor(2100);
		return next(splash);
	}

	/** The activity that the given one started last, created and resumed. */
	@SuppressWarnings("unchecked")
	protected static Activity next(Activity from) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent == null) {
			intent = shadowOf(from).getNextStartedActivity();
		}
		if (intent == null) {
			throw new AssertionError("no activity started from " + from.getClass().getSimpleName());
		}
		try {
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(cls, intent).setup().get();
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
}
