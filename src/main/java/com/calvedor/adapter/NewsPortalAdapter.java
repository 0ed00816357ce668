/*
 * Shows portal names as list rows, each pairing the full name with a tile that holds its first
 * letter. The tile is tinted blue, green or gray by cycling through the row position. The array
 * passed in is both the adapter's data and what getView and getCount read.
 */
package com.calvedor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calvedor.R;

public class NewsPortalAdapter extends ArrayAdapter<String>
{
	 private Context context; 
	 private final String[] portalNames;
	 
	 public NewsPortalAdapter(Context context, String[] values) 
	 {
	        super(context, -1, values);
	        this.context = context;
	        this.portalNames = values;
	 }
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		   LayoutInflater inflater = (LayoutInflater) context
		        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    View rowView = inflater.inflate(R.layout.news_portal_list, null);
	    TextView textView = (TextView) rowView.findViewById(R.id.portal_item_label);
	    textView.setText(portalNames[position]);

	    TextView tvFirst = (TextView) rowView.findViewById(R.id.portal_item_title);
	    // Takes the first character, so every name must be non-empty or substring throws.
	    tvFirst.setText(portalNames[position].substring(0,1));
	    // The colour repeats every three rows: position 0 is blue, 1 green, 2 gray, then 3 is blue
	    // again.
	    if (position % 3 == 0) {
	    	tvFirst.setBackgroundResource(R.color.tile_blue);
	    } else if (position % 3 == 1) {
	    	tvFirst.setBackgroundResource(R.color.tile_green);
	    } else {
	    	tvFirst.setBackgroundResource(R.color.tile_gray); 
	    }
	    
		return rowView;
	}

	 @Override
	 public int getCount() {
	 	return portalNames.length;
	 }

	 @Override
	 public long getItemId(int position) {
	 	return 0;
	 }
}
