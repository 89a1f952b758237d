// Stand-in for the EaseMob chat SDK (not served): in-memory chat for tests and local runs.
package com.easemob.chat;

import java.io.File;

/** Nothing is uploaded: sender and receiver share this device, so both read the local file. */
public class ImageMessageBody extends MessageBody {
	private final File file;

	public ImageMessageBody(File imageFile) {
		file = imageFile;
	}

	public String getFileName() {
		return file.getName();
	}

	public String getLocalUrl() {
		return file.getAbsolutePath();
	}

	public String getRemoteUrl() {
		return "";
	}

	public String getThumbnailUrl() {
		return "";
	}
}
