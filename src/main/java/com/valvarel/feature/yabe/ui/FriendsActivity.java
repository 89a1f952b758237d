/*
 * Shows the followed users in an indexable list with fast scrolling. Each onResume sends a type-67
 * request, and a successful reply goes through applyResult. There the data is handed to
 * FriendManager, a non-empty result is also written to a file, and the adapter's items are
 * rebuilt. FriendManager holds the data between replies, while items is only the adapter's view of
 * it.
 */
package com.valvarel.feature.yabe.ui;

import android.os.Bundle;

import com.valvarel.R;
import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.protocol.models.AttentionUserResult;
import com.valvarel.feature.yabe.ui.adapters.FriendsAdapter;
import com.valvarel.feature.yabe.ui.view.IndexableListView;
import com.valvarel.feature.yabe.utils.CommonUtils;
import com.valvarel.feature.yabe.utils.FileUtils;
import com.valvarel.feature.yabe.utils.FriendManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FriendsActivity extends BaseActivity { 
	
	private FriendManager friendManager;
	
	private IndexableListView friendList;
	
	private FriendsAdapter friendAdapter;
	
	private List<Object> items = new ArrayList<>();
	
    /**
     * 加载关注的人
     * @throws IOException
     * @throws ClassNotFoundException
     */
    private void loadFriends() throws IOException, ClassNotFoundException {
    	
        requestFriends();
    }

    /**
     * 显示关注用户的数据
     * @param response
     * @throws IOException
     */
    private void applyResult(AttentionUserResult response, boolean isUseCache) throws IOException {
    	
    	// A null response or list leaves the manager's data as it was, but items is still rebuilt
    	// from it below.
    	if(response != null && response.data.list != null) {

    		if(response.data.list.length != 0){

    			friendManager.setData(response);
    			
    			if (isUseCache) {
    				// The write happens before the list is rebuilt, so if it throws, the screen
    				// keeps its old rows even though the manager already holds the new data.
    				FileUtils.writeObjectToFile(response, CommonUtils.myFriendsDir);
    			}

    		} else {
                // An empty list from the server clears the manager, so the screen then shows only
                // the leading placeholder.
                friendManager.clear();
    		}

    	} 
    	
    	items.clear();
    	// A bare Object is always placed first, ahead of the friends, so friend entries start at
    	// position 1.
    	items.add(new Object());
    	items.addAll(friendManager.getList());
    	
    	friendAdapter.notifyDataSetChanged();
    }
    
    /**
     * 请求关注用户数据
     */
    private void requestFriends() {
    		
        NetworkTask task = new NetworkTask(67);
        task.setHandler(handler);
        ServiceManager.getInstance().onResponse(task);
        
        // The loading dialog is closed by hideDialog at the start of onResponse.
        showLoading(-1);
    }

	@Override
	protected void onResponse(int type, NetworkTask task) {
		hideDialog();
		if (type == 67) {
			if (task.getCode() == 1) {
				AttentionUserResult response = (AttentionUserResult) task.getData();
				try {
					applyResult(response, true);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				CommonUtils.showToast(this, task.getMessage());
			}
		}
	}
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupLayout(R.layout.activity_friends);
		setTitle("我的关注");
		
		friendAdapter = new FriendsAdapter(this, R.layout.item_friends, items);
		friendList = (IndexableListView) findViewById(R.id.friends_listview);
		friendList.setAdapter(friendAdapter);
		friendList.setFastScrollEnabled(true);
		
		// The manager must exist before onResume, which runs after onCreate and triggers the first
		// request.
		friendManager = new FriendManager(this);
	}

	@Override
	protected void onResume() {
		try {
			// loadFriends only sends the request, so a fresh request goes out on every resume; the
			// catch path sends one too.
			loadFriends();
		} catch (ClassNotFoundException | IOException e) {
			requestFriends();
		}
		super.onResume();
	}
	
}
