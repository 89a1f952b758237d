package com.valvarel.feature.yabe.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valvarel.R;
import com.valvarel.common.DeviceInfo;
import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.logic.LinkeApplication;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.protocol.models.FindSysRecoomendResult;
import com.valvarel.feature.yabe.ui.adapters.ViewHolderAdapter;
import com.valvarel.feature.yabe.utils.CommonUtils;
import com.valvarel.feature.yabe.utils.FileUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Lists recommended users. Confirming (goBack code 0) sends every id still in ids in request 77,
 * then closes with RESULT_OK.
 */
public class SuperManActivity extends BaseActivity implements ViewHolderAdapter.ViewBinder{
	
	private ListView listView;
	private ViewHolderAdapter adapter;
	private int fromHome;
	private View tipView;
	private List<Object> items = new ArrayList<Object>();
	List<String> ids =new LinkedList<String>();
	@SuppressLint("UseSparseArrays")
    Map<Integer,Boolean> checkedStates = new HashMap<Integer,Boolean>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupLayout(R.layout.activity_superman);
		setTitle("好友推荐");
		setRightText("完成");
		// The "fromhome" extra defaults to 0. Any value other than 1 clears the left text, and
		// only 0 lets finishWithResult open the address book guide.
		fromHome=getIntent().getIntExtra("fromhome", 0);
		if(fromHome!=1){
			setLeftText("");
		}
		tipView=findViewById(R.id.superman_tip);
		listView = (ListView)findViewById(R.id.superman_listview);
		loadRecommendations();
	}
	
	private void loadRecommendations() {
		NetworkTask task = new NetworkTask(76);
		task.setHandler(handler);
		ServiceManager.getInstance().onResponse(task);
		showLoading(-1);
	}
	
	@SuppressLint("InflateParams")
    private void initList(){
		View view=getLayoutInflater().inflate(R.layout.view_superman_head, null);
		listView.addHeaderView(view);
		// This order fixes the indexes onBind reads: imageViews 0–3 are post pictures, 4 the head,
		// 5 the check mark; textViews 0 name, 1 reason, 2 follow label.
		int[]Ids=new int[]{R.id.item_superman_img1,R.id.item_superman_img2,R.id.item_superman_img3,R.id.item_superman_img4,
				R.id.item_superman_head,R.id.item_superman_check,R.id.item_superman_name,R.id.item_superman_content,
				R.id.item_superman_attention};
		adapter = new ViewHolderAdapter(this, items, R.layout.item_superman, null, 
				Ids, this);
		listView.setAdapter(adapter);
	}
	/**
	 * 通讯录设置需要申请权限且不是从首页进入时，先显示通讯录引导页，再结束当前页。
	 */
	private void finishWithResult(){
	    // A missing "contacts" entry becomes the string "null" through String.valueOf, so it never
	    // matches "permission".
	    if(LinkeApplication.instance.getSettings()!=null
	            &&fromHome==0
	            && String.valueOf(LinkeApplication.instance.getSettings().get("contacts")).contains("permission")){
	        // The guide is started before finish() so it shows once this page closes.
	        startActivity(new Intent(SuperManActivity.this, AddressBookGuideActivity.class));
	    }
	    setResult(RESULT_OK);
        finish();
	}

	@Override
	public void goBack(int code) {
		super.goBack(code);
		// Only code 0 submits. Other codes get just the base class handling.
		if(code==0){
			if(ids.size()==0){
			    finishWithResult();
			}else{
				NetworkTask task = new NetworkTask(77);
				// Ids are encrypted in place, so after this loop the list holds encrypted values.
				for(int i=0;i<ids.size();i++){
					ids.set(i, DeviceInfo.encrypt(ids.get(i)));
				}
				task.putParam("id", ids.toArray());
				task.putParam("param_source", "3");
				task.setHandler(handler);
				ServiceManager.getInstance().onResponse(task);
				showLoading(-1);
			}
		}
		
	}

	@Override
	protected void onResponse(int action, NetworkTask response) {
		if(action==77){
		    hideDialog();
		    // Both outcomes finish with RESULT_OK, but only success clears myFriendsDir and can
		    // open the guide page.
		    if(response.getCode()==1){
		    	FileUtils.deleteFilePath(CommonUtils.myFriendsDir);
		    	CommonUtils.showToast(SuperManActivity.this, "好友添加成功");
		    	finishWithResult();
			}else{
				CommonUtils.showToast(SuperManActivity.this, "好友添加失败");
				setResult(RESULT_OK);
		        finish();
			}
		}else if(action==76){
			hideDialog();
			if(response.getCode()==1){
				FindSysRecoomendResult result=(FindSysRecoomendResult)response.getData();
				// items backs the adapter and ids starts with every recommended id, both filled
				// before initList builds the list once.
				items.addAll(Arrays.asList(result.data.list));
				if(items.size()!=0){
					for(int i=0;i<result.data.list.length;i++){
						ids.add(result.data.list[i].id);
					}
					initList();
				}
				else {
					// An empty result shows the tip when opened from home. Otherwise the page
					// closes at once, without the guide page.
					if(fromHome==1){
						listView.setVisibility(View.GONE);
						tipView.setVisibility(View.VISIBLE);
					}else{
					    setResult(RESULT_OK);
	                    finish();
					}
				}
				
			}else{
				// A failed request always shows the tip, whatever fromHome is.
				listView.setVisibility(View.GONE);
				tipView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onBind(View view, ViewHolderAdapter.ViewHolder holder, Object 
			bindObject, final int position) {
		View groupView=view.findViewById(R.id.item_superman_group);
		FindSysRecoomendResult.RecommendUsers user=(FindSysRecoomendResult.RecommendUsers)bindObject;
		ImageLoader.getInstance().displayImage(user.head_pic, holder.imageViews.get(4), CommonUtils.imageOptions);
		if(user.posts!=null){
			groupView.setVisibility(View.VISIBLE);
			// Post i goes to imageViews i. Only slots 0–3 are post pictures.
			for (int i = 0; i < user.posts.length; i++) {
				ImageLoader.getInstance().displayImage(user.posts[i].first_pic, holder.imageViews.get(i), CommonUtils.imageOptions);
			}
		}else{
			groupView.setVisibility(View.GONE);
		}
		
		holder.textViews.get(0).setText(user.nickname);
		holder.textViews.get(1).setText(user.recommend_reason);
		// A position with no entry counts as selected, so every row starts checked. Checked rows
		// show an empty label, unchecked rows show "关注".
		Boolean state=checkedStates.get(position);
		holder.imageViews.get(5).setSelected(state==null?true:state);
		final TextView textAtt=holder.textViews.get(2);
		if (holder.imageViews.get(5).isSelected()) {
		    textAtt.setText("");
		} else {
		    textAtt.setText("关注");
		}
		holder.imageViews.get(5).setOnClickListener(new SuperManFollowClickListener(SuperManActivity.this,user, position, textAtt));
	}
	
	
}
