/*
 * Lists the user's recommended posts in a pull-to-refresh swipe list. setupListView enables
 * pulling at both ends and starts the refreshing state. onRefresh resets the paging fields, and
 * loadRecommends sends request 91. A successful reply sets the title count, replaces or extends
 * items and refreshes the adapter. Each row shows the post picture, the description and reason
 * text and a relative time, and tapping a row opens the post detail.
 */
package com.valvarel.feature.yabe.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.valvarel.R;
import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.logic.ImageConfig;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.model.Post;
import com.valvarel.feature.yabe.protocol.models.FeedUserNewResult;
import com.valvarel.feature.yabe.protocol.models.FindMyRecommendResult;
import com.valvarel.feature.yabe.utils.CommonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshSwipListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyRecommendActivity extends BaseListActivity {
	
	
	private SwipeMenuListView swipeListView;
    /**
     * Holds Post objects; getItemView and onItemClick cast each entry back to Post.
     */
    private List<Object> items = new ArrayList<Object>();
	int startRow = 0;
    int pageSize = 15;
    private int initialPage = 2;
    private int total = 0;
    /**
     * A value of 0 means the next reply replaces items, and onRefresh always resets it to 0.
     */
    int pageIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setTitle(getString(R.string.my_recommend));
        setupListView();
	}


    private void setupListView() {
		// The list in the layout must be a PullToRefreshSwipListView, or this cast fails.
		swipeListView = (SwipeMenuListView) ((PullToRefreshSwipListView) listView)
				.getRefreshableView();
		swipeListView.setDrawingCacheEnabled(false); // 取消Cache
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new MyRecommendRefreshListener(this));
        // Shows the refreshing state as soon as the screen opens.
        listView.setRefreshing();
	}


	@Override
	protected void onResponse(int requestType, NetworkTask task) {
		
		switch (requestType) {
		case 91:		    
			// Refresh completes before the code is checked, so the spinner stops on a failed reply
			// too; that case leaves items and the title unchanged.
			this.listView.onRefreshComplete();
			if (task.getCode() == 1) {
                FindMyRecommendResult findMyRecommendResult = (FindMyRecommendResult)task.getData();
                total = findMyRecommendResult.data.pager.total;
                // For example, a pager total of 12 gives the my_recommend title followed by
                // "(12)".
                setTitle(getString(R.string.my_recommend)+ "(" + total + ")");
                if (pageIndex == 0) {
                    items.clear();
                }

                items.addAll(Arrays.asList(findMyRecommendResult.data.list));

                refreshAdapter();
                this.listView.onRefreshComplete();
			}   
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Both paging fields go back to 0, so every refresh requests the first page and the reply
        // replaces the list.
        startRow = 0;
        pageIndex = 0;
        loadRecommends();
	}
	
	@Override
	public void onLastItemVisible() {
		
	}

    final void loadRecommends() {
        NetworkTask task = new NetworkTask(91);
        task.putParam("pageSize", pageSize);
        task.putParam("startRow", startRow);

        task.setHandler(handler);

        ServiceManager.getInstance().onResponse(task);
    }

	public static class RecommendViewHolder {
		public ImageView image;
		public TextView content;
		public TextView time;
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		View itemView = null;
		MyRecommendActivity.RecommendViewHolder holder = null;
	    if (convertView != null && convertView.getTag() != null) {
	        itemView = convertView;
	        holder = (MyRecommendActivity.RecommendViewHolder) itemView.getTag();
	    } else {
	        itemView = LayoutInflater.from(this).inflate(
	                R.layout.item_other_post, parent, false);
	        holder = new RecommendViewHolder();
	        holder.image = (ImageView) itemView
	                .findViewById(R.id.item_other_post_img);
	        holder.content = (TextView) itemView
	                .findViewById(R.id.item_other_post_content);
	        holder.time = (TextView) itemView
	                .findViewById(R.id.item_other_post_time);
	        itemView.setTag(holder);
	    }

	    Post item = (Post) getItem(position);
	    // The image view is hidden when first_pic is empty. Otherwise the URL is first_pic with
	    // ImageConfig.IMAGE_SUFFIX appended.
	    if (!TextUtils.isEmpty(item.first_pic)) {
	        holder.image.setVisibility(View.VISIBLE);
	        ImageLoader.getInstance().displayImage(
                    item.first_pic + ImageConfig.IMAGE_SUFFIX, holder.image,
	                CommonUtils.imageOptions);
	    } else {
	        holder.image.setVisibility(View.GONE); 
	    }

        SpannableStringBuilder spanBuilder = new SpannableStringBuilder("");
        String description = item.getDescription();
        String reasong = item.reason;
        String separator = "";
        // The newline is added only when both parts are present. For example, description "abc"
        // and a reason "x" give "abc", a newline, then the reason label and "x", with grey over
        // the first three characters.
        if (!TextUtils.isEmpty(description) && !TextUtils.isEmpty(reasong)) {
            separator = "\n";
        }

        if (!TextUtils.isEmpty(description)) {
            spanBuilder.append(description);
            spanBuilder.setSpan(new ForegroundColorSpan(Color.GRAY), 0,
                    description.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        spanBuilder.append(separator);

        if (!TextUtils.isEmpty(reasong)) {
            spanBuilder.append("推荐理由：" + item.reason);

        }

	    holder.content.setText(spanBuilder);
	    // create_time is parsed into a date and shown in the relative form produced by
	    // formatTimeAgo.
	    holder.time.setText(CommonUtils.formatTimeAgo(this,
	            CommonUtils.parseDate(item.getCreate_time())));
	    return itemView;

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
		// No bounds check here, so callers must pass a position below getItemCount.
		return items.get(position);
	}
	
    @Override
    public int getLayoutId() {
        return R.layout.activity_my_share;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is not a data row, so list position p maps to items index p - 1; for example,
        // position 1 opens the first post.
        if (position >= 1 && position - 1 < items.size()) {
            // Only the post id and the owner id are copied, each converted to a string, into the
            // feed item passed as "param_post".
            FeedUserNewResult.FeedItem item = new FeedUserNewResult.FeedItem();
            Post p = (Post) items.get(position - 1);
            item.object_id = p.post_id + "";
            item.owner_id = p.user_id + "";
            startActivity(new Intent(this, DetailActivity.class).putExtra(
                    "param_post", item));
        }
    }

}
