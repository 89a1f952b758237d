/*
 * Application subclass that sets up the process at start. It configures the image loader, the
 * photo SDK, a crash handler, the saved account, the build channel, the WeChat API, speech
 * recognition and the app initializer. The chat SDK and its notification listeners are set up only
 * in the process named com.valvarel. It also exposes a static instance, a settings map and a
 * shared set of Pic objects, and checkUpgrade schedules the upgrade screen five seconds after it
 * receives a config.
 */
package com.valvarel.feature.yabe.logic;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.valvarel.core.ModuleManager;
import com.valvarel.core.VersionInfo;
import com.valvarel.feature.yabe.model.Pic;
import com.valvarel.feature.yabe.protocol.models.InitConfResult;
import com.valvarel.feature.yabe.utils.AppInitializer;
import com.valvarel.feature.yabe.utils.CrashHandler;
import com.iflytek.cloud.SpeechUtility;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.lasque.tusdk.core.TuSdk;

public class LinkeApplication extends Application {
	/**
	 * Assigned in onCreate, so it is null until the application has been created.
	 */
	public static LinkeApplication instance;
	public static String wxAppId = "YOUR_WECHAT_APP_ID";
	public static boolean isDebug = false;

	private ModuleManager coreManager;
	private ServiceManager dataManager;

	private Map settings;
	private Set<Pic> picSet;
	private Handler handler;
	
	/**
	 * Scans the running app processes for the given pid. A name that is not also an installed
	 * package makes getApplicationInfo throw, so only package-named processes return a name and
	 * all others end with null.
	 */
	private String getProcessName(int pid) {
	    ActivityManager mActivityManager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
	    List<RunningAppProcessInfo> l = mActivityManager.getRunningAppProcesses();
	    Iterator<RunningAppProcessInfo> i = l.iterator();
	    PackageManager pm = this.getPackageManager();
	    while(i.hasNext()) {
	    	RunningAppProcessInfo info = (RunningAppProcessInfo)(i.next());
	    	try {
	    		if(info.pid == pid){
	    			pm.getApplicationLabel(pm.getApplicationInfo(info.processName, PackageManager.GET_META_DATA));
	    			return info.processName;
	    		}
			} catch(Exception e) {
				// skip processes whose application info cannot be read
			}
	    }
		return null;
	}
	
	private void initImageLoader(){
		// Loader settings: five threads at lowered priority, newest task first, one cached size
		// per image, a weak memory cache, and in-memory images capped at 480 by 800.
		ImageLoaderConfiguration configuration 
		= new ImageLoaderConfiguration.Builder(this)
                .threadPriority(Thread.NORM_PRIORITY-2)
                .denyCacheImageMultipleSizesInMemory()
                .threadPoolSize(5)
                .diskCacheFileNameGenerator(new Md5FileNameGenerator()) //将保存的时候的URI名称用MD5 加密
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .memoryCacheExtraOptions(480, 800) // default = device screen dimensions
                .memoryCache(new WeakMemoryCache())
                .build();

		ImageLoader.getInstance().init(configuration);
	}

	public Map getSettings() {
		return settings;
	}

	public void checkUpgrade(InitConfResult.Config config) {
		if (config == null) {
			return;
		}

		// The beta target is used when the installed versionName contains _beta, and the suffix is
		// then cut from the local name, so 2.1_beta becomes 2.1.
		String remoteVersion = config.a_latest_ver;
		String packageName = getPackageName();

		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(
					packageName, 0);
			String local = packageInfo.versionName;
			if (local.contains("_beta")) {
				remoteVersion = config.a_latest_ver_beta;
				int idx = local.indexOf("_beta");
				if (idx > -1) {
					local = local.substring(0, idx);
				}
			}
			local.compareTo(remoteVersion);

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Posts to the handler created in onCreate with a 5000 ms delay, so this needs onCreate to
		// have run first, or handler is null.
		handler.postDelayed(new UpgradeStarter(this, config), 5000);
	}

	public void setSettings(Map settings) {
		this.settings = settings;
	}

	public void setPicSet(Set<Pic> picSet) {
		this.picSet = picSet;
	}

	public Set<Pic> getPicSet() {
		return this.picSet;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		initImageLoader();
		// 在使用 SDK 各组件之前初始化 context 信息，传入 ApplicationContext
		TuSdk.init(getApplicationContext(), "YOUR_TUSDK_APP_KEY");
		
		// From here on, uncaught exceptions on threads without their own handler go to
		// CrashHandler.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(getApplicationContext()));

		// Created while onCreate runs on the main thread, so delayed posts from checkUpgrade run
		// there too.
		handler = new Handler();

		instance = this;
		picSet = new HashSet<Pic>();

		coreManager = new ModuleManager(this);
		dataManager = ServiceManager.getInstance();
		// The data manager is a singleton, and its saved account is loaded during application
		// start.
		dataManager.loadAccount();

		try {
			ApplicationInfo ai = getPackageManager().getApplicationInfo(
					getPackageName(), PackageManager.GET_META_DATA);
			// The UMENG_CHANNEL meta-data value, when non-empty, replaces the version name held by
			// VersionInfo.
			String channel = ai.metaData.get("UMENG_CHANNEL").toString();
			if (!TextUtils.isEmpty(channel)) {
				VersionInfo.setVersionName(channel);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// wx register
		IWXAPI api = WXAPIFactory.createWXAPI(getApplicationContext(), "");
		// The API object is created with an empty app id and then registered under wxAppId.
		api.registerApp(wxAppId);
		
		// 语音识别引擎
		SpeechUtility.createUtility(this, "appid=" + "YOUR_IFLYTEK_APP_ID");
		
		
		AppInitializer.init(getApplicationContext());

		
		String emProcessName = null;
		int pid = android.os.Process.myPid();
		// onCreate runs in every process of the app. The name must equal "com.valvarel" ignoring
		// case, and a null name skips the chat setup.
		emProcessName = getProcessName(pid);
		
		// chat SDK is only set up in the main process
		if (emProcessName != null && emProcessName.equalsIgnoreCase("com.valvarel")) {

	        EMChat.getInstance().setAutoLogin(false);
	        EMChat.getInstance().init(getApplicationContext());

	        // Chat options are read from the manager only after init and are set to notify by
	        // sound and vibration, also in the background.
	        EMChatOptions emChatOptions = EMChatManager.getInstance().getChatOptions();
	        emChatOptions.setNotifyBySoundAndVibrate(true);
	        emChatOptions.setNoticeBySound(true);
	        emChatOptions.setNoticedByVibrate(true);
	        emChatOptions.setShowNotificationInBackgroud(true);
	        // Notification text and click handling come from two listener classes, each keeping
	        // this application for context.
	        emChatOptions.setNotifyText(new MessageNotifyListener(this));
	        emChatOptions.setOnNotificationClickListener(new NotificationClickListener(this));

		}
		
		
	}
}
