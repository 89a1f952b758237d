/*
 * Shows the user's favorite goods as rows of three pictures in a pull-to-refresh list, loading 25
 * per request, and lets the user tick and delete goods in edit mode. onRefresh loads from offset 0
 * and onLastItemVisible from the current goods count, both as request 44. onResponse either
 * replaces or extends goods depending on autoLoadEnabled, which each sender sets first.
 * getDataCount and getGoodsRow slice goods into rows for PicGridView, which reports ticks through
 * onGoodsSelected, and the delete button sends the ticked ids as request 56.
 */
package com.valvarel.feature.yabe.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valvarel.R;
import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.model.Goods;
import com.valvarel.feature.yabe.protocol.models.FindItemFavorite;
import com.valvarel.feature.yabe.protocol.models.FindItemSellFavoriteResult;
import com.valvarel.feature.yabe.ui.view.PicGridView;
import com.valvarel.feature.yabe.utils.AccountChangeReceiver;
import com.valvarel.feature.yabe.utils.CommonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class FavoriteFragment extends BaseListTitleFragment implements PicGridView.OnGoodsSelectedListener , AccountChangeReceiver.AccountChangeListener
{
	private List<Goods> goods = new ArrayList<Goods>();
	private FindItemSellFavoriteResult  favoriteResult;
	/**
	 * Ticked goods keyed by id, so ticking the same goods twice keeps one entry; cleared on every
	 * edit-mode switch and after a successful delete.
	 */
	private HashMap<String, Goods> selectedGoods = new HashMap<String, Goods>();
	private TextView deleteButton;
	
	private boolean editMode;
	private AccountChangeReceiver accountReceiver;
	
	@Override
	public View getItemView(int i, View view, ViewGroup viewgroup)
	{
		PicGridView pictureView;
		if (view instanceof PicGridView)
			pictureView = (PicGridView)view;
		else
			pictureView = new PicGridView(getActivity());
		pictureView.setItemSelectedListener(this);
		pictureView.bindGoods(getGoodsRow(i), editMode);
		return pictureView;
	}

	@Override
	public void onLastItemVisible()
	{	
		// Skipped during a pull refresh so the two loads do not overlap; with 50 goods loaded, the
		// request asks for 25 from offset 50.
		if (!pullToRefreshList.isRefreshing())
		{
			NetworkTask task = new NetworkTask(44);
			task.putParam("protocol_element", new FindItemFavorite(3, null, null, goods.size(), 25));
			task.setHandler(handler);
			ServiceManager.getInstance().onResponse(task);
			// Marks this request as an append, so onResponse keeps the current goods.
			autoLoadEnabled = false;
			footerView.showLoading();
		}
	}

	@Override
	protected void onResponse(int requestCode, NetworkTask task)
	{
		// 44: favorite goods list, 56: remove favorites
		if (requestCode == 44)
		{
			setLoadingMore();
			if (task.getCode() == 1)
			{
				favoriteResult = (FindItemSellFavoriteResult)task.getData();
				if ((favoriteResult != null) && (favoriteResult.data.list != null))
				{
					// True only after a pull refresh, meaning the reply is a first page that
					// replaces the list.
					if (autoLoadEnabled)
						goods.clear();
					// An empty page, or a missing list below, turns the footer off and ends paging
					// until onRefresh turns it back on.
					if (favoriteResult.data.list.length == 0)
						footerEnabled = false;
					for (int i = 0; i < favoriteResult.data.list.length; i++)
						goods.add(favoriteResult.data.list[i]);
				}
				else
					footerEnabled = false;
				guideHint = "";
				refreshList();
			}
			else
			{
				guideHint = task.getMessage();
				CommonUtils.showToast(getActivity(), task.getMessage());
				refreshList();
			}
			pullToRefreshList.onRefreshComplete();
			footerView.showMore();
		}
		else if (requestCode == 56)
		{
			hideDialog();
			if (task.getCode() == 1)
			{
				String[] keys = selectedGoods.keySet().toArray(new String[0]);
				for (int i = 0; i < keys.length; i++)
					goods.remove(selectedGoods.get(keys[i]));
				selectedGoods.clear();
				refreshList();
			}
			else
				CommonUtils.showToast(getActivity(), task.getMessage());
		}
	}

	@Override
	public void onGoodsSelected(Goods goods, boolean isSelected)
	{
		if (isSelected)
			selectedGoods.put(goods.getId(), goods);	
		else
			selectedGoods.remove(goods.getId());
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView)
	{
		if (pullToRefreshList.isRefreshing())
		{
			NetworkTask task = new NetworkTask(44);
			task.putParam("protocol_element", new FindItemFavorite(3, null, null, 0, 25));
			task.setHandler(handler);
			ServiceManager.getInstance().onResponse(task);
			autoLoadEnabled = true;
			footerEnabled = true;
		}
	}
	
	@Override
	protected void initViews()
	{
		super.initViews();
		setTitleText(getString(R.string.in_collect));
		setRightText(getString(R.string.edit));
		deleteButton = (TextView)findView(R.id.btn_delete);
		deleteButton.setOnClickListener(this);
		pullToRefreshList.setRefreshing();
	}

	@Override
	public void onPositionChanged(int position)
	{
		super.onPositionChanged(position);
		// Position 0 toggles edit mode. Entering it disables pulling and shows the delete button;
		// leaving it restores pull from start. Either way the ticks are dropped and the rows are
		// redrawn with the new mode.
		if (position == 0)
		{
			if (editMode)
			{
                setRightText(getString(R.string.edit));
                deleteButton.setVisibility(View.GONE);
                pullToRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
			else
			{	
				setRightText(getString(R.string.done));
				deleteButton.setVisibility(View.VISIBLE);
				pullToRefreshList.setMode(PullToRefreshBase.Mode.DISABLED);
			}
			editMode = !editMode;
			selectedGoods.clear();
			refreshList();
		}
	}

	@Override
	public int getLayoutId()
	{
		return R.layout.activity_favorite_list;
	}

	@Override
	public Object getItemData(int position)
	{
		return getGoodsRow(position);
	}
	
    @Override
    protected boolean shouldFinishOnTokenError()
    {
        return false;
    }
    
	/**
	 * Row index i maps to goods 3i to 3i+2, and slots past the end stay null; with 7 goods, row 2
	 * holds goods 6 and two nulls. The first slot has no bound check, so index must be below
	 * getDataCount.
	 */
	public Goods[] getGoodsRow(int index)
	{
		Goods[] goodsRow = new Goods[3];
		goodsRow[0] = goods.get(index * 3);
		if ((index * 3 + 1) < goods.size())
			goodsRow[1] = goods.get(index * 3 + 1);
		if ((index * 3 + 2) < goods.size())
			goodsRow[2] = goods.get(index * 3 + 2);
		return goodsRow;
	}

	@Override
	public boolean hasData()
	{
		return goods.size() != 0;
	}

	@Override
	public boolean isFooterEnabled()
	{
		return footerEnabled;
	}

	@Override
	public int getDataCount()
	{
		// Rounds up to whole rows: 7 goods give 2 + 1 = 3 rows, and 6 give 2.
		return goods.size() / 3 + (goods.size() % 3 == 0 ? 0 : 1);
	}

	@Override
	public void onAccountChanged()
	{
		// The old account's goods are dropped and the list redrawn empty before reloading.
		goods.clear();
		refreshList();
		pullToRefreshList.setRefreshing();
	}
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// Created here and unregistered in onDestroy, with this fragment as the listener.
		accountReceiver = new AccountChangeReceiver(activity, this);
	}
	
	@Override
	public void onClick(View view)
	{
		super.onClick(view);
		if (view == deleteButton)
		{
			if (selectedGoods.size() > 0)
			{
				NetworkTask task = new NetworkTask(56);
                Set<String> keys = selectedGoods.keySet();
				int[] ints = new int[keys.size()];
				int index = 0;
				for (String key: keys)
				{
					// Keys are goods ids as strings and the request takes ints; a non-numeric id
					// throws NumberFormatException.
					ints[index] = Integer.parseInt(key);
					index++;
				}
				task.putParam("itemIds", ints);
				task.setHandler(handler);
				ServiceManager.getInstance().onResponse(task);
				showLoading(-1);
			}
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		accountReceiver.unregister();
	}

    @Override
    public void onResume()
    {
        super.onResume();
		setTitleText(getString(R.string.in_collect));
		setLeftText("");
    }
}
