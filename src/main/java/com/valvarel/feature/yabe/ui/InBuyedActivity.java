/*
 * Hosts two list tabs, a bids list and a transactions list, under a custom title bar, with two
 * text buttons switching tabs in place of the hidden tab strip. onCreate builds the title bar
 * layout first, then the buttons and the tab host, because both are looked up inside that layout.
 * onClick switches the tab and keeps one button selected. The launch URI picks the starting tab
 * and, in onDestroy, whether the main screen opens next. ConfigManager sync is stopped while the
 * screen is visible and started once the app leaves the foreground.
 */
package com.valvarel.feature.yabe.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvarel.R;
import com.valvarel.feature.yabe.ui.view.TitleBarView;
import com.valvarel.feature.yabe.utils.AndroidUtils;
import com.valvarel.feature.yabe.utils.ConfigManager;
import com.umeng.message.PushAgent;

public class InBuyedActivity extends FragmentActivity implements Handler.Callback, View.OnClickListener{

	protected TitleBarView titleBar;
	
	private FragmentTabHost tabHost;
	private LinearLayout radioGroup;
	private ConfigManager appStateMonitor;
	
	/**
	 * Index of the tab last chosen through onClick, either 0 or 1.
	 */
	private int selectedIndex;
	/**
	 * Button i switches to tab i as added in initTabs.
	 */
	private TextView[] radioButtons;
	
	private void initRadioButtons(){
		radioGroup = (LinearLayout)findViewById(R.id.main_radio);
		radioButtons = new TextView[2];
		for(int i=0; i<radioButtons.length; ++i){
			// Buttons are found by the tags "radio_button0" and "radio_button1", so the layout
			// must tag them this way; a missing tag gives null and the next line throws.
			radioButtons[i] = (TextView)radioGroup.findViewWithTag("radio_button" + i);
			radioButtons[i].setOnClickListener(this);
		}
		radioButtons[0].setText(getString(R.string.in_offer_price));
		radioButtons[1].setText(getString(R.string.in_purchased));
	}

	private void initTabs(){
        tabHost = (FragmentTabHost)findViewById(android.R.id.tabhost);
        // setup must run before any addTab call; tab fragments are placed in the tabcontent frame.
        tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        // The built-in tab strip stays hidden; the radio buttons drive tab changes instead.
        tabHost.getTabWidget().setVisibility(View.GONE);
        
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)findViewById(android.R.id.tabcontent).getLayoutParams();
        // Offsets the tab content from the top of its frame by the toolbar height.
        params.topMargin = getResources().getDimensionPixelSize(R.dimen.toolbar_height);
        
        // The spec tags "home" and "discover" are the fragment tags that onActivityResult later
        // looks up through getCurrentTabTag.
        tabHost.addTab(tabHost.newTabSpec("home").setIndicator("home"), InOfferFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec("discover").setIndicator("Contacts"), InBuyedFragment.class, null);
    }

	// 1 is the left title bar action, 0 the right one
	public void onBackAction(int index) {
		
		// Only the left action closes the screen; the right one does nothing here.
		if (index == 1) {
			finish();
		}
	}
	
    public void setLeftIcon(Drawable d) {
    	// The left text label is hidden so only the image shows.
    	titleBar.titleLeft.setVisibility(View.GONE);
    	titleBar.imageLeft.setVisibility(View.VISIBLE);
		titleBar.imageLeft.setImageDrawable(d);
	}
    
	protected void initLayout(int layoutResId) {
		// The content view is a TitleBarView wrapping the given layout, so later findViewById
		// calls search inside it.
		titleBar = new TitleBarView(this, layoutResId, false);
		setContentView(titleBar);
		
		titleBar.leftContainer.setOnClickListener(this);
		titleBar.rightContainer.setOnClickListener(this);
		
		
	}

	protected Handler handler;
	
	@Override
	public boolean handleMessage(Message msg) {
		// Returning false leaves every message unhandled by this callback.
		return false;
	}
	
	@Override
	public void onClick(View v) {
		// Views are compared by identity, so only these exact instances match.
		if(v == titleBar.leftContainer) {
			onBackAction(1);
		}
		else if(v == titleBar.rightContainer) {
			onBackAction(0);
		}
		else if(v == radioButtons[0]) {
			// Switching the tab and flipping both selected flags together keeps exactly one button
			// marked.
			tabHost.setCurrentTab(0);
			radioButtons[0].setSelected(true);
			radioButtons[1].setSelected(false);

			selectedIndex = 0;
		}
		else if(v == radioButtons[1]){
			tabHost.setCurrentTab(1);
			radioButtons[1].setSelected(true);
			radioButtons[0].setSelected(false);

			selectedIndex = 1;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout(R.layout.activity_insale);
		// Messages sent to this handler are delivered to handleMessage.
		handler = new Handler(this);
		PushAgent.getInstance(this).onAppStart();
		// Buttons and tabs must exist before the onClick calls below, which use both.
		initRadioButtons();
		initTabs();
		setTitle(getString(R.string.my_buyed));
		setLeftIcon(this.getResources().getDrawable(R.drawable.icon_back));
		
		Uri uri = getIntent().getData();
		if(uri != null)
		{
			// Any URI path other than "/makebid" opens tab 1; "/makebid" or no URI at all opens
			// tab 0.
			if (!"/makebid".equals(uri.getPath())) {
				onClick(radioButtons[1]);
			} else {
				onClick(radioButtons[0]);
			}
		}
		else
		{
			onClick(radioButtons[0]);
		}
		
		// Assigned after view setup; onResume, which runs after onCreate, depends on it.
		appStateMonitor = ConfigManager.getInstance(getApplicationContext());
	}

	@Override
	protected void onDestroy() {
		// Runs when an instance launched from a "firstlinkapp" link is finished, not recreated, and
		// opens MainTabActivity in its place.
		Uri uri = getIntent().getData();
		if(uri != null && isFinishing())
		{
			String scheme = uri.getScheme();
			if("firstlinkapp".equals(scheme))
			{
				Intent mainIntent = new Intent(this, MainTabActivity.class);
				startActivity(mainIntent);
			}
		}
		
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Sync is paused whenever this screen comes to the front.
		if (appStateMonitor.isSyncing()) {
			appStateMonitor.stopSync();
		}
	}
	
	@Override
	protected void onStop() {
		
		super.onStop();
		// Sync starts only when AndroidUtils reports the app is no longer in the foreground.
		if(!AndroidUtils.isAppInForeground(getApplicationContext())) {
			appStateMonitor.startSync();
		}
	}
	
    @Override
    public void setTitle(CharSequence text) {
    	// Titles go to the custom title bar instead of the window title, including the setTitle
    	// call in onCreate.
    	titleBar.setTitle(text);
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The list rows (BidTransactionItemView) start bid/detail screens from this activity; the
		// result goes to the current tab's list
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag());
		fragment.onActivityResult(requestCode, resultCode, data);
	}
}
