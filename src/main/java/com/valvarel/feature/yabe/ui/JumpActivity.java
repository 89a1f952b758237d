/*
 * Forwards a detail link to a more specific one and then closes. For the expected host and the
 * path /detail with a non-empty type parameter, it replaces "detail" in the whole URL and starts
 * an intent carrying only that data. Type 3 gets "detailproduct" and any other type gets
 * "detailpost". Any other link just finishes.
 */
package com.valvarel.feature.yabe.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.valvarel.core.models.NetworkTask;

public class JumpActivity extends BaseActivity {


    @Override
    protected void onResponse(int what, NetworkTask task) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        String urlstr = uri.toString();
        String rfentryid = uri.getPath();
        if(uri.getHost().equals("post.market.example") && rfentryid.equals("/detail")) {
            String itemtype = uri.getQueryParameter("type");
            if (!TextUtils.isEmpty(itemtype)) {
                if (itemtype.equals(String.valueOf(3))) {
                    // String.replace changes every occurrence in the URL; for example,
                    // /detail?type=3&id=7 becomes /detailproduct?type=3&id=7.
                    Uri myUri = Uri.parse(urlstr.replace("detail", "detailproduct"));
                    Intent intentMessage = new Intent();
                    intentMessage.setData(myUri);
                    startActivity(intentMessage);
                } else {
                    Uri myUri = Uri.parse(urlstr.replace("detail", "detailpost"));
                    Intent intentMessage = new Intent();
                    intentMessage.setData(myUri);
                    startActivity(intentMessage);
                }

            }
        }
        // Runs on every path, so this screen never stays open.
        finish();
    }
}
