/*
 * Builds a full-screen, focusable popup describing another user: portrait, nickname (marked when
 * it is the signed-in account) and a line on how that user relates to the viewer. That line is
 * computed once in the constructor from the link list or from link_type. Tapping view-profile or
 * send-message dismisses the popup and opens ProfileActivity or ChatActivity with the user's data.
 * A tap on the background or the back key just dismisses it.
 */
package com.valvarel.feature.yabe.ui.view;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valvarel.R;
import com.valvarel.feature.yabe.logic.ImageConfig;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.model.UserInfo;
import com.valvarel.feature.yabe.protocol.models.FindItemLineUsersResult;
import com.valvarel.feature.yabe.ui.ChatActivity;
import com.valvarel.feature.yabe.ui.ProfileActivity;
import com.valvarel.feature.yabe.utils.CommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class UserProfilePopup extends PopupWindow implements View.OnClickListener, View.OnKeyListener {
	
	private Context context;
	private View profileButton;
	private View messageButton;
	private ImageView portrait;
	private TextView nickname;
	private TextView content;
	private FindItemLineUsersResult.Data data;
	

	public UserProfilePopup(final Context context, View parent, FindItemLineUsersResult.Data data) {
		this.context = context;
		this.data = data;
		
		setContentView(View.inflate(context, R.layout.view_popup_profile, null));
		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		
		getContentView().setOnClickListener(this);
		profileButton = getContentView().findViewById(R.id.tv_veiw_profile);
		profileButton.setOnClickListener(this);
		
		messageButton = getContentView().findViewById(R.id.tv_send_message);
		messageButton.setOnClickListener(this);
		
		if ("100".equalsIgnoreCase(this.data.user.id)) {
			messageButton.setVisibility(View.GONE);
		}
		
		portrait = (ImageView) getContentView().findViewById(R.id.img_portrait);
		nickname = (TextView) getContentView().findViewById(R.id.tv_nickname);
		content = (TextView) getContentView().findViewById(R.id.tv_content);
		
		// With links, the text lists mutual contacts, preferring each contact's address-book name
		// over the nickname. Example with seven links A to G: A to E are joined by 、, then at i =
		// 4 the trailing 、 is cut and 等7位 appended, giving TA是A、B、C、D、E等7位的好友. With exactly five
		// links no cut happens, because i = 4 is the last index.
		if (this.data.link != null && this.data.link.length != 0) {
			SpannableStringBuilder sb = new SpannableStringBuilder("TA是");
			for (int i = 0; i < this.data.link.length; i ++) {
				if (this.data.link[i].address_book_nickname != null) {
					sb.append(this.data.link[i].address_book_nickname);
				}
				else {
					sb.append(this.data.link[i].nickname);
				}
				
				if (i < this.data.link.length - 1) {
					sb.append("、");
				}
				
				// after five names, drop the trailing separator and append the total count
				if (i > 3 && i < this.data.link.length - 1) {
					// Rebuilding from toString keeps only the plain text; sb.length() is read from
					// the old builder before it is replaced.
					sb = new SpannableStringBuilder(sb.toString().substring(0, sb.length() - 1));
					sb.append("等");
					sb.append(this.data.link.length + "位");
					break;
				}
			}
			sb.append("的好友");
			content.setText(sb);
		}
		else {
			
			// These checks run in order, and a later match overwrites an earlier text. A non-empty
			// address-book nickname replaces the link_type 1 line, and link_type 4 or 0 replaces
			// both; if none match, content keeps its layout text.
			if (this.data.link_type == 1) {
				content.setText("TA是你的好友：" + this.data.user.nickname);
			}
			
			if (!TextUtils.isEmpty(this.data.user.address_book_nickname)) {
				content.setText("TA是你通讯录好友：" + this.data.user.address_book_nickname);
			}
			
			if (this.data.link_type == 4) {
				content.setText("TA是你的邻居");
			}
			
			if (this.data.link_type == 0) {
				content.setText("TA是陌生人：");
			}
		}
		
		nickname.setText(this.data.user.nickname);
		
		if (this.data.user.id.equals(ServiceManager.getInstance().getValidAccount().getId())) {
			nickname.append("(我自己)");
		}
		
		ImageLoader.getInstance().displayImage(this.data.user.head_pic + ImageConfig.headPicSuffix, portrait, CommonUtils.imageOptions);
		
		// Focus lets the content view receive the key events handled in onKey.
		setFocusable(true);
		setOutsideTouchable(true);
		getContentView().setOnKeyListener(this);
		setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.transparent));
	}

	@Override
	public void onClick(View view) {
		if (view == profileButton) {
			dismiss();
			
			Intent intent =  new Intent(this.context, ProfileActivity.class);
			UserInfo ui = new UserInfo();
			ui.setNickname(this.data.user.nickname);
			ui.setHead_pic(this.data.user.head_pic);
			ui.setUser_id(this.data.user.id);
			intent.putExtra("param_userinfo", ui);
			// The profile screen receives the relationship text as displayed here, along with a
			// UserInfo holding only nickname, head picture and id.
			intent.putExtra("userinfo_content", content.getText().toString());
					
			this.context.startActivity(intent);
		}
		else if (view == messageButton) {
			dismiss();
			Intent intent = new Intent(this.context, ChatActivity.class);
			intent.putExtra("userid", data.user.id);
			intent.putExtra("nickname", data.user.nickname);
			// The chat screen gets the portrait as a bitmap taken from the view's drawing cache
			// rather than as a picture URL.
			portrait.buildDrawingCache();
			intent.putExtra("head", portrait.getDrawingCache());
			this.context.startActivity(intent);
		}
		else {
			// Any other click, including one on the full-screen background content view, only
			// dismisses the popup.
			dismiss();
		}
		
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		boolean response = false;
		
		// Every back key event, down or up, dismisses the popup and is consumed; other keys return
		// false and get default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			dismiss();
			response = true;
		}
		
		return response;
	}
}
