// Stand-in for the android-wheel OnWheelChangedListener, under the name the app calls (com.google.wheel.b).
package com.google.wheel;

public interface b {
	/** onChanged(wheel, oldValue, newValue) */
	void a(WheelView wheel, int oldValue, int newValue);
}
