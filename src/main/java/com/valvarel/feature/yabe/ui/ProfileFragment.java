/*
 * Builds the profile tab from the account held by ServiceManager and keeps that account and its
 * views in step with later data. Request 16 refreshes the account and is answered in onResponse,
 * where showAccount writes the returned fields into the account field and the views. Request 92 is
 * sent on every onResume and fills in the points. Clicks open the screens for each profile
 * section. An account-change receiver is created in onAttach and unregistered in onDestroy, and on
 * each change it shows the current account and reloads it.
 */
package com.valvarel.feature.yabe.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvarel.R;
import com.valvarel.common.DeviceInfo;
import com.valvarel.core.models.ElementBatch;
import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.logic.ImageConfig;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.model.Account;
import com.valvarel.feature.yabe.protocol.models.Location;
import com.valvarel.feature.yabe.protocol.models.PointsResult;
import com.valvarel.feature.yabe.ui.view.CircleImageView;
import com.valvarel.feature.yabe.utils.AccountChangeReceiver;
import com.valvarel.feature.yabe.utils.CommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

public class ProfileFragment extends BaseFragment implements
		AccountChangeReceiver.AccountChangeListener {
	/**
	 * Each view field is bound once in initViews, and the click listener for each is set there
	 * too.
	 */
	private TextView goodsText;
	private TextView soldText;
	private TextView wantText;
	private TextView sharedText;
	private TextView buyText;
	private TextView collectText;
	private TextView followText;
	private TextView fansText;
	private TextView nameText;
	private TextView introduceText;
	private TextView pointsText;
	private TextView pinText;
	private CircleImageView headView;
	private RelativeLayout pointsLayout;

	/**
	 * The object returned by getValidAccount in initViews; showAccount, onActivityResult and
	 * onResume read and write its fields, so it has to be set before any of them run.
	 */
	private Account account;
	private AccountChangeReceiver accountChangeReceiver;
	private Context context;
	/**
	 * Stays null until request 92 succeeds, so clicking the points row does nothing before then.
	 */
	private String points;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_profile_new;
	}

	@Override
	protected void initViews() {
		pointsText = (TextView) findView(R.id.total_points);
		headView = (CircleImageView) findView(R.id.profile_new_user_head);
		nameText = (TextView) findView(R.id.profile_new_user_name);
		fansText = (TextView) findView(R.id.myfans_text);
		followText = (TextView) findView(R.id.myfollow_text);
		introduceText = (TextView) findView(R.id.introduce_text);
		pointsLayout = (RelativeLayout) findView(R.id.profile_my_points);
		pinText = (TextView) findView(R.id.profile_my_pin);
		goodsText = (TextView) findView(R.id.profile_new_goods);
		soldText = (TextView) findView(R.id.profile_new_sold);
		wantText = (TextView) findView(R.id.profile_new_want);
		sharedText = (TextView) findView(R.id.profile_new_shared);
		buyText = (TextView) findView(R.id.profile_new_buy);
		collectText = (TextView) findView(R.id.profile_new_collect);

		// Fetched before showAccount because showAccount writes into this field as well as reading
		// from its argument.
		account = ServiceManager.getInstance().getValidAccount();
		nameText.setText(account.getNick());
		// The request is only queued here; the stored account is shown at once and is replaced
		// when request 16 answers.
		loadAccount();
		showAccount(account);

		nameText.setOnClickListener(this);
		fansText.setOnClickListener(this);
		followText.setOnClickListener(this);
		introduceText.setOnClickListener(this);
		pointsLayout.setOnClickListener(this);
		pinText.setOnClickListener(this);
		goodsText.setOnClickListener(this);
		soldText.setOnClickListener(this);
		wantText.setOnClickListener(this);
		sharedText.setOnClickListener(this);
		buyText.setOnClickListener(this);
		collectText.setOnClickListener(this);
		headView.setOnClickListener(this);
		findView(R.id.profile_home_location).setOnClickListener(this);
		findView(R.id.profile_company_location).setOnClickListener(this);
	}

	/**
	 * Queues request 16 with this fragment's handler; the result comes back to onResponse under
	 * case 16.
	 */
	private void loadAccount() {
		NetworkTask task = new NetworkTask(16);
		task.setHandler(handler);
		ServiceManager.getInstance().onResponse(task);
	}

	/**
	 * A null argument changes nothing. The head image prefers the remote URL with the thumbnail
	 * suffix, then a local file path turned into a file Uri, and otherwise loads an empty string
	 * so the image options decide what is drawn.
	 */
	private void showAccount(Account info) {
		if (info != null) {
			if (!TextUtils.isEmpty(info.getHeadUrl())) {
				ImageLoader.getInstance().displayImage(
						info.getHeadUrl() + ImageConfig.THUMB_SUFFIX, headView,
						CommonUtils.imageOptions);
				account.setHeadUrl(info.getHeadUrl());
			} else if (!TextUtils.isEmpty(info.getHeadNativeUrl())) {
				ImageLoader.getInstance().displayImage(
						Uri.fromFile(new File(info.getHeadNativeUrl()))
								.toString(), headView,
						CommonUtils.imageOptions);
				account.setHeadNativeUrl(info.getHeadNativeUrl());
			} else {
				ImageLoader.getInstance().displayImage("", headView,
						CommonUtils.imageOptions);
			}

			// An empty nick, introduction or alipay never overwrites the stored value, but fan and
			// follow counts are copied unconditionally.
			if (!TextUtils.isEmpty(info.getNick())) {
				account.setNick(info.getNick());
				nameText.setText(info.getNick());
			}

			if (!TextUtils.isEmpty(info.getIntroduce())) {
				account.setIntroduce(info.getIntroduce());
				introduceText.setText(info.getIntroduce());
			} else {
				// An empty introduction shows the prompt text, but the stored introduction is left
				// as it was.
				introduceText.setText(R.string.please_introduce_yourself);
			}
			account.setFansTotal(info.getFansTotal());
			fansText.setText(String.format(getString(R.string.my_fans),
					info.getFansTotal()));
			account.setFollowTotal(info.getFollowTotal());
			followText.setText(String.format(getString(R.string.my_follow),
					info.getFollowTotal()));
			if (!TextUtils.isEmpty(info.getAlipay())) {
				account.setAlipay(info.getAlipay());
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Shared by most branches; the head and pin branches build their own intents instead.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.profile_new_user_head:
			Intent galleryIntent = new Intent(getActivity(), GalleryActivity.class);
			ArrayList<CharSequence> urls = new ArrayList<CharSequence>();
			// The gallery gets a one-element list holding the current head URL, read fresh from
			// ServiceManager rather than from the field.
			urls.add(ServiceManager.getInstance().getValidAccount().getHeadUrl());
			galleryIntent.putCharSequenceArrayListExtra(
					"param_image_urls", urls);
			startActivity(galleryIntent);
			break;
		case R.id.introduce_text:
			intent.setClass(context, ModifyIntroduceActivity.class);
			intent.putExtra("introduce", account.getIntroduce());
			// Request code 402 comes back to onActivityResult, which shows the edited introduction
			// and stores it.
			startActivityForResult(intent, 402);
			break;
		case R.id.myfollow_text:
			intent.setClass(context, FriendsActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.myfans_text:
			intent.setClass(context, UserFansActivity.class);
			// The extra named user_fans_json carries the account id.
			intent.putExtra("user_fans_json", ServiceManager.getInstance()
					.getValidAccount().getId());
			startActivity(intent);
			break;
		case R.id.profile_my_points:
			if (points == null) {
				break;
			}
			intent.setClass(context, PointsActivity.class);
			intent.putExtra("point", Integer.valueOf(points));
			startActivity(intent);
			break;
		case R.id.profile_my_pin:
			// Started from the hosting activity, so result 102 goes to that activity's
			// onActivityResult and not straight to this fragment.
			getActivity().startActivityForResult(
					new Intent(getActivity(), MyPinActivity.class),
					102);
			break;
		case R.id.profile_new_shared:
			intent.setClass(getActivity(),
					MyShareActivity.class);
			// The shared and want rows open the same activity and differ only by params_type: 2
			// here, 1 for want.
			intent.putExtra("params_type", 2);
			getActivity().startActivity(intent);
			break;
		case R.id.profile_new_goods:
			intent.setClass(context, MyRecommendActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.profile_new_collect:
			intent.setClass(getActivity(),
					FavoriteItemActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.profile_new_sold:
			intent.setClass(getActivity(),
					InSoldActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.profile_new_want:
			intent.setClass(getActivity(),
					MyShareActivity.class);
			intent.putExtra("params_type", 1);
			getActivity().startActivity(intent);
			break;
		case R.id.profile_new_buy:
			intent.setClass(getActivity(),
					InBuyedActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.profile_home_location:
		case R.id.profile_company_location:
			intent.setClass(context, AddLocationActivity.class);
			intent.putExtra("type", v.getId() == R.id.profile_home_location
					? Location.LocType.HOME : Location.LocType.COMPANY);
			// Request code 400 comes back to onActivityResult with the chosen address.
			startActivityForResult(intent, 400);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResponse(int requestId, NetworkTask task) {
		switch (requestId) {
		case 16:
			hideDialog();
			if (task.getCode() == 1) {
				ElementBatch list = (ElementBatch) task
						.getData();
				// The refreshed account is read from element 0 of the returned batch.
				showAccount((Account) list.elements[0]);
			} else {
				CommonUtils.showToast(getActivity(), task.getMessage());
			}
			break;

		case 92:
			if (task.getCode() == 1) {
				PointsResult pointsResult = (PointsResult) task.getData();
				// The score is shown with the 分 suffix; the same string is kept for the points
				// click, which parses it as a whole number.
				points = pointsResult.data.points
						.getScore();
				pointsText.setText(points + "分");
			} else {
				CommonUtils.showToast(getActivity(), task.getMessage());
			}

			break;

		default:
			break;
		}
	}

	@Override
	public void onAccountChanged() {
		// A null account leaves the views untouched (showAccount skips null) and sends no reload.
		Account account = ServiceManager.getInstance().getValidAccount();
		showAccount(account);
		if (account != null) {
			loadAccount();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on each return to the tab: the title bar is reset, name and introduction are
		// redrawn from the stored account, and request 92 refreshes the points.
		setTitleText(getResources().getString(R.string.main_profile));
		setRightIcon(getResources().getDrawable(R.drawable.icon_setting));
		setLeftText("");
		nameText.setText(account.getNick());
		if (!DeviceInfo.isEmpty(account.getIntroduce())) {
			introduceText.setText(account.getIntroduce());
		} else {
			introduceText.setText(R.string.please_introduce_yourself);
		}
		NetworkTask task = new NetworkTask(92);
		task.setHandler(handler);
		ServiceManager.getInstance().onResponse(task);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		((MainTabActivity) getActivity()).needLogin = true;
		if (requestCode == 400
				&& resultCode == Activity.RESULT_OK) {// 收货地址
			if (null != data) {
				Location address = (Location) data.getSerializableExtra("address");
			}
		} else if (requestCode == 401
				&& resultCode == Activity.RESULT_OK) { // 个人信息界面
			if (data != null) {
				Account account = (Account) data
						.getSerializableExtra("userinfo");
				showAccount(account);
				loadAccount();
			}
		} else if (requestCode == 402
				&& resultCode == Activity.RESULT_OK) {
			if (data != null) {
				String introduce = data.getStringExtra("introduce");
				if (!DeviceInfo.isEmpty(introduce)) {
					introduceText.setText(introduce);

				} else {
					introduceText.setText(R.string.please_introduce_yourself);
				}
				// Unlike showAccount, this stores the introduction even when it is empty.
				account.setIntroduce(introduce);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the receiver created in onAttach.
		accountChangeReceiver.unregister();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;
		// The receiver calls back onAccountChanged on this fragment.
		accountChangeReceiver = new AccountChangeReceiver(activity, this);
	}

	@Override
	public void onPositionChanged(int position) {
		// Only position 0 does anything: it opens settings with request code 401.
		if (position == 0) {
			startActivityForResult(new Intent(getActivity(),
					SettingsActivity.class), 401);
		}
	}
}
