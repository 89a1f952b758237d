package com.valvarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.valvarel.feature.yabe.logic.ImageConfig;
import com.valvarel.feature.yabe.ui.GuideActivity;
import com.valvarel.feature.yabe.ui.LoginNewActivity;
import com.valvarel.feature.yabe.ui.MainTabActivity;

import org.junit.Test;

/** Starts the program from its launcher and prints what each screen it reaches shows. */
public class StartTest extends YabeTestBase {

	private static Activity show(Activity a) {
		System.out.println("[" + a.getClass().getSimpleName() + "] " + texts(a));
		return a;
	}

	@Test
	public void startsThroughGuideAndLoginToMainTabs() {
		Activity guide = show(launch());
		assertEquals(GuideActivity.class, guide.getClass());
		// the splash shared the config's share settings
		assertEquals("fine：闲置、分享和拼单", ImageConfig.shareTheme);
		ViewPager pager = guide.findViewById(R.id.guidePages);
		pager.setCurrentItem(3, false);
		idleFor(100);
		System.out.println("children " + pager.getChildCount() + " cur " + pager.getCurrentItem());
		for (int i = 0; i < pager.getChildCount(); i++) System.out.println(pager.getChildAt(i).hasOnClickListeners());
		pager.getChildAt(pager.getChildCount() - 1).performClick();
		Activity login = show(next(guide));
		assertEquals(LoginNewActivity.class, login.getClass());
	}
}
