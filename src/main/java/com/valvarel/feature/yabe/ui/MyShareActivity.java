/*
 * Lists the signed-in user's posts of one type in a pull-to-refresh list whose rows also have a
 * swipe menu. A pull-down resets offset and loadingMore and requests the first 15 posts (task 73).
 * Reaching the last row requests the next 15 from items.size(), unless totalCount is already
 * reached. The response replaces or extends items depending on loadingMore, and the adapter
 * callbacks read items. Menu creation, menu clicks and swipe state go to the MyShare helper
 * classes, which receive this activity. showDeleteDialog passes a row's position and post id to
 * MyShareDeleteConfirmListener.
 */
package com.valvarel.feature.yabe.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.valvarel.R;
import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.logic.ImageConfig;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.protocol.models.FeedUserNewResult;
import com.valvarel.feature.yabe.protocol.models.GetOtherPosts;
import com.valvarel.feature.yabe.protocol.models.OtherPostsResult;
import com.valvarel.feature.yabe.ui.view.PromptDialogs;
import com.valvarel.feature.yabe.utils.CommonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshSwipListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyShareActivity extends BaseListActivity {
    List<Object> items = new ArrayList<Object>();
    /**
     * Start row of the next request: 0 on pull-refresh, then the number of rows already loaded on
     * each load-more, e.g. 0, 15, 30.
     */
    int offset = 0;
    /**
     * Rows requested per page, and so the step by which offset grows while full pages arrive.
     */
    int pageSize = 15;
    /**
     * Sent as a string with every request: "2" unless the caller's params_type says otherwise.
     */
    private int postType = 2;
    private SwipeMenuListView swipeListView;
    /**
     * The server's pager total from the last response; load-more stops once items reach it.
     */
    private int totalCount = 0;
    /**
     * 0 for a pull-refresh, whose response replaces items, and 1 for a load-more, whose response
     * appends. It stays 1 until the next pull-refresh sets it back to 0.
     */
    int loadingMore = 0;

    public static class ViewHolder {
        public ImageView image;
        public TextView contentText;
        public TextView timeText;
    }

    /**
     * 显示删除确认框
     */
    void showDeleteDialog(String postId, int position) {
        // Here the first button cancels and the last one deletes.
        PromptDialogs.DialogBuilder.create(this, new MyShareDeleteConfirmListener(MyShareActivity.this, position,postId))
                .setMessage("要删除这个" + getString(R.string.real_commend) + "吗？")
                .setLastButtonText(getString(R.string.delete))
                .setFirstButtonText(getString(R.string.cancel))
                .create()
                .show();
    }

    private void initListView() {

        // listView must be a PullToRefreshSwipListView whose inner list is a SwipeMenuListView, or
        // these casts fail.
        SwipeMenuListView refreshableView = (SwipeMenuListView) ((PullToRefreshSwipListView) listView).getRefreshableView();
        this.swipeListView = refreshableView;
        refreshableView.setDrawingCacheEnabled(false);
        MyShareMenuCreator creator = new MyShareMenuCreator(MyShareActivity.this);

        this.swipeListView.setMenuCreator(creator);
        // 点击
        this.swipeListView.setOnMenuItemClickListener(new MyShareMenuItemClickListener(MyShareActivity.this));
        // 滑动
        this.swipeListView.setOnSwipeListener(new MyShareMenuStateListener(MyShareActivity.this));
        // BOTH enables pull-down and pull-up, which MyShareRefreshListener handles as onRefresh and
        // onLastItemVisible do.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new MyShareRefreshListener(MyShareActivity.this));
        // onCreate sends no request of its own, so the first page depends on this refresh.
        listView.setRefreshing();
    }

    final void requestPosts() {
        NetworkTask task = new NetworkTask(73);
        // All paging values go as strings, with null as the first argument. For example, the
        // second page of type 2 is ("2", "15", "15").
        task.putParam("post", new GetOtherPosts(null, postType + "", offset + "", pageSize + ""));
        task.setHandler(handler);
        ServiceManager.getInstance().onResponse(task);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(this).inflate(R.layout.item_other_post, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.image = (ImageView) convertView.findViewById(R.id.item_other_post_img);
            viewHolder.contentText = (TextView) convertView.findViewById(R.id.item_other_post_content);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.item_other_post_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        OtherPostsResult.OtherPost post = (OtherPostsResult.OtherPost) getItem(position);
        // Rows without a first picture hide the image view, so a recycled row does not keep
        // showing an old picture.
        if (!TextUtils.isEmpty(post.getFirst_pic())) {
            viewHolder.image.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(post.getFirst_pic() + ImageConfig.imageSuffix, viewHolder.image,
                    CommonUtils.imageOptions);
        } else {
            viewHolder.image.setVisibility(View.GONE);
        }
        viewHolder.contentText.setText(post.getDescription());
        viewHolder.timeText.setText(CommonUtils.formatTimeAgo(this, CommonUtils.parseDate(post.getCreate_time())));
        return convertView;
    }

    @Override
    public void onLastItemVisible() {
        // No request is sent once all posts are loaded, e.g. 30 items of a total of 30. An empty
        // list always asks again, from row 0.
        if (hasItems() && items.size() >= totalCount) {
            listView.onRefreshComplete();
            return;
        }
        // offset is taken from the rows already loaded, so the request asks for the next page.
        offset = items.size();
        loadingMore = 1;
        requestPosts();
    }

    @Override
    protected void onResponse(int what, NetworkTask response) {
        switch (what) {
            case 73:
                // The refresh state ends even on failure, and a failed load leaves items as they
                // were.
                listView.onRefreshComplete();
                if (response.getCode() == 1) {
                    OtherPostsResult result = (OtherPostsResult) response.getData();
                    totalCount = result.data.pager.total;
                    // The clear is skipped for load-more, so the new page follows the rows already
                    // shown.
                    if (loadingMore == 0) {
                        items.clear();
                    }
                    items.addAll(Arrays.asList(result.data.list));
                    refreshAdapter();
                    listView.onRefreshComplete();
                }
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        offset = 0;
        loadingMore = 0;
        requestPosts();
    }

    @Override
    public boolean hasItems() {
        return items.size() != 0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_share;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A RESULT_OK for request code 1 closes this screen as well.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.my_real_commend));
        // The profile's shared-posts row passes 2, its want-to-buy row passes 1
        postType = getIntent().getIntExtra("params_type", postType);
        initListView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are one higher than items indexes because of the list's leading header row,
        // e.g. position 1 opens items.get(0).
        if (position - 1 < items.size()) {
            FeedUserNewResult.FeedItem item = new FeedUserNewResult.FeedItem();
            item.object_id = ((OtherPostsResult.OtherPost) items.get(position - 1)).getId() + "";
            item.owner_id = ServiceManager.getInstance().getValidAccount().getId();
            startActivity(new Intent(this, DetailActivity.class).putExtra("param_post", item));
        }
    }

}
