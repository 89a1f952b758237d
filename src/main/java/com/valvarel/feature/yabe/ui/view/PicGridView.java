/*
 * Shows one row of up to three thumbnails, each slot as tall as a third of the screen width.
 * bindItems fills the slots from an array of Goods, selling items or transaction items. It stores
 * each item as its slot's tag and overlays an offline or sold-out flag; a null entry leaves its
 * slot invisible. A click reads the tag back. For Goods it either toggles selection and notifies
 * the listener, when bindGoods enabled selection, or opens product detail. The other two item
 * types always open product detail.
 */
package com.valvarel.feature.yabe.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.valvarel.R;
import com.valvarel.feature.yabe.logic.ImageConfig;
import com.valvarel.feature.yabe.model.Goods;
import com.valvarel.feature.yabe.model.MixedGoods;
import com.valvarel.feature.yabe.protocol.models.FindSellingItemsResult;
import com.valvarel.feature.yabe.protocol.models.FindTransactionItemsResult;
import com.valvarel.feature.yabe.ui.ProductDetailNewActivity;
import com.valvarel.feature.yabe.utils.CommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PicGridView extends LinearLayout implements View.OnClickListener {
	/**
	 * Exactly three slots. initViews takes the first three children of the inflated panel, so the
	 * layout must supply them as SelectedImageView in that order.
	 */
	private SelectedImageView[] images = new SelectedImageView[3];
	private LinearLayout panel;

	public PicGridView(Activity context) {
		super(context);

		// Computed once from the first Activity that builds this view. Every later instance reuses
		// the static value.
		if (itemSize < 0) {
			itemSize = CommonUtils.getScreenWidth(context) / 3;
		}

		initViews();
	}

	/**
	 * -1 marks the size as not yet computed. Once it is set, nothing here ever recomputes it.
	 */
	private static int itemSize = -1;

	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_pic_griditem, this);
		panel = (LinearLayout) findViewById(R.id.ll_panel);
		for (int i = 0; i < images.length; i++) {
			images[i] = (SelectedImageView) panel.getChildAt(i);
			images[i].setOnClickListener(this);
		}
		// The panel height is one third of the screen width. For example, a 1080 px wide screen
		// gives a 360 px tall row.
		panel.getLayoutParams().height = itemSize;
	}

	/**
	 * Sets the selection flag on all three slots, including slots a shorter list left untouched.
	 */
	public void bindGoods(Goods[] list, boolean showFlag) {
		bindItems(list);
		for (int i = 0; i < images.length; i++) {
			images[i].setSelectEnabled(showFlag);
		}
	}

	/**
	 * list must have at most three entries, because index i addresses images[i] directly. Slots
	 * past list.length keep whatever they showed before.
	 */
	public void bindItems(Object[] list) {
		for (int i = 0; i < list.length; i++) {
			if (list[i] != null) {
				String first_pic = "";
				// Defaults: status -1 matches no flag rule and stock 100 is positive. An item of
				// any other type therefore gets no flag.
				int status = -1;
				int stock = 100;
				if (list[i] instanceof FindTransactionItemsResult.Items) {
					first_pic = ((FindTransactionItemsResult.Items) list[i]).first_pic;
					status = ((FindTransactionItemsResult.Items) list[i]).status;
					stock = ((FindTransactionItemsResult.Items) list[i]).stock;
				} else if (list[i] instanceof FindSellingItemsResult.Items){
					first_pic = ((FindSellingItemsResult.Items) list[i]).first_pic;
					stock = ((FindSellingItemsResult.Items) list[i]).stock;
				} else if (list[i] instanceof Goods) {
					first_pic = ((Goods) list[i]).getFirstPicUrl();
					status = ((Goods) list[i]).getStatus();
					stock = ((Goods) list[i]).getStock();
				}

				ImageLoader.getInstance().displayImage(first_pic + ImageConfig.thumbnailSuffix, images[i], CommonUtils.imageOptions);

				images[i].setTag(list[i]);
				images[i].setVisibility(View.VISIBLE);

				// Offline wins over sold out: status 0 with stock 0 shows only the offline flag.
				// Status 1 with stock 0 shows the sold flag. When neither applies, null is passed.
				Drawable d = null;
				if (status == 0) {
					d = getResources().getDrawable(R.drawable.flag_offline);
				} else if (stock <= 0) {
					d = getResources().getDrawable(R.drawable.flag_slod);
				}

				images[i].setFlag(d);
				images[i].setFlagType(FlagImageView.FlagType.TopLeft);
			} else {
				images[i].setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Behaviour depends on the tag type set in bindItems. A slot whose tag is none of the
		// three types ignores the click.
		if (v.getTag() instanceof Goods) {
			Goods item = (Goods) v.getTag();
			SelectedImageView btn = (SelectedImageView) v;
			// Selection applies only to Goods. The listener receives the state after the toggle.
			if (btn.isSelectEnabled()) {
				btn.setSelected(!btn.isSelected());
				if (listener != null) {
					listener.onGoodsSelected(item, btn.isSelected());
				}
			} else {
				Intent intent = new Intent(getContext(), ProductDetailNewActivity.class);
				// Only a summary of the goods is copied. head_pic falls back to an empty string
				// when the goods has no user.
				MixedGoods prod = new MixedGoods();
				prod.setId(item.getId());
				prod.setSeller_id(item.getSellerId());
				prod.setTitle(item.getTitle());
				prod.first_pic = item.getFirstPicUrl();
				prod.head_pic = (item.getUser() == null) ? "" : item.getUser().getHead_pic();
				prod.item_like_count = item.getLikeCount();
				prod.item_comment_count = item.getCommentCount();
				intent.putExtra("param_product", prod);
				getContext().startActivity(intent);
			}
		} else if (v.getTag() instanceof FindSellingItemsResult.Items){
			FindSellingItemsResult.Items item = (FindSellingItemsResult.Items) v.getTag();
			
			// Selling items pass a comment count. Transaction items below pass neither counts nor
			// a head picture.
			Intent intent = new Intent(getContext(), ProductDetailNewActivity.class);
			MixedGoods prod = new MixedGoods();
			prod.setId(item.item_id);
			prod.setSeller_id(item.seller_id);
			prod.setTitle(item.title);
			prod.first_pic = item.first_pic;
			prod.item_comment_count = item.item_comment_count;
			
			intent.putExtra("param_product", prod);
			getContext().startActivity(intent);
		} else if (v.getTag() instanceof FindTransactionItemsResult.Items){
			FindTransactionItemsResult.Items item = (FindTransactionItemsResult.Items) v.getTag();
			
			Intent intent = new Intent(getContext(), ProductDetailNewActivity.class);
			MixedGoods prod = new MixedGoods();
			prod.setId(item.item_id);
			prod.setSeller_id(item.seller_id);
			prod.setTitle(item.title);
			prod.first_pic = item.first_pic;

			intent.putExtra("param_product", prod);
			getContext().startActivity(intent);
		}
	}

	public void setItemSelectedListener(OnGoodsSelectedListener listener) {
		this.listener = listener;
	}

	public interface OnGoodsSelectedListener {

		public void onGoodsSelected(Goods item, boolean selected);

	}

	/**
	 * Holds at most one listener. A later call to setItemSelectedListener replaces it, and null
	 * turns callbacks off.
	 */
	private OnGoodsSelectedListener listener;
}
