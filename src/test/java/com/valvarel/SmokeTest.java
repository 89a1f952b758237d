package com.valvarel;

import android.app.Activity;
import org.junit.Test;

public class SmokeTest extends YabeTestBase {
	@Test
	public void starts() {
		Activity a = launch();
		System.out.println("REACHED " + a.getClass().getSimpleName() + ": " + texts(a));
	}
}
