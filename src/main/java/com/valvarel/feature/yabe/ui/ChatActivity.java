/*
 * One-to-one chat screen with the peer named by the "userid" extra, built on the EMChatManager
 * chat SDK. onCreate loads the stored conversation into chatMsgs and ChatMessageAdapter and
 * registers three broadcast receivers. It then hands some peer ids to SystemMessageActivity. Text
 * and images are added to the conversation and sent with callbacks, and new-message broadcasts
 * from the peer append rows. Scrolling to the top pages in older messages, anchored at
 * oldestMsgId. Picture sending goes through request 99 (camera or gallery), then request 98
 * (PicCropActivity), and then sendImage.
 */
package com.valvarel.feature.yabe.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.MessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.DateUtils;
import com.valvarel.R;
import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.model.ChatMsg;
import com.valvarel.feature.yabe.ui.adapters.ChatMessageAdapter;
import com.valvarel.feature.yabe.utils.AndroidUtils;
import com.valvarel.feature.yabe.utils.CommonUtils;
import com.valvarel.feature.yabe.utils.FileUtils;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChatActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Number of messages per history page; a page shorter than this marks the end of history.
	 */
	private final int pageSize = 20;
	private List<ChatMsg> chatMsgs = new ArrayList<ChatMsg>();
	private NewMessageReceiver newMessageReceiver;
	/**
	 * Message id of the oldest row shown, used as the anchor for loadMoreMsgFromDB; it stays ""
	 * when the conversation starts empty.
	 */
	private String oldestMsgId = "";
	private Intent launchIntent;
	private EMConversation conversation;
	/**
	 * Checked before a history page loads and cleared after the page is handled.
	 */
	private boolean loadingHistory;
	private boolean hasMoreHistory = true;
	private List<EMMessage> messages;

	EditText messageInput;
	ListView messageList;

	String peerUserId;
	ChatMessageAdapter chatAdapter;

	Button sendButton;
	ImageButton picButton;

	private LinearLayout bottomBar;
	/**
	 * Camera output path set by createCameraIntent; it is saved in onSaveInstanceState and
	 * restored in onCreate, so the camera result still finds the file if the activity is
	 * recreated.
	 */
	String picPath;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		launchIntent = getIntent();
		// peerUserId must be set before initViews, which hides the bottom bar for the peer "1".
		peerUserId = launchIntent.getStringExtra("userid");
		setupLayout(R.layout.chat);
		setRightIcon(getResources().getDrawable(R.drawable.garbage));
		setTitle(launchIntent.getStringExtra("nickname"));
		// initViews comes before loadMessages, which sets the adapter on messageList; receivers
		// register last because their handlers use chatAdapter.
		initViews();
		loadMessages();
		registerReceivers();
		// System message senders are shown in their own screen
		if (!TextUtils.isEmpty("toChatUserId")
				&& (peerUserId.equals("1")

				|| peerUserId.equals("3")
						|| peerUserId
								.equals("4")
						|| peerUserId
								.equals("6"))) {
			Intent intent = new Intent(this, SystemMessageActivity.class);

			// On this branch peerUserId is one of "1", "3", "4" or "6", so it parses as an
			// integer.
			int userType = Integer.valueOf(peerUserId);
			intent.putExtra("messageType", userType);
			startActivity(intent);
			finish();
		}

		if (savedInstanceState != null) {
			String pathTemp = savedInstanceState.getString("picPath");
			if (!TextUtils.isEmpty(pathTemp)) {
				picPath = pathTemp;
			}
		}
	}

	private void registerReceivers() {

		newMessageReceiver = new NewMessageReceiver();

		IntentFilter filter = new IntentFilter(EMChatManager.getInstance()
				.getNewMessageBroadcastAction());
		// The receivers have priority 8 for ordered broadcasts; NewMessageReceiver aborts peer
		// messages, so lower-priority receivers do not also get them.
		filter.setPriority(8);
		registerReceiver(newMessageReceiver, filter);

		IntentFilter ackFilter = new IntentFilter(EMChatManager.getInstance()
				.getAckMessageBroadcastAction());
		ackFilter.setPriority(8);
		registerReceiver(ackReceiver, ackFilter);

		IntentFilter deliveryAckFilter = new IntentFilter(EMChatManager.getInstance()
				.getDeliveryAckMessageBroadcastAction());
		deliveryAckFilter.setPriority(8);
		registerReceiver(deliveryAckReceiver, deliveryAckFilter);
	}

	/**
	 * Field initializers run before onCreate, so both ack receivers exist by the time
	 * registerReceivers registers them.
	 */
	private BroadcastReceiver ackReceiver = new MessageAckReceiver(this);
	private BroadcastReceiver deliveryAckReceiver = new MessageDeliveredReceiver(
			this);

	/**
	 * left is true for an incoming row; the row is stamped with the current local time, appended,
	 * and the list scrolls to the newest row.
	 */
	private void addTextMessage(String content, boolean left) {
		ChatMsg entity = new ChatMsg();
		entity.setDate(getCurrentTime());
		entity.setName("");
		entity.setMsgType(left);
		entity.setText(content);
		chatMsgs.add(entity);
		chatAdapter.notifyDataSetChanged();
		messageList.setSelection(messageList.getCount() - 1);
	}

	void addImageMessage(boolean left, String... urls) {
		ChatMsg entity = new ChatMsg();
		entity.setDate(getCurrentTime());
		entity.setName("");
		entity.setMsgType(left);
		// Two entries are remote thumbnail and full image, one is a local file
		if (urls.length > 1) {
			entity.setImgPath(urls[0]);
			entity.setImgPathHD(urls[1]);
		} else {
			// A single local path is wrapped as a file-scheme URI for the image loader, and the
			// raw path is kept as the local path.
			entity.setImgPath(ImageDownloader.Scheme.FILE.wrap(urls[0]));
			entity.setImgLocalPath(urls[0]);
		}
		chatMsgs.add(entity);
		chatAdapter.notifyDataSetChanged();
		messageList.setSelection(messageList.getCount() - 1);
	}

	private void initViews() {
		bottomBar = (LinearLayout) findViewById(R.id.rl_bottom);
		messageList = (ListView) findViewById(R.id.listview);
		messageList.setOnScrollListener(new HistoryScrollListener());

		picButton = (ImageButton) findViewById(R.id.btn_send_pic);
		picButton.setOnClickListener(this);
		sendButton = (Button) findViewById(R.id.btn_send);
		sendButton.setOnClickListener(this);
		messageInput = (EditText) findViewById(R.id.et_sendmessage);
		messageInput.addTextChangedListener(new InputWatcher(this));

		if ("1".equals(peerUserId)) {
			bottomBar.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * No row is added here; the file path goes to ChatSendRetryCallback together with the message.
	 */
	private void sendImage(String path) {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
		ImageMessageBody body = new ImageMessageBody(new File(path));
		message.addBody(body);
		message.setReceipt(peerUserId);
		message.setAttribute("from_nickname", ServiceManager.getInstance()
				.getValidAccount().getNick());
		conversation.addMessage(message);
		EMChatManager.getInstance().sendMessage(message,
				new ChatSendRetryCallback(this, path));
	}

	@SuppressLint("SimpleDateFormat")
	private void loadMessages() {

		conversation = EMChatManager.getInstance().getConversation(peerUserId);

		messages = conversation.getAllMessages();
		if (messages.size() != 0) {
			// The first stored message is taken as the oldest and anchors later history loads; a
			// row counts as incoming when its sender is the peer.
			oldestMsgId = messages.get(0).getMsgId();

			for (int i = 0; i < messages.size(); i++) {
				ChatMsg entity = new ChatMsg();
				entity.setDate(DateUtils.getTimestampString(new Date(messages
						.get(i).getMsgTime())));
				entity.setMsgType(peerUserId.equals(messages.get(i).getFrom()));

				readBody(entity, messages.get(i).getBody());
				chatMsgs.add(entity);
			}
		}

		// The avatar Bitmap comes from the "head" extra and is null when the launching intent did
		// not supply it.
		chatAdapter = new ChatMessageAdapter(this,
				chatMsgs, (Bitmap) (launchIntent.getParcelableExtra("head")),
				peerUserId);
		messageList.setAdapter(chatAdapter);
		messageList.setSelection(messageList.getCount() - 1);
	}

	/** Fills a row from a stored message's body: its text, or its picture. */
	private static void readBody(ChatMsg entity, MessageBody body) {
		if (body instanceof TextMessageBody) {
			entity.setText(((TextMessageBody) body).getMessage());
		} else if (body instanceof ImageMessageBody) {
			ImageMessageBody imgBody = (ImageMessageBody) body;
			// A thumbnail URL that is non-empty and not the literal "null" means a remote image,
			// shown by thumbnail with the full image URL kept; otherwise the local file is used.
			if (!TextUtils.isEmpty(imgBody.getThumbnailUrl())
					&& !imgBody.getThumbnailUrl().equals("null")) {
				entity.setImgPath(imgBody.getThumbnailUrl());
				entity.setImgPathHD(imgBody.getRemoteUrl());
			} else {
				entity.setImgPath(ImageDownloader.Scheme.FILE.wrap(imgBody
						.getLocalUrl()));
				entity.setImgLocalPath(imgBody.getLocalUrl());
			}
		}
	}

	private Intent createCameraIntent() {
		Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File pathFile = new File(CommonUtils.cameraDir);
		// Creates the camera directory if it does not exist, before a path inside it is chosen.
		if (!pathFile.exists()) {
			pathFile.mkdirs();
		}
		// The file is named after the current millisecond, e.g. cameraDir/<millis>.jpg.
		// onActivityResult relies on this path when the camera returns no data.
		picPath = pathFile.getAbsolutePath() + File.separator
				+ System.currentTimeMillis() + ".jpg";
		it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(picPath)));
		return it;
	}

	@SuppressLint("ShowToast")
	private void sendText() {

		String contString = messageInput.getText().toString();
		// Only zero-length input is rejected with a toast; text made only of spaces is sent.
		if (contString.length() > 0) {
			String toChatUsername = getIntent().getStringExtra("userid");
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			message.setChatType(EMMessage.ChatType.Chat);
			TextMessageBody txtBody = new TextMessageBody(contString);
			message.addBody(txtBody);
			message.setAttribute("from_nickname", ServiceManager.getInstance()
					.getValidAccount().getNick());
			message.setReceipt(toChatUsername);
			// The message joins the conversation and the list before sendMessage, so it appears at
			// once, before ChatSendCallback runs.
			conversation.addMessage(message);
			addTextMessage(contString, false);

			EMChatManager.getInstance().sendMessage(message,
					new ChatSendCallback(this));
		} else {
			Toast.makeText(this, "发送信息不能为空！", Toast.LENGTH_SHORT).show();
		}
	}

	private String getCurrentTime() {
		return DateUtils.getTimestampString(new Date());
	}

	private class NewMessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			String from = intent.getStringExtra("from");
			String msgid = intent.getStringExtra("msgid");
			EMMessage message = EMChatManager.getInstance().getMessage(msgid);

			// Messages from other senders are not aborted, so lower-priority receivers still
			// handle them.
			if (from.equals(ChatActivity.this.peerUserId)) {
				MessageBody body = message.getBody();
				if (body instanceof TextMessageBody) {
					addTextMessage(((TextMessageBody) message.getBody())
							.getMessage(), true);
				} else if (body instanceof ImageMessageBody) {
					ImageMessageBody imgBody = (ImageMessageBody) body;
					if (!TextUtils.isEmpty(imgBody.getThumbnailUrl())
							&& !imgBody.getThumbnailUrl().equals("null")) {
						addImageMessage(true, imgBody.getThumbnailUrl(),
								imgBody.getRemoteUrl());
					} else {
						addImageMessage(true, imgBody.getLocalUrl());
					}
				}
				abortBroadcast();
			}
		}
	}

	private class HistoryScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}

		@Override
		public void onScrollStateChanged(final AbsListView view, int scrollState) {
			switch (scrollState) {

			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				// Reaching the top loads an older page of messages
				if (view.getFirstVisiblePosition() == 0 && !loadingHistory
						&& hasMoreHistory) {
					List<EMMessage> loadMoreMsgFromDB;
					try {
						// Any exception while loading or sleeping leaves the switch, with
						// oldestMsgId and the flags unchanged.
						loadMoreMsgFromDB = conversation
								.loadMoreMsgFromDB(oldestMsgId, pageSize);

						Thread.sleep(300);
					} catch (Exception e1) {
						break;
					}

					if (loadMoreMsgFromDB.size() != 0) {
						for (int i = 0; i < loadMoreMsgFromDB.size(); i++) {
							ChatMsg entity = new ChatMsg();
							entity.setDate(DateUtils
									.getTimestampString(new Date(
											loadMoreMsgFromDB.get(i)
													.getMsgTime())));
							entity.setName("");
							entity.setMsgType(peerUserId
									.equals(loadMoreMsgFromDB.get(i)
											.getFrom()));
							readBody(entity, loadMoreMsgFromDB.get(i).getBody());
							// The page comes oldest first, ahead of the rows already shown.
							chatMsgs.add(i, entity);
						}
						// Example: with 20 rows shown, a page of 20 is inserted at indexes 0 to 19
						// and selection 19 is made. The row that was at the top now sits just
						// below the new page, and the new oldest id is taken from the page's first
						// entry.
						oldestMsgId = loadMoreMsgFromDB.get(0).getMsgId();
						chatAdapter.notifyDataSetChanged();
						messageList
								.setSelection(loadMoreMsgFromDB.size() - 1);

						// A page of, say, 7 means the store had fewer than pageSize left, so no
						// further loads are tried; an empty page stops them too.
						if (loadMoreMsgFromDB.size() != pageSize) {
							hasMoreHistory = false;
						}
					} else {
						hasMoreHistory = false;
					}

					loadingHistory = false;
				}
				break;

			default:
				break;
			}
		}
	}

	final void markRead() {
		// Clears the conversation's unread count; finish calls it each time the screen closes,
		// including the redirect in onCreate, by which point loadMessages has set conversation.
		conversation.resetUnsetMsgCount();
	}

	@Override
	public void goBack(int id) {
		super.goBack(id);

		// id 0 asks for confirmation before the whole conversation with the peer is cleared; the
		// positive button runs DeleteConversationListener.
		if (id == 0) {
			new AlertDialog.Builder(this)
					.setTitle(
							"是否清空与" + peerUserId
									+ "所有聊天记录,清空后将在你的消息列表中删除此人")
					.setIcon(R.drawable.ic_launcher)
					.setPositiveButton("确认", new DeleteConversationListener(this))
					.setNegativeButton("取消", null).create().show();
		}
	}

	@Override
	protected void onResponse(int method, NetworkTask model) {
	}

	@Override
	public void finish() {
		super.finish();
		markRead();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// 99 is the picker started in onClick; 98 is the crop screen started below.
		if (requestCode == 99) {

			Uri uri = null;
			if (data != null && resultCode == RESULT_OK) {
				uri = data.getData();
			}

			// No data with RESULT_OK means the camera wrote to picPath
			if (uri == null && data == null
					&& resultCode == RESULT_OK) {
				// On this branch uri is always null, so the file at picPath is scanned.
				new Handler().postDelayed(new MediaScanRunnable(this, Uri.fromFile(new File(picPath))),
						300);
			} else if (data != null && data.getData() != null) {

				// A gallery URI is turned into a file path, which goes to PicCropActivity as
				// "portrait_path"; the cropped path comes back in the "result pic" extra.
				String path = FileUtils.getFilePathFromUri(this, data.getData());

				if (path != null) {
					Intent it = new Intent(this, PicCropActivity.class);
					it.putExtra("portrait_path", path);
					startActivityForResult(it, 98);
				} else {
					CommonUtils.showToast(this, "获取图片失败");
				}
			}
		} else if (requestCode == 98
				&& resultCode == RESULT_OK && data != null) {
			String path = data.getStringExtra("result pic");
			if (!TextUtils.isEmpty(path)) {
				sendImage(path);
			}
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btn_send_pic:

			// Building the camera intent also sets picPath; the get-content intent for images is
			// added as EXTRA_INTENT, and either choice returns under request 99.
			Intent chooser = AndroidUtils.createChooser(new Intent[] { createCameraIntent() });
			Intent intent = AndroidUtils.createGetContentIntent("image/*");

			chooser.putExtra(Intent.EXTRA_INTENT, intent);
			startActivityForResult(chooser, 99);

			break;

		case R.id.btn_send:
			sendText();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Exceptions from unregisterReceiver are swallowed so onDestroy still finishes.
		try {
			unregisterReceiver(newMessageReceiver);
			newMessageReceiver = null;
		} catch (Exception e) {
		}

		try {
			unregisterReceiver(ackReceiver);
			ackReceiver = null;
			unregisterReceiver(deliveryAckReceiver);
			deliveryAckReceiver = null;
		} catch (Exception e) {
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {

		String newUserId = intent.getStringExtra("userid");
		// The same peer keeps this screen; a different peer closes it and opens a new chat screen
		// with the new intent.
		if (peerUserId.equals(newUserId)) {
			super.onNewIntent(intent);
		} else {
			finish();
			startActivity(intent);
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the camera output path across recreation; onCreate reads it back only when it is
		// non-empty.
		outState.putString("picPath", picPath);
	}

}
