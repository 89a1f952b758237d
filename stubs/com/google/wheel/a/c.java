// Stand-in for the android-wheel ArrayWheelAdapter, under the name the app calls (com.google.wheel.a.c).
package com.google.wheel.a;

import android.content.Context;

public class c<T> implements d {

	private final T[] items;

	public c(Context context, T[] items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public CharSequence getItemText(int index) {
		T item = items[index];
		return item instanceof CharSequence ? (CharSequence) item : String.valueOf(item);
	}
}
