package com.valvarel.feature.yabe.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valvarel.R;
import com.valvarel.common.DeviceInfo;
import com.valvarel.draw.ScreenUtils;
import com.valvarel.feature.yabe.logic.ImageConfig;
import com.valvarel.feature.yabe.model.RecommendItem;
import com.valvarel.feature.yabe.utils.AndroidUtils;
import com.valvarel.feature.yabe.utils.BitmapUtils;
import com.valvarel.feature.yabe.utils.CommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.util.Arrays;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.base.TuSdkHelperComponent;
import org.lasque.tusdk.impl.components.edit.TuEditTurnAndCutFragment;
import org.lasque.tusdk.impl.components.edit.TuEditTurnAndCutOption;

public class RecommendItemView extends LinearLayout implements View.OnClickListener,
		TuEditTurnAndCutFragment.TuEditTurnAndCutFragmentDelegate {
	
	RecommendItem item;
	ImageView imageView;
	
	ImageView deleteImg;
	ImageView editImg;
	ImageView filterImg;
	EditText descriptionText;
	
	private OnDeleteListener deleteListener;
	private TuSdkHelperComponent helperComponent;
	
	public interface OnDeleteListener{
		public void onItemDeleted(RecommendItem item);
	}

	public RecommendItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		helperComponent = new TuSdkHelperComponent((Activity)context);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Passes the current item to the listener and does nothing if none is set.
		case R.id.delete_img:
			if (deleteListener != null) {
				deleteListener.onItemDeleted(item);
			}
			break;
        case R.id.edit_img:
            // Toggles the description field. Hiding it also closes the keyboard, and showing it
            // moves focus into it.
            if (descriptionText.isShown()){
                descriptionText.setVisibility(View.GONE);
                AndroidUtils.hideKeyboard(getContext(),descriptionText);
            }else{
                descriptionText.setVisibility(View.VISIBLE);
                descriptionText.requestFocus();
            }
            break;
        case R.id.filter_img:
            // Opens the rotate-and-crop editor with MyFilterFragment as its component and layout,
            // with filters enabled and limited to the listed group.
            TuEditTurnAndCutOption option = new TuEditTurnAndCutOption();
            option.setComponentClazz(MyFilterFragment.class);
            option.setRootViewLayoutId(MyFilterFragment.getLayoutId());

            option.setEnableFilters(true);//设置开启滤镜功能
            option.setFilterGroup(Arrays.asList(new String[]{"Brilliant", "Leica", "SkinPink", "Clear",
                    "Newborn", "Thick", "Nostalgic", "Lightup", "Noir"}));

            TuEditTurnAndCutFragment fragment = option.fragment();

            // Prefers the item's local file. Otherwise it uses the disk-cache file for picUr,
            // which the image loader writes when setRecommendItem loads a remote picture.
            String filePath = item.localPath;
            if (DeviceInfo.isEmpty(item.localPath)){
                File localFile = ImageLoader.getInstance().getDiskCache().get(item.picUr);
                filePath = localFile.getPath();
            }
            fragment.setTempFilePath(new File(filePath));
            // Setting this view as delegate routes the edited image back to
            // onTuEditTurnAndCutFragmentEdited.
            fragment.setDelegate(this);
            helperComponent.presentModalNavigationActivity(fragment);
            break;
		default:
			break;
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		imageView = (ImageView) findViewById(R.id.image);
		
		deleteImg = (ImageView) findViewById(R.id.delete_img);
		deleteImg.setOnClickListener(this);
		editImg = (ImageView) findViewById(R.id.edit_img);
		editImg.setOnClickListener(this);
		filterImg = (ImageView) findViewById(R.id.filter_img);
		filterImg.setOnClickListener(this);
        descriptionText = (EditText) findViewById(R.id.des_text);
        descriptionText.addTextChangedListener(new DescriptionWatcher(this));
	}

	@Override
	public void onTuEditTurnAndCutFragmentEdited(TuEditTurnAndCutFragment fragment, TuSdkResult result) {
        // Handles the result only when the editor skips its preview; otherwise nothing is saved
        // here.
        if (!fragment.isShowResultPreview()){
            // The new file is named by the current time in milliseconds under the image directory,
            // with no extension.
            String localPath = ImageConfig.imageDir + "/" + System.currentTimeMillis();
            BitmapUtils.saveJpeg(result.image,localPath);
            item.localPath = localPath;
            // Clearing picUr makes setRecommendItem load the new local file. Recomputing size lets
            // the image height follow the edited aspect ratio.
            item.picUr = null;
            item.size = BitmapUtils.getImageDimensions(item.localPath);
            setRecommendItem(item);
            // Closes the progress hub and then the editor activity once the item view has been
            // refreshed.
            fragment.hubDismissRightNow();
            fragment.dismissActivityWithAnim();
        }
	}

	@Override
	public boolean onTuEditTurnAndCutFragmentEditedAsync(TuEditTurnAndCutFragment fragment, TuSdkResult result) {
		return false;
	}

	@Override
	public void onComponentError(TuFragment fragment, TuSdkResult result, Error error) {
		
	}

	/**
	 * Keeps a single listener; a later call replaces the earlier one.
	 */
	public void setDeleteLister(OnDeleteListener listener) {
		this.deleteListener = listener;
	}

	/**
	 * Must run after inflation, because it uses descriptionText and imageView. It also has to be
	 * called before any click, since the click handlers read item.
	 */
	public void setRecommendItem(RecommendItem item) {

		this.item = item;

        // An empty description leaves the field's existing text in place. Otherwise the cursor is
        // placed after the last character.
        if (!DeviceInfo.isEmpty(item.description)){
            descriptionText.setText(item.description);
            descriptionText.setSelection(descriptionText.getText().toString().length());
        }
		String url;
        if (!DeviceInfo.isEmpty(item.picUr)){
            url = item.picUr;
        }else{
            // With no remote URL, the local path is wrapped as a file URI so the same image loader
            // can read it.
            url = ImageDownloader.Scheme.FILE.wrap(item.localPath);
        }



        // size is expected as "WxH". Other shapes are skipped, and non-numeric parts make
        // Integer.valueOf throw.
        if (!DeviceInfo.isEmpty(item.size)){
            String[] sizes = item.size.split("x");
            if (sizes.length == 2){
                int picWidth = Integer.valueOf(sizes[0]);
                int picHeight = Integer.valueOf(sizes[1]);
                // The cast requires imageView to sit in a RelativeLayout.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                if (picHeight > 0 && picWidth > 0){
                    Point point = ScreenUtils.getScreenSize(getContext());
                    params.width = point.x - ScreenUtils.dpToPx(getContext(),10.0F);
                    // Keeps the picture's aspect ratio at a width of the screen width minus 10 dp.
                    // For an "800x600" item and an available width of 1050 px, the height is
                    // 600*1050/800 = 787. Multiplying before dividing limits the integer rounding
                    // loss.
                    params.height = picHeight * (point.x - ScreenUtils.dpToPx(getContext(),10.0F))/picWidth;
                    imageView.setLayoutParams(params);
                }
            }
        }
		ImageLoader.getInstance().loadImage(url, CommonUtils.imageOptions, new RecommendImageListener(this));
	}

}
