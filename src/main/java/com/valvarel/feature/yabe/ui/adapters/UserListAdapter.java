/*
 * Lists users from a search result, each row showing the nickname and a round avatar loaded from
 * head_pic with ImageConfig.headPicSuffix appended; tapping a row opens that user's profile
 * through UserItemClickListener. The list is kept by reference, so outside changes show once the
 * adapter is notified.
 */
package com.valvarel.feature.yabe.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvarel.R;
import com.valvarel.feature.yabe.logic.ImageConfig;
import com.valvarel.feature.yabe.protocol.models.FindUsersResult;
import com.valvarel.feature.yabe.ui.view.CircleImageView;
import com.valvarel.feature.yabe.utils.CommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class UserListAdapter extends BaseAdapter {
    private List<FindUsersResult.Users> users;
    private LayoutInflater inflater;
    /**
     * Package-private so UserItemClickListener can start the profile activity from it.
     */
    Context context;

    public UserListAdapter(Context context, List<FindUsersResult.Users> users) {
        this.users = users;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final FindUsersResult.Users user = users.get(position);
        // Every call inflates a fresh row and ignores convertView, so no state from an earlier
        // position can leak in.
        View view = inflater.inflate(R.layout.view_userinfo_list_item, null);
        TextView nickname = (TextView) view.findViewById(R.id.tv_nickname);
        CircleImageView portrait = (CircleImageView) view.findViewById(R.id.img_portrait);
        nickname.setText(user.nickname);
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage(user.head_pic + ImageConfig.headPicSuffix, portrait, CommonUtils.imageOptions);
        // Each row gets its own listener holding that position's user.
        view.setOnClickListener(new UserItemClickListener(this, user));
        return view;
    }
}
