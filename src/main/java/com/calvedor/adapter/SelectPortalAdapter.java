/*
 * Lists portals for selection and marks those already in use. For each row it asks NewsFactory for
 * the ids of in-use portals, resolves each id to a portal, and compares that portal's name with
 * the row's name. A match gives a blue tile; otherwise the row gets a gray tile with the name's
 * first letter.
 */
package com.calvedor.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selvitec.bean.NewsFactory;
import com.selvitec.bean.NewsPortal;
import com.calvedor.R;

import java.util.List;

public class SelectPortalAdapter extends ArrayAdapter<String> 
{ 
 private Context context; 
 private final String[] portalNames;
 
 public SelectPortalAdapter(Context context, String[] values) {
        super(context, -1, values);
        this.context = context;
        this.portalNames = values;
 }

    @Override
public View getView(int position, View convertView, ViewGroup parent) {
	
	   LayoutInflater inflater = (LayoutInflater) context
	        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	     View  rowView = inflater.inflate(R.layout.news_portal_list, null);
       	 
    String portalName = portalNames[position];

    TextView textView = (TextView) rowView.findViewById(R.id.portal_item_label);
    textView.setText(portalName);

    TextView tvFirst = (TextView) rowView.findViewById(R.id.portal_item_title);
    // The in-use list is fetched again for every row drawn, so the marks follow the current state
    // whenever the list redraws.
    List<Integer> inusedIds = NewsFactory.getInstance().getInUsedPortals(context.getApplicationContext());
    boolean isInused = false;
    for (Integer id: inusedIds)
    {
    	NewsPortal portal = NewsFactory.getInstance().getNewsPortals().get(id);
    	// Names must match exactly, including case, and the loop keeps scanning after a match. An
    	// in-use portal therefore marks every row that carries the same name.
    	if (portal.getPortalName().equals(portalName))
    	{
    		isInused = true;
    	}
    }
    
    // Portals in use show a check mark, the others their first letter
    if (!isInused)
    {
    	tvFirst.setText(portalNames[position].substring(0,1));
    	tvFirst.setBackgroundResource(R.color.gray);
    }
    else
    {
    	tvFirst.setText(Html.fromHtml("&#x2713"));
    	tvFirst.setBackgroundResource(R.color.tile_blue);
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
