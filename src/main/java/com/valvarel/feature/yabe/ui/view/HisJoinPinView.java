/*
 * Builds one list row for a post from the other-posts result. It inflates a layout, fills an
 * image, description, price and status label from the post, and handles clicks on the row itself.
 * In select mode a tap toggles a checkmark and reports the new state to an optional listener.
 * Otherwise a tap opens the post detail screen with a minimal feed item that carries the post and
 * owner ids. Callers place the row by adding getView() to their own container.
 */
package com.valvarel.feature.yabe.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvarel.R;
import com.valvarel.feature.yabe.protocol.models.FeedUserNewResult;
import com.valvarel.feature.yabe.protocol.models.OtherPostsResult;
import com.valvarel.feature.yabe.ui.DetailActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

public class HisJoinPinView implements View.OnClickListener {
    /**
     * Called after each select-mode tap with the post and its new selected state.
     */
    public interface OnSelectChangedListener {
        void onSelectChanged(OtherPostsResult.OtherPost post, boolean selected);
    };

    private Context context;
    private View rootView;
    private OtherPostsResult.OtherPost post;
    private OnSelectChangedListener selectListener;

    private ImageView image;
    private TextView descText;
    private TextView priceText;
    private Button pingButton;
    private ImageView selectImage;
    /**
     * Fixed at construction. It decides both whether the check image is shown and what a click
     * does.
     */
    private boolean selectMode = false;
    /**
     * Starts unselected and is flipped by each select-mode tap. It is never read from the post, so
     * a rebuilt row starts unselected again.
     */
    private boolean selected = false;

    @SuppressLint("InflateParams")
    public HisJoinPinView(Context context, OtherPostsResult.OtherPost post, boolean mode) {
        this.context = context;
        this.post = post;
        this.selectMode = mode;
        // Inflated with no parent, so the container that later receives getView() supplies the
        // layout params.
        this.rootView = LayoutInflater.from(context).inflate(R.layout.his_join_pin_view, null);
        bindViews();
        this.rootView.setOnClickListener(this);
    }

    private void bindViews() {

        image = (ImageView) this.rootView.findViewById(R.id.post_image);
        ImageLoader.getInstance().displayImage(this.post.first_pic, image);
        descText = (TextView) this.rootView.findViewById(R.id.des_text);
        descText.setText(this.post.description);
        // estimate_price is converted to a Float and divided by 100. For example, 1250 shows as
        // ￥12.5 and 100 shows as ￥1.0.
        priceText = (TextView) this.rootView.findViewById(R.id.price_text);
        // price is stored in cents
        priceText.setText("￥" + (Float.valueOf(post.post_ext_data.estimate_price) / 100));

        pingButton = (Button) this.rootView.findViewById(R.id.pinging_btn);
        // Status 1 and status 2 each get their own string resource and background. Every other
        // value falls into the last branch, which uses a literal label and the same background as
        // status 2.
        if (this.post.status == 1) {
            pingButton.setText(R.string.pin_ing);
            pingButton.setBackgroundResource(R.drawable.ic_status_label_normal);
        } else if (this.post.status == 2) {
            pingButton.setText(R.string.have_end);
            pingButton.setBackgroundResource(R.drawable.ic_status_label_select);
        } else {
            pingButton.setText("已删除");
            pingButton.setBackgroundResource(R.drawable.ic_status_label_select);
        }

        selectImage = (ImageView) this.rootView.findViewById(R.id.selectImage);

        if (selectMode)
            selectImage.setVisibility(View.VISIBLE);
        else
            selectImage.setVisibility(View.GONE);
    }

    public View getView() {
        return this.rootView;
    }

    public void setSelectListener(OnSelectChangedListener l) {
        selectListener = l;
    }

    @Override
    public void onClick(View v) {
        // Select mode never navigates. The checkmark drawable and the reported state always follow
        // the toggled flag.
        if (selectMode) {
            selected = !selected;
            if (selected)
                selectImage.setImageResource(R.drawable.edit_feeds_selected);
            else
                selectImage.setImageResource(R.drawable.edit_feeds_nomal);
            if (selectListener != null) {
                selectListener.onSelectChanged(post, selected);
            }
        }
        else{
            // Only the post id and the user id are filled in, both as strings. The detail screen
            // receives the item as the param_post extra.
            FeedUserNewResult.FeedItem feed = new FeedUserNewResult.FeedItem();
            feed.object_id = ""+post.getId();
            feed.owner_id = ""+post.user_id;
            context.startActivity(new Intent(context, DetailActivity.class).putExtra("param_post", feed));
        }
    }
}
