/*
 * Activity for composing a post with a description, an estimated price, a purchase channel and up
 * to 10 pictures. Pictures come back from ScanBarZBarActivity under request code 109 and are
 * reconciled into itemList, which drives the rows shown in itemContainer. On the submit action it
 * validates the form, builds a PostObject of posttype 6 with a JSON extra payload, posts it on the
 * EventBus, returns it as the activity result and finishes. onResponse for request 68 fills the
 * form from a fetched post, and onResult reacts to an upload outcome by opening
 * SubmitSuccessActivity or showing the error.
 */
package com.valvarel.feature.yabe.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.valvarel.R;
import com.valvarel.common.DeviceInfo;
import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.logic.LinkeApplication;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.model.Goods;
import com.valvarel.feature.yabe.model.Pic;
import com.valvarel.feature.yabe.model.PostObject;
import com.valvarel.feature.yabe.model.RecommendItem;
import com.valvarel.feature.yabe.protocol.models.GetPostResult;
import com.valvarel.feature.yabe.protocol.models.Topic;
import com.valvarel.feature.yabe.ui.view.RecommendItemView;
import com.valvarel.feature.yabe.utils.BitmapUtils;
import com.valvarel.feature.yabe.utils.CommonUtils;
import com.valvarel.feature.yabe.utils.EasyMap;
import com.valvarel.feature.yabe.utils.JsonUtils;
import com.valvarel.feature.yabe.utils.PostUploader.UploadCallback;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONObject;

public class SubmitPinActivity extends BaseActivity  implements RecommendItemView.OnDeleteListener, UploadCallback{
    /**
     * Order matters: child view i of itemContainer always shows itemList element i, and
     * onItemDeleted depends on that alignment to remove the right view.
     */
    ArrayList<RecommendItem> itemList = new ArrayList<RecommendItem>();
    private LinearLayout itemContainer;
    private LayoutInflater inflater;
    private EditText descriptionEdit;
    private String goodsId;
    private EditText priceEdit;//估计到手价
    private EditText channelEdit;

    /**
     * When false, goBack sends the post as an edit by setting goodsId on the Goods.
     */
    private boolean isNew = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupLayout(R.layout.activity_submit_pin);
        inflater = LayoutInflater.from(this);
        setTitle(R.string.send_pin);
        setRightText(getString(R.string.done));

        descriptionEdit = (EditText)findViewById(R.id.des_edit);

        View submitImage = findViewById(R.id.add_image);
        submitImage.setOnClickListener(this);
        itemContainer = (LinearLayout)findViewById(R.id.list_layout);
        priceEdit = (EditText)findViewById(R.id.price);
        channelEdit = (EditText)findViewById(R.id.channel);
    }

    /**
     * Rebuilds every row from scratch instead of patching, so the container order is guaranteed to
     * match itemList after any reorder; each row reports deletions back to this activity.
     */
    private void refreshItemViews() {
        itemContainer.removeAllViews();
        for (RecommendItem recommendItem : itemList) {
            RecommendItemView itemView =  (RecommendItemView)inflater.inflate(R.layout.view_recommend_item, itemContainer, false);
            itemView.setRecommendItem(recommendItem);
            itemView.setDeleteLister(this);
            itemContainer.addView(itemView);
        }
    }

    /**
     * Returns the message for the first failing check, or null when all pass. The checks run in a
     * fixed order, so an empty description and an empty price report only the description message.
     */
    private String validateInput() {
        String errorString = null;

        String description = descriptionEdit.getText().toString().trim();
        String expectPrice = priceEdit.getText().toString().trim();
        String channel = channelEdit.getText().toString().trim();
        if (TextUtils.isEmpty(description)) {
            errorString = getResources().getString(R.string.submit_buy_hint);
        }else if (TextUtils.isEmpty(expectPrice)) {
            errorString = getResources().getString(R.string.price_tip);
        }else if (!isPositiveNumber(expectPrice)) {
            errorString = "预估到手价必须大于零";
        }else if (TextUtils.isEmpty(channel)) {
            errorString = getResources().getString(R.string.channel_tip);
        }else if (itemList == null || itemList.size() == 0) {
            errorString = "至少需要一张图片";
        }
        return errorString;
    }

    /**
     * Accepts anything Float can parse that is above zero: "1.5" passes, while "0", "-3" and "abc"
     * fail, the last by way of the caught exception.
     */
    private static boolean isPositiveNumber(String value) {
        try {
            return Float.valueOf(value) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public void goBack(int which) {
        // Only which equal to 0 submits; other values just run the base handling.
        super.goBack(which);
        switch (which) {
            case 0:

                // Stop on the first validation error so nothing is posted or finished while the
                // form is incomplete.
                String errorMessage = validateInput();
                if (errorMessage != null) {
                    CommonUtils.showToast(this, errorMessage);
                    return;
                }
                // Topics are never collected on this screen, so the post always carries an empty
                // topic list.
                ArrayList<Topic> topicList = new ArrayList<Topic>();

                String expectPrice = priceEdit.getText().toString().trim();
                String channel = channelEdit.getText().toString().trim();
                JSONObject jsonObject = new JSONObject();
                // If BigDecimal rejects a string that Float accepted, the exception is only
                // printed and the post still goes out with buy_channel but without estimate_price.
                try {
                    jsonObject.put("buy_channel", channel);
                    // Stored in cents: "12.5" becomes 1250. Digits past the second decimal are
                    // dropped rather than rounded, so "9.999" gives 999.
                    jsonObject.put("estimate_price", new BigDecimal(expectPrice).movePointRight(2).intValue());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                PostObject postObject = new PostObject();
                // The current time in milliseconds serves as the local id of the post.
                postObject.postLocalId = System.currentTimeMillis();
                Goods goods = new Goods();
                postObject.goods = goods;
                goods.setDesc(descriptionEdit.getText().toString().trim());
                goods.setPosttype(6);
                goods.extData = jsonObject.toString();
                postObject.itemList = itemList;
                postObject.topicList = topicList;
                postObject.isNew = isNew;
                if(!isNew){
                    goods.setId(goodsId);
                }
                // The same PostObject is both broadcast on the EventBus and returned to the caller
                // under "post_object" before the screen closes.
                EventBus.getDefault().post(postObject);
                setResult(RESULT_OK, new Intent().putExtra("post_object", postObject));
                finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();

        switch (v.getId()) {
            case R.id.add_image:
                // The limit is checked before the picker opens, so with 10 pictures already
                // selected the picker is never launched.
                if (itemList.size() >= 10) {
                    CommonUtils.showToast(getApplicationContext(), "最多只能发布10张图片");
                    return;
                }
                intent.setClass(this, ScanBarZBarActivity.class);

                final ArrayList<String> param = new ArrayList<String>();
                // Each current picture is passed as its remote URL when it has one, otherwise as
                // its local path, so the picker starts from the present selection.
                for (RecommendItem recommendItem : itemList) {
                    if(DeviceInfo.isEmpty(recommendItem.picUr))
                        param.add(recommendItem.localPath);
                    else{
                        param.add(recommendItem.picUr);
                    }
                }
                intent.putStringArrayListExtra("IMAGESPATH", param);

                startActivityForResult(intent, 109);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 109: {
                if (resultCode == RESULT_OK) {
                    ArrayList<String> result = data.getStringArrayListExtra("pics");
                    ArrayList<RecommendItem> resultItemList = new ArrayList<RecommendItem>(itemList);
                    itemList.clear();
                    for (String item : result) {
                        if (item.equalsIgnoreCase("NOIMAGE")) {
                            continue;
                        }
                        boolean isRemote = item.startsWith("http");
                        {
                            boolean found = false;
                            for (final RecommendItem recommendItem : resultItemList) {
                                if (isRemote &&  item.equalsIgnoreCase(recommendItem.picUr) ||
                                        !isRemote &&  item.equalsIgnoreCase(recommendItem.localPath)){
                                    found = true;
                                    itemList.add(recommendItem);
                                    break;
                                }
                            }
                            if (!found && !isRemote) {
                                RecommendItem recommendItem = new RecommendItem();
                                recommendItem.localPath = item;
                                // Image dimensions are read only for new local files; reused items
                                // keep the size they already had.
                                recommendItem.size = BitmapUtils.getImageDimensions(recommendItem.localPath);
                                itemList.add(recommendItem);
                            }
                        }
                    }
                    refreshItemViews();
                }
            }
            break;
        }
    }

    @Override
    public void onItemDeleted(RecommendItem item) {
        // The index is taken before removal so the view at the same position is removed; this only
        // works while list and container stay aligned.
        int index = itemList.indexOf(item);
        itemContainer.removeViewAt(index);
        itemList.remove(item);
    }

    @Override
    public void onResult(long localId, boolean success, String remoteId) {
        // The dialog is hidden on both outcomes before branching.
        hideDialog();
        if (success) {
            // When the valid account's id is the string "100", the application-wide picture set is
            // emptied.
            if (ServiceManager.getInstance().getValidAccount().getId().equals("100")) {
                LinkeApplication.instance.getPicSet().clear();
            }

            Intent intent = new Intent(this, SubmitSuccessActivity.class);
            if (itemList.size() > 0) {
                // The first picture is loaded through ImageLoader, preferring its remote URL and
                // otherwise a file Uri built from its local path.
                String uril = !DeviceInfo.isEmpty(itemList.get(0).picUr) ? itemList.get(0).picUr : Uri.fromFile(new File(itemList.get(0).localPath)).toString();
                ImageLoader.getInstance().loadImage(uril, CommonUtils.imageOptions, new SubmitPinImageListener(this));
            }
            String description = descriptionEdit.getText().toString().trim();
            // A new Goods of posttype 2 is built for the success screen rather than reusing the
            // submitted one. Its id is remoteId when that is non-empty, otherwise goodsId.
            Goods goods = new Goods();
            goods.setPosttype(2);
            goods.setDesc(description);

            if(!DeviceInfo.isEmpty(remoteId)) {
                goods.setId(remoteId);
            }else{
                goods.setId(goodsId);
            }

            goods.setSellerId(ServiceManager.getInstance().getValidAccount().getId());
            intent.putExtra("param_goods", goods);
            intent.putExtra("type", 2);
            startActivity(intent);
            finish();
        } else  {
            // On failure remoteId holds the message that is shown to the user.
            CommonUtils.showToast(this, remoteId);
        }
    }

    @Override
    public void onProgress(long localId, int percent) {

    }

    @Override
    protected void onResponse(int reqCode, NetworkTask response) {
        // Only request 68 is handled, and its fields are read only when the response code is 1.
        if (reqCode == 68) {
            hideDialog();
            if (response.getCode() == 1) {

                GetPostResult result = (GetPostResult) response.getData();

                descriptionEdit.setText(result.data.post.getDescription());
                // Moves the cursor to the end of the loaded description.
                descriptionEdit.setSelection(descriptionEdit.getText().toString().length());

                // Fetched pictures are appended to itemList without clearing it first, each
                // keeping its remote URL, description, target link and size.
                for (int i = 0; i < result.data.post.item_pics.length; i++) {

                    Pic rec = result.data.post.item_pics[i];
                    RecommendItem recommendItem = new RecommendItem();
                    recommendItem.picUr = rec.getUrl();
                    recommendItem.description = rec.getDescription();
                    recommendItem.targetUrl = rec.getTarget_url();
                    recommendItem.size = rec.size;
                    // A non-empty ext_data marks the item as a link item. Its JSON supplies the
                    // title and a price in hundredths, so "1250" becomes "12.5". If parsing fails,
                    // the flag stays set while title and price stay unset.
                    if(!DeviceInfo.isEmpty(rec.ext_data)) {
                        recommendItem.isTaobaoLink = true;
                        try {
                            EasyMap map = JsonUtils.parseJsonMap(rec.ext_data);
                            recommendItem.title = map.getString("title");
                            recommendItem.price = String.valueOf(Float.valueOf(map.getString("price")) / 100);
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                        recommendItem.targetUrl = rec.getTarget_url();
                    }
                    itemList.add(recommendItem);
                }

                refreshItemViews();
            }
        }
    }

}
