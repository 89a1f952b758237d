// Stand-in for the android-wheel WheelViewAdapter (the app never names it).
package com.google.wheel.a;

public interface d {
	int getItemsCount();

	CharSequence getItemText(int index);
}
