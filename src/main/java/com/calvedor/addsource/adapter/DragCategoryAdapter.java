/*
 * Draws category rows like DragAdapter but tints each NewsCategoryItem by its hasSubCategory flag.
 * It shares the parent's list and state flags, but attaches no touch listeners and never shows the
 * delete cross.
 */
package com.calvedor.addsource.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvedor.R;
import com.calvedor.addsource.bean.NewsCategoryItem;
import com.calvedor.addsource.bean.NewsDBItem;

import java.util.List;

public class DragCategoryAdapter extends DragAdapter {
	private static final String TAG = "DragCategoryAdapter";

	public DragCategoryAdapter(Context context, List<NewsDBItem> categoryList){
		super(context, categoryList);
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

		NewsDBItem anItem = getItem(position);
		// Rows with hasSubCategory 0 are gray in both modes; the others are darkgray at night and
		// black by day. Items of other types keep the layout's text color.
		if (anItem instanceof NewsCategoryItem) {
			NewsCategoryItem _anItem = (NewsCategoryItem)anItem;
			if (bNightMode) {
				if (0 == _anItem.getHasSubCategory()) {
					item_text.setTextColor(ContextCompat.getColor(context, R.color.gray));

				} else {
					item_text.setTextColor(ContextCompat.getColor(context, R.color.darkgray));
				}
			} else {
				if (0 == _anItem.getHasSubCategory()) {
					item_text.setTextColor(ContextCompat.getColor(context, R.color.gray));

				} else {
					item_text.setTextColor(ContextCompat.getColor(context, R.color.black));
				}
			}
		}

		// Same blanking rules as in DragAdapter.getView: the drop row once after exchange, the
		// last row while hidden, and the row marked by setRemove.
		if(isChanged && (position == holdPosition) && !isItemShow){
			item_text.setText("");
			item_text.setSelected(true);
			item_text.setEnabled(true);
			isChanged = false;
		}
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

}
