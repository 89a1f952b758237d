/*
 * Turns a network response body into a typed result. parse decodes the request's byte data as
 * UTF-8, maps it with Gson onto the given BaseResult subclass, and calls the listener supplied at
 * construction when the result code signals that login is required. Any failure makes parse return
 * null instead of throwing.
 */
package com.valvarel.feature.yabe.protocol;

import com.valvarel.common.AppLog;
import com.valvarel.core.models.NetworkRequest;
import com.valvarel.feature.yabe.protocol.models.BaseResult;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;

public class ResultParser {
    private static final String TAG = ResultParser.class.getName();
    private OnLoginRequiredListener listener;

    public interface OnLoginRequiredListener {
        void onLoginRequired();
    }

    public ResultParser(OnLoginRequiredListener listener) {
        this.listener = listener;
    }

    /**
     * Any exception is logged and turns into a null return, including a cast failure on the data,
     * a null result from Gson, or an exception thrown by the listener callback.
     */
    public <T extends BaseResult> T parse(NetworkRequest request, Class<T> clazz) {
        T attentionUserResult = null;
        try {
            String jsonString = new String((byte[]) request.getData(), "utf-8");
            attentionUserResult = new Gson().fromJson(jsonString, clazz);

            // code 46000 means login is required
            if (attentionUserResult.code == 46000) {
                this.listener.onLoginRequired();
            }

        } catch (UnsupportedEncodingException e) {
            AppLog.error(TAG, "Parse attention user exception: " + e);
            attentionUserResult = null;
        } catch (Exception e) {
            AppLog.error(TAG, e.toString());
            AppLog.error(TAG, "Parse attention user exception: " + e.getMessage());
            attentionUserResult = null;
        }

        return attentionUserResult;
    }

}
