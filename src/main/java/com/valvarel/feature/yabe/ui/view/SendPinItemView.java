/*
 * Builds the row for one of another user's posts without being a View itself: the constructor
 * inflates the layout, fills picture, description, price, order count, relative time and status
 * label, and makes the row clickable. Callers add getView() to their container; a tap opens
 * DetailActivity for the post.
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
import com.valvarel.feature.yabe.utils.CommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

/**
 * 拼单 和 参与 拼单 view
 * 
 */
public class SendPinItemView implements View.OnClickListener {

	private OtherPostsResult.OtherPost post;
	private View rootView;
	private Context context;

	private ImageView postImage;
	private TextView descText;
	private TextView priceText;
	private TextView countText;
	private TextView timeText;

	private Button pingButton;

	@SuppressLint("InflateParams")
	public SendPinItemView(Context context, OtherPostsResult.OtherPost post) {
		super();
		this.context = context;
		this.post = post;
		rootView = LayoutInflater.from(context).inflate(
				R.layout.his_send_pin_view, null);
		this.bindViews();
		rootView.setOnClickListener(this);
	}

	private void bindViews() {
		postImage = (ImageView) rootView.findViewById(R.id.post_image);
		ImageLoader.getInstance().displayImage(post.first_pic, postImage);
		descText = (TextView) rootView.findViewById(R.id.des_text);
		descText.setText(post.description);
		priceText = (TextView) rootView.findViewById(R.id.price_text);
		// The price is not a field of the post but sits in the ext_data JSON under
		// "estimate_price"; an int of 1250 is shown as ￥12.5.
		String ext_data = post.ext_data;
		try {
			JSONObject json = new JSONObject(ext_data);
			int price = json.getInt("estimate_price");
			priceText.setText("￥" + (price / 100f));
		} catch (Exception e) {
			e.printStackTrace();
		}

		countText = (TextView) rootView.findViewById(R.id.number_text);
		// Concatenating with an empty string yields a String, so setText shows the count as text
		// rather than treating a number as a resource id.
		countText.setText(post.order_count + "");
		timeText = (TextView) rootView.findViewById(R.id.time_text);
		timeText.setText(CommonUtils.formatTimeAgo(context,
				CommonUtils.parseDate(post.create_time)));
		pingButton = (Button) rootView.findViewById(R.id.pinging_btn);
		// Same mapping as the join row: 1 in progress, 2 ended, anything else deleted.
		if (post.status == 1) {
			pingButton.setText(R.string.pin_ing);
			pingButton.setBackgroundResource(R.drawable.ic_status_label_normal);
		} else if (post.status == 2) {
			pingButton.setText(R.string.have_end);
			pingButton.setBackgroundResource(R.drawable.ic_status_label_select);
		} else {
			pingButton.setText("已删除");
			pingButton.setBackgroundResource(R.drawable.ic_status_label_select);
		}
	}

	public View getView() {
		return rootView;
	}

	@Override
	public void onClick(View view) {
		// The post's id and user_id become the FeedItem's object and owner ids, as strings.
		FeedUserNewResult.FeedItem feedItem = new FeedUserNewResult.FeedItem();
		feedItem.object_id = "" + post.id;
		feedItem.owner_id = "" + post.user_id;
		this.context.startActivity(new Intent(this.context, DetailActivity.class)
		.putExtra("param_post", feedItem));
	}
}
