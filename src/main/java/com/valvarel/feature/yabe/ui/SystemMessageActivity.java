package com.valvarel.feature.yabe.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.valvarel.R;
import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.logic.ImageConfig;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.model.MixedGoods;
import com.valvarel.feature.yabe.protocol.models.FeedUserNewResult;
import com.valvarel.feature.yabe.protocol.models.FindTransactionItemsResult;
import com.valvarel.feature.yabe.protocol.models.MessageItems;
import com.valvarel.feature.yabe.protocol.models.SystemMessageResult;
import com.valvarel.feature.yabe.ui.adapters.ViewHolderAdapter;
import com.valvarel.feature.yabe.ui.view.LoadMoreView;
import com.valvarel.feature.yabe.utils.CommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * 系统消息列表
 */
public class SystemMessageActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, ViewHolderAdapter.ViewBinder {
	ViewHolderAdapter adapter;
	LoadMoreView loadMoreView;
	List<Object> messages = new LinkedList<Object>();
	/**
	 * offset is reset to 0 before each full load and sent along with pageIndex, anchorId and
	 * pageSize.
	 */
	int offset = 0;
	private int pageSize = 100;
	/**
	 * 0 replaces the list and total. Any other value appends to the list.
	 */
	int loadMode;
	private int pageIndex;
	private String anchorId;
	private int totalCount;
	private int messageType = 1;
	/**
	 * Indexed by messageType, so the extra must be 0–6. Types 1, 3, 4 and 6 have titles; the rest
	 * get an empty title.
	 */
	private String[] titles = new String[] { "", "系统消息", "", "评论", "喜欢", "", "拼单" };
	private SystemMessageResult messageResult;
	private SwipeRefreshLayout swipeRefresh;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupLayout(R.layout.activity_sys_msg);
		messageType = getIntent().getIntExtra("messageType", 1);
		setTitle(titles[messageType]);
		loadMoreView = new LoadMoreView(this);
		initViews();

		listView.setOnItemClickListener(new SystemMessageItemClickListener(this) );
	}

	/**
	 * 根据消息类型创建不同布局的Adapter：系统消息与拼单使用同一布局，其余类型使用另一布局
	 * 
	 * @return Adapter配置
	 */
	private ViewHolderAdapter createAdapter() {
		ViewHolderAdapter adapter;
		// Types 1 and 6 use item_sys_msg (text 0 content, 1 time; image 0 picture, 1 arrow). Other
		// types use item_like (text 0 name, 1 content, 2 time, 3 word; image 0 picture, 1 head).
		// onBind relies on these orders.
		if (messageType == 1 || messageType == 6) {
			adapter = new ViewHolderAdapter(SystemMessageActivity.this, messages, R.layout.item_sys_msg, null, new int[] {
					R.id.item_sys_msg_content, R.id.item_sys_msg_time, R.id.item_sys_msg_img, R.id.item_sys_msg_arrow },
					this);
		} else {
			adapter = new ViewHolderAdapter(SystemMessageActivity.this, messages, R.layout.item_like, null, new int[] {
					R.id.item_like_name, R.id.item_like_content, R.id.item_like_time, R.id.item_like_word,
					R.id.item_like_img, R.id.item_like_head }, this);
		}
		return adapter;
	}
	
	/**
	 * Maps a message link to a page. It returns null when the link has no scheme, or when the path
	 * is unknown and the scheme is not exactly "http" ("https" included).
	 */
	Intent parseUrlToIntent(String str){
	    Uri data=Uri.parse(str);
	    String dataAuth=data.getHost();
	    String dataPath=data.getPath();
	    String dataScheme=data.getScheme();
	    Intent intent = null;
	    if (!TextUtils.isEmpty(dataScheme)) {
	        intent = new Intent();
	        if (dataPath.equals("/sold") || dataPath.equals("/detail")) {
	            // Host "post.app.example" opens a product when type is "3", otherwise a post. Any
	            // other host on /sold or /detail opens an order.
	            if (dataAuth.equals("post.app.example")) {
	                if (data.getQueryParameter("type").equals(String.valueOf(3))) { // 商品
	                    MixedGoods product = new MixedGoods();
	                    product.item_id = data.getQueryParameter("post_id");
	                    product.seller_id = data.getQueryParameter("user_id");
	                    intent.setClass(SystemMessageActivity.this, ProductDetailNewActivity.class).
	                    putExtra("param_product", product).putExtra("anchor", data.getQueryParameter("anchor"));
	                } else { // 其他
	                    FeedUserNewResult.FeedItem post = new FeedUserNewResult.FeedItem();
	                    post.object_id = data.getQueryParameter("post_id");
	                    post.owner_id = data.getQueryParameter("user_id");
	                    intent.setClass(SystemMessageActivity.this, DetailActivity.class).
	                    putExtra("param_post", post).putExtra("anchor", data.getQueryParameter("anchor"));
	                }
	            } else {
	                FindTransactionItemsResult.Items transaction = new FindTransactionItemsResult.Items();
	                transaction.transaction_id = data.getQueryParameter("trade_id");
	                // Exactly one of buyer_id and seller_id is set. buyer_id wins when present.
	                if (TextUtils.isEmpty(data.getQueryParameter("buyer_id"))) {
	                    transaction.seller_id = data.getQueryParameter("seller_id");
	                } else {
	                    transaction.buyer_id = data.getQueryParameter("buyer_id");
	                }
	                intent.setClass(SystemMessageActivity.this, OrderInfoActivity.class).
	                putExtra("param_product", transaction);
	            }
	        } else if (dataPath.equals("/makebid")) {
	            intent.setClass(SystemMessageActivity.this, InBuyedActivity.class);
	        } else if (dataPath.equals("/selling")) {
	            intent.setClass(SystemMessageActivity.this, InSaleActivity.class);
	        } else if (dataPath.equals("/profile")) {
	            intent.setClass(SystemMessageActivity.this, ProfileActivity.class).
	            putExtra("msg_user", data.getQueryParameter("user_id"));
	        } else if (dataPath.equals("/order")) {
	            intent.setClass(SystemMessageActivity.this, MyPinActivity.class);
	        } else if (dataPath.equals("/groupon")) {
	            intent.setClass(SystemMessageActivity.this, MySendPinActivity.class).
	            putExtra("user_id", data.getQueryParameter("user_id")).putExtra("post_id", data.getQueryParameter("post_id"));
	            intent.putExtra("type", data.getQueryParameter("type"));
	        }else if(dataScheme.equals("http")){
	        	intent.setClass(this,ActivityWeb.class).putExtra("url",str);
	        }else {
	            intent = null;
	        }
	    }

	    return intent;
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.sys_msg_listview);
		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.sys_msg_swipe);
		swipeRefresh.setOnRefreshListener(SystemMessageActivity.this);
		swipeRefresh.setColorSchemeResources(R.color.swipe_a, R.color.swipe_b, R.color.swipe_c, R.color.swipe_d);

		adapter = this.createAdapter();
		listView.setAdapter(adapter);
		listView.addFooterView(loadMoreView);

		// The spinner marks the first load and stops on a successful response.
		swipeRefresh.setRefreshing(true);
		offset = 0;
		loadMode = 0;
		requestMessages();
	}

	final void requestMessages() {
		NetworkTask task = new NetworkTask(72);
		// All values go as strings. anchorId is null until the first response sets it.
		task.putParam("message_params", new MessageItems(pageIndex + "", anchorId, offset + "", pageSize
				+ "", messageType + ""));
		task.setHandler(handler);
		ServiceManager.getInstance().onResponse(task);
	}

	@Override
	protected void onResponse(int action, NetworkTask response) {
		switch (action) {
		case 72:
			if (response.getCode() == 1) {
				messageResult = (SystemMessageResult) response.getData();
				// Only a response carrying data, pager and list changes state. pageIndex and
				// anchorId from it are sent with the next request.
				if(messageResult!=null&&messageResult.data!=null&&messageResult.data.pager!=null&&messageResult.data.list!=null){
					pageIndex = messageResult.data.pager.index;
					anchorId = messageResult.data.pager.anchor_id;
					
					List<SystemMessageResult.SysMessage> msgs = Arrays.asList(messageResult.data.list);
					// In mode 0 the total comes from the pager and the list is replaced. Otherwise
					// pages append and the old total stays.
					if (loadMode == 0) {
						totalCount = messageResult.data.pager.total;
						messages.clear();
					}
					messages.addAll(msgs);
					adapter.notifyDataSetChanged();
					if (swipeRefresh.isRefreshing()) {
						swipeRefresh.setRefreshing(false);
					}
					// The footer offers more while fewer messages are held than the total.
					if (messages.size() < totalCount){
						loadMoreView.showMore();
					}else{
						loadMoreView.hide();
					}
				}
			} else {
				// A failed load offers the "more" row again.
				loadMoreView.showMore();
				if (swipeRefresh.isRefreshing()) {
					swipeRefresh.setRefreshing(false);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onBind(View convertView, ViewHolderAdapter.ViewHolder holder, Object data, int position) {
		SystemMessageResult.SysMessage message = (SystemMessageResult.SysMessage) data;
		if (messageType == 1 || messageType == 6) {
			holder.textViews.get(0).setText(message.getContent());
			holder.textViews.get(1).setText(CommonUtils.formatTimeAgo(this, CommonUtils.parseDate(message.getCreate_time())));
			if (!TextUtils.isEmpty(message.getFirst_pic())) {
				holder.imageViews.get(0).setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(message.getFirst_pic() + ImageConfig.postPicSuffix, holder.imageViews.get(0),
						CommonUtils.imageOptions);
			} else {
				holder.imageViews.get(0).setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(message.getTarget_url())) {
				holder.imageViews.get(1).setVisibility(View.VISIBLE);
			} else {
				holder.imageViews.get(1).setVisibility(View.GONE);
			}
		} else {
			holder.textViews.get(0).setText(message.getNickname());
			holder.textViews.get(1).setText(message.getContent());
			// Comment messages drop the content text's compound drawables.
			if(messageType==3){
				holder.textViews.get(1).setCompoundDrawables(null, null, null, null);
			}
			holder.textViews.get(2).setText(CommonUtils.formatTimeAgo(this, CommonUtils.parseDate(message.getCreate_time())));

			// The picture and the description text are mutually exclusive.
			if (!TextUtils.isEmpty(message.getFirst_pic())) {
				holder.imageViews.get(0).setVisibility(View.VISIBLE);
				holder.textViews.get(3).setVisibility(View.GONE);
				ImageLoader.getInstance().displayImage(message.getFirst_pic() + ImageConfig.postPicSuffix, holder.imageViews.get(0),
						CommonUtils.imageOptions);
			} else {
				holder.imageViews.get(0).setVisibility(View.GONE);
				holder.textViews.get(3).setVisibility(View.VISIBLE);
				holder.textViews.get(3).setText(message.getDescription());
			}
			ImageLoader.getInstance().displayImage(message.getHead_pic() + ImageConfig.headPicSuffix, holder.imageViews.get(1),
					CommonUtils.imageOptions);
		}
	}

	@Override
	public void onRefresh() {
		// Refresh restarts in replace mode from offset 0. pageIndex and anchorId keep their last
		// values.
		offset = 0;
		loadMode = 0;
		requestMessages();
	}
}
