/*
 * Pages through pictures, each page a center-cropped FlagImageView loaded from the picture's URL
 * and, when showFlag is set, marked with a centered flag drawable. instantiateItem adds the new
 * view to the pager and returns that same view as the page key, which isViewFromObject checks by
 * identity and destroyItem removes. Tapping any page opens GalleryActivity with the URLs of all
 * pictures.
 */
package com.valvarel.feature.yabe.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valvarel.R;
import com.valvarel.feature.yabe.model.Pic;
import com.valvarel.feature.yabe.ui.GalleryActivity;
import com.valvarel.feature.yabe.ui.view.FlagImageView;
import com.valvarel.feature.yabe.utils.CommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ViewpagerAdapter extends PagerAdapter implements View.OnClickListener {
    private boolean showFlag;
    private List<Pic> pics;
    private Context context;

    /**
     * The container must be a ViewPager for the cast; obj is the view that instantiateItem
     * returned.
     */
    @Override
    public void destroyItem(View view, int position, Object obj) {
        ((ViewPager) view).removeView((View) obj);
    }

    public int getCount() {
        return pics.size();
    }

    @Override
    public Object instantiateItem(View view, int position) {
        return createPageView(view, position);
    }

    /**
     * Builds one page and attaches it to the pager itself, as PagerAdapter expects of
     * instantiateItem.
     */
    public View createPageView(View parentView, int position) {
        final FlagImageView imageView = new FlagImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.getInstance().displayImage(pics.get(position).getUrl(), imageView, CommonUtils.imageOptions);

        ((ViewPager) parentView).addView(imageView);
        imageView.setOnClickListener(this);
        // Without showFlag the page gets a null flag.
        if (showFlag) {
            imageView.setFlag(context.getResources().getDrawable(R.drawable.flag_slod_big));
            imageView.setFlagType(FlagImageView.FlagType.Center);
        } else {
            imageView.setFlag(null);
        }

        return imageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public void onClick(View v) {
        Intent intent1 = new Intent(context, GalleryActivity.class);
        ArrayList<CharSequence> list = new ArrayList<CharSequence>();
        // Every URL is sent in pager order; the tapped page's index is not passed along.
        for (int i = 0; i < pics.size(); ++i) {
            list.add(pics.get(i).getUrl());
        }
        intent1.putCharSequenceArrayListExtra("param_image_urls", list);
        context.startActivity(intent1);

    }
}
