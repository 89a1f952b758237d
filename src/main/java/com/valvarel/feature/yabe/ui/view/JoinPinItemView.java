/*
 * Builds the row for one PostOrder without being a View itself: the constructor inflates the
 * layout, fills image, description, price and status label, and makes the whole row clickable.
 * Callers add getView() to their own container; a tap opens DetailActivity for the order's post.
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
import com.valvarel.feature.yabe.model.PostOrder;
import com.valvarel.feature.yabe.protocol.models.FeedUserNewResult;
import com.valvarel.feature.yabe.ui.DetailActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 拼单 和 参与 拼单 view
 * 
 */
public class JoinPinItemView implements View.OnClickListener {

	private PostOrder order;
	private View rootView;
	private Context context;

	private ImageView postImage;
	private TextView descText;
	private TextView priceText;

	private Button pingButton;

	@SuppressLint("InflateParams")
	public JoinPinItemView(Context context, PostOrder order) {
		super();
		this.context = context;
		this.order = order;

		// Inflated with no parent, so the root's own layout attributes are dropped and the
		// container that adds the view supplies its layout params.
		rootView = LayoutInflater.from(context).inflate(
				R.layout.his_join_pin_view, null);
		this.bindViews();
		rootView.setOnClickListener(this);

	}

	private void bindViews() {
		postImage = (ImageView) rootView.findViewById(R.id.post_image);
		ImageLoader.getInstance().displayImage(order.first_pic, postImage);
		descText = (TextView) rootView.findViewById(R.id.des_text);
		descText.setText(order.description);
		priceText = (TextView) rootView.findViewById(R.id.price_text);
		// The estimate is divided by 100 for display, so 1250 is shown as ￥12.5.
		priceText.setText("￥" + ((Float.valueOf(order.estimate_price)) / 100));
		pingButton = (Button) rootView.findViewById(R.id.pinging_btn);
		// Status 1 shows the in-progress label, 2 the ended label, and any other value is shown as
		// deleted.
		if (order.status == 1) {
			pingButton.setText(R.string.pin_ing);
			pingButton.setBackgroundResource(R.drawable.ic_status_label_normal);
		} else if (order.status == 2) {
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
		// A minimal FeedItem carries just the post and owner ids, turned into strings, under the
		// "param_post" extra.
		FeedUserNewResult.FeedItem feedItem = new FeedUserNewResult.FeedItem();
		feedItem.object_id = "" + order.post_id;
		feedItem.owner_id = "" + order.owner_id;
		this.context.startActivity(new Intent(this.context, DetailActivity.class)
				.putExtra("param_post", feedItem));
	}
}
