/*
 * Builds one list row for a post the user sent. It shows the order count, image, description,
 * unread badge, creation date and status label. Tapping the row clears the post's unread count,
 * hides the badge and opens a screen for that post id.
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
import com.valvarel.feature.yabe.protocol.models.OtherPostsResult;
import com.valvarel.feature.yabe.ui.MySendPinActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MySendPinView implements View.OnClickListener {
    private Context context;
    private View rootView;
    private OtherPostsResult.OtherPost post;

    private TextView numberText;
    private ImageView image;
    private TextView descText;
    private TextView unreadText;
    private TextView timeText;
    private Button pingButton;

    @SuppressLint("InflateParams")
    public MySendPinView(Context context, OtherPostsResult.OtherPost post) {
        this.context = context;
        this.post = post;
        this.rootView = LayoutInflater.from(context).inflate(
                R.layout.my_send_pin_view, null);
        bindViews();
        this.rootView.setOnClickListener(this);
    }

    private void bindViews() {
        numberText = (TextView) this.rootView.findViewById(R.id.number_text);
        numberText.setText("" + this.post.order_count);
        image = (ImageView) this.rootView.findViewById(R.id.post_image);
        ImageLoader.getInstance().displayImage(this.post.first_pic, image);
        descText = (TextView) this.rootView.findViewById(R.id.des_text);
        descText.setText(this.post.description);
        unreadText = (TextView) this.rootView.findViewById(R.id.unread_msg_number);
        
        // A zero count hides the badge. Any other value, negative included, shows the badge with
        // the number turned into text.
        if(this.post.corner_num == 0){
        	unreadText.setVisibility(View.GONE);
        }else{
            unreadText.setVisibility(View.VISIBLE);
            unreadText.setText("" + this.post.corner_num);
        }
        
        
        timeText = (TextView) this.rootView.findViewById(R.id.time_text);
        // create_time must contain a 'T'. Only the text before the first 'T' is shown.
        timeText.setText(this.post.create_time.substring(0,
                this.post.create_time.indexOf("T")));
        pingButton = (Button) this.rootView.findViewById(R.id.pinging_btn);
        // Same status mapping as the other post rows: 1 and 2 have their own labels, and anything
        // else gets the literal label.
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
    }

    public View getView() {
        return this.rootView;
    }

    @Override
    public void onClick(View v) {
    	// The count is cleared on the post object itself before navigating. A row built later from
    	// the same object therefore shows no badge.
    	this.post.corner_num = 0;
    	this.unreadText.setVisibility(View.GONE);
        Intent intent = new Intent(context, MySendPinActivity.class);
        // The id is sent as a string extra under post_id.
        intent.putExtra("post_id", "" + post.id);
        context.startActivity(intent);
    }
}
