/*
 * Turns the outcome of third-party authorization into UI work. msg.arg1 picks the case. On
 * success, the returned map is stored and sent as request 95, with the result going to the
 * activity's handler. Failure and cancel close the dialog. Every path ends in a toast.
 */
package com.valvarel.feature.yabe.ui;

import android.os.Handler;
import android.os.Message;

import com.valvarel.R;
import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.utils.CommonUtils;

import java.util.Map;

// Handles the result of third-party authorization
class LoginResultHandler extends Handler {

    final LoginNewActivity loginActivity;

    LoginResultHandler(LoginNewActivity loginActivity){
        this.loginActivity = loginActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        String text = "";
        switch (msg.arg1) {
            case 1 :// succ
            {
                // The map is kept on the activity as thirdLoginInfo, and the same map is used to
                // build the request parameter.
                loginActivity.thirdLoginInfo = (Map) msg.obj;
                NetworkTask req = new NetworkTask(95);
                req.putParam("third_login_param", loginActivity.buildThirdLoginParam(loginActivity.thirdLoginInfo));
                // The server's reply goes to the activity's own handler, not back to this one.
                req.setHandler(loginActivity.handler);
                ServiceManager.getInstance().onResponse(req);
                loginActivity.showLoading(-1);
                text = "授权成功";
            }
            break;
            case 2: {// fail
                // Failures are told apart by the simple class name of the object in msg.obj. Both
                // WeChat exception names show the same wechat_client_inavailable string.
                if ("WechatClientNotExistException".equals(msg.obj.getClass()
                        .getSimpleName())) {
                    text = loginActivity.getString(R.string.wechat_client_inavailable);
                } else if ("WechatTimelineNotSupportedException".equals(msg.obj.getClass()
                        .getSimpleName())) {
                    text = loginActivity.getString(R.string.wechat_client_inavailable);
                } else {// 授权失败
                    text = "授权失败";
                }
                loginActivity.hideDialog();
            }
            break;
            case 3: {// 取消
                text = "授权取消";
                loginActivity.hideDialog();
            }
            break;
        }
        // Runs for every arg1 value, including ones no case handles, in which case text keeps its
        // initial value.
        CommonUtils.showToast(loginActivity, text);
    }
}
