/*
 * Shows a four-page swipeable intro, one image per page, with a row of radio buttons marking the
 * current page. The adapter inflates all four pages up front and gives each its image when the
 * pager asks for it. The page-change listener stores the selected index in currentPage and checks
 * the matching indicator. Only the last page gets a click listener. A tap there, with currentPage
 * at 3, stores a preference marking the guide as seen, finishes this activity and opens the login
 * screen.
 */
package com.valvarel.feature.yabe.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.valvarel.R;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity implements View.OnClickListener {
	private ViewPager pager;
	private RadioGroup indicatorGroup;
	private PageChangeListener pageChangeListener;
	private GuidePagerAdapter pagerAdapter;
	/**
	 * Index last reported by onPageSelected; it stays 0 until the user swipes, and onClick reads
	 * it.
	 */
	private int currentPage;

	@Override
	public void onClick(View v) {
		// commit() writes the preference synchronously, so the value is saved before the activity
		// finishes and the login screen starts.
		if (currentPage == 3) {
			getSharedPreferences("GuideActivity", MODE_PRIVATE).edit()
					.putInt("guide_version", 1).commit();
			finish();
			startActivity(new Intent(this, LoginNewActivity.class));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_navigater);
		pager = (ViewPager) findViewById(R.id.guidePages);
		indicatorGroup = (RadioGroup) findViewById(R.id.guide_radio_group);

		((RadioButton) indicatorGroup.getChildAt(0)).setChecked(true);

		// The listener is attached only after the first indicator has been checked by hand above,
		// since it is never told about the starting page.
		pageChangeListener = new PageChangeListener();
		pagerAdapter = new GuidePagerAdapter();
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(pageChangeListener);
	}

	class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Relies on the radio group having a child for each of the four pages, at the same
			// index as the page.
			GuideActivity.this.currentPage = position;
			((RadioButton) indicatorGroup.getChildAt(position)).setChecked(true);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

	}

	class GuidePagerAdapter extends PagerAdapter {
		private LayoutInflater inflater = getLayoutInflater();
		private List<View> views;
		private List<Integer> imageResIds;

		public GuidePagerAdapter() {
			initViews();
			imageResIds = new ArrayList<Integer>(4);
			imageResIds.add(R.drawable.guide_01_1080);
			imageResIds.add(R.drawable.guide_02_1080);
			imageResIds.add(R.drawable.guide_03_1080);
			imageResIds.add(R.drawable.guide_04_1080);
		}

		/**
		 * All four pages inflate the same layout with no parent and differ only in the image that
		 * instantiateItem sets.
		 */
		private void initViews() {
			views = new ArrayList<View>(4);
			views.add(inflater.inflate(R.layout.what_new_one, null));
			views.add(inflater.inflate(R.layout.what_new_one, null));
			views.add(inflater.inflate(R.layout.what_new_one, null));
			views.add(inflater.inflate(R.layout.what_new_one, null));
		}

		/**
		 * The view leaves the pager but stays in the list, so the same instance is added again if
		 * the page is rebuilt.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}

		@Override
		public int getCount() {
			return 4;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// The page view itself is returned as the page key, which isViewFromObject matches by
			// identity.
			View view = views.get(position);
			ImageView ivWhatNew = (ImageView) (view
					.findViewById(R.id.what_new));
			ivWhatNew.setImageResource(imageResIds.get(position));
			((ViewPager) container).addView(view);
			if (position == 3)
				view.setOnClickListener(GuideActivity.this);
			return view;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}
}
