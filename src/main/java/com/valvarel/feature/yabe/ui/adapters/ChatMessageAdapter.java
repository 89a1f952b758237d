/*
 * Binds chat messages to a list with two row layouts: incoming messages (getMsgType true) on the
 * left with the peer's avatar bitmap, outgoing ones on the right with the signed-in account's
 * avatar loaded from its URL. Each row shows either the message text or its picture. Tapping a
 * picture opens GalleryActivity, tapping a left avatar opens the peer's profile, and text is
 * copied on long press and shows a hint on tap.
 */
package com.valvarel.feature.yabe.ui.adapters;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvarel.R;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.model.ChatMsg;
import com.valvarel.feature.yabe.ui.GalleryActivity;
import com.valvarel.feature.yabe.ui.ProfileActivity;
import com.valvarel.feature.yabe.ui.view.CircleImageView;
import com.valvarel.feature.yabe.utils.CommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageAdapter extends BaseAdapter implements View.OnClickListener {
    private List<ChatMsg> messages;
    private LayoutInflater inflater;
    /**
     * Peer id sent to ProfileActivity as the msg_user extra; when it is empty, avatar taps do
     * nothing.
     */
    private String userId = "";
    /**
     * Peer avatar, applied to left rows only when a row is first inflated.
     */
    private Bitmap headBitmap;
    Context context;
    /**
     * Used by CopyTextLongClickListener to put a message's text on the clipboard.
     */
    final ClipboardManager clipboard;

    public ChatMessageAdapter(Context context, List<ChatMsg> messages, Bitmap headBitmap, String userId) {
        this.context = context;
        this.userId = userId;
        this.messages = messages;
        this.headBitmap = headBitmap;
        inflater = LayoutInflater.from(context);
        clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public int getViewTypeCount() {
        // Two types, matching the 0 (left, incoming) and 1 (right, outgoing) that getItemViewType
        // returns; the ListView only recycles a view into a row of the same type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return messages.get(position).getMsgType() ? 0 : 1;
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatMsg entity = messages.get(position);
        boolean isLeft = entity.getMsgType();
        ChatViewHolder viewHolder = null;
        // Avatar image and avatar click handling depend only on the side, so they are set once
        // here and carry over when the row is recycled.
        if (convertView == null) {
            viewHolder = new ChatViewHolder();
            if (isLeft) {
                convertView = inflater.inflate(R.layout.chatting_item_msg_text_left, null);
                viewHolder.headView = (CircleImageView) convertView.findViewById(R.id.msg_item_left_head);
                viewHolder.headView.setImageBitmap(headBitmap);
                viewHolder.headView.setOnClickListener(this);
                viewHolder.picView = (ImageView) convertView.findViewById(R.id.msg_item_left_pic);
                viewHolder.timeView = (TextView) convertView.findViewById(R.id.msg_item_left_time);
                viewHolder.contentView = (TextView) convertView.findViewById(R.id.msg_item_left_content);

            } else {
                convertView = inflater.inflate(R.layout.chatting_item_msg_text_right, null);
                viewHolder.headView = (CircleImageView) convertView.findViewById(R.id.msg_item_right_head);
                // Right avatars get no listener, so the profile branch of onClick is only reached
                // from left avatars.
                viewHolder.headView.setOnClickListener(null);
                ImageLoader loader = ImageLoader.getInstance();
                loader.displayImage(ServiceManager.getInstance().getValidAccount().getHeadUrl(), viewHolder.headView,
                        CommonUtils.imageOptions);
                viewHolder.picView = (ImageView) convertView.findViewById(R.id.msg_item_right_pic);
                viewHolder.timeView = (TextView) convertView.findViewById(R.id.msg_item_right_time);
                viewHolder.contentView = (TextView) convertView.findViewById(R.id.msg_item_right_content);
            }
            viewHolder.isLeft = isLeft;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChatViewHolder) convertView.getTag();
        }
        viewHolder.timeView.setText(entity.getDate());
        viewHolder.contentView.setText(entity.getText());
        // Both visibilities are set on every bind because a recycled row still carries the
        // previous message's state.
        if (TextUtils.isEmpty(entity.getImgPath())) {
            viewHolder.contentView.setVisibility(View.VISIBLE);
            viewHolder.picView.setVisibility(View.GONE);
        } else {
            viewHolder.contentView.setVisibility(View.GONE);
            viewHolder.picView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(entity.getImgPath(), viewHolder.picView);
            // The message rides in the picture's tag so onClick knows which image was tapped.
            viewHolder.picView.setTag(entity);
            viewHolder.picView.setOnClickListener(this);
        }
        // Listeners are rebuilt on each bind so the long press copies this message, not the one
        // the recycled row showed before.
        viewHolder.contentView.setOnLongClickListener(new CopyTextLongClickListener(this, entity));
        viewHolder.contentView.setOnClickListener(new CopyHintClickListener(this));
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Pictures are told apart by id; the only other views given this listener are left
        // avatars.
        if (v.getId() == R.id.msg_item_left_pic || v.getId() == R.id.msg_item_right_pic) {
            Intent intent = new Intent(context, GalleryActivity.class);
            ArrayList<CharSequence> list = new ArrayList<CharSequence>();
            ChatMsg msg = (ChatMsg) v.getTag();
            String key = "";
            // Prefers the HD URL under param_image_urls, else the local path under
            // param_image_paths; the list holds exactly that one entry.
            if (TextUtils.isEmpty(msg.getImgPathHD())) {
                list.add(msg.getImgLocalPath());
                key = "param_image_paths";
            } else {
                list.add(msg.getImgPathHD());
                key = "param_image_urls";
            }
            intent.putCharSequenceArrayListExtra(key, list);
            context.startActivity(intent);
        } else {
            if (!TextUtils.isEmpty(userId))
                context.startActivity(new Intent(context, ProfileActivity.class).putExtra("msg_user", userId));
        }

    }

    /**
     * Keeps a row's child views in the row's tag so rebinding skips findViewById; isLeft records
     * the side the row was inflated for.
     */
    static class ChatViewHolder {
        public CircleImageView headView;
        public TextView timeView;
        public TextView contentView;
        public ImageView picView;
        public boolean isLeft = true;
    }
}
