/*
 * Uploads a post's pictures one request at a time and then submits the post, with each step
 * triggered by a response delivered to its Handler. startUpload skips items that already have a
 * picture URL and requests an upload for the first item that lacks one. Each successful response
 * stores the returned URL on that item, moves on to the next missing one and reports progress.
 * Once none are left, submitPost turns the items into Pic entries on goods and sends task 78 for a
 * new post or 66 for an update. A failed response at any step ends the run through onResult with
 * false.
 */
package com.valvarel.feature.yabe.utils;

import android.os.Handler;
import android.os.Message;

import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.model.Goods;
import com.valvarel.feature.yabe.model.Pic;
import com.valvarel.feature.yabe.model.PostObject;
import com.valvarel.feature.yabe.model.RecommendItem;
import com.valvarel.feature.yabe.protocol.models.Topic;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PostUploader implements Handler.Callback {
    public List<RecommendItem> items = new ArrayList<RecommendItem>();
    private List<Topic> topics;
    public Goods goods = new Goods();
    private boolean isUpdate;
    private int uploadIndex;
    public long postLocalId;
    /**
     * Set to items.size(); with no items, 0/0f is NaN and the cast yields progress 0.
     */
    private int total = 1;
    private int uploadedCount;
    private boolean picsAdded;
    /**
     * Handler(Callback) uses the constructing thread's Looper, so the uploader must be built on a
     * looper thread, and its responses are handled there.
     */
    private Handler handler = new Handler(this);
    private UploadCallback callback;

    public PostUploader(PostObject postobject, boolean isupdata, UploadCallback callback) {
        this.goods = postobject.goods;
        this.items = postobject.itemList;
        this.topics = postobject.topicList;
        this.postLocalId = postobject.postLocalId;
        this.isUpdate = isupdata;
        if (!isupdata) {
            this.goods.setId(this.goods.getId());
        }
        this.callback = callback;
        total = items.size();
        uploadedCount = 0;
    }

    private void submitPost() {
        // picsAdded stops a second submitPost from adding the pictures to goods again.
        for (int i = 0; i < items.size() && !picsAdded; i++) {
            RecommendItem item = items.get(i);
            Pic pic = new Pic();
            // Only the first item is flagged as the first picture.
            pic.setFirstPic(i == 0 ? "1" : "0");
            pic.setUrl(item.picUr);
            pic.description = item.description;
            pic.size = item.size;
            if (item.isTaobaoLink) {
                JSONObject extData = new JSONObject();

                try {
                    extData.put("title", item.title);
                    // The price string is converted to cents, so "12.5" becomes "1250"; if that
                    // fails, ext_data stays unset but target_url is still copied.
                    float price = Float.valueOf(item.price);
                    extData.put("price", String.valueOf(Math.round(price * 100)));

                    pic.ext_data = extData.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                pic.target_url = item.targetUrl;
            }

            // For the account with id "100", target_url is also set on items that are not links.
            if ("100".equalsIgnoreCase(ServiceManager.getInstance().getValidAccount().getId())) {
                pic.setUrl(items.get(i).picUr);
                pic.setTarget_url(items.get(i).targetUrl);
            }
            goods.addPic(pic);
        }
        picsAdded = true;
        
        if (!isUpdate) {
            NetworkTask cmd = new NetworkTask(78);
            cmd.setHandler(handler);
            cmd.putParam("post", goods);
            cmd.putParam("tag_json", topics);
            ServiceManager.getInstance().onResponse(cmd);
        } else {
            NetworkTask cmd = new NetworkTask(66);
            cmd.setHandler(handler);
            cmd.putParam("post", goods);
            cmd.putParam("tag_json", topics);
            ServiceManager.getInstance().onResponse(cmd);
        }
    }

    private int getProgress() {
        // Share of items with URLs, truncated: 3 of 4 gives 75.
        return (int) ((uploadedCount / (float)total) * 100);
    }

    public void startUpload() {
        callback.onProgress(postLocalId, getProgress());

        // Skip items whose pictures are already uploaded
        uploadIndex = 0;
        uploadedCount = 0;
        while (uploadIndex < items.size() && items.get(uploadIndex).picUr != null) {
            uploadIndex++;
            uploadedCount++;
        }

        if (uploadIndex < items.size()) {
            // 38: image upload request
            NetworkTask cmd = new NetworkTask(38);
            cmd.putParam("param_img_bytes", items.get(uploadIndex).localPath);
            cmd.putParam("fileType", "pic");
            cmd.putParam("param_content_type", "image/jpeg");
            cmd.setHandler(handler);
            ServiceManager.getInstance().onResponse(cmd);
        } else {
            submitPost();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        int what = msg.what;
        Object obj = msg.obj;
        
        if (what == 38) {
            NetworkTask response = (NetworkTask) obj;
            if (response.getCode() == 1) {
                String imageUrl = (String) response.getData();
                // uploadIndex still names the item whose upload was requested, since only one
                // request is in flight at a time.
                items.get(uploadIndex).picUr = imageUrl;
                uploadIndex++;
                uploadedCount++;
                // Items that already carry a URL are counted as done without uploading.
                while (uploadIndex < items.size() && items.get(uploadIndex).picUr != null) {
                    uploadIndex++;
                    uploadedCount++;
                }

                callback.onProgress(postLocalId, getProgress());

                if (uploadIndex < items.size()) {
                    NetworkTask cmd = new NetworkTask(38);
                    cmd.putParam("param_img_bytes", items.get(uploadIndex).localPath);
                    cmd.putParam("fileType", "pic");
                    cmd.putParam("param_content_type", "image/jpeg");
                    cmd.setHandler(handler);
                    ServiceManager.getInstance().onResponse(cmd);
                } else {
                    submitPost();
                }
            } else {
                // The run stops here; calling startUpload again resumes at the first item still
                // without a URL, because URLs already stored are kept.
                callback.onResult(postLocalId, false, response.getMessage());
            }
        } else if (what == 66) {
            NetworkTask response = (NetworkTask) obj;
            if (response.getCode() == 1) {
                Goods post = (Goods) response.getData();
                // An update reports the returned post's id as the message; a new post reports
                // null.
                callback.onResult(postLocalId, true, post.getId());
            } else {
                callback.onResult(postLocalId, false, response.getMessage());
            }
        } else if (what == 78) {
            NetworkTask response = (NetworkTask) obj;
            if (response.getCode() == 1) {
                callback.onResult(postLocalId, true, null);
            } else {
                callback.onResult(postLocalId, false, response.getMessage());
            }
        }
        return true;
    }

    /**
     * progress is a percentage from 0 to 100; on failure, message carries the error text.
     */
    public interface UploadCallback {
        public void onProgress(long postLocalId, int progress);

        public void onResult(long postLocalId, boolean isSuccess, String message);
    }
    
}
