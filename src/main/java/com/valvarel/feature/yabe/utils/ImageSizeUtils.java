package com.valvarel.feature.yabe.utils;

public class ImageSizeUtils {

	/**
	 * 2 的幂的采样率，使 width x height 的图缩小后不超过 reqWidth x reqHeight
	 */
	public static int calculateInSampleSize(int reqWidth, int reqHeight, int width, int height) {
		int inSampleSize = 1;
		while (width / inSampleSize > reqWidth || height / inSampleSize > reqHeight) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}
}
