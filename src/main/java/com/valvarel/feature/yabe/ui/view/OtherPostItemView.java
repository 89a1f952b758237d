/*
 * Builds one list row for a post from the other-posts result. The row shows a thumbnail (only when
 * the post has a first picture), the description and a formatted creation time. In select mode a
 * tap toggles a checkmark and reports the new state to an optional listener. Otherwise a tap opens
 * the post detail screen. clearTime lets a caller hide the time text after the row is built.
 */
package com.valvarel.feature.yabe.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvarel.R;
import com.valvarel.feature.yabe.logic.ImageConfig;
import com.valvarel.feature.yabe.protocol.models.FeedUserNewResult;
import com.valvarel.feature.yabe.protocol.models.OtherPostsResult;
import com.valvarel.feature.yabe.ui.DetailActivity;
import com.valvarel.feature.yabe.utils.CommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class OtherPostItemView implements View.OnClickListener {
    /**
     * Called after every select-mode tap with the post and its new state. The call is skipped when
     * no listener is set.
     */
    public interface OnSelectChangedListener {
        void onPostSelectChanged(OtherPostsResult.OtherPost post, boolean selected);
    };

    private Context context;
    private View rootView;
    private OtherPostsResult.OtherPost post;
    private OnSelectChangedListener selectListener;

    private ImageView selectImage;
    private ImageView image;
    private TextView contentText;
    private TextView timeText;

    private boolean selectMode = false;
    /**
     * Held only in this view. Creating a new view for the same post starts it unselected again.
     */
    private boolean selected = false;

    @SuppressLint("InflateParams")
    public OtherPostItemView(Context context, OtherPostsResult.OtherPost post, boolean mode) {
        this.context = context;
        this.post = post;
        this.selectMode = mode;
        this.rootView = LayoutInflater.from(context).inflate(R.layout.item_other_post, null);
        bindViews();
        this.rootView.setOnClickListener(this);
    }

    private void bindViews() {
        image = (ImageView) this.rootView.findViewById(R.id.item_other_post_img);
        contentText = (TextView) this.rootView.findViewById(R.id.item_other_post_content);
        timeText = (TextView) this.rootView.findViewById(R.id.item_other_post_time);

        // TextUtils.isEmpty covers both null and "". In either case the image view is hidden and
        // no load starts.
        if (!TextUtils.isEmpty(this.post.getFirst_pic())) {
            image.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(this.post.getFirst_pic() + ImageConfig.thumbnailSuffix, image,
                    CommonUtils.imageOptions);
        } else {
            image.setVisibility(View.GONE);
        }

        selectImage = (ImageView) this.rootView.findViewById(R.id.selectImage);

        if (selectMode)
            selectImage.setVisibility(View.VISIBLE);
        else
            selectImage.setVisibility(View.GONE);

        contentText.setText(this.post.getDescription());
        // create_time is first parsed into a date by CommonUtils, and the result is then formatted
        // with the view's context.
        timeText.setText(CommonUtils.formatTimeAgo(context, CommonUtils.parseDate(this.post.getCreate_time())));
    }

    public View getView() {
        return this.rootView;
    }

    public void setSelectListener(OnSelectChangedListener l) {
        selectListener = l;
    }

    /**
     * Works only after the constructor, because bindViews is what finds timeText. It empties the
     * text and removes the view from the layout.
     */
    public void clearTime() {
        timeText.setText("");
        timeText.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Select mode never navigates. The drawable and the reported state always follow the
        // toggled flag.
        if (selectMode) {
            selected = !selected;
            if (selected)
                selectImage.setImageResource(R.drawable.edit_feeds_selected);
            else
                selectImage.setImageResource(R.drawable.edit_feeds_nomal);
            if (selectListener != null) {
                selectListener.onPostSelectChanged(post, selected);
            }
        }
        else{
            // Unlike the join-pin row, this also copies the post type into object_type. The detail
            // screen therefore gets the type as well as the two ids.
            FeedUserNewResult.FeedItem feed = new FeedUserNewResult.FeedItem();
            feed.object_id = ""+post.getId();
            feed.owner_id = ""+post.user_id;
            feed.object_type = post.type;
            context.startActivity(new Intent(context, DetailActivity.class).putExtra("param_post", feed));
        }
    }
}
