package com.calvedor.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * The scrolling strip of category tabs.
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {
	private Activity activity;
	private int mScreenWidth;
	private LinearLayout columnContent;
	private RelativeLayout rlColumn;

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Keeps the screen, its width, the tabs' row and the strip's frame that the tabs are laid in.
	 */
	public void setParam(Activity activity, int mScreenWidth, LinearLayout columnContent, RelativeLayout rlColumn) {
		this.activity = activity;
		this.mScreenWidth = mScreenWidth;
		this.columnContent = columnContent;
		this.rlColumn = rlColumn;
	}
}
