package com.valvarel.feature.yabe.utils;

public class ImageSizeUtils {

	/**
	 * A power-of-2 sample size that shrinks a width x height picture to no more than reqWidth x
	 * reqHeight
	 */
	public static int calculateInSampleSize(int reqWidth, int reqHeight, int width, int height) {
		int inSampleSize = 1;
		while (width / inSampleSize > reqWidth || height / inSampleSize > reqHeight) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}
}
