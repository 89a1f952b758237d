package com.valvarel.feature.yabe.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvarel.R;
import com.valvarel.feature.yabe.model.RecommendItem;
import com.valvarel.feature.yabe.utils.CommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One Taobao link of a recommendation being posted (the root of R.layout.taobao_link_item):
 * picture, title, price and a delete button.
 */
public class TaobaoLinkView extends LinearLayout implements View.OnClickListener {

	RecommendItem item;
	ImageView imageView;
	TextView titleView;
	TextView priceView;

	private OnDeleteListener deleteListener;

	public interface OnDeleteListener {
		public void onItemRemoved(RecommendItem item);
	}

	public TaobaoLinkView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		imageView = (ImageView) findViewById(R.id.item_link_img);
		titleView = (TextView) findViewById(R.id.item_link_title);
		priceView = (TextView) findViewById(R.id.item_link_price);
		findViewById(R.id.delete_img).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (deleteListener != null) {
			deleteListener.onItemRemoved(item);
		}
	}

	public void setDeleteLister(OnDeleteListener listener) {
		this.deleteListener = listener;
	}

	public void setRecommendItem(RecommendItem item) {
		this.item = item;
		titleView.setText(item.title);
		// price is already in yuan (AddLinkActivity stores fen / 100)
		priceView.setText("￥" + item.price);
		ImageLoader.getInstance().displayImage(item.picUr, imageView, CommonUtils.imageOptions);
	}
}
