/*
 * Click handler for one comment row in a FeedItemView; it opens the entry's detail screen and
 * passes the tapped comment as the pointObj extra. Object types 1, 2 and 6 open DetailActivity
 * with the whole feed item, while other types open ProductDetailNewActivity with a MixedGoods
 * carrying only the item id and seller id plus the action_comment flag.
 */
package com.valvarel.feature.yabe.ui.view;

import android.content.Intent;
import android.view.View;

import com.valvarel.feature.yabe.model.Comment;
import com.valvarel.feature.yabe.model.MixedGoods;
import com.valvarel.feature.yabe.ui.DetailActivity;
import com.valvarel.feature.yabe.ui.ProductDetailNewActivity;

class CommentClickListener implements View.OnClickListener {
	final FeedItemView owner;
	final Comment comment;

	CommentClickListener(FeedItemView owner, Comment comment) {
		this.owner = owner;
		this.comment = comment;
	}

	@Override
	public void onClick(View view) {
		// Type 6 is included here, unlike the comment button branch in FeedItemView.onClick.
		if ((owner.feedItem.object_type == 1)
				|| (owner.feedItem.object_type == 2)
				|| (owner.feedItem.object_type == 6)) {
			Intent t = new Intent(owner.getContext(), DetailActivity.class);
			t.putExtra("param_post", owner.feedItem);

			t.putExtra("pointObj", this.comment);
			owner.getContext().startActivity(t);
		} else {
			Intent t = new Intent(owner.getContext(), ProductDetailNewActivity.class);
			MixedGoods g = new MixedGoods();
			g.setId(owner.feedItem.object_id);
			g.setSeller_id(owner.feedItem.owner_id);
			t.putExtra("param_product", g);
			t.putExtra("action_comment", true);

			t.putExtra("pointObj", this.comment);
			owner.getContext().startActivity(t);
		}
	}
}
