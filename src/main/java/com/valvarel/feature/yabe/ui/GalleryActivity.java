/*
 * Shows images full screen in a swipeable pager, taken from one of three intent extras in priority
 * order: file paths, URLs, or a list of SubmitPic. With param_action 1, a delete button removes
 * the current picture from both pics and the adapter and remembers it. Leaving returns the removed
 * pictures in the "delete" extra with RESULT_OK. Page changes keep the title at "current/count".
 */
package com.valvarel.feature.yabe.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.valvarel.R;

import java.util.ArrayList;
import java.util.List;

import ru.truba.touchgallery.GalleryWidget.BasePagerAdapter;
import ru.truba.touchgallery.GalleryWidget.FilePagerAdapter;
import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;
import ru.truba.touchgallery.GalleryWidget.ResPagerAdapter;
import ru.truba.touchgallery.GalleryWidget.UrlPagerAdapter;

/**
 * 画廊 activity
 */
public class GalleryActivity extends Activity implements View.OnClickListener, View.OnKeyListener, BasePagerAdapter.OnItemChangeListener {

    private GalleryViewPager viewPager;
    
    private BasePagerAdapter pagerAdapter;
    
    private TextView titleView;
    
	private List<SubmitActivity.SubmitPic> pics;
	
	private View backView;
	
	private int currentPosition;

	/**
	 * Pictures removed during this visit, returned to the caller on exit.
	 */
	private ArrayList<SubmitActivity.SubmitPic> deletedPics = new ArrayList<>();

	@Override
	public void onItemChange(int position) {
		currentPosition = position;
		// Positions start at 0, so position 2 of 5 pages shows "3/5".
		titleView.setText((position + 1) + "/" + viewPager.getAdapter().getCount());
	}
	
	@Override
    public void onBackPressed() {
		Intent intent = new Intent();
		intent.putExtra("delete", deletedPics);
		setResult(Activity.RESULT_OK, intent);
		super.onBackPressed();
    }
	
	@Override
	public void onClick(View v) {
		// This check comes first, so with one picture left any click, back or delete, finishes
		// with the result, and the last picture is never removed.
		if (pagerAdapter.getCount() == 1) {//当只剩下一张图片的时候退出
	       	Intent intent = new Intent();
	    	intent.putExtra("delete", deletedPics);
	    	setResult(Activity.RESULT_OK, intent);
			finish();
		} else if (v == backView) {
			onBackPressed();
		} else {
			// Removing the same index from pics and the adapter keeps them aligned, and setting
			// the adapter again rebuilds the pages without the removed one.
			deletedPics.add(pics.remove(currentPosition));
			pagerAdapter.removeItem(currentPosition);
			viewPager.setAdapter(pagerAdapter);
		}
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_gallery);
        
        viewPager = (GalleryViewPager) findViewById(R.id.viewer);
        
        backView = findViewById(R.id.tv_back);
        
        viewPager.setOffscreenPageLimit(3);
        
        ArrayList<String> paths = getIntent().getStringArrayListExtra("param_image_paths");
        ArrayList<String> urls = getIntent().getStringArrayListExtra("param_image_urls");
        List<SubmitActivity.SubmitPic> images = (List<SubmitActivity.SubmitPic>) getIntent().getSerializableExtra("param_image_res");
        
        if (paths != null) {
        	// Paths win over URLs, and the SubmitPic list is used only when both are absent; only
        	// that branch fills pics for deletion.
        	pagerAdapter = new FilePagerAdapter(this, paths);
		} else if (urls != null){
        	pagerAdapter = new UrlPagerAdapter(this, urls);
		} else {
			List<String> picPaths = new ArrayList<>(images.size());
			for (SubmitActivity.SubmitPic pic : images) {
				// A picture's local path is preferred, and its URL is used when the path is empty.
				if (TextUtils.isEmpty(pic.path)) {
					picPaths.add(pic.url);
				} else {
					picPaths.add(pic.path);
				}
			}
			pagerAdapter = new ResPagerAdapter(this, picPaths);
			pics = images;
		}
        pagerAdapter.setOnItemChangeListener(this);
        
        backView.setOnClickListener(this);
        
        viewPager.setAdapter(pagerAdapter);
        // Without a POSITION extra the pager opens on index 1, the second image.
        viewPager.setCurrentItem(getIntent().getIntExtra("POSITION", 1));
        titleView =  (TextView) findViewById(R.id.tv_title);
        
        int action = getIntent().getIntExtra("param_action", 0);
        if (action == 1) {
        	findViewById(R.id.tv_delete).setVisibility(View.VISIBLE);
        	findViewById(R.id.tv_delete).setOnClickListener(this);
		} else {
			findViewById(R.id.tv_delete).setVisibility(View.GONE);
		}
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // The back key here finishes without setting the delete result, unlike onBackPressed;
        // returning false leaves the event unconsumed.
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                finish();
                return false;
        }
        return false;
    }
}
