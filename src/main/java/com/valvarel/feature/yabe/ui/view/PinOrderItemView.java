/*
 * Builds one list row for a placed order: it inflates the row layout, fills the image,
 * description, price, quantity, date and colour-coded status from the PostOrder, and listens for
 * clicks on itself. A click on the whole row opens the post's detail screen, while a click on the
 * detail text opens the order detail screen with the receiver, quantity, address and note.
 */
package com.valvarel.feature.yabe.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvarel.R;
import com.valvarel.feature.yabe.model.PostOrder;
import com.valvarel.feature.yabe.protocol.models.FeedUserNewResult;
import com.valvarel.feature.yabe.ui.DetailActivity;
import com.valvarel.feature.yabe.ui.OrderDetailActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PinOrderItemView implements View.OnClickListener {

	private View itemView;
	private Context context;
	
	private ImageView imageView;
	private TextView descriptionText;
	private TextView priceText;
	private TextView quantityText;
	private TextView timeText;
	private TextView statusText;

	private TextView detailText;
	
	private PostOrder order;
	
	@SuppressLint("InflateParams")
	public PinOrderItemView(Context context, PostOrder order) {
		this.context = context;
		this.order = order;
		itemView = LayoutInflater.from(context).inflate(
				R.layout.my_join_pin_view, null);
		// The same listener also serves detailText, so onClick tells the two apart by view
		// identity.
		itemView.setOnClickListener(this);
		
		initViews();
	}

	private void initViews() {
		imageView = (ImageView) itemView.findViewById(R.id.post_image);
		ImageLoader.getInstance().displayImage(order.first_pic, imageView);
		
		descriptionText = (TextView) itemView.findViewById(R.id.des_text);
		descriptionText.setText(order.description);
		
		priceText = (TextView) itemView.findViewById(R.id.price_text);
		// The stored price is divided by 100, so a stored 1999 shows as ￥19.99.
		priceText.setText("￥"+Float.valueOf(order.estimate_price)/100);
		
		quantityText = (TextView) itemView.findViewById(R.id.number_text);
		quantityText.setText(""+order.quantity);
		
		timeText = (TextView) itemView.findViewById(R.id.time_text);
		// Keeps only the text before the first "T", so a timestamp in date-T-time form shows just
		// its date.
		timeText.setText(order.create_time.substring(0, order.create_time.indexOf("T")));
		
		statusText = (TextView) itemView.findViewById(R.id.status_text);
		
		// Statuses 1, 2 and 3 map to to-accept, accepted and rejected; any other value shows the
		// deleted label.
		if(order.status == 1){
			statusText.setText(R.string.to_accept);
			statusText.setTextColor(context.getResources().getColor(R.color.text_grey));
		}else if(order.status == 2){
			statusText.setText(R.string.have_accepted);
			statusText.setTextColor(Color.parseColor("#ff6300"));
		}else if(order.status == 3){
			statusText.setText(R.string.have_reject);
			statusText.setTextColor(Color.parseColor("#000000"));
		}else{
			statusText.setText("已删除");
			statusText.setTextColor(Color.parseColor("#ff6300"));
		}
		
		detailText = (TextView) itemView.findViewById(R.id.pin_detail);
		detailText.setOnClickListener(this);
		
	}

	public View getView() {
		return itemView;
	}

	@Override
	public void onClick(View v) {
		if(v == itemView){
			// Only the post and owner ids are filled, and both are sent as strings.
			FeedUserNewResult.FeedItem item = new FeedUserNewResult.FeedItem();
			item.object_id = ""+order.post_id;
			item.owner_id = ""+order.owner_id;
			context.startActivity(new Intent(context,DetailActivity.class).putExtra("param_post", item));
		}else if(v == detailText){
			Intent intent = new Intent(context,OrderDetailActivity.class);
			intent.putExtra("name", order.user_address_info.getReceiver());
			intent.putExtra("phone",order.user_address_info.getReceiverPhone());
			intent.putExtra("num", ""+order.quantity);
			// The area is province, city and district joined with no separator.
			intent.putExtra("area", order.user_address_info.getProvince()+order.user_address_info.getCity()+order.user_address_info.getDistrict());
			intent.putExtra("address", order.user_address_info.getAddress());
			intent.putExtra("memo", order.note);
			context.startActivity(intent);
		}
		
	}
	
	
	
	
}
