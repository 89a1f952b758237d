/*
 * Lets the user compose a recommendation post from a description, up to ten picture or
 * product-link items and up to five topic names. With a "postId" extra it edits an existing post,
 * which it first loads as task 68 and then uses to fill the form. Items live in the items list and
 * are mirrored one-to-one, in order, by the child views of listLayout; topic names are mirrored by
 * the children of topicLayout after its first child. Pictures, links and topics are picked in
 * child activities, and onActivityResult merges what they return. The done action validates the
 * form, wraps it in a PostObject posted on the EventBus and finishes, while onResult turns an
 * upload outcome into a SubmitSuccessActivity launch or a toast.
 */
package com.valvarel.feature.yabe.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.valvarel.feature.yabe.ui.view.AutoNewLineLayout;
import com.valvarel.feature.yabe.ui.view.RecommendItemView;
import com.valvarel.feature.yabe.ui.view.TaobaoLinkView;
import com.valvarel.feature.yabe.utils.CommonUtils;
import com.valvarel.feature.yabe.utils.BitmapUtils;
import com.valvarel.feature.yabe.utils.EasyMap;
import com.valvarel.feature.yabe.utils.JsonUtils;
import com.valvarel.feature.yabe.utils.PostUploader;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;

/**
 * 提交推荐信息
 *
 */
public class SubmitRecommendActivity extends BaseActivity implements
		RecommendItemView.OnDeleteListener, TaobaoLinkView.OnDeleteListener,
		PostUploader.UploadCallback {
	private EditText descEdit;
	private LayoutInflater inflater;
	private LinearLayout listLayout;
	private String postId;
	private AutoNewLineLayout topicLayout;
	/**
	 * Selected topic names, each shown as "#name#". The "topic" intent extra replaces this list in
	 * onCreate, and request code 1 adds to it without duplicates.
	 */
	ArrayList<String> topicNames = new ArrayList<String>();
	/**
	 * Items in display order. The index of each item equals the index of its view in listLayout,
	 * which onItemDeleted and onItemRemoved rely on.
	 */
	ArrayList<RecommendItem> items = new ArrayList<RecommendItem>();
	private boolean isNew = true;// 是否是新推荐，false为继续编辑

	/**
	 * 刷新所选话题
	 */
	final void refreshTopics() {
		if (topicNames.size() > 0) {
			topicLayout.setVisibility(View.VISIBLE);
			// Child 0 of topicLayout is kept; only the topic views added by earlier refreshes are
			// removed before the rebuild.
			if (topicLayout.getChildCount() > 1) {
				topicLayout.removeViews(1, topicLayout.getChildCount() - 1);
			}
			for (String topicName : topicNames) {
				String showTopicName = "#" + topicName + "#";
				LinearLayout layout = (LinearLayout) LayoutInflater.from(
						SubmitRecommendActivity.this).inflate(
						R.layout.view_edit_topic, null, false);
				TextView tv = (TextView) layout.findViewById(R.id.topic_value);
				tv.setText(showTopicName);
				ImageView imgView = (ImageView) layout
						.findViewById(R.id.delete_img);
				// The tag holds the bare name without the # marks, so the remove listener can
				// identify the topic.
				imgView.setTag(topicName);
				imgView.setOnClickListener(new SubmitRecommendRemoveClickListener(
						this));
				topicLayout.addView(layout);
			}
		} else {
			topicLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 刷新推荐的图片列表
	 */
	private void refreshItems() {
		// Rebuilds every row from scratch so view order matches items again. Each item picks the
		// link layout or the picture layout by isTaobaoLink.
		listLayout.removeAllViews();
		for (RecommendItem recommendItem : items) {
			if (recommendItem.isTaobaoLink) {
				TaobaoLinkView itemView = (TaobaoLinkView) inflater.inflate(
						R.layout.taobao_link_item, listLayout, false);
				itemView.setRecommendItem(recommendItem);
				itemView.setDeleteLister(this);
				listLayout.addView(itemView);
			} else {
				RecommendItemView itemView = (RecommendItemView) inflater
						.inflate(R.layout.view_recommend_item, listLayout,
								false);
				itemView.setRecommendItem(recommendItem);
				itemView.setDeleteLister(this);
				listLayout.addView(itemView);
			}

		}
	}

	/**
	 * 验证输入
	 * 
	 * @return 验证通过，则返回null，否则返回错误信息
	 */
	private String validateInput() {
		// The description is checked first, so with an empty description and no items only the
		// description hint is returned.
		String msg = null;
		if (TextUtils.isEmpty(descEdit.getText().toString().trim())) {
			msg = getResources().getString(R.string.submit_buy_hint);
		} else if (items == null || items.size() == 0) {
			msg = "至少需要一张图片";
		}
		return msg;
	}

	/**
	 * Appends one item and its view at the end, keeping items and listLayout children at the same
	 * indices without a full refresh.
	 */
	private void addItem(RecommendItem item) {
		items.add(item);
		if (item.isTaobaoLink) {
			TaobaoLinkView itemView = (TaobaoLinkView) inflater.inflate(
					R.layout.taobao_link_item, listLayout, false);
			itemView.setRecommendItem(item);
			itemView.setDeleteLister(this);
			listLayout.addView(itemView);
		} else {
			RecommendItemView itemView = (RecommendItemView) inflater.inflate(
					R.layout.view_recommend_item, listLayout, false);
			itemView.setRecommendItem(item);
			itemView.setDeleteLister(this);
			listLayout.addView(itemView);
		}
	}

	/**
	 * Requests the existing post as task 68 for the current account. postId must be a decimal
	 * integer string or Integer.valueOf throws. The reply arrives in onResponse, which hides the
	 * loading dialog shown here.
	 */
	private void loadPost() {
		NetworkTask task = new NetworkTask(68);
		task.putParam("id", Integer.valueOf(postId));
		task.putParam("user_id", Integer.valueOf(ServiceManager.getInstance()
				.getValidAccount().getId()));
		task.setHandler(handler);
		ServiceManager.getInstance().onResponse(task);
		showLoading(-1);
	}

	/**
	 * 导航栏点击事件
	 * 
	 * flag为0时提交推荐
	 * 
	 */
	@Override
	public void goBack(int flag) {
		super.goBack(flag);
		// Flag 0 is the done action. Any message from validateInput aborts with a toast and the
		// form stays open.
		switch (flag) {
		case 0:
			String errorMessage = validateInput();
			if (errorMessage != null) {
				CommonUtils.showToast(SubmitRecommendActivity.this,
						errorMessage);
				return;
			}

			ArrayList<Topic> topicList = new ArrayList<Topic>();
			for (String topicName : topicNames) {
				Topic topic = new Topic();
				topic.name = topicName;
				topicList.add(topic);
			}

			PostObject post = new PostObject();
			// The current time in milliseconds becomes the post's local id.
			post.postLocalId = System.currentTimeMillis();
			Goods g = new Goods();
			post.goods = g;
			g.setDesc(descEdit.getText().toString().trim());
			g.setPosttype(2);
			g.extData = "";

			// The items list itself is assigned, together with topic objects built from the names.
			// Only an edit of an existing post carries the server id.
			post.itemList = items;
			post.topicList = topicList;
			post.isNew = isNew;
			if (!isNew) {
				g.setId(postId);
			}

			// Subscribers for PostObject on the default EventBus receive the post. The activity
			// returns RESULT_OK and closes right after, without waiting for the upload.
			EventBus.getDefault().post(post);
			this.setResult(RESULT_OK);
			finish();
			break;
		}
	}

	@Override
	protected void onResponse(int taskId, NetworkTask task) {
		switch (taskId) {
		// On code 1 the form is filled from the post, with each picture becoming an item; other
		// codes only close the loading dialog.
		case 68: {
			hideDialog();
			if (task.getCode() == 1) {
				GetPostResult result = (GetPostResult) task.getData();
				descEdit.setText(result.data.post.getDescription());
				// Puts the cursor at the end of the loaded description.
				descEdit.setSelection(descEdit.getText().toString().length());
				for (int i = 0; i < result.data.post.item_pics.length; i++) {
					Pic pic = result.data.post.item_pics[i];
					RecommendItem recommendItem = new RecommendItem();
					recommendItem.picUr = pic.getUrl();
					recommendItem.description = pic.getDescription();
					recommendItem.targetUrl = pic.getTarget_url();
					recommendItem.size = pic.size;

					// A picture with non-empty ext_data becomes a product link whose title and
					// price come from that JSON, with the price divided by 100, so "1250" gives
					// "12.5". If parsing fails, the item is still a link but has no title or
					// price.
					if (!DeviceInfo.isEmpty(pic.ext_data)) {
						recommendItem.isTaobaoLink = true;
						try {
							EasyMap map = JsonUtils.parseJsonMap(pic.ext_data);
							recommendItem.title = map.getString("title");
							recommendItem.price = String.valueOf(Float
									.valueOf(map.getString("price")) / 100f);
						} catch (Exception e) {
							e.printStackTrace();
						}
						recommendItem.targetUrl = pic.getTarget_url();
					}

					items.add(recommendItem);
				}

				// Topics may be absent. Loaded names are appended to any names taken from the
				// intent extra, with no duplicate check, and then both lists are redrawn.
				if (result.data.post.topics != null) {
					for (int i = 0; i < result.data.post.topics.length; i++) {
						Topic topic = result.data.post.topics[i];
						topicNames.add(topic.name);
					}
				}
				refreshItems();
				refreshTopics();
			}
		}
		}
	}

	@Override
	public void onProgress(long localId, int percent) {

	}

	@Override
	public void onResult(long localId, boolean success, String msg) {
		// Success opens SubmitSuccessActivity with a Goods built from the form; failure only shows
		// msg as a toast and keeps the form.
		hideDialog();
		if (success) {
			// The application's picture set is cleared only when the account id is the string
			// "100".
			if (ServiceManager.getInstance().getValidAccount().getId()
					.equals("100")) {
				LinkeApplication.instance.getPicSet().clear();
			}
			Intent intent = new Intent(this, SubmitSuccessActivity.class);
			// The first item's picture is preloaded from its remote URL when present, otherwise
			// from a file URI built from its local path.
			if(items.size() > 0) {
				String url;
				if(!DeviceInfo.isEmpty(items.get(0).picUr))
					url = items.get(0).picUr;
				else
					url = Uri.fromFile(new File(items.get(0).localPath)).toString();
				ImageLoader.getInstance().loadImage(url, CommonUtils.imageOptions,
						new SubmitRecommendImageListener(this));
			}
			String desc = descEdit.getText().toString().trim();
			Goods goods = new Goods();
			goods.setPosttype(2);
			goods.setDesc(desc);
			// A non-empty msg is taken as the post id; otherwise postId is used, which is null for
			// a new post.
			if (!DeviceInfo.isEmpty(msg)) {
				goods.setId(msg);
			} else {
				goods.setId(postId);
			}
			goods.setSellerId(ServiceManager.getInstance().getValidAccount()
					.getId());
			intent.putExtra("param_goods", goods);
			// SubmitSuccessActivity reads this as its shareType, and the value 2 enables its
			// theme-image branch.
			intent.putExtra("type", 2);
			startActivity(intent);
			finish();
		} else {
			CommonUtils.showToast(SubmitRecommendActivity.this, msg);
		}
	}

	@Override
	public void onItemDeleted(RecommendItem recommendItem) {
		// The index is taken before removal because the view at that position belongs to this
		// item.
		int pos = items.indexOf(recommendItem);
		listLayout.removeViewAt(pos);
		items.remove(recommendItem);
	}

	@Override
	public void onItemRemoved(RecommendItem recommendItem) {
		// Same index-first removal as onItemDeleted, for the other delete callback.
		int pos = items.indexOf(recommendItem);
		listLayout.removeViewAt(pos);
		items.remove(recommendItem);
	}

	/**
	 * 返回到本页面的接口
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request 1 comes from AddTopicActivity; a topic that is already selected is ignored.
		case 1: {
			if (resultCode == RESULT_OK) {
				String name = data.getStringExtra("topic");
				if (!topicNames.contains(name)) {
					topicNames.add(name);
					refreshTopics();
				}
			}
			return;
		}
		// Request 2 comes from AddLinkActivity and appends the returned link item.
		case 2: {
			if (resultCode == RESULT_OK) {
				addItem((RecommendItem) data.getParcelableExtra("link"));
			}
			return;
		}
		// Request 109 comes from the picture picker and returns the full new list of paths, which
		// replaces items in that order. "NOIMAGE" entries are skipped; a path starting with "http"
		// reuses the old item with that picUr, and any other path reuses the old item with that
		// localPath, compared without case. Unmatched local paths become new items with measured
		// dimensions, unmatched remote paths are dropped, and old items not returned disappear.
		// Example: old A (picUr u) and B (localPath p) with result [p, q] gives [B, new item for
		// q].
		case 109: {
			if (resultCode == RESULT_OK) {
				ArrayList<String> fileList = data
						.getStringArrayListExtra("pics");
				ArrayList<RecommendItem> oldItems = new ArrayList<RecommendItem>(
						items);
				items.clear();
				for (String item : fileList) {
					if (!item.equalsIgnoreCase("NOIMAGE")) {
						boolean isRemote = item.startsWith("http");
						boolean replaced = false;
						for (RecommendItem oldItem : oldItems) {
							if (isRemote) {
								if (item.equalsIgnoreCase(oldItem.picUr)) {
									items.add(oldItem);
									replaced = true;
									break;
								}
							} else {
								if (item.equalsIgnoreCase(oldItem.localPath)) {
									items.add(oldItem);
									replaced = true;
									break;
								}
							}
						}
						if (!replaced && !isRemote) {
							// 新图片
							RecommendItem recommendItem = new RecommendItem();
							recommendItem.localPath = item;
							recommendItem.size = BitmapUtils
									.getImageDimensions(item);
							items.add(recommendItem);
						}
					}
				}
				refreshItems();
			}
			return;
		}
		}
	}

	/**
	 * 添加图片、链接或话题
	 */
	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.add_picture_layout:
			// Pictures and links share a single cap of 10 items in total.
			if (items.size() >= 10) {
				CommonUtils.showToast(getApplicationContext(), "最多只能发布10张图片");
				return;
			}
			intent.setClass(SubmitRecommendActivity.this,
					ScanBarZBarActivity.class);
			// The picker receives the current paths in item order, using the remote URL where one
			// exists and the local path otherwise, so request 109 can match them back.
			ArrayList<String> files = new ArrayList<String>();
			for (RecommendItem recommendItem : items) {
				if (DeviceInfo.isEmpty(recommendItem.picUr))
					files.add(recommendItem.localPath);
				else
					files.add(recommendItem.picUr);
			}
			intent.putStringArrayListExtra("IMAGESPATH", files);
			startActivityForResult(intent,
					109);
			return;
		case R.id.add_link_layout:
			if (items.size() >= 10) {
				CommonUtils.showToast(getApplicationContext(), "最多只能发布10张图片");
				return;
			}
			intent.setClass(SubmitRecommendActivity.this,
					AddLinkActivity.class);
			startActivityForResult(intent, 2);
			return;
		case R.id.add_topic_layout:
			// At most 5 topics; AddTopicActivity answers as request 1.
			if (topicNames.size() >= 5) {
				CommonUtils.showToast(getApplicationContext(), "最多只能添加5个话题");
				return;
			}
			intent.setClass(SubmitRecommendActivity.this,
					AddTopicActivity.class);
			startActivityForResult(intent, 1);
			return;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupLayout(R.layout.activity_submit_recommend);
		inflater = LayoutInflater.from(this);
		setTitle(R.string.send_recommend);
		setRightText(getString(R.string.done));
		descEdit = (EditText) findViewById(R.id.des_edit);
		topicLayout = (AutoNewLineLayout) findViewById(R.id.topic_layout);
		findViewById(R.id.add_picture_layout).setOnClickListener(this);
		findViewById(R.id.add_link_layout).setOnClickListener(this);
		findViewById(R.id.add_topic_layout).setOnClickListener(this);
		listLayout = (LinearLayout) findViewById(R.id.list_layout);
		Intent intent = getIntent();
		if (intent != null) {
			// A "topic" extra replaces the topic list. A "postId" extra switches to editing that
			// post and starts loading it.
			if (intent.hasExtra("topic")) {
				topicNames = intent.getStringArrayListExtra("topic");
				refreshTopics();
			}
			if (intent.hasExtra("postId")) {
				postId = intent.getStringExtra("postId");
				isNew = false;
				loadPost();
			}
		}
		// Hides the topic area when refreshTopics never ran because no topics were passed in.
		if (topicNames.size() == 0) {
			topicLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
