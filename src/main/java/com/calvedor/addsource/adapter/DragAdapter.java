/*
 * Backs a drag-sortable grid of NewsDBItem rows, where getView inflates a fresh day or night row
 * for each position. The drag, removal and visibility flags decide whether a row's text is drawn
 * blank. exchange moves an item and marks the drop row, setRemove marks a row that remove then
 * deletes, and addItem appends. Each of these works on the shared itemList and calls
 * notifyDataSetChanged. The touch listeners record in isCrossClicked whether the last touch hit a
 * row's delete cross or its text.
 */
package com.calvedor.addsource.adapter;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvedor.R;
import com.calvedor.addsource.bean.NewsDBItem;

import java.util.List;

/**
 * 普通数据适配器
 */
public class DragAdapter extends BaseAdapter {
	/**
	 * The views built in getView are shared across rows, so touches record the last row
	 * touched.
	 */
	protected static final String TAG = "DragAdapter";
	/** 是否显示底部的ITEM*/
	protected boolean isItemShow = false;
	/** 拖动后位置是否改变*/
	protected boolean isChanged = false;
	/** 是否可见*/
	protected boolean isVisible = true;
	/** 可以拖动的列表（即用户选择的项目）*/
	public List<NewsDBItem> itemList;
	protected Context context;
	/** 要删除的position，数据源的改变*/
	protected int remove_position = -1;
	/** 是否处于编辑模式*/
	protected boolean isEditing = false;
	/**
	 * Overwritten on every getView call, so these two fields refer to the views of the row built
	 * most recently.
	 */
	protected ImageView itemCross;
	protected TextView item_text;
	/** 是否点中删除按钮*/
	protected boolean isCrossClicked = false;
	/**
	 * Drop position from the last exchange; while isChanged is set, the row at this position is
	 * drawn with empty text once.
	 */
	protected int holdPosition;

	/**
	 * 是否为夜间模式
	 */
	protected Boolean bNightMode;

	public DragAdapter(Context context, List<NewsDBItem> itemList){
		this.context = context;
		this.itemList = itemList;

		// Read only here, so a night-mode change made after construction does not reach this
		// adapter.
		bNightMode = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext())
				.getBoolean("com.calvedor.NIGHT_MODE", false);
	}

	@Override
	public int getCount() {
		return (null == itemList) ? 0 : itemList.size();
	}
	@Override
	public NewsDBItem getItem(int position) {
		return ((null == itemList) || 0 == itemList.size()) ? null : itemList.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if (bNightMode) {
			view = LayoutInflater.from(context).inflate(R.layout.subscribe_category_item_night, null);
		} else {
			view = LayoutInflater.from(context).inflate(R.layout.subscribe_category_item, null);
		}

		item_text = (TextView) view.findViewById(R.id.text_item);
		itemCross = (ImageView) view.findViewById(R.id.icon_cross);
		NewsDBItem channel = getItem(position);

		item_text.setText(channel.getName());
		// Shows the delete cross only in edit mode; otherwise the icon keeps the visibility set in
		// the layout.
		if(isEditing){
			itemCross.setVisibility(View.VISIBLE);
		}
		itemCross.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				isCrossClicked = true;
				// Returning false leaves the touch unconsumed, so the event still reaches the
				// view's normal click handling.
				return false;
			}
		});
		item_text.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				isCrossClicked = false;
				return false;
			}
		});

		// Blanks the dropped row and clears isChanged, so only the first redraw after exchange
		// shows it empty; this is skipped while isItemShow is set.
		if(isChanged && (position == holdPosition) && !isItemShow){
			item_text.setText("");
			item_text.setSelected(true);
			item_text.setEnabled(true);
			isChanged = false;
		}
		// While isVisible is false, the last row is drawn with empty text.
		if(!isVisible && (position == itemList.size() - 1)){
			item_text.setText("");
			item_text.setSelected(true);
			item_text.setEnabled(true);
		}
		if(remove_position == position){
			item_text.setText("");
		}
		return view;
	}

	//插入隐藏的item
	public void addItem(NewsDBItem channel) {
		itemList.add(channel);
		notifyDataSetChanged();
	}

	public void exchange(int dragPostion, int dropPostion) {
		holdPosition = dropPostion;
		NewsDBItem dragItem = getItem(dragPostion);
		Log.d(TAG, "startPostion=" + dragPostion + ";endPosition=" + dropPostion);
		// Moving down, the copy is inserted after the target before the original is removed, so
		// both indices stay valid: dragging 1 to 3 in [A,B,C,D,E] gives [A,B,C,D,B,E] and then
		// [A,C,D,B,E]. Moving up, the insert shifts the original one place right, hence
		// remove(dragPostion + 1).
		if (dragPostion < dropPostion) {
			itemList.add(dropPostion + 1, dragItem);
			itemList.remove(dragPostion);
		} else {
			itemList.add(dropPostion, dragItem);
			itemList.remove(dragPostion + 1);
		}
		isChanged = true;
		notifyDataSetChanged();
	}

	/** 获取频道列表*/
	public List<NewsDBItem> getItemLst() {
		return itemList;
	}

	/** 设置删除的position*/
	public void setRemove(int position) {
		remove_position = position;
		notifyDataSetChanged();
	}
	/** 删除选定的频道*/
	public void remove() {
		// Needs an earlier setRemove with a valid position; resetting to -1 afterwards stops any
		// row from staying blank.
		itemList.remove(remove_position);
		remove_position = -1;
		notifyDataSetChanged();
	}
	/** 设置频道列表*/
	public void setListDate(List<NewsDBItem> list) {
		// Swaps the list reference without notifyDataSetChanged, so the caller must notify before
		// the grid redraws.
		itemList = list;
	}
	/** 获取是否可见*/
	public boolean isVisible(){
		return isVisible;
	}
	/** 设置是否可见*/
	public void setVisible(boolean visible){
		isVisible = visible;
	}
	/** 显示放下的ITEM*/
	public void setShowDropItem(boolean show){
		isItemShow = show;
	}

	public boolean isCrossClicked() {
		return isCrossClicked;
	}

	public boolean isEditing() {
		return isEditing;
	}
	public void setEditing(boolean isAvailable) {
		isEditing = isAvailable;
	}
}
