package com.valvarel;

import android.app.Activity;
import org.junit.Test;

public class SmokeTest extends YabeTestBase {
	@Test
	public void starts() {
		Activity a = launch();
		System.out.println("REACHED " + a.getClass().getSimpleName() + ": " + texts(a));
	}

	@Test
	public void signedUpStartsOnTabs() {
		signUp("13900000001", "小明");
		Activity a = launch();
		System.out.println("REACHED " + a.getClass().getSimpleName() + ": " + texts(a));
	}
}
