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
 * 发布推荐时的一条淘宝链接（R.layout.taobao_link_item 的根）：图片、标题、价格和删除按钮。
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
		// price 已是元（AddLinkActivity 按 分/100 存入）
		priceView.setText("￥" + item.price);
		ImageLoader.getInstance().displayImage(item.picUr, imageView, CommonUtils.imageOptions);
	}
}
