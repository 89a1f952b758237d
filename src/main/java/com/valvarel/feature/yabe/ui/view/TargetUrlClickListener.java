/*
 * Opens the screen that a picture's target URL points to, using the post_id, user_id and type
 * values from its query parameters.
 */
package com.valvarel.feature.yabe.ui.view;

import android.content.Intent;
import android.view.View;

import com.valvarel.feature.yabe.model.MixedGoods;
import com.valvarel.feature.yabe.protocol.models.FeedUserNewResult;
import com.valvarel.feature.yabe.ui.DetailActivity;
import com.valvarel.feature.yabe.ui.ProductDetailNewActivity;
import com.valvarel.feature.yabe.utils.CommonUtils;

import java.util.Map;

class TargetUrlClickListener implements View.OnClickListener {
final PicItemView owner; final String url;

TargetUrlClickListener(PicItemView ownerView, String url) {
	this.owner=ownerView; this.url=url;
}

@Override
public void onClick(View view) {

	// The URL must carry an integer type parameter. post_id and user_id pass through
	// String.valueOf, so a missing one becomes the text "null".
	Map params = CommonUtils.parseUrlParams(url);
	Intent intent;
	// type 3 links to a product, anything else to a post
	if (Integer.parseInt(params.get("type").toString()) == 3) {
		intent = new Intent(owner.getContext(), ProductDetailNewActivity.class);

		// Only the id and seller id are filled in from the link. For example, type=3 with post_id
		// 7 opens product detail for goods 7.
		MixedGoods goods = new MixedGoods();
		goods.setId(String.valueOf(params.get("post_id")));
		goods.setSeller_id(String.valueOf(params.get("user_id")));
		intent.putExtra("param_product", goods);

	} else {
		intent = new Intent(owner.getContext(), DetailActivity.class);

		// The post id and owner id go into a feed item, the same extra the post rows send to the
		// detail screen.
		FeedUserNewResult.FeedItem post = new FeedUserNewResult.FeedItem();
		post.object_id = String.valueOf(params.get("post_id"));
		post.owner_id = String.valueOf(params.get("user_id"));
		intent.putExtra("param_post", post);
	}

	owner.getContext().startActivity(intent);
}
};
