/*
 * Handler for YabeActivity that reads the app configuration returned by a network task. On message
 * 28 it copies the share icon, theme and label into the static ImageConfig fields. All other
 * messages are ignored.
 */
package com.valvarel.feature.yabe.ui;

import android.os.Handler;
import android.os.Message;

import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.logic.ImageConfig;
import com.valvarel.feature.yabe.protocol.models.InitConfResult;

class YabeConfHandler extends Handler {
    final YabeActivity activity;

    YabeConfHandler(YabeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Without a Looper argument, the handler is bound to the thread that created it, and
        // handleMessage runs there.
        switch (msg.what) {

            case 28:
                // 获取配置
                NetworkTask task = (NetworkTask) msg.obj;
                InitConfResult result = (InitConfResult) task
                        .getData();
                // A null result leaves the previous ImageConfig values unchanged.
                if (result != null) {
                    ImageConfig.shareIcon = result.data.config
                            .getShareicon();
                    ImageConfig.shareTheme = result.data.config
                            .getSharetheme();
                    ImageConfig.shareLabel = result.data.config
                            .getSharelabel();
                }
                break;
        }
    }

}
