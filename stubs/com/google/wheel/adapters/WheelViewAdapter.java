// Stand-in for the android-wheel WheelViewAdapter (the app never names it).
package com.google.wheel.adapters;

public interface WheelViewAdapter {
	int getItemsCount();

	CharSequence getItemText(int index);
}
