/*
 * Dropdown popup listing group categories, each shown by a title and reported by a numeric value.
 * titles and values are parallel arrays: row i shows titles[i], and selecting it delivers
 * values[i] through GroupItemClickListener to the GroupSelectListener. The constructor builds the
 * list, and setBottomOffset then sizes it to fit the screen, capping its height so the button row
 * and margins stay visible.
 */
package com.valvarel.feature.yabe.ui;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valvarel.R;
import com.valvarel.feature.yabe.utils.AndroidUtils;

public class GroupPopup extends PopupWindow {

	private static String titles[] = new String[] {"商品", "分享", "拼单", "朋友", "我的", "fine"};
	/**
	 * Must keep the same length and order as titles, since one list position indexes both arrays.
	 */
	static int values[] = new int[] {1001, 1003, 1005, 99, 5, -1};
	
	public interface GroupSelectListener {
		void onSelect(int value);
	}
	
	private Context context;
	private View view;
	private ListView listView;
	private GroupAdapter adapter;
	/**
	 * Package-private so GroupItemClickListener can read it; it may be null.
	 */
	GroupSelectListener listener;
		
	public GroupPopup(Context context) {
		this.context = context;
		initView();
		setFocusable(true);
		setClippingEnabled(true);
	}
	
	public static String getTitleByValue(int value) {
		for (int i = 0; i < values.length; i++) {
			if (value == values[i]) {
				return titles[i];
			}
		}
		// A value missing from the table maps to the empty string.
		return "";
	}
	
	private int getPixelSize(int dimenId) {
		return context.getResources().getDimensionPixelSize(dimenId);
	}
	
	private void initView() {
		view = View.inflate(context, R.layout.view_group_popup, null);
		
		listView = (ListView) view.findViewById(R.id.lvGroup);
		listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		adapter = new GroupAdapter();
		listView.setOnKeyListener(new GroupPopupKeyListener(this));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new GroupItemClickListener(this));
		
		setOutsideTouchable(true);
		setContentView(view);
		setBackgroundDrawable(context.getResources().getDrawable(R.drawable.transparent));
	}
	
	private int getTotalHeight() {
		// Every row counts at the same fixed height, so the total is rows × height, e.g. 6 × 80 px
		// = 480 px.
		int rowHeight = getPixelSize(R.dimen.group_item_text_height);
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			totalHeight += rowHeight;
		}
		return totalHeight;
	}
	
	private void updateLayout(int marginBottom) {
		Rect rect = new Rect();

        // The screen rect sets the height budget: maximum = screen height − marginBottom − the
        // popup margin dimen − button area. With 1920, 100, 50 and 120 px that is 1650 px.
        AndroidUtils.getScreenRect(context, rect);
        
        // 对话框允许显示的最大高度
        int MaxHeight = rect.height() - marginBottom - context.getResources().getDimensionPixelSize(R.dimen.group_popup_height_marginbottom) - getButtonAreaHeight();
        
        LinearLayout.LayoutParams layoutParams = null;
        int ContentHeight = getTotalHeight();
        
        // 调整列表部分高度
        if (ContentHeight > MaxHeight) {
            // Content taller than the maximum is cut to it and the list scrolls; otherwise the
            // list is exactly as tall as its rows, e.g. 480 px under a 1650 px cap.
            layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, MaxHeight);
        } else {
            layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, ContentHeight);
        }
        listView.setLayoutParams(layoutParams);
	}
	
	private int getButtonAreaHeight() {
		// 按钮行高度
		int ret = getPixelSize(R.dimen.group_button_height);
		// 按钮高度之上9patch图片的padding	
		Drawable background = getBackground();
		// Only a nine-patch background adds its top and bottom padding; any other background
		// leaves the height at the button row's dimen.
		if (background instanceof NinePatchDrawable) {
			Rect padding = new Rect();
			background.getPadding(padding);
			ret += padding.top + padding.bottom;
		}
		
		return ret;
	}

	/**
	 * Until this is called, the list keeps the height it got from its layout file.
	 */
	public void setBottomOffset(int offset) {
		updateLayout(offset);
	}
	
	public void setOnGroupSelectListener(GroupSelectListener listener) {
		this.listener = listener;
	}
	
	private class GroupAdapter extends BaseAdapter {
		
		
		public GroupAdapter() {
			super();
		}	
		
		public String getTitle(int position) {
			return titles[position];
		}
		
		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public Object getItem(int position) {
			return getTitle(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GroupItemView ret = null;
			// A recycled view is reused only if it is a GroupItemView; anything else gets a new
			// row.
			if (convertView instanceof GroupItemView) {
				ret = (GroupItemView)convertView;
			} else {
				ret = new GroupItemView(context);
			}
			
			ret.setTitle(getTitle(position));
			
			return ret;
		}

		@Override
		public boolean isEnabled(int position) {
			return true;
		}
		
	}
	
	private class GroupItemView extends LinearLayout {
		
		private TextView titleView;
		
		public GroupItemView(Context context) {
			super(context);
			
			init();
		}
		
		private void init() {
			inflate(context, R.layout.view_homegroup_item, this);
			
			titleView = (TextView) findViewById(R.id.tv_title);
		}
		
		private void setTitle(String title) {
			titleView.setText(title);
		}
	}
	
}
