/*
 * Shows one item from a selling list as a row with picture, title, comment count and a sold-out
 * flag. It builds a MixedGoods for the product detail screen from whichever item it holds.
 */
package com.valvarel.feature.yabe.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valvarel.R;
import com.valvarel.feature.yabe.logic.ImageConfig;
import com.valvarel.feature.yabe.model.BidItem;
import com.valvarel.feature.yabe.model.MixedGoods;
import com.valvarel.feature.yabe.protocol.models.FindSellingItemsResult;
import com.valvarel.feature.yabe.ui.ProductDetailNewActivity;
import com.valvarel.feature.yabe.utils.CommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ProductItemView extends FrameLayout implements View.OnClickListener {
	
	private FlagImageView portrait;
	private TextView titleView;
	private TextView contentView;
	private View clickArea;
	private BidItem bidItem;
	private FindSellingItemsResult.Items sellingItem;

	public ProductItemView(Context context) {
		super(context);
		initViews();
	}
	
	private void initViews() {
		inflate(getContext(), R.layout.view_product_item_bid, this);
		portrait = (FlagImageView) findViewById(R.id.iv_portrait);
		titleView = (TextView) findViewById(R.id.tv_title);
		contentView = (TextView) findViewById(R.id.tv_content);
	}

	public void bind(FindSellingItemsResult.Items item) {
		
		this.sellingItem = item;
		ImageLoader.getInstance().displayImage(item.first_pic + ImageConfig.firstPicSuffix, portrait, CommonUtils.imageOptions);
		titleView.setText(item.title);
		contentView.setText(item.item_comment_count + "条评论");
		
		// A stock of zero or below marks the item as sold. Otherwise, setting the flag to null
		// clears any flag left by an earlier bind of this view.
		if (item.stock <= 0) {
			portrait.setFlag(getResources().getDrawable(R.drawable.flag_slod));
		}
		else {
			portrait.setFlag(null);
		}
	}

	@Override
	public void onClick(View view) {
		
		if (view == clickArea) {
			
			MixedGoods goods = new MixedGoods();
			
			// bidItem takes priority when set. The selling-item path also sets the id through
			// setId, while the bid path copies only seller, title and picture.
			if (bidItem != null) {
				goods.seller_id = bidItem.seller_id;
				goods.title = bidItem.title;
				goods.first_pic = bidItem.first_pic;
			}
			else if (sellingItem != null) {
				goods.setId(sellingItem.item_id);
				goods.seller_id = sellingItem.seller_id;
				goods.title = sellingItem.title;
				goods.first_pic = sellingItem.first_pic;
			}
			
			// Request code 2 returns the detail screen's result to the host activity; the cast
			// needs getContext() to be an Activity.
			Intent intent = new Intent(getContext(), ProductDetailNewActivity.class);
			intent.putExtra("param_product", goods);
			((Activity)getContext()).startActivityForResult(intent, 2);
		}
	}
}
