/*
 * Takes a product link from the user and, when goBack is called with type 0, hands request 89 with
 * that URL to ServiceManager. On success, the returned picture, title, price and target URL are
 * copied into a RecommendItem, which goes back to the caller as the "link" extra with RESULT_OK.
 * On failure, the server message is shown as a toast. Below the input, a two-page image ViewPager
 * sized from the screen width is kept in step with a RadioGroup indicator.
 */
package com.valvarel.feature.yabe.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.valvarel.R;
import com.valvarel.common.DeviceInfo;
import com.valvarel.core.models.NetworkTask;
import com.valvarel.draw.ScreenUtils;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.model.RecommendItem;
import com.valvarel.feature.yabe.protocol.models.GetUrlInfoResult;
import com.valvarel.feature.yabe.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class AddLinkActivity extends BaseActivity {

    private EditText linkEdit;
    private ViewPager pager;
    private PageChangeListener pageListener;
    private GuidePagerAdapter pagerAdapter;
    private int currentPage;
    private RadioGroup radioGroup;

    @Override
    public void goBack(int type) {
        // The base handling runs for every type first. Only type 0 goes on to submit, and an empty
        // field stops with a toast instead of a request.
        super.goBack(type);
        if(type == 0){
            String url = linkEdit.getText().toString();
            if(DeviceInfo.isEmpty(url)){
                CommonUtils.showToast(this, R.string.error_empty_link);
                return;
            }
            showLoading(-1);
            NetworkTask task = new NetworkTask(89);
            task.putParam("url", url);
            task.setHandler(handler);
            ServiceManager.getInstance().onResponse(task);

        }
    }

    @Override
    protected void onResponse(int what, NetworkTask task) {
        switch (what) {
            case 89:
                hideDialog();
                if(task.getCode() == 1){
                    GetUrlInfoResult.Item result = (GetUrlInfoResult.Item) task.getData();
                    RecommendItem item = new RecommendItem();
                    item.isTaobaoLink = true;
                    item.picUr =  result.picUrl;
                    item.title = result.title;
                    // The price is divided by 100 as a float, so 1999 becomes "19.99".
                    item.price = String.valueOf(result.price / 100.0F);
                    item.targetUrl = result.targetUrl;

                    Intent intent = new Intent();
                    // The cast requires RecommendItem to implement Parcelable; otherwise it throws
                    // ClassCastException.
                    intent.putExtra("link", (Parcelable) item);
                    setResult(RESULT_OK,intent);
                    finish();
                }else{
                    CommonUtils.showToast(this,task.getMessage());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupLayout(R.layout.activity_add_link);

        setTitle(R.string.add_link);
        setLeftText(getString(R.string.cancel));
        setRightText(getString(R.string.done));

        linkEdit = (EditText) findViewById(R.id.link_edit);
        pager = (ViewPager) findViewById(R.id.guidePages);
        //设置pager的宽高
        RelativeLayout.LayoutParams pagerParams = (RelativeLayout.LayoutParams) pager.getLayoutParams();
        // Width is the screen width less 32dp, and height is that width times 710, then
        // integer-divided by 410. Example: a 1080px screen with the margin at 96px gives 984 wide
        // and 984*710/410 = 1704 high.
        pagerParams.width = ScreenUtils.getScreenSize(this).x-ScreenUtils.dpToPx(this, 32.0F);
        //高度按710:410的比例计算
        pagerParams.height = (ScreenUtils.getScreenSize(this).x-ScreenUtils.dpToPx(this, 32.0F))*710/410;
        pager.setLayoutParams(pagerParams);
        // The group needs at least as many children as the adapter has pages, because
        // onPageSelected indexes it by position.
        radioGroup = (RadioGroup) findViewById(R.id.guide_radio_group);
        ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
        pageListener = new PageChangeListener();
        pagerAdapter = new GuidePagerAdapter();
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(pageListener);
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the indicator in step with swipes by checking the radio button at the selected
            // index.
            currentPage = position;
            ((RadioButton) radioGroup.getChildAt(currentPage)).setChecked(true);
        }
    }

    /**
     * Serves two pages inflated once from the same layout and then reused. Each page gets the
     * image at the same index in imageIds, ic_app_bg2 first and ic_app_bg second.
     */
    class GuidePagerAdapter extends PagerAdapter {

        private List<View> pageViews;
        private LayoutInflater inflater;
        private List<Integer> imageIds;


        public GuidePagerAdapter() {
            inflater = getLayoutInflater();
            initViews();
            imageIds = new ArrayList<Integer>(2);
            imageIds.add(R.drawable.ic_app_bg2);
            imageIds.add(R.drawable.ic_app_bg);
        }

        private void initViews() {
            pageViews = new ArrayList<View>(2);
            pageViews.add(inflater.inflate(R.layout.what_new_one, null));
            pageViews.add(inflater.inflate(R.layout.what_new_one, null));
        }

        /**
         * Only detaches the cached view. It stays in pageViews, and instantiateItem adds it again.
         */
        @Override
        public void destroyItem(View v, int position, Object object) {
            ((ViewPager) v).removeView(pageViews.get(position));
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // The default reports positions as unchanged, so notifyDataSetChanged does not rebuild
            // existing pages.
            return super.getItemPosition(object);
        }

        /**
         * Returns the page view itself as its key, which isViewFromObject relies on through its
         * identity check.
         */
        @Override
        public Object instantiateItem(View v, int position) {
            View view = pageViews.get(position);
            ImageView imageView = (ImageView) view.findViewById(R.id.what_new);
            imageView.setImageResource(imageIds.get(position));
            ((ViewPager) v).addView(view);
            if (position == 3) {
                view.setOnClickListener(AddLinkActivity.this);
            }
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
