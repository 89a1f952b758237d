/*
 * Shows a list of joined pins through a view-holder adapter. getItemCount and getItem read the
 * in-memory items list. getItemView inflates or reuses a row, fills its holder from the PinItem at
 * that position and loads the picture through the shared image loader. Each row shows a formatted
 * number, a state label chosen by status, the message and the date string as stored.
 */
package com.valvarel.feature.yabe.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvarel.R;
import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.utils.CommonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * List of pins the user joined. The rows come only from the two fixed entries added in onCreate,
 * because onResponse and onRefresh do nothing.
 */
public class MyJoinPinActivity extends BaseListActivity {

    /**
     * Shows the same placeholder while loading, for an empty URI and on failure. It caches in
     * memory and on disk, and decodes as RGB_565 with in-sample scaling.
     */
    public DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_pic_bg)
            .showImageForEmptyUri(R.drawable.default_pic_bg)
            .showImageOnFail(R.drawable.default_pic_bg).cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
    /**
     * Typed as Object, so getItemView casts each entry back to PinItem; any other type added here
     * would fail that cast.
     */
    List<Object> items = new ArrayList<Object>();

    /**
     * Plain row data with public fields. A status of 0 shows the accepted label in the row, and
     * any other value shows the to-accept label.
     */
    public class PinItem {
        public int number;
        public String date;
        public int status;
        public String imageUrl;
        public String message;

        public PinItem(int number, String date, int status, String imageUrl,
                String message) {
            this.number = number;
            this.date = date;
            this.status = status;
            this.imageUrl = imageUrl;
            this.message = message;
        }
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        View itemView = null;
        PinViewHolder holder = null;
        // A recycled row is reused only when it carries a holder tag. Otherwise a fresh row is
        // inflated, and its five child views are looked up once and stored in the tag.
        if (convertView != null && convertView.getTag() != null) {
            itemView = convertView;
            holder = (PinViewHolder) itemView.getTag();
        } else {
            itemView = LayoutInflater.from(this).inflate(
                    R.layout.item_join_pin, parent, false);
            holder = new PinViewHolder();
            holder.image = (ImageView) itemView.findViewById(R.id.image);
            holder.message = (TextView) itemView
                    .findViewById(R.id.leave_message);
            holder.time = (TextView) itemView.findViewById(R.id.time_text);
            holder.number = (TextView) itemView.findViewById(R.id.number_text);
            holder.state = (TextView) itemView.findViewById(R.id.state_text);
            itemView.setTag(holder);
        }

        PinItem pinItem = (PinItem) getItem(position);
        // getItem returns null past the end of the list, and in that case the row itself is
        // returned as null.
        if (pinItem == null) {
            return null;
        }

        // The pin_number string is a format pattern filled with the integer; for example, number 2
        // gives that pattern with 2 substituted.
        holder.number.setText(String.format(getString(R.string.pin_number),
                pinItem.number));
        if (pinItem.status == 0) {
            holder.state.setText(R.string.have_accepted);
        } else {
            holder.state.setText(R.string.to_accept);
        }

        ImageLoader.getInstance().displayImage(pinItem.imageUrl, holder.image,
                CommonUtils.imageOptions);
        holder.message.setText(pinItem.message);
        holder.time.setText(pinItem.date);

        return itemView;
    }

    @Override
    public void onLastItemVisible() {

    }

    @Override
    protected void onResponse(int requestType, NetworkTask task) {

    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public boolean hasItems() {
        return items.size() == 0 ? false : true;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Only the upper bound is checked: a position at or past the size yields null, while a
        // negative one still throws from get.
        return position < items.size() ? items.get(position) : null;
    }

    public static class PinViewHolder {
        public ImageView image;
        public TextView message;
        public TextView time;
        public TextView number;
        public TextView state;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.my_join_pin));

        items.add(new PinItem(2, "2015-04-19", 0,
                "http://m1.biz.itc.cn/pic/new/n/28/69/Img7686928_n.jpg",
                "定金已经付了"));

        items.add(new PinItem(3, "2015-04-20", 0,
                "http://m3.biz.itc.cn/pic/new/n/26/69/Img7686926_n.jpg",
                "哈哈，定金已经付了"));
    }

}
