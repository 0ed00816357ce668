/*
 * Builds the rows of an air quality index table. Each row shows the range string from the given
 * array and, chosen by position, a band colour, a quality word and an advice string from
 * resources. The array order therefore fixes the bands: entry 0 gets the lowest band, and every
 * entry past the fourth gets the top one.
 */
package com.calvedor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calvedor.R;

public class PsiArrayAdapter extends ArrayAdapter<String>
{
	 private Context context; 
	 private final String[] psiValues;
	 
	 public PsiArrayAdapter(Context context, String[] values) {
	        super(context, -1, values);
	        this.context = context;
	        this.psiValues = values;
	 }
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		   LayoutInflater inflater = (LayoutInflater) context
		        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		    View rowView = inflater.inflate(R.layout.list_item_psi, null);
		    
		    TextView psiRange = (TextView) rowView.findViewById(R.id.psi_range);
		    psiRange.setText(psiValues[position]);

		    TextView psiQuality = (TextView) rowView.findViewById(R.id.psi_quality);
		    TextView psiAdvice = (TextView) rowView.findViewById(R.id.psi_advice);
		    
		    // Positions 0 to 3 map to Good, Moderate, Unhealthy and Very unhealthy. Every other
		    // position, for example 4 or 7, falls through to Hazardous.
		    if (position == 0) {
		    	psiRange.setBackgroundResource(R.color.psi_0_color);
		    	psiQuality.setText("Good");
		    	// Advice text is read from string resources through the stored context, while the
		    	// quality words are fixed English literals.
		    	psiAdvice.setText(context.getResources().getString(R.string.air_good_advice));
		    } else if (position == 1) {
		    	psiRange.setBackgroundResource(R.color.psi_50_color);
		    	psiQuality.setText("Moderate");
		    	psiAdvice.setText(context.getResources().getString(R.string.air_moderate_advice));
		    } else if (position == 2) {
		    	psiRange.setBackgroundResource(R.color.psi_100_color);
		    	psiQuality.setText("Unhealthy");
		    	psiAdvice.setText(context.getResources().getString(R.string.air_unhealthy_advice));
		    } else if (position == 3) {
		    	psiRange.setBackgroundResource(R.color.psi_200_color);
		    	psiQuality.setText("Very unhealthy");
		    	psiAdvice.setText(context.getResources().getString(R.string.air_very_unhealthy_advice));
		    } else {
		    	psiRange.setBackgroundResource(R.color.psi_300_color);
		    	psiQuality.setText("Hazardous");
		    	psiAdvice.setText(context.getResources().getString(R.string.air_hazardous_advice));
		    } 
		    
		    
		    
		return rowView;
	}

	 /**
	  * The count is the array length, so rows exist only for the range strings supplied.
	  */
	 @Override
	 public int getCount() {
	 	return psiValues.length;
	 }

	 @Override
	 public long getItemId(int position) {
	 	return 0;
	 }
}
