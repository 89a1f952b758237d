package com.valvarel.feature.yabe.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.MessageBody;
import com.easemob.chat.TextMessageBody;
import com.valvarel.R;
import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.logic.ImageConfig;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.protocol.models.FindEmUsersResult;
import com.valvarel.feature.yabe.ui.adapters.ViewHolderAdapter;
import com.valvarel.feature.yabe.utils.AccountChangeReceiver;
import com.valvarel.feature.yabe.utils.CommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MessageFragment extends BaseFragment implements ViewHolderAdapter.ViewBinder,AccountChangeReceiver.AccountChangeListener{

	public static MessageFragment instance = null;
	
	ViewHolderAdapter conversationAdapter;
	
	ListView listView;
	
	private View headerView;
	private View blankHeaderView;

	private View systemMsgView;
	private View commentMsgView;
	private View likeMsgView;
	private View pinMsgView;
	
	private TextView systemBadge;
	private TextView commentBadge;
	private TextView likeBadge;
	private TextView pinBadge;
	
	Map<String,String> userInfoMap = new HashMap<String,String>();
	
	private List<Object> conversationItems = new ArrayList<Object>();
	
	private int systemUnreadCount = 0;
	private int commentUnreadCount = 0;
	private int likeUnreadCount = 0;
	private int pinUnreadCount = 0;

	private AccountChangeReceiver accountChangeReceiver;

	@Override
	protected boolean shouldFinishOnTokenError() {
		return false;
	}
	
	@Override
	protected void initViews() {
		setRightText("");
	}

	private void requestUserInfo(ArrayList<String> userIds){
		NetworkTask request = new NetworkTask(57);
		String users = userIds.toString().trim();
		String userIdList = users.substring(1, users.length() - 1).replace(" ", "");
		request.putParam("user_ids", userIdList);
		request.setHandler(handler);
		ServiceManager.getInstance().onResponse(request);
	}
	
	@Override
	protected void onResponse(int action, NetworkTask request) {
		switch (action) {
		case 57:
			if(request.getCode() == 1){
				FindEmUsersResult result = (FindEmUsersResult)request.getData();
				for (FindEmUsersResult.User user : result.data.users) {
					userInfoMap.put(user.id, user.head_pic);
					userInfoMap.put(user.id+"nick", user.nickname);
				}
				conversationAdapter.notifyDataSetChanged();
			}
			break;
		}
	}
	
	private void sortConversations(List<EMConversation> conversations){
		Collections.sort(conversations, new Comparator<EMConversation>() {
            @Override
            public int compare(final EMConversation con1, final EMConversation con2) {
            	EMMessage con2LastMessage = con2.getLastMessage();
            	EMMessage con1LastMessage = con1.getLastMessage();
            	
            	long time1 = 0;
            	long time2 = 0;
            	
            	int ret = 0;
            	
            	if(con2LastMessage != null)
            		time2 = con2LastMessage.getMsgTime();
            	if(con1LastMessage != null)
            		time1 = con1LastMessage.getMsgTime();
            	
            	if(time1  == time2){
            		ret = 0;
            	}else{
	            	if(time1 - time2 < 0)
	            		ret = 1;
	            	else
	            		ret = -1;
            	}
            	
                return ret;
            }
        });
	}
	
	private List<EMConversation> loadConversations() {
		EMConversation pinConversation = null;
		EMConversation likeConversation = null;
		EMConversation commentConversation = null;
		EMConversation systemConversation = null;

		ArrayList<String> userIds = new ArrayList<String>();
		
		Hashtable<String, EMConversation> conversations = EMChatManager
				.getInstance().getAllConversations();

		List<EMConversation> tempConversations = new LinkedList<EMConversation>(); 
		
		for (EMConversation item : conversations.values()) {
			if (item.getAllMessages().size() == 0)
				continue;

			userIds.add(item.getUserName());
			if (item.getUserName().equals("1")) {
				systemConversation = item;
			} else if (item.getUserName().equals("3")) {
				commentConversation = item;
			} else if (item.getUserName().equals("4")) {
				likeConversation = item;
			} else if (item.getUserName().equals("6")) {
				pinConversation = item;
			} else {
				tempConversations.add(item);
			}
		}

		sortConversations(tempConversations);
		
		if (pinConversation != null) {
			pinUnreadCount = pinConversation.getUnreadMsgCount();
		}
		if (likeConversation != null) {
			likeUnreadCount = likeConversation.getUnreadMsgCount();
		}
		if (commentConversation != null) {
			commentUnreadCount = commentConversation.getUnreadMsgCount();
		}
		if (systemConversation != null) {
			systemUnreadCount = systemConversation.getUnreadMsgCount();
		}
		if (tempConversations.size() == 0) {
			listView.removeHeaderView(blankHeaderView);
		} else {
			listView.removeHeaderView(headerView);
			listView.removeHeaderView(blankHeaderView);
			listView.addHeaderView(headerView);
			listView.addHeaderView(blankHeaderView);
		}
		updateBadges();
		
		requestUserInfo(userIds);
		
		return tempConversations;
	}

	private void bindSystemViews() {
		systemMsgView = headerView.findViewById(R.id.msg_v1);
		commentMsgView = headerView.findViewById(R.id.msg_v2);
		likeMsgView = headerView.findViewById(R.id.msg_v3);
		pinMsgView = headerView.findViewById(R.id.msg_v4);

		systemBadge = (TextView) headerView.findViewById(R.id.msg_m1);
		commentBadge = (TextView) headerView.findViewById(R.id.msg_m2);
		likeBadge = (TextView) headerView.findViewById(R.id.msg_m3);
		pinBadge = (TextView) headerView.findViewById(R.id.msg_m4);

		systemMsgView.setOnClickListener(this);
		commentMsgView.setOnClickListener(this);
		likeMsgView.setOnClickListener(this);
		pinMsgView.setOnClickListener(this);

	}

	private void updateBadges() {
		if (systemUnreadCount > 0) {
			systemBadge.setVisibility(View.VISIBLE);

		} else {
			systemBadge.setVisibility(View.GONE);
		}

		systemBadge.setText("" + systemUnreadCount);

		if (commentUnreadCount > 0) {
			commentBadge.setVisibility(View.VISIBLE);
		} else {
			commentBadge.setVisibility(View.GONE);
		}
		commentBadge.setText("" + commentUnreadCount);
		if (likeUnreadCount > 0) {
			likeBadge.setVisibility(View.VISIBLE);

		} else {
			likeBadge.setVisibility(View.GONE);
		}
		likeBadge.setText("" + likeUnreadCount);
		if (pinUnreadCount > 0) {
			pinBadge.setVisibility(View.VISIBLE);
		} else {
			pinBadge.setVisibility(View.GONE);
		}
		pinBadge.setText("" + pinUnreadCount);
	}
	

	public void reloadConversations(){
		conversationItems.clear();
		conversationItems.addAll(loadConversations());
		conversationAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		instance = this;
		listView = (ListView) findView(R.id.list);
		if (listView.getHeaderViewsCount() <= 0) {
			headerView = getActivity().getLayoutInflater().inflate(
					R.layout.view_msg_head, null);
			blankHeaderView = getActivity().getLayoutInflater().inflate(
					R.layout.view_single_textview_blank, null);
			blankHeaderView.setClickable(false);
			listView.addHeaderView(headerView);
			listView.addHeaderView(blankHeaderView);
		}

		bindSystemViews();
		
		conversationItems.clear();
		int[] bindIds = new int[]{R.id.item_chat_head,R.id.item_chat_warning,R.id.item_chat_name,R.id.item_chat_content,R.id.item_chat_time,R.id.item_chat_mark};
		conversationAdapter = new ViewHolderAdapter(getActivity(), conversationItems,
				R.layout.item_chat, null,bindIds, this);

		listView.setAdapter(conversationAdapter);
		
		conversationItems.addAll(loadConversations());

		if (conversationAdapter.getCount() == 0) {
		}

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				EMConversation conversation = (EMConversation) parent
						.getItemAtPosition(position);

				// 进入聊天页面
				Intent intent = new Intent(getActivity(), ChatActivity.class);
				intent.putExtra("userid", conversation.getUserName());
				
				intent.putExtra("nickname",
						userInfoMap.get(conversation.getUserName() + "nick"));

				startActivity(intent);

			}
		});
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		accountChangeReceiver = new AccountChangeReceiver(activity,this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);

		Intent intent = new Intent(getActivity(), ChatActivity.class);

		if (v == systemMsgView) {
			systemUnreadCount = 0;

			intent.putExtra("userid", "1");
			intent.putExtra("nickname",
					userInfoMap.get("1nick"));
			
		} else if (v == commentMsgView) {
			commentUnreadCount = 0;
			intent.putExtra("userid", "3");
			intent.putExtra("nickname",
					userInfoMap.get("3nick"));
		} else if (v == likeMsgView) {
			likeUnreadCount = 0;
			intent.putExtra("userid", "4");
			intent.putExtra("nickname",
					userInfoMap.get("4nick"));
		} else if (v == pinMsgView) {
			pinUnreadCount = 0;
			intent.putExtra("userid", "6");
			intent.putExtra("nickname",
					userInfoMap.get("6nick"));
		}
		updateBadges();

		startActivity(intent);
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_msg;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		instance = null;
		accountChangeReceiver.unregister();
	}

	@Override
	public void onResume() {
		super.onResume();

		setTitleText(getString(R.string.main_message));

		setRightText("");
		
		reloadConversations();
	}

	@Override
	public void onBind(View conertView, ViewHolderAdapter.ViewHolder holder, Object item, int position) {
		EMConversation conversation = (EMConversation)item;
		String userId = conversation.getUserName();
		holder.textViews.get(0).setText(userInfoMap.get(userId+"nick"));
		
		String headImage = userInfoMap.get(conversation.getUserName());
		if(!TextUtils.isEmpty(headImage)){
			ImageLoader.getInstance().displayImage(headImage + ImageConfig.THUMB_SUFFIX, holder.imageViews.get(0),CommonUtils.imageOptions);
		}
		if (conversation.getUnreadMsgCount() > 0) {
			holder.textViews.get(3).setVisibility(View.VISIBLE);
			holder.textViews.get(3).setText("" + conversation.getUnreadMsgCount());
		} else {
			holder.textViews.get(3).setVisibility(View.GONE);
		}
		
		if (conversation.getMsgCount() != 0) {
			EMMessage lastMessage = conversation.getLastMessage();
			
			MessageBody msgBody = lastMessage.getBody();
			
			String msgContent = "";		
			if (msgBody instanceof TextMessageBody){
				msgContent = ((TextMessageBody)msgBody).getMessage();
			}else if (msgBody instanceof ImageMessageBody){
				msgContent = "[图片]" + ((ImageMessageBody)msgBody).getFileName();
			}
			
			holder.textViews.get(1).setText(msgContent);
			holder.textViews.get(2).setText(
					CommonUtils.formatTimeAgo(getActivity(),
							new Date(lastMessage.getMsgTime())));
			
			if (lastMessage.direct == EMMessage.Direct.SEND
					&& lastMessage.status == EMMessage.Status.FAIL) {
				holder.imageViews.get(1).setVisibility(View.VISIBLE);
			} else {
				holder.imageViews.get(1).setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onAccountChanged() {
		this.conversationItems.clear();
		if(conversationAdapter != null)
			conversationAdapter.notifyDataSetChanged();
	}
}
