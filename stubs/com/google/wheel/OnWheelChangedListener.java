// Stand-in for the android-wheel OnWheelChangedListener.
package com.google.wheel;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
