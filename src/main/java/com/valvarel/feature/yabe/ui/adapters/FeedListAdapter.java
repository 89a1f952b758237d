/*
 * Adapts a FeedItemList to a ListView with three kinds of row. When the list is empty there is a
 * single guide row, and while the list reports more pages the last row is a load-more footer.
 * Every other row is a feed item, drawn as FeedItemView or ProductListItemView depending on the
 * item's show or event type. The constructor registers the adapter as the list's click handler,
 * and each click is mapped back to an item position and passed to the FeedItemList listener. The
 * footer view is created once and is also returned as the section header view.
 */
package com.valvarel.feature.yabe.ui.adapters;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.valvarel.feature.yabe.protocol.models.FeedUserNewResult;
import com.valvarel.feature.yabe.ui.view.EmptyGuideView;
import com.valvarel.feature.yabe.ui.view.FeedItemView;
import com.valvarel.feature.yabe.ui.view.LoadMoreView;
import com.valvarel.feature.yabe.ui.view.ProductListItemView;
import com.valvarel.feature.yabe.utils.CommonUtils;

public class FeedListAdapter extends SectionBaseAdapter implements AdapterView.OnItemClickListener {
    private Context context;
    private ListView listView;
    private FeedItemList feedList;
    private Handler handler;
    private LoadMoreView footerView;
    private EmptyGuideView guideView;

    public FeedListAdapter(Context context, ListView listView, FeedItemList feedList, Handler handler) {
        super();
        this.handler = handler;
        this.context = context;
        this.listView = listView;
        this.feedList = feedList;
        listView.setOnItemClickListener(this);
        this.footerView = new LoadMoreView(listView.getContext());
    }

    /**
     * Chooses the row style. A non-null show_type is parsed as an integer and counts as special
     * when it is 3, 5, 7, 9, 11, 13 or 15. With no show_type, event_type must be 2001 or 2002. A
     * show_type that is not a number makes parseInt throw.
     */
    private boolean isSpecialType(FeedUserNewResult.FeedItem feed) {
        boolean specialType = true;
        if(feed.show_type != null) {
            int showType = Integer.parseInt(feed.show_type);
            if(showType != 9 && showType != 11 && showType != 13 && showType != 15 &&
                    showType != 5 && showType != 3 && showType != 7) {
                specialType = false;
            }
        } else if(feed.event_type != 2001 && feed.event_type != 2002) {
            specialType = false;
        }

        return specialType;
    }

    public FeedUserNewResult.FeedItem getFeedItem(int position) {
        FeedUserNewResult.FeedItem feedItem = null;
        // A position at or past the end gives null, as does any position on an empty list; a
        // negative position gets null from FeedItemList.getItem.
        if (feedList.getCount() == 0 || position >= feedList.getCount()) {
            return feedItem;
        }
        feedItem = feedList.getItem(position);
        return feedItem;
    }

    @Override public LoadMoreView createHeaderView() {
        return footerView;
    }

    /**
     * Adds one row for the guide when the list is empty, or for the footer while more pages exist.
     * For example, 10 items with hasMore gives 11 rows, and position 10 is the footer.
     */
    @Override public int getCount() {
        int count = 0;
        if (this.feedList.getCount() == 0) {
            count = 1;
        } else if (this.feedList.hasMore()) {
            count = this.feedList.getCount() + 1;
        } else {
            count = this.feedList.getCount();
        }
        return count;
    }

    @Override public Object getItem(int position) {
        return this.getFeedItem(position);
    }

    @Override public long getItemId(int position) {
        return 0L;
    }

    @Override public int getItemViewType(int position) {
        int viewType = 0;
        FeedUserNewResult.FeedItem item = this.getFeedItem(position);
        // Guide and footer rows have a null item, so they fall into type 0 together with the
        // product rows.
        if (item != null && this.isSpecialType(item)) {
            viewType = 1;
        }

        return viewType;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        ViewGroup resultView = null;
        if (this.feedList.getCount() == 0 && position == 0) {
            if (this.guideView == null) {
                this.guideView = new EmptyGuideView(this.context);
            }

            // The guide type is -1 when the adapter is disabled, 0 when no section title is set,
            // and 1 otherwise.
            if (!this.isEnabled()) {
                this.guideView.setGuideType(-1);
            } else if (TextUtils.isEmpty(this.sectionTitle)) {
                this.guideView.setGuideType(0);
            } else {
                this.guideView.setGuideType(1);
            }

            this.guideView.setPendingRemoval(true);
            resultView = this.guideView;
        } else if (position == this.getCount() - 1 && this.feedList.hasMore()) {
            resultView = this.footerView;
        } else if (this.isSpecialType(this.getFeedItem(position))) {
            if (convertView instanceof ProductListItemView) {
                resultView = (FeedItemView) convertView;
            } else {
                resultView =
                        new FeedItemView(this.context, this.handler, CommonUtils.imageOptions);
            }

            ((FeedItemView) resultView).setFeedItem(this.getFeedItem(position));
        } else {
            // A recycled product row is rebound in place; any other convertView, such as the guide
            // or footer, is replaced by a new row.
            if (convertView instanceof ProductListItemView) {
                resultView = (ProductListItemView) convertView;
            } else {
                resultView = new ProductListItemView(this.context, this.handler,
                        CommonUtils.imageOptions);
            }

            ((ProductListItemView) resultView).bind(this.getFeedItem(position));
        }

        return resultView;
    }

    @Override public int getViewTypeCount() {
        return 2;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        // The click index is lowered by one more when the ListView wraps this adapter for headers,
        // then by two. For example, a wrapped index 5 becomes position 2. Positions outside the
        // data give null from getFeedItem, so those clicks reach no listener.
        int index1 = index;
        if ((adapterView.getAdapter() instanceof HeaderViewListAdapter)) {
            index1 = index - 1;
        }

        int position = index1 - 1 - 1;
        if (this.getFeedItem(position) != null && this.feedList.listener != null) {
            this.feedList.listener.onItem(this.feedList.getItem(position));
        }
    }
}
