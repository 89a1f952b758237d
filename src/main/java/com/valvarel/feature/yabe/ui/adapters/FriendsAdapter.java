/*
 * Shows a followed-users list mixing String items, drawn as letter headers, with
 * AttentionUserResult.UserInfo rows, plus an add-new-follow entry at position 0. As a
 * SectionIndexer it feeds a letter index: getSections gives the characters of indexLetters, and
 * getPositionForSection finds the header matching a section through ChosungMatcher.matchInitials.
 * Taps are handled by listeners on each row's divider view.
 */
package com.valvarel.feature.yabe.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.valvarel.R;
import com.valvarel.common.DeviceInfo;
import com.valvarel.feature.yabe.logic.ImageConfig;
import com.valvarel.feature.yabe.protocol.models.AttentionUserResult;
import com.valvarel.feature.yabe.utils.ChosungMatcher;
import com.valvarel.feature.yabe.utils.CommonUtils;
import com.valvarel.feature.yabe.utils.FriendManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FriendsAdapter extends ArrayAdapter<Object> implements SectionIndexer {
    private int layoutId;
    Context context;

    // 首字母集
    private String indexLetters = "↑#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    public FriendsAdapter(Context context, int textViewResourceId, List<Object> objects) {
        super(context, textViewResourceId, objects);
        layoutId = textViewResourceId;
        this.context = context;

    }

    /**
     * Only header items are Strings; for a user row this returns an empty string.
     */
    private String getItemText(int position) {
        String text = "";
        Object obj = getItem(position);
        if (obj instanceof String)
            text = obj.toString();
        return text;
    }

    /**
     * Walks down from the requested section to 0 and returns the first item whose text matches
     * that section, or 0 if none does; section 0 is matched against the digits 0 to 9 instead of
     * its label. Example: for section 4 ("C") with no C header but a "B" header at position 7,
     * every item fails for C, then i = 3 returns 7. With a non-empty list a section above 27 makes
     * charAt throw; a negative one returns 0 at once.
     */
    @Override
    public int getPositionForSection(int section) {
        // 如果该项属于该首字母组，则返回该项的索引
        for (int i = section; i >= 0; i--) {
            for (int j = 0; j < getCount(); j++) {
                if (i == 0) {
                    // 等于0，为数字
                    for (int k = 0; k <= 9; k++) {
                        if (ChosungMatcher.matchInitials(getItemText(j), String.valueOf(k))) {
                            return j;
                        }
                    }
                    continue;
                }

                if (ChosungMatcher.matchInitials(getItemText(j), String.valueOf(indexLetters.charAt(i)))) {
                    return j;
                }
            }
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Every position maps to section 0.
        return 0;
    }

    @Override
    public Object[] getSections() {
        // A new array of 28 one-character labels is built on each call.
        String[] sections = new String[indexLetters.length()];
        for (int i = 0; i < indexLetters.length(); i++) {
            sections[i] = String.valueOf(indexLetters.charAt(i));
        }
        return sections;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FriendViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, null);
            holder = new FriendViewHolder();
            holder.contentView = (TextView) convertView.findViewById(R.id.friends_content);
            holder.headView = (ImageView) convertView.findViewById(R.id.friends_head);
            holder.divider = convertView.findViewById(R.id.friends_view);
            holder.letterView = (TextView) convertView.findViewById(R.id.friends_single);
            holder.nicknameView = (TextView) convertView.findViewById(R.id.friends_nickname);
            convertView.setTag(holder);
        } else {
            holder = (FriendViewHolder) convertView.getTag();
        }
        Object obj = getItem(position);
        // Header rows show the letter and hide the divider, which carries the row's click
        // listener, so a hidden divider takes no taps.
        if (obj instanceof String) {
            holder.letterView.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.GONE);
            holder.letterView.setText(obj.toString());
        } else {
            holder.letterView.setVisibility(View.GONE);
            holder.divider.setVisibility(View.VISIBLE);
            // A non-header item at position 0 is drawn as the add-new-follow entry, whatever its
            // contents.
            if (position == 0) {
                holder.contentView.setText("添加新关注");
                holder.nicknameView.setVisibility(View.GONE);
                holder.headView.setImageResource(R.drawable.ic_addfirends_x);
                holder.divider.setOnClickListener(new AddFriendsClickListener(this));
            } else {
                holder.divider.setVisibility(View.VISIBLE);
                AttentionUserResult.UserInfo userInfo = (AttentionUserResult.UserInfo) obj;
                ImageLoader loader = ImageLoader.getInstance();
                loader.displayImage(userInfo.head_pic + ImageConfig.headPicSuffix, holder.headView, CommonUtils.imageOptions);
                holder.contentView.setText(FriendManager.getMainName(userInfo));
                // The nickname line appears only when a mark name or address-book name exists, and
                // then it shows the nickname.
                if (DeviceInfo.isEmpty(userInfo.markName) && DeviceInfo.isEmpty(userInfo.address_book_nickname)) {
                    holder.nicknameView.setVisibility(View.GONE);

                } else {
                    holder.nicknameView.setVisibility(View.VISIBLE);
                    holder.nicknameView.setText(userInfo.nickname);
                }
                // A fresh listener per bind ties the tap to this row's user even in a recycled
                // view.
                holder.divider.setOnClickListener(new ProfileClickListener(this, userInfo));
            }
        }
        return convertView;
    }

    public static class FriendViewHolder {
        public TextView contentView;
        public TextView letterView;
        public ImageView headView;
        public TextView nicknameView;
        public View divider;
    }
}
