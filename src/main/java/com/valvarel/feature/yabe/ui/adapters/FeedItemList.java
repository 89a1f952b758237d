/*
 * Holds the feed items shown by FeedListAdapter, a flag saying whether more pages can be loaded,
 * and the listener the adapter calls when a row is clicked. Callers fill the list with append or
 * replaceAll and control the footer row through setHasMore.
 */
package com.valvarel.feature.yabe.ui.adapters;

import com.valvarel.feature.yabe.protocol.models.FeedUserNewResult;

import java.util.ArrayList;
import java.util.List;

public class FeedItemList {
    private List<FeedUserNewResult.FeedItem> items;
    /**
     * Public so FeedListAdapter can read it directly when a row is clicked; while it is null,
     * clicks do nothing.
     */
    public FeedItemListener listener;
    private boolean hasMore;

    public FeedItemList() {
        this.items = new ArrayList<FeedUserNewResult.FeedItem>(25);
        // Starts true and stays true until a caller reports that the last page has been loaded.
        this.hasMore = true;
    }

    public FeedUserNewResult.FeedItem getItem(int position) {
        FeedUserNewResult.FeedItem item = null;
        // A negative position gives null instead of an exception, but a position at or past the
        // end still throws from the list.
        if (position >= 0) {
            item = this.items.get(position);
        }

        return item;
    }

    public void clear() {
        this.items.clear();
    }

    public void setListener(FeedItemListener listener) {
        this.listener = listener;
    }

    public void append(List<FeedUserNewResult.FeedItem> items) {
        this.items.addAll(items);
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public int getCount() {
        return this.items.size();
    }

    public void replaceAll(List<FeedUserNewResult.FeedItem> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    public boolean hasMore() {
        return this.hasMore;
    }

    public interface FeedItemListener {
        void onItem(FeedUserNewResult.FeedItem item);
    }

}
