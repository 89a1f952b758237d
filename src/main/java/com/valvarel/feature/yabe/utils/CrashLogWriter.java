/*
 * Appends one crash report to a log file, creating the parent directories and the file when
 * absent. An IOException goes to AndroidUtils.onIoError, both on writing and on closing, and an
 * OutOfMemoryError is swallowed.
 */
package com.valvarel.feature.yabe.utils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

class CrashLogWriter implements Runnable {
    final CrashHandler owner;
    final File file;
    final String content;

    CrashLogWriter(CrashHandler owner, File logFile, String content) {
        this.owner = owner;
        this.file = logFile;
        this.content = content;
    }

    public void run() {
        FileWriter writer = null;
        try {
            // Start a fresh log once it grows beyond 10 MB
            if (file.exists() && file.length() > 10 * 1024 * 1024L) {
                file.delete();
            }

            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }

            // Append mode keeps earlier reports until the size check above starts a new file.
            writer = new FileWriter(file, true);
            writer.write(content);

            writer.flush();
        } catch (IOException e) {
            AndroidUtils.onIoError(e);
        } catch (OutOfMemoryError e) {
        } finally {
            try {
                if (writer != null)
                    writer.close();
            } catch (IOException e) {
                AndroidUtils.onIoError(e);
            }
        }
    }
}
