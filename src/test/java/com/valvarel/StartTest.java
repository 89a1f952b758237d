package com.valvarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.widget.PopupWindow;

import com.valvarel.feature.yabe.logic.ImageConfig;
import com.valvarel.feature.yabe.ui.ActivityUpgrade;
import com.valvarel.feature.yabe.ui.GuideActivity;
import com.valvarel.feature.yabe.ui.LoginNewActivity;
import com.valvarel.feature.yabe.ui.MainTabActivity;
import com.valvarel.feature.yabe.ui.YabeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the program from its launcher, against the stub server, and prints what each screen it
 * reaches shows: the splash, the guide of a first run, the login screen, the main tabs as a guest.
 */
public class StartTest extends YabeTestBase {

	private static Activity show(Activity a) {
		System.out.println("[" + a.getClass().getSimpleName() + "] " + texts(a));
		return a;
	}

	@Test
	public void startsThroughGuideAndLoginToMainTabs() {
		ImageConfig.shareTheme = null;
		Activity splash = show(Robolectric.buildActivity(YabeActivity.class).setup().get());
		// the splash shares the settings of the config it asks for
		waitFor(() -> ImageConfig.shareTheme != null);
		assertEquals("fine：闲置、分享和拼单", ImageConfig.shareTheme);
		idleFor(2100);
		assertTrue(splash.isFinishing());
		Activity guide = show(next(splash));
		assertEquals(GuideActivity.class, guide.getClass());
		ViewPager pager = guide.findViewById(R.id.guidePages);
		pager.setCurrentItem(3, false);
		idleFor(100);
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).hasOnClickListeners()) {
				pager.getChildAt(i).performClick(); // the last page
			}
		}
		Activity login = show(next(guide));
		assertEquals(LoginNewActivity.class, login.getClass());
		// the upgrade check the config started: the app is not older than the server's versions
		idleFor(5000);
		Activity upgrade = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals(ActivityUpgrade.class, upgrade.getClass());
		assertTrue(upgrade.isFinishing());
		assertNull(ShadowDialog.getLatestDialog());

		login.findViewById(R.id.tv_look).performClick();
		MainTabActivity main = (MainTabActivity) show(next(login));
		assertTrue(texts(main).matches(".*首页.*消息.*广场.*我的.*"));
		FragmentTabHost tabs = main.findViewById(android.R.id.tabhost);
		assertEquals(2, tabs.getCurrentTab()); // a guest sees the discover tab
		// any other tab asks a guest to log in
		main.tabViews[3].setChecked(true);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		System.out.println("[LoginPopupWindow] " + texts(popup.getContentView()));
		assertEquals(2, tabs.getCurrentTab());
		popup.getContentView().findViewById(R.id.btn_login).performClick();
		assertEquals(LoginNewActivity.class, show(next(main)).getClass());
	}
}
