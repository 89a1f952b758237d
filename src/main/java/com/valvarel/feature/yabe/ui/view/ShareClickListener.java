/*
 * Adds a copy of a post or product picture to the application's shared picture set. The copy's
 * target URL is a deep link built from the goods' item id, seller id and the given type. A
 * confirmation toast follows.
 */
package com.valvarel.feature.yabe.ui.view;

import android.app.Activity;
import android.view.View;

import com.valvarel.feature.yabe.logic.LinkeApplication;
import com.valvarel.feature.yabe.model.MixedGoods;
import com.valvarel.feature.yabe.model.Pic;
import com.valvarel.feature.yabe.utils.CommonUtils;

import java.util.Set;

class ShareClickListener implements View.OnClickListener {
final PicItemView owner; final MixedGoods goods; final Activity context; final int type; final Pic item;
ShareClickListener(PicItemView owner, MixedGoods goods, Activity context, int type, Pic item ) {
	this.owner=owner; this.goods=goods; this.context=context; this.type=type; this.item=item;
}

@Override
public void onClick(View view) {
	// Missing goods, or goods whose seller id equals the same fixed id PicItemView checks before
	// showing this action, ends with a toast and changes nothing.
	if (goods == null) {
		CommonUtils.showToast(context, "无法获取item(post)信息");
		return;
	}
	if (goods.seller_id != null && goods.seller_id.equals("100")) {
		CommonUtils.showToast(context, "不能分享自己发布的分享");
		return;
	}

	String post_id = goods.item_id;

	// The set is read, extended with a new Pic that reuses this picture's URL and description, and
	// stored back on the application.
	Set<Pic> set = LinkeApplication.instance.getPicSet();
	Pic item2 = new Pic();
	String url = "exampleapp://post.shop.example/detail?post_id=" + post_id + "&user_id=" + goods.seller_id + "&type="
			+ type;
	item2.setTarget_url(url);
	item2.setUrl(item.getUrl());
	item2.setDescription(item.description);
	set.add(item2);

	LinkeApplication.instance.setPicSet(set);
	CommonUtils.showToast(context, "恭喜小编妹妹");
}
}
