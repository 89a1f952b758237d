/*
 * Looks up the Camera.Parameters size-list getters by reflection once, from the static
 * initializer, and calls them through one shared helper. If either lookup fails, both cached
 * methods are cleared, so getSupportedPictureSizes returns null rather than a list.
 */
package com.valvarel.feature.yabe.utils;

import android.hardware.Camera;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class CameraSizes {
	private static Method previewSizesMethod = null;
	private static Method pictureSizesMethod = null;

	public static List<Camera.Size> getSupportedPictureSizes(Camera.Parameters parameters) {
		return invokeSizeList(parameters, pictureSizesMethod);
	}

	private static List<Camera.Size> invokeSizeList(Camera.Parameters parameters, Method method) {
		List<Camera.Size> sizes = null;
		try {
			// A null method yields null without calling anything; an IllegalAccessException below
			// also leaves null.
			sizes = method != null ? (List<Camera.Size>)method.invoke(parameters) : null;

		} catch (InvocationTargetException ite) {

			// Rethrows the getter's own unchecked exception or Error without wrapping; a checked
			// cause is wrapped in RuntimeException.
			Throwable cause = ite.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			} else if (cause instanceof Error) {
				throw (Error) cause;
			} else {
				throw new RuntimeException(ite);
			}
		} catch (IllegalAccessException ignored) {
		}
		return sizes;
	}

	private static void loadMethods() {
		try {
			previewSizesMethod = Camera.Parameters.class.getMethod("getSupportedPreviewSizes");
			pictureSizesMethod = Camera.Parameters.class.getMethod("getSupportedPictureSizes");
		} catch (NoSuchMethodException nsme) {
			nsme.printStackTrace();
			pictureSizesMethod = null;
			previewSizesMethod = null;
		}
	}

	static {
		loadMethods();
	}

}
