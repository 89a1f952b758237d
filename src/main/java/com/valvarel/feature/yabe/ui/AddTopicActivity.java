/*
 * Lets the user type a topic or pick one from the recent and hot lists, then returns it to the
 * caller. Recent topics are stored as a serialized list in the file at
 * CommonUtils.recentTopicsDir. Hot topics are fetched with network task 88 and shown wrapped in
 * "#". Saving with goBack(0) puts the topic at the front of the recent list and writes the list
 * back. The raw text is then returned under "topic".
 */
package com.valvarel.feature.yabe.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.valvarel.R;
import com.valvarel.common.DeviceInfo;
import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.protocol.models.FindTagsResult;
import com.valvarel.feature.yabe.protocol.models.Topic;
import com.valvarel.feature.yabe.utils.CommonUtils;
import com.valvarel.feature.yabe.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class AddTopicActivity extends BaseActivity {

    private LinearLayout recentTopicLayout;
    private ListView recentTopicList;
    private ListView hotTopicList;
    private ArrayAdapter<String> recentTopicAdapter;
    private ArrayAdapter<String> hotTopicAdapter;

    /**
     * The hot-topic adapter is backed by this exact list. onResponse therefore clears and refills
     * it in place before calling notifyDataSetChanged, because a new list object would not reach
     * the adapter.
     */
    List<String> hotTopics = new ArrayList<String>();
    /**
     * Replaced in onCreate by the file contents before the adapter is built. The adapter then
     * holds this instance.
     */
    List<String> recentTopics = new ArrayList<String>();

    ImageView clearImage;
    private EditText topicEdit;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupLayout(R.layout.activity_add_topic);
        setTitle(R.string.add_topic);
        setLeftText(getString(R.string.cancel));
        setRightText(getString(R.string.done));
        // If the read fails, the error is logged and the empty list from the field initialiser is
        // kept. A null read result is also replaced with an empty list.
        try {
            recentTopics = (ArrayList<String>) FileUtils.readObjectFromFile(CommonUtils.recentTopicsDir);
            if (recentTopics == null) {
                recentTopics = new ArrayList<String>();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        recentTopicLayout = (LinearLayout) findViewById(R.id.recent_topic_layout);
        // With no stored topics the whole recent section is hidden. Nothing in this class shows it
        // again.
        if (recentTopics.size() == 0) {
            recentTopicLayout.setVisibility(View.GONE);
        }
        recentTopicList = (ListView) findViewById(R.id.recent_topic_list);
        recentTopicAdapter = new ArrayAdapter<String>(this, R.layout.view_topic_item, recentTopics);
        recentTopicList.setAdapter(recentTopicAdapter);
        recentTopicList.setOnItemClickListener(new RecentTopicClickListener(this));
        clearImage = (ImageView) findViewById(R.id.cancle_image);
        clearImage.setOnClickListener(this);
        topicEdit = (EditText) findViewById(R.id.topic_edit);
        topicEdit.addTextChangedListener(new AddTopicTextWatcher(this));
        hotTopicList = (ListView) findViewById(R.id.hot_topic_list);
        hotTopicAdapter = new ArrayAdapter<String>(this, R.layout.view_topic_item, hotTopics);
        hotTopicList.setAdapter(hotTopicAdapter);
        hotTopicList.setOnItemClickListener(new HotTopicClickListener(this));
        // Task 88 asks for hot topics. The reply comes back through handler to onResponse.
        NetworkTask task = new NetworkTask(88);
        task.setHandler(handler);
        ServiceManager.getInstance().onResponse(task);
    }

    @Override
    protected void onResponse(int what, NetworkTask task) {
        switch (what) {
            case 88:
                if (task.getCode() == 1) {
                    FindTagsResult result = (FindTagsResult) task.getData();
                    ArrayList<Topic> topics = result.data.mTopics;
                    hotTopics.clear();
                    for (Topic topic : topics) {
                        // Each name is wrapped for display, so a topic named "food" appears as
                        // "#food#".
                        hotTopics.add("#" + topic.name + "#");
                    }
                    hotTopicAdapter.notifyDataSetChanged();
                } else {
                    CommonUtils.showToast(this, task.getMessage());
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void goBack(int index) {
        super.goBack(index);
        switch (index) {
            case 0:
                String topic = topicEdit.getText().toString();
                // An empty topic shows a toast and keeps the screen open.
                if (DeviceInfo.isEmpty(topic)) {
                    CommonUtils.showToast(this, R.string.error_empty_topic);
                    return;
                }
                // Stored in the same "#...#" form as the lists. A topic that is already present is
                // neither added again nor moved.
                String addedTopic = "#" + topic + "#";
                if (!recentTopics.contains(addedTopic)) {
                    recentTopics.add(0, addedTopic);
                }
                for (int i = 4; i < recentTopics.size(); i++) {
                    recentTopics.remove(i);
                }
                // A failed write is ignored, and the topic is still returned.
                try {
                    FileUtils.writeObjectToFile(recentTopics, CommonUtils.recentTopicsDir);
                } catch (Exception e) {
                }
                // The caller gets the text as typed, without the "#" marks.
                setResult(RESULT_OK, new Intent().putExtra("topic", topic));
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.cancle_image:
                topicEdit.setText("");
                // Clearing the field also hides the clear icon.
                clearImage.setVisibility(View.INVISIBLE);
                break;

            default:
                break;
        }
    }
}
