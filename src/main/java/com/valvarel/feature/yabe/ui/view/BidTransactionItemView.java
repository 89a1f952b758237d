/*
 * Renders one row in either a bid list or a transaction list, depending on which bind method is
 * called. bindBid fills the bid panel with price, status and an optional re-bid button.
 * bindTransaction fills in the dealt price, the counterpart's avatar and nickname, and a colored
 * order state. The bound item is kept in a field so that onClick can decide where a tap leads: the
 * re-bid button opens OfferActivity, the content area opens product details for a bid or order
 * info for a transaction, and the avatar opens a profile.
 */
package com.valvarel.feature.yabe.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvarel.R;
import com.valvarel.feature.yabe.logic.ImageConfig;
import com.valvarel.feature.yabe.model.BidItem;
import com.valvarel.feature.yabe.model.MixedGoods;
import com.valvarel.feature.yabe.protocol.models.FindTransactionItemsResult;
import com.valvarel.feature.yabe.ui.OfferActivity;
import com.valvarel.feature.yabe.ui.OrderInfoActivity;
import com.valvarel.feature.yabe.ui.ProductDetailNewActivity;
import com.valvarel.feature.yabe.ui.ProfileActivity;
import com.valvarel.feature.yabe.utils.CommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BidTransactionItemView extends FrameLayout implements View.OnClickListener {
	
	private ImageView portrait;
	private TextView titleView;
	private TextView contentView;
	private View contentLayout;
	private ImageView sellerPortrait;
	private View bidLayout;
	/**
	 * Set by bindBid and bindTransaction respectively; onClick checks bidItem before transItem.
	 */
	private BidItem bidItem;
	private FindTransactionItemsResult.Items transItem;

	public BidTransactionItemView(Context context) {
		super(context);
		initViews();
	}
	
	private void initViews() {
		inflate(getContext(), R.layout.view_product_item_small, this);
		portrait = (ImageView) findViewById(R.id.iv_portrait);
		titleView = (TextView) findViewById(R.id.tv_title);
		contentView = (TextView) findViewById(R.id.tv_content);
		bidLayout = findViewById(R.id.ll_bid1);
		contentLayout = findViewById(R.id.ll_content);
		contentLayout.setOnClickListener(this);
	}
	
	public void bindBid(BidItem bid) {
		this.bidItem = bid;
		titleView.setText(bid.title);
		contentView.setText(bid.item_comment_total + "条评论");
		// A missing picture loads the empty string rather than the bare suffix; otherwise the
		// suffix from ImageConfig is appended to the picture URL.
		ImageLoader.getInstance().displayImage(bid.first_pic == null ? "" : bid.first_pic + ImageConfig.firstPicSuffix, portrait, CommonUtils.imageOptions);
		
		bidLayout.setVisibility(View.VISIBLE);
		
		((TextView)bidLayout.findViewById(R.id.tv_offer_title)).setText("出价金额：");
		((TextView)bidLayout.findViewById(R.id.tv_price)).setText(CommonUtils.formatPrice(bid.bid_price));
		((TextView)bidLayout.findViewById(R.id.tv_content_title)).setText("出价状态：");
		((TextView)bidLayout.findViewById(R.id.tv_content_title)).setVisibility(View.VISIBLE);
		((TextView)bidLayout.findViewById(R.id.tv_content)).setText(CommonUtils.getOrderStatusText(bid.status));
		((TextView)bidLayout.findViewById(R.id.tv_content)).setVisibility(View.VISIBLE);
		
		// Any status other than 1 offers a re-bid. INVISIBLE rather than GONE keeps the button's
		// space, so the row lays out the same either way.
		if (bid.status != 1) {
			((TextView)bidLayout.findViewById(R.id.btn_ok)).setText("重新出价");
			((TextView)bidLayout.findViewById(R.id.btn_ok)).setOnClickListener(this);
			((TextView)bidLayout.findViewById(R.id.btn_ok)).setVisibility(View.VISIBLE);
		}
		else {
			((TextView)bidLayout.findViewById(R.id.btn_ok)).setVisibility(View.INVISIBLE);
		}
	}
	
	public void bindTransaction(FindTransactionItemsResult.Items item) {
		this.transItem = item;
		titleView.setText(item.title);
		portrait.setOnClickListener(this);
		ImageLoader.getInstance().displayImage(item.first_pic == null ? "" : item.first_pic, portrait, CommonUtils.imageOptions);
		
		// Example: if formatPrice gives "12.00", the text is "成交价：12.00元" of length 10 and the
		// span covers indices 4 to 9. This colors only the price red, while the four-character
		// label and the trailing 元 keep the default color.
		SpannableString sp = new SpannableString("成交价：" + CommonUtils.formatPrice(item.trans_price) + "元");
        sp.setSpan(new ForegroundColorSpan(0xffff0000), 4, sp.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		contentView.setText(sp);
		findViewById(R.id.ll_title).setVisibility(View.VISIBLE);
		
		// Looked up here rather than in initViews, so in bid mode the field stays null and
		// onClick's comparison against it cannot match.
		sellerPortrait = (ImageView) findViewById(R.id.img_portrait);
		sellerPortrait.setOnClickListener(this);
		// Shows the seller's head picture when one is present, else the buyer's, matching the
		// nickname choice below and the profile chosen in onClick.
		if (!TextUtils.isEmpty(item.seller_head_pic)) {
			ImageLoader.getInstance().displayImage(item.seller_head_pic == null ? "" : item.seller_head_pic + ImageConfig.headPicSuffix, sellerPortrait, CommonUtils.imageOptions);
		}
		else {
			ImageLoader.getInstance().displayImage(item.buyer_head_pic == null ? "" : item.buyer_head_pic + ImageConfig.headPicSuffix, sellerPortrait, CommonUtils.imageOptions);
		}
		
		if (!TextUtils.isEmpty(item.seller_nickname)) {
			((TextView)findViewById(R.id.tv_nickname)).setText(item.seller_nickname);
		}
		else {
			((TextView)findViewById(R.id.tv_nickname)).setText(item.buyer_nickname);
		}
		
		TextView state = (TextView) findViewById(R.id.tv_state);
		int color;
		String text;
		// Status 1 (awaiting payment) and status 2 (awaiting shipment) show in red, and status 3
		// (awaiting receipt confirmation) shows in orange. Any other value, including 0 or unknown
		// codes, shows as a completed transaction in grey.
		switch(item.status) {
		
		case 1:
			color = 0xffff0000;
			text = "待付款";
			break;
		case 2:
			color = 0xffff0000;
			text = "待发货";
			break;
		case 3:
			color = 0xffffa740;
			text = "待确认收货";
			break;
		default:
			color = 0xffb7b7b7;
			text = "交易完成";
			break;
		}
		
		state.setText(text);
		state.setTextColor(color);
	}

	@Override
	public void onClick(View view) {
		// findViewById returns the same button instance each time, so an identity comparison
		// detects the re-bid tap; bindBid sets the listener on it only when status is not 1.
		if (view == bidLayout.findViewById(R.id.btn_ok)) {
			TextView price = (TextView)bidLayout.findViewById(R.id.tv_price);
			Intent intent = new Intent(getContext(), OfferActivity.class);
			intent.putExtra("product_item_id", bidItem.item_id);
			intent.putExtra("product_seller_id", bidItem.seller_id);
			intent.putExtra("rebid", "1");
			// The price extra is the formatted text currently shown, not the raw bid_price.
			// Request code 2 routes the outcome to the host activity's onActivityResult, and the
			// cast requires the view to be created with an Activity context.
			intent.putExtra("product_bid", price.getText().toString());
			((Activity)getContext()).startActivityForResult(intent, 2);
		}
		else if (view == contentLayout) {
			MixedGoods goods = new MixedGoods();
			
			// bidItem is checked first, so a bid row opens product details with a MixedGoods built
			// from the bid. Only a row bound by bindTransaction opens order info, which receives
			// the transaction item itself.
			if (bidItem != null) {
				goods.seller_id = bidItem.seller_id;
				goods.item_id = bidItem.item_id;
				goods.title = bidItem.title;
				goods.first_pic = bidItem.first_pic;
				Intent intent = new Intent(getContext(), ProductDetailNewActivity.class);
				intent.putExtra("param_product", goods);
				((Activity)getContext()).startActivityForResult(intent, 2);
			}
			else if (transItem != null) {
				Intent intent = new Intent(getContext(), OrderInfoActivity.class);
				intent.putExtra("param_product", transItem);
				((Activity)getContext()).startActivity(intent);
			}
		}
		else if (view == sellerPortrait) {
			// The profile opened here belongs to whoever's nickname is shown: the seller when the
			// seller's nickname is set, otherwise the buyer.
			if (!TextUtils.isEmpty(transItem.seller_nickname)) {
				this.getContext().startActivity(new Intent(this.getContext(), ProfileActivity.class).putExtra("msg_user", transItem.seller_id));
			}
			else {
				this.getContext().startActivity(new Intent(this.getContext(), ProfileActivity.class).putExtra("msg_user", transItem.buyer_id));
			}
		}
	}
}
