/*
 * A generic list adapter that inflates one layout per row and caches the row's views in a
 * ViewHolder stored as the view's tag. It then hands the row, the holder, the item and its
 * position to a ViewBinder, which fills the row. The binder is the only place where row content is
 * set; without one, rows show the inflated layout unchanged.
 */
package com.valvarel.feature.yabe.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ViewHolderAdapter extends BaseAdapter {
    private Context context;
    private List<Object> items;
    private int layoutRes;
    private int[] viewIds;
    private ViewBinder binder;

    public ViewHolderAdapter(Context context, List<Object> items, int layoutRes, String[][] viewNames,
            int[] viewIds, ViewBinder binder) {
        super();
        this.context = context;
        this.items = items;
        this.layoutRes = layoutRes;
        this.viewIds = viewIds;
        this.binder = binder;
    }

    /**
     * Sorts the views named by viewIds into three lists, keeping viewIds order. Button is tested
     * inside the TextView branch because Button is a TextView subclass. Ids that are not found,
     * and views of other types, are skipped, so an index in a list need not match the id's index
     * in viewIds.
     */
    private void bindViews(View contentView, ViewHolder holder) {
        holder.imageViews = new ArrayList<ImageView>();
        holder.textViews = new ArrayList<TextView>();
        holder.buttons = new ArrayList<>();
        for (int i = 0; i < viewIds.length; i++) {
            View v = contentView.findViewById(viewIds[i]);
            if (v instanceof ImageView) {
                holder.imageViews.add((ImageView) v);
            } else if (v instanceof TextView) {
                if (v instanceof Button) {
                    holder.buttons.add((Button) v);
                } else {
                    holder.textViews.add((TextView) v);
                }
            }
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {// new
            // Inflated without a parent, so the layout parameters on the XML root are not applied.
            convertView = LayoutInflater.from(context).inflate(layoutRes, null);
            viewHolder = new ViewHolder();
            bindViews(convertView, viewHolder);
            convertView.setTag(viewHolder);
        } else {// reuse
            // Assumes every recycled view was built by this adapter and so carries a ViewHolder
            // tag.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Object item = getItem(position);
        if (binder != null) {
            binder.onBind(convertView, viewHolder, item, position);
        }
        return convertView;
    }

    public interface ViewBinder {
        public void onBind(View beenContainer, ViewHolder holder, Object data, int position);
    }

    public static class ViewHolder {
        public List<ImageView> imageViews;
        public List<TextView> textViews;
        public List<Button> buttons;
    }

}
