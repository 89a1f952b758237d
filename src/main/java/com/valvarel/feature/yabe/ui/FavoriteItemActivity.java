/*
 * Shows the user's favorite posts in two tabs, shared and pinned, each with its own list, and lets
 * the user tick posts in edit mode and remove them from favorites. currentTab picks which list
 * feeds the count, row views and paging offset, and which list a request 44 reply fills or a
 * request 56 success trims. A pull refresh sets refreshing so the reply replaces the list, while a
 * load at the end clears it so the reply is appended; a page shorter than 25 clears hasMore. Ticks
 * from both row view types land in selectedPosts keyed by post id, and the delete button turns
 * them into request 56.
 */
package com.valvarel.feature.yabe.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valvarel.R;
import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.protocol.models.FindItemFavorite;
import com.valvarel.feature.yabe.protocol.models.FindItemPostFavoriteResult;
import com.valvarel.feature.yabe.protocol.models.OtherPostsResult;
import com.valvarel.feature.yabe.ui.view.HisJoinPinView;
import com.valvarel.feature.yabe.ui.view.OtherPostItemView;
import com.valvarel.feature.yabe.utils.CommonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class FavoriteItemActivity extends BaseListActivity implements OtherPostItemView.OnSelectChangedListener , HisJoinPinView.OnSelectChangedListener{
    /**
     * Toggled by goBack(0) and passed to every new row view so it can show selection.
     */
    private boolean editMode;
    private TextView deleteButton;
    private List<OtherPostsResult.OtherPost> sharedPosts = new ArrayList<OtherPostsResult.OtherPost>();
    private List<OtherPostsResult.OtherPost> pinnedPosts = new ArrayList<OtherPostsResult.OtherPost>();

    /**
     * Ticked posts keyed by the post id as a string; the delete button parses these keys back to
     * ints.
     */
    private HashMap<String, OtherPostsResult.OtherPost> selectedPosts = new HashMap<String, OtherPostsResult.OtherPost>();

    /**
     * Index 0 is the shared tab and index 1 the pinned tab in both arrays.
     */
    private TextView[] tabTexts = new TextView[2];
    private LinearLayout[] tabLayouts = new LinearLayout[2];
    // 2: shared posts tab, 6: pinned posts tab
    private int currentTab = 2;
    /**
     * Inflated header holding the tab controls; initTabs looks them up inside it, so it must exist
     * first.
     */
    private View headerView;

    private void initTabs()
    {
        tabTexts[0] = (TextView)headerView.findViewById(R.id.tv_share);
        tabTexts[1] = (TextView)headerView.findViewById(R.id.tv_pin);
        tabTexts[0].setOnClickListener(this);
        tabTexts[1].setOnClickListener(this);

        tabLayouts[0] = (LinearLayout) headerView.findViewById(R.id.ll_share);
        tabLayouts[1] = (LinearLayout) headerView.findViewById(R.id.ll_pin);

        // Selecting the first tab through onClick sets currentTab to 2 and starts a refresh, the
        // same path a user tap takes.
        onClick(tabTexts[0]);
    }

    @Override
    public View getItemView(int position, View view, ViewGroup viewgroup)
    {
        View result;
        // A new row view is built on every call and the recycled view is ignored. Shared posts use
        // OtherPostItemView with its time cleared, and pinned posts use HisJoinPinView.
        if(currentTab == 2)
        {
            OtherPostItemView otherPostItem = new OtherPostItemView(this,sharedPosts.get(position),editMode);
            otherPostItem.setSelectListener(this);
            otherPostItem.clearTime();
            result = otherPostItem.getView();
        }
        else
        {
            HisJoinPinView hisJoinPinItem = new HisJoinPinView(this,pinnedPosts.get(position),editMode);
            hisJoinPinItem.setSelectListener(this);
            result = hisJoinPinItem.getView();
        }
        return result;
    }

    @Override
    public void onLastItemVisible()
    {
        if(!listView.isRefreshing())
        {
            NetworkTask task = new NetworkTask(44);
            // The offset is the size of the current tab's list, so 25 pinned posts loaded gives a
            // request for 25 more from offset 25; the guard above keeps this apart from a pull
            // refresh.
            int count = currentTab == 6 ? pinnedPosts.size() : sharedPosts.size();
            task.putParam("protocol_element", new FindItemFavorite(currentTab, null, null, count, 25));
            task.setHandler(handler);
            ServiceManager.getInstance().onResponse(task);
            // Marks the pending reply as an append.
            refreshing = false;
            footerView.showLoading();
        }

    }

    @Override
    public void goBack(int action)
    {
        super.goBack(action);
        // Action 0 toggles edit mode after the base handling. Entering it disables pulling and
        // shows delete; leaving it restores pull from start. Ticks are dropped both ways and the
        // rows are rebuilt with the new mode.
        if(action == 0)
        {
            if (editMode)
            {
                setRightText(getString(R.string.edit));
                deleteButton.setVisibility(View.GONE);
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            else
            {
                setRightText(getString(R.string.done));
                deleteButton.setVisibility(View.VISIBLE);
                listView.setMode(PullToRefreshBase.Mode.DISABLED);
            }
            editMode = !editMode;
            selectedPosts.clear();
            refreshAdapter();
        }
    }

    @Override
    protected void onResponse(int requestCode, NetworkTask task)
    {
        // 44: favorite posts list, 56: remove favorites
        if(requestCode == 44)
        {
            markLoaded();
            if (task.getCode() == 1)
            {
                FindItemPostFavoriteResult result = (FindItemPostFavoriteResult) task.getData();
                // A missing result or list ends paging without changing either list.
                if ((result != null) && (result.data.list != null)) {
                        if(currentTab == 2)
                        {
                            // Set by onRefresh, so only a first-page reply clears the list before
                            // adding.
                            if(refreshing)
                            {
                                sharedPosts.clear();
                            }
                            // A short page ends paging: 10 results stop further loads, while
                            // exactly 25 leave paging on.
                            if(result.data.list.length < 25)
                            {
                                hasMore = false;
                            }
                            sharedPosts.addAll(Arrays.asList(result.data.list));
                        }
                        else
                        {
                            if(refreshing)
                            {
                                pinnedPosts.clear();
                            }
                            if(result.data.list.length < 25)
                            {
                                hasMore = false;
                            }
                            pinnedPosts.addAll(Arrays.asList(result.data.list));
                        }
                }
                else
                {
                    hasMore = false;
                }
                errorMessage = "";
                refreshAdapter();
            }
            else
            {
                errorMessage = task.getMessage();
                CommonUtils.showToast(this, task.getMessage());
                refreshAdapter();
            }
            listView.onRefreshComplete();
            footerView.showMore();
        }
        else if(requestCode == 56)
        {
            hideDialog();
            if (task.getCode() == 1)
            {
                String[] keys;
                int i;
                // Only the list of the tab showing now is trimmed; selectedPosts is cleared either
                // way.
                if(currentTab == 2)
                {
                    keys = selectedPosts.keySet().toArray(new String[0]);
                    for (i = 0; i < keys.length; i++)
                    {
                        sharedPosts.remove(selectedPosts.get(keys[i]));
                    }
                    selectedPosts.clear();
                }
                else
                {
                    keys = selectedPosts.keySet().toArray(new String[0]);
                    for (i = 0; i < keys.length; i++)
                    {
                        pinnedPosts.remove(selectedPosts.get(keys[i]));
                    }
                    selectedPosts.clear();
                }
                refreshAdapter();
            }
            else
                CommonUtils.showToast(this, task.getMessage());
        }
    }

    @Override
    public void onPostSelectChanged(OtherPostsResult.OtherPost post, boolean isSelected)
    {
        if (isSelected)
        {
            // Same bookkeeping as onSelectChanged; the two callbacks come from the two row view
            // types.
            selectedPosts.put(String.valueOf(post.getId()), post);
        }
        else
        {
            selectedPosts.remove(String.valueOf(post.getId()));
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView)
    {
        if (listView.isRefreshing())
        {
            NetworkTask task = new NetworkTask(44);
            task.putParam("protocol_element", new FindItemFavorite(currentTab, null, null, 0, 25));
            task.setHandler(handler);
            ServiceManager.getInstance().onResponse(task);
            // Starts the current tab again from offset 0 and re-enables paging.
            refreshing = true;
            hasMore = true;
        }
    }

    @Override
    public void onSelectChanged(OtherPostsResult.OtherPost post, boolean isSelected)
    {
        if (isSelected)
        {
            selectedPosts.put(String.valueOf(post.getId()), post);
        }
        else
        {
            selectedPosts.remove(String.valueOf(post.getId()));
        }
    }

    @Override
    public boolean hasItems()
    {
        switch(currentTab)
        {
            case 2:
                return sharedPosts.size() != 0;
            case 6:
                return pinnedPosts.size() != 0;
            default:
                return true;
        }
    }

    /**
     * Wraps the single post at this position, taken from the current tab's list, in a one-element
     * array.
     */
    public Object[] getPostRow(int position)
    {
        if(currentTab == 2)
        {
            return new OtherPostsResult.OtherPost[]{
                    sharedPosts.get(position)
            };
        }
        else
        {
            return new OtherPostsResult.OtherPost[]{
                    pinnedPosts.get(position)
            };
        }
    }

    @Override
    public int getItemCount()
    {
        if(currentTab == 2)
            return sharedPosts.size();
        else
            return pinnedPosts.size();
    }

    @Override
    public Object getItem(int position)
    {
        return getPostRow(position);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_favorite_list;
    }

    @Override
    public void onClick(View view)
    {
        super.onClick(view);
        //数据获取：点击后再获取
        if(view == deleteButton)
        {
            if (selectedPosts.size() > 0)
            {
                NetworkTask task = new NetworkTask(56);
                Set<String> keys = selectedPosts.keySet();
                int[] ints = new int[keys.size()];
                int index = 0;
                for (String key : keys)
                {
                    ints[index] = Integer.parseInt(key);
                    index++;
                }
                task.putParam("itemIds", ints);
                task.setHandler(handler);
                ServiceManager.getInstance().onResponse(task);
                showLoading(-1);
            }
        }
        else if(view == tabTexts[0])
        {
            // Shows the shared tab: it swaps the tab layouts and selection, switches the list,
            // redraws at once with the cached shared posts, then reloads them from offset 0.
            tabLayouts[0].setVisibility(View.VISIBLE);
            tabLayouts[1].setVisibility(View.INVISIBLE);
            tabTexts[0].setSelected(true);
            tabTexts[1].setSelected(false);
            currentTab = 2;
            refreshAdapter();
            listView.setRefreshing();
        }
        else if(view == tabTexts[1])
        {
            // Mirror of the shared branch, for the pinned tab.
            tabLayouts[0].setVisibility(View.INVISIBLE);
            tabLayouts[1].setVisibility(View.VISIBLE);
            tabTexts[1].setSelected(true);
            tabTexts[0].setSelected(false);
            currentTab = 6;
            refreshAdapter();
            listView.setRefreshing();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.in_collect));
        headerView = getLayoutInflater().inflate(R.layout.view_head_favorite,null);
        // The tabs live in this list header, so they scroll with the rows.
        listView.getRefreshableView().addHeaderView(headerView);
        listView.setRefreshing();
        setRightText(getString(R.string.edit));
        deleteButton = (TextView)findViewById(R.id.btn_delete);
        deleteButton.setOnClickListener(this);
        // Runs last because it needs headerView and deleteButton set; it selects the shared tab,
        // which refreshes again through onClick.
        initTabs();
    }

}
