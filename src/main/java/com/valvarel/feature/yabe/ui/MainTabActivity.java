package com.valvarel.feature.yabe.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.easemob.chat.ConnectionListener;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.util.NetUtils;
import com.valvarel.R;
import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.logic.LinkeApplication;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.model.Account;
import com.valvarel.feature.yabe.ui.view.LoginPopupWindow;
import com.valvarel.feature.yabe.ui.view.TabView;
import com.valvarel.feature.yabe.utils.AccountChangeReceiver;
import com.valvarel.feature.yabe.utils.AndroidUtils;
import com.valvarel.feature.yabe.utils.CommonUtils;
import com.valvarel.feature.yabe.utils.ConfigManager;
import com.valvarel.feature.yabe.utils.Md5Util;
import com.valvarel.feature.yabe.utils.PushClickHandler;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class MainTabActivity extends FragmentActivity implements Handler.Callback, View.OnClickListener,
		TabView.OnCheckedChangeListener, AccountChangeReceiver.AccountChangeListener {

	private static final int REQUEST_CODE_PUBLISH = 101;
	private static final int REQUEST_CODE_LOGIN = 100;
	private static final int REQUEST_CODE_LOGIN2 = 102;

	private LinearLayout radioGroup;
	public TabView[] tabViews;
	private int currentTabIndex = -1;
	protected Handler handler;
	private boolean exitPressed = false;
	public boolean needLogin = true;
	
	FragmentTabHost tabHost;

	private ConfigManager userManager;

	private AccountChangeReceiver accountChangeWatcher;

	private BroadcastReceiver accountChangeReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals("com.valvarel.LINK_ACTION_ACCOUNT_CHANGE")) {
				Toast.makeText(context, "当前帐号在其他设备登陆", Toast.LENGTH_LONG).show();

				finish();

				// 重新显示登陆页面
				Intent loginIntent = new Intent(context, LoginNewActivity.class);
				startActivity(loginIntent);
			}

		}
	};
	private BroadcastReceiver finishReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			finish();

		}
	};
	private NewMessageReceiver newMessageReceiver;
	ConnectionStateListener connectionListener;

	@Override
	public boolean handleMessage(Message msg) {
		int action = msg.what;
		Object data = msg.obj;

		if (action == 17) {
			NetworkTask request = (NetworkTask) data;
			if (request.getCode() == 1) {
				sendBroadcast(new Intent("com.valvarel.LINK_ACTION_ACCOUNT_CHANGE"));

				this.finish();
				Intent mainIntent = new Intent(this, LoginNewActivity.class);
				startActivity(mainIntent);
			}
		}

		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		if (requestCode == REQUEST_CODE_LOGIN && resultCode == RESULT_OK) {
			if (!LinkeApplication.isDebug)
				refreshUnreadBadge();

			tabViews[0].setChecked(true);
			if (HomeFragment.instance != null) {
				HomeFragment.instance.onAccountChanged();
			}
		}
		if (requestCode == REQUEST_CODE_LOGIN2 && resultCode == RESULT_OK) {
			tabViews[0].setChecked(true);
			if (HomeFragment.instance != null) {
				HomeFragment.instance.scrollToTop();
			}
		}
	}

	@Override
	public void onBackPressed() {

		if (exitPressed) {
			super.onBackPressed();
		} else {
			CommonUtils.showToast(this, R.string.exit_alert);
			exitPressed = true;
		}
	}

	@Override
	public void onClick(View v) {
		if (v == tabViews[0] && HomeFragment.instance != null) {
			HomeFragment.instance.scrollToTop();
		}
		if (v == tabViews[4]) {
			Account account = ServiceManager.getInstance().getValidAccount();
			if (account != null) {
				if (HomeFragment.instance != null && HomeFragment.instance.uploadTask != null) {
					CommonUtils.showToast(this, "发布中，请等待！");
				} else {
					startActivityForResult(new Intent(this, SubmitRecommendActivity.class), REQUEST_CODE_PUBLISH);
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_maintab);

		Intent intent = getIntent();
		if (intent != null && intent.hasExtra("isNeedLogin")) {
			needLogin = intent.getBooleanExtra("isNeedLogin", true);
		}

		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.setMergeNotificaiton(false);
		mPushAgent.enable();
		mPushAgent.setNotificationClickHandler(new PushClickHandler());

		handler = new Handler(this);
		initTabViews();
		setupTabHost();
		applyTabStyles();

		if(needLogin){
			tabViews[0].setChecked(true);
		}else{
			tabViews[2].setChecked(true);
		}

		userManager = ConfigManager.getInstance(getApplicationContext());

		accountChangeWatcher = new AccountChangeReceiver(this, this);

		IntentFilter filter = new IntentFilter();
		filter.addAction("finish");
		registerReceiver(finishReceiver, filter);

		refreshUnreadBadge();
	}

	final void initChat() {
		if (newMessageReceiver == null) {
			// 注册一个接收消息的BroadcastReceiver
			newMessageReceiver = new NewMessageReceiver();
			IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
			intentFilter.setPriority(3);
			registerReceiver(newMessageReceiver, intentFilter);

			connectionListener = new ConnectionStateListener();
			EMChatManager.getInstance().addConnectionListener(connectionListener);
			EMChat.getInstance().setAppInited();
		}
	}

	private void loginChat() {

		Account account = ServiceManager.getInstance().getValidAccount();

		if (account != null) {
			if (connectionListener != null)
				EMChatManager.getInstance().removeConnectionListener(connectionListener);
			EMChatManager.getInstance().login(account.getId(), Md5Util.md5(account.getMobile()),
					new MainTabChatCallback(this));

		}
	}

	private void setupTabHost() {
		tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
		tabHost.getTabWidget().setVisibility(View.GONE);
		View mainFrameView = findViewById(android.R.id.tabcontent);
		FrameLayout.LayoutParams framelayoutParams = (FrameLayout.LayoutParams) mainFrameView.getLayoutParams();
		framelayoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.toolbar_height_insid);
		
		tabHost.addTab(tabHost.newTabSpec("home").setIndicator("home"), HomeFragment.class, null);
		tabHost.addTab(tabHost.newTabSpec("message").setIndicator("home"), MessageFragment.class, null);
		tabHost.addTab(tabHost.newTabSpec("discover").setIndicator("home"), SquareWebFragment.class, null);
		tabHost.addTab(tabHost.newTabSpec("profile").setIndicator("home"), ProfileFragment.class, null);
	}

	private void initTabViews() {
		radioGroup = (LinearLayout) findViewById(R.id.main_radio);
		tabViews = new TabView[5];
		for (int i = 0; i < tabViews.length; i++) {
			tabViews[i] = (TabView) radioGroup.findViewWithTag("radio_button" + i);
			tabViews[i].setOnCheckedChangeListener(this);
			tabViews[i].setOnClickListener(this);
			tabViews[i].setTextColor(getResources().getColor(R.color.tabbar_title_color));
			tabViews[i].setTextSelectedColor(getResources().getColor(R.color.red));
		}
	}

	private int getUnreadMsgCount() {
		return EMChatManager.getInstance().getUnreadMsgsCount();
	}

	public void applyTabStyles() {
		radioGroup.setBackgroundResource(R.drawable.navbar_bg);
		tabViews[0].setText(getString(R.string.main_home));
		tabViews[0].setButtonDrawable(getResources().getDrawable(R.drawable.icon_home));
		tabViews[1].setText(getString(R.string.main_message));
		tabViews[1].setButtonDrawable(getResources().getDrawable(R.drawable.icon_meassage));
		tabViews[2].setText(getString(R.string.main_discover));
		tabViews[2].setButtonDrawable(getResources().getDrawable(R.drawable.icon_square));
		tabViews[3].setText(getString(R.string.main_profile));
		tabViews[3].setButtonDrawable(getResources().getDrawable(R.drawable.icon_selfinfo));
		tabViews[4].setButtonDrawable(getResources().getDrawable(R.drawable.ic_send_idle));

		tabViews[0].setBackgroundDrawable(getResources().getDrawable(R.drawable.home_btn_bg));
		tabViews[0].setTextColor(getResources().getColor(R.color.tabbar_title_color));
		tabViews[0].setTextSelectedColor(getResources().getColor(R.color.tabbar_title_color));
		tabViews[0].setText(getString(R.string.main_home));
		tabViews[0].setButtonDrawable(getResources().getDrawable(R.drawable.icon_home));

		tabViews[1].setBackgroundDrawable(getResources().getDrawable(R.drawable.home_btn_bg));
		tabViews[1].setTextColor(getResources().getColor(R.color.tabbar_title_color));
		tabViews[1].setTextSelectedColor(getResources().getColor(R.color.tabbar_title_color));
		tabViews[1].setText(getString(R.string.main_message));
		tabViews[1].setButtonDrawable(getResources().getDrawable(R.drawable.icon_meassage));

		tabViews[2].setBackgroundDrawable(getResources().getDrawable(R.drawable.home_btn_bg));
		tabViews[2].setTextColor(getResources().getColor(R.color.tabbar_title_color));
		tabViews[2].setTextSelectedColor(getResources().getColor(R.color.tabbar_title_color));
		tabViews[2].setText(getString(R.string.main_discover));
		tabViews[2].setButtonDrawable(getResources().getDrawable(R.drawable.icon_square));

		tabViews[3].setBackgroundDrawable(getResources().getDrawable(R.drawable.home_btn_bg));
		tabViews[3].setTextColor(getResources().getColor(R.color.tabbar_title_color));
		tabViews[3].setTextSelectedColor(getResources().getColor(R.color.tabbar_title_color));
		tabViews[3].setText(getString(R.string.main_profile));
		tabViews[3].setButtonDrawable(getResources().getDrawable(R.drawable.icon_selfinfo));

		tabViews[4].setBackgroundDrawable(getResources().getDrawable(R.drawable.home_btn_bg));
		tabViews[4].setTextColor(getResources().getColor(R.color.tabbar_title_color));
		tabViews[4].setTextSelectedColor(getResources().getColor(R.color.tabbar_title_color));
		tabViews[4].setButtonDrawable(getResources().getDrawable(R.drawable.ic_send_idle));
	}

	@Override
	public void onTabCheckedChange(TabView tabView, boolean isChecked) {
		if (isChecked) {
			if (tabView != tabViews[2]) {

				Account account = ServiceManager.getInstance().getValidAccount();

				if (account == null) {
					tabView.setChecked(false);
					FragmentTabHost tab = (FragmentTabHost) findViewById(android.R.id.tabhost);

					LoginPopupWindow loginPopupWindow = new LoginPopupWindow(this);
					loginPopupWindow.showAtLocation(tab, Gravity.CENTER, 0, 0);
					return;
				}
			}
			if (currentTabIndex != -1 && tabView != (tabViews[4])) {
				tabViews[currentTabIndex].setChecked(false);
			}

			if (tabView == tabViews[0]) {
				tabHost.setCurrentTab(0);
				currentTabIndex = 0;
				if (HomeFragment.instance != null) {
					HomeFragment.instance.scrollToTop();
				}
			} else if (tabView == tabViews[1]) {
				tabHost.setCurrentTab(1);
				currentTabIndex = 1;
			} else if (tabView == tabViews[2]) {
				tabHost.setCurrentTab(2);
				currentTabIndex = 2;
			} else if (tabView == tabViews[3]) {
				tabHost.setCurrentTab(3);
				currentTabIndex = 3;
			}
		}
	}

	public void refreshUnreadBadge() {
		int count = getUnreadMsgCount();
		tabViews[1].setmNewMessageCount(count);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 注销广播
		try {
			unregisterReceiver(newMessageReceiver);
		} catch (Exception e) {
		}

		try {
			unregisterReceiver(accountChangeReceiver);
		} catch (Exception e) {
		}
		accountChangeWatcher.unregister();
		unregisterReceiver(finishReceiver);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String actionName = intent.getStringExtra("jump");
		if (!TextUtils.isEmpty(actionName)) {
			if (actionName.equals("msg")) {
				tabViews[1].setChecked(true);
			} else if (actionName.equals("my")) {
				tabViews[3].setChecked(true);
			} else if (actionName.equals("home")) {
				tabViews[0].setChecked(true);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(this.getClass().getName());
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(this.getClass().getName());

		if(needLogin){
			Account account = ServiceManager.getInstance().getValidAccount();
			if (account == null) {
				Intent loginIntent = new Intent(this, LoginNewActivity.class);
				startActivity(loginIntent);
				this.finish();
			} else {
				if (!LinkeApplication.isDebug)
					loginChat();
			}
		}

		if (userManager.isSyncing()) {
			userManager.setListener(new MainTabRefreshCallback(this));
			userManager.stopSync();
		}

		refreshUnreadBadge();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (!AndroidUtils.isAppInForeground(this.getApplicationContext())) {
			userManager.startSync();
		}
	}

	@Override
	public void onAccountChanged() {
		try {
			unregisterReceiver(newMessageReceiver);
			newMessageReceiver = null;
		} catch (Exception e) {
		}

		try {
			unregisterReceiver(accountChangeReceiver);
		} catch (Exception e) {
		}

		if (connectionListener != null)
			EMChatManager.getInstance().removeConnectionListener(connectionListener);
		refreshUnreadBadge();
	}

	/**
	 * 连接监听listener
	 * 
	 */
	public class ConnectionStateListener implements ConnectionListener {
		final MainTabActivity mainTabActivity = MainTabActivity.this;

		public void onConnected() {
		}

		public void onDisConnected(String message) {
			if (message != null && message.contains("conflict")) {

				if (!isFinishing()) {
					// Signed in elsewhere: tells the user, then logs out (request 17)
					runOnUiThread(new MainTabKickedRunnable(this));
				} else {// 未连接到消息服务器
					if (!NetUtils.hasNetwork(MainTabActivity.this))
						CommonUtils.showToast(MainTabActivity.this, "未连接到消息服务器,你可以尝试重新登录");
				}

			}
		}

		public void onConnecting(String progress) {
		}

		public void onReConnected() {
		}

		public void onReConnecting() {
		}
	}

	/**
	 * 新消息广播接收者
	 * 
	 */
	private class NewMessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (currentTabIndex == 1) {
				MessageFragment.instance.reloadConversations();
			}
			refreshUnreadBadge();
			abortBroadcast();
		}
	}

}
