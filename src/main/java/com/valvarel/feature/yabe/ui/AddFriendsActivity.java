/*
 * Lets the user search users by nickname and lists the matches. Typing, the search button and the
 * editor action are routed to listener classes that receive this activity. search hands request
 * 74, with the text as param_nick, to ServiceManager, and the case 74 branch of onResponse turns
 * the returned array into a fresh UserListAdapter. keyword remembers the last text sent so that
 * repeats are skipped.
 */
package com.valvarel.feature.yabe.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.valvarel.R;
import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.protocol.models.FindUsersResult;
import com.valvarel.feature.yabe.ui.adapters.UserListAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Arrays;
import java.util.List;

public class AddFriendsActivity extends BaseActivity{

    private String keyword = "";
    private PullToRefreshListView listView;
    private View searchButton;
    EditText searchEdit;
    private UserListAdapter adapter;

    private void showUsers (List<FindUsersResult.Users> data) {
        adapter = new UserListAdapter(this, data);
        listView.setAdapter(adapter);
    }

    /**
     * Only text of two or more characters is sent, and only when it differs from the last text
     * sent. Shorter text clears the list and resets keyword, so typing "ab", then "a", then "ab"
     * again sends two requests.
     */
    void search(String keyword) {
        int length = keyword.length();
        if (length > 1) {
            if (!keyword.equals(this.keyword)) {
                NetworkTask task = new NetworkTask(74);
                task.putParam("param_nick", keyword);
                task.setHandler(handler);
                ServiceManager.getInstance().onResponse(task);
                this.keyword = keyword;
                showLoading(-1);
            }
        } else {
            this.keyword = "";
            listView.setAdapter(null);
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    public void goBack(int index) {
        if (index == 1) {
            finish();
        }
    }

    @Override
    protected void onResponse(int what, NetworkTask task) {
        switch (what) {
            case 74:
                hideDialog();
                // Only code 1 is treated as success, and other codes leave the list as it was. An
                // empty result hides the list but still installs an adapter on it.
                if (task.getCode() == 1) {
                    FindUsersResult result = (FindUsersResult) task.getData();
                    if(result.data.list == null  ||result.data.list.length == 0){
                        listView.setVisibility(View.GONE);
                    }else{
                        listView.setVisibility(View.VISIBLE);
                    }
                    this.showUsers(Arrays.asList(result.data.list));
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupLayout(R.layout.activity_add_friends);

        setLeftIcon(getResources().getDrawable(R.drawable.icon_back));
        setTitle("添加好友");

        listView = (PullToRefreshListView) findViewById(R.id.mListView);
        findViewById(R.id.iv_nofriends);
        searchButton = findViewById(R.id.tv_search);
        searchEdit = (EditText) findViewById(R.id.et_search);

        // Pull gestures are switched off, so the refresh listener set below is not triggered by
        // pulling.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);

        this.searchButton.setOnClickListener(new AddFriendsSearchClickListener(this));
        this.listView.setOnRefreshListener(new AddFriendsRefreshListener(this));
        this.searchEdit.setOnEditorActionListener(new AddFriendsSearchActionListener(this));
        this.searchEdit.addTextChangedListener(new AddFriendsTextWatcher(this));
    }
}
