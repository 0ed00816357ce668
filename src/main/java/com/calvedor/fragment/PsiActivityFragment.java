/*
 * Shows air-quality readings for five regions plus a national summary, with a radio group choosing
 * 3-hour PSI, 24-hour PSI or 1-hour PM2.5. onStart makes a new PsiParser, restores the saved type
 * from PsiSetting into the radio group and draws what the parser holds. If NewsFactory reports a
 * network, onStart then runs PsiReadTask to fetch XML off the main thread and redraw. Changing the
 * radio selection saves the type and redraws from the same parser without refetching. onPause
 * cancels the task and onDestroyView drops the view references.
 */
package com.calvedor.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selvitec.bean.NewsFactory;
import com.calvedor.R;
import com.calvedor.adapter.PsiArrayAdapter;
import com.calvedor.bean.PsiBean;
import com.calvedor.bean.PsiConst;
import com.calvedor.bean.PsiParser;
import com.calvedor.bean.PsiSetting;

import java.util.HashMap;

public class PsiActivityFragment extends Fragment {

	/**
	 * Legend labels for the list adapter: five bands, matching the five colours getPsiColor can
	 * return.
	 */
	private String[] psiValue = {"0 - 50", "51 - 100", "101 - 200", "201 - 300", "Over 300"};
	/**
	 * Kept so onPause can cancel an unfinished fetch.
	 */
	private PsiReadTask asyncTask;
	private RadioGroup rgPsiType;
	private RadioButton rbPsi3hr, rbPsi24hr, rbPm25;
	/**
	 * "NPSI" means 24-hour PSI and "PM25_RGN_1HR" means PM2.5; any other string is treated as
	 * 3-hour PSI throughout.
	 */
	private String psiType;
	private View mView;
	/**
	 * Shared by the fetch task and the radio listener; it is replaced on every onStart.
	 */
	private PsiParser parser;

	private class PsiReadTask extends AsyncTask<PsiParser, Void, PsiParser>
	{
		private PsiParser parser;

		@Override
		protected PsiParser doInBackground(PsiParser... parsers)
		{
			parser = parsers[0];
			// getActivity is null once the fragment is detached, so the fetch runs only while it
			// is added.
			if(isAdded() && parser != null)
				parser.fetchXML(getActivity().getApplicationContext());
			return parser;
		}

		@Override
		protected void onPostExecute(PsiParser parser)
		{
			// After cancel(true) in onPause this method is not called. The isAdded check keeps
			// updateUI from touching a detached fragment.
			if(isAdded() && parser != null)
			{
				updateUI(parser);
			}
		}
	}

	private class OnCheckedChangeListenerImpl implements RadioGroup.OnCheckedChangeListener{
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Any id other than the 24-hour and PM2.5 buttons selects the 3-hour type, including
			// -1, which clearCheck in onStart reports.
			String psiType = "NPSI_PM25_3HR";
			switch (checkedId){
				case R.id.btn_24hr:
					psiType = "NPSI";
					break;
				case R.id.btn_pm25:
					psiType = "PM25_RGN_1HR";
					break;
			}

			// The type is saved first because updateUI reads it back from PsiSetting instead of
			// taking it as an argument.
			PsiSetting.setPsiType(getActivity().getApplicationContext(), psiType);
			// When onStart calls check(), the listener fires with parser already set, so the UI is
			// drawn here and again in onStart.
			if(parser != null) {
				updateUI(parser);
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
				
		// Kept because updateUI finds its text views through this root view.
		mView = inflater.inflate(R.layout.fragment_psi, container, false);

		rgPsiType = (RadioGroup) mView.findViewById(R.id.segment_text);
		rgPsiType.setOnCheckedChangeListener(new OnCheckedChangeListenerImpl());
		rbPsi24hr = (RadioButton)mView.findViewById(R.id.btn_24hr);
		rbPm25 = (RadioButton)mView.findViewById(R.id.btn_pm25);
		((ListView) mView.findViewById(R.id.psi_list)).setAdapter(new PsiArrayAdapter(getActivity(), psiValue));

		return mView;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// A new parser on each start means the radio listener and the task both work on this
		// instance.
		parser = new PsiParser();

		if(isAdded()) {
			psiType = PsiSetting.getPsiType(getActivity().getApplicationContext());
			switch (psiType) {
				case "NPSI":
					rgPsiType.check(R.id.btn_24hr);
					break;
				case "PM25_RGN_1HR":
					rgPsiType.check(R.id.btn_pm25);
					break;
				default:
					rgPsiType.clearCheck();
					break;
			}
			updateUI(parser);
		}
		if(NewsFactory.getInstance().checkNetworkAvailable (getActivity().getApplicationContext(), true))
		{
			asyncTask = new PsiReadTask();
			asyncTask.execute(parser);
		}
	}
	
	@Override
    public void onDestroyView() {
        super.onDestroyView();
		mView = null;
		rgPsiType = null;
		rbPsi3hr = null;
		rbPsi24hr = null;
		rbPm25 = null;
	}

	@Override
	public void onPause() {
		super.onPause();
		if(asyncTask != null) {
			asyncTask.cancel(true);
		}
	}

	/**
	 * The thresholds are inclusive upper bounds checked from lowest to highest, so a value equal
	 * to RANGE1 gets the first colour and anything above RANGE4 gets the last.
	 */
	private int getPsiColor(int psi)
	{
		if(psi <= PsiConst.RANGE1)
			return getActivity().getResources().getColor(R.color.psi_0_color);
		else if(psi <= PsiConst.RANGE2)
			return getActivity().getResources().getColor(R.color.psi_50_color);
		else if(psi <= PsiConst.RANGE3)
			return getActivity().getResources().getColor(R.color.psi_100_color);
		else if(psi <= PsiConst.RANGE4)
			return getActivity().getResources().getColor(R.color.psi_200_color);
		else
			return getActivity().getResources().getColor(R.color.psi_300_color);
	}

	private void updateUI(PsiParser parser)
	{
		// The map is keyed by region id. A missing key leaves that region's text view unchanged
		// from its last value.
		HashMap<String, PsiBean> mapPsi = parser.getCurrentPsi(getActivity().getApplicationContext());
		psiType = PsiSetting.getPsiType(getActivity().getApplicationContext());
		String type;

		// Label prefix for each region, e.g. "3HR: " plus "57" shows "3HR: 57".
		switch (psiType){
			case "NPSI":
				type = "24HR: ";
				break;
			case "PM25_RGN_1HR":
				type = "PM2.5: ";
				break;
			default:
				type = "3HR: ";
				break;
		}

		// The field is chosen by type. The value must be an integer string, because
		// Integer.valueOf parses it to pick the colour.
		if(mapPsi.containsKey("rCE")) {
			TextView tvCtrl = (TextView) mView.findViewById(R.id.psi_central);
			String psi;
			if(psiType.equals("NPSI"))
				psi = mapPsi.get("rCE").getPsi24hr();
			else if(psiType.equals("PM25_RGN_1HR"))
				psi = mapPsi.get("rCE").getPm25();
			else
				psi = mapPsi.get("rCE").getPsi3hr();

			if(psi != null) {
				//Refresh UI
				tvCtrl.setText(type + psi);
				tvCtrl.setTextColor(getPsiColor(Integer.valueOf(psi)));
		}
		}
		// Same selection and colouring as the central region, for the east view.
		if(mapPsi.containsKey("rEA")) {
			TextView tvCtrl = (TextView) mView.findViewById(R.id.psi_east);
			String psi;
			if(psiType.equals("NPSI"))
				psi = mapPsi.get("rEA").getPsi24hr();
			else if(psiType.equals("PM25_RGN_1HR"))
				psi = mapPsi.get("rEA").getPm25();
			else
				psi = mapPsi.get("rEA").getPsi3hr();

			if(psi != null) {
				//Refresh UI
				tvCtrl.setText(type + psi);
				tvCtrl.setTextColor(getPsiColor(Integer.valueOf(psi)));
			}
		}
		// Same as above for the north view.
		if(mapPsi.containsKey("rNO")) {
			TextView tvCtrl = (TextView) mView.findViewById(R.id.psi_north);
			String psi;
			if(psiType.equals("NPSI"))
				psi = mapPsi.get("rNO").getPsi24hr();
			else if(psiType.equals("PM25_RGN_1HR"))
				psi = mapPsi.get("rNO").getPm25();
			else
				psi = mapPsi.get("rNO").getPsi3hr();

			if(psi != null) {
				//Refresh UI
				tvCtrl.setText(type + psi);
				tvCtrl.setTextColor(getPsiColor(Integer.valueOf(psi)));
			}
		}
		// Same as above for the south view.
		if(mapPsi.containsKey("rSO")) {
			TextView tvCtrl = (TextView) mView.findViewById(R.id.psi_south);
			String psi;
			if(psiType.equals("NPSI"))
				psi = mapPsi.get("rSO").getPsi24hr();
			else if(psiType.equals("PM25_RGN_1HR"))
				psi = mapPsi.get("rSO").getPm25();
			else
				psi = mapPsi.get("rSO").getPsi3hr();

			if(psi != null) {
				//Refresh UI
				tvCtrl.setText(type + psi);
				tvCtrl.setTextColor(getPsiColor(Integer.valueOf(psi)));
			}
		}
		// Same as above for the west view.
		if(mapPsi.containsKey("rWE")) {
			TextView tvCtrl = (TextView) mView.findViewById(R.id.psi_west);
			String psi;
			if(psiType.equals("NPSI"))
				psi = mapPsi.get("rWE").getPsi24hr();
			else if(psiType.equals("PM25_RGN_1HR"))
				psi = mapPsi.get("rWE").getPm25();
			else
				psi = mapPsi.get("rWE").getPsi3hr();

			if(psi != null) {
				// Refresh UI
				tvCtrl.setText(type + psi);
				tvCtrl.setTextColor(getPsiColor(Integer.valueOf(psi)));
			}
		}
		// The national line always shows both the 3-hour and 24-hour PSI whatever the type; only
		// the header in typeInfo changes with it.
		if(mapPsi.containsKey(PsiConst.ID_NATIONAL)) {
			String psi, psi24hr, psi3hr;
			psi3hr = mapPsi.get(PsiConst.ID_NATIONAL).getPsi3hr();
			psi24hr = mapPsi.get(PsiConst.ID_NATIONAL).getPsi24hr();

			String typeInfo;

			if(psiType.equals("NPSI"))
				typeInfo = "24HR PSI " + getActivity().getString(R.string.psi_updated_at) + parser.getDatetime();
			else if(psiType.equals("PM25_RGN_1HR"))
				typeInfo = "1HR PM2.5 " + getActivity().getString(R.string.psi_updated_at) + parser.getDatetime() + " (\u03bcg/m^3)";
			else
				typeInfo = "3HR PSI " + getActivity().getString(R.string.psi_updated_at) + parser.getDatetime();

			// Both values must be present, otherwise neither the header nor the national line is
			// updated.
			if(psi24hr!= null && psi3hr != null) {
				// Refresh UI
				psi = getActivity().getString(R.string.psi_island_wide) + psi3hr + ", 24-hr PSI: " + psi24hr;

				TextView tvInfo = (TextView) mView.findViewById(R.id.psi_info);
				tvInfo.setText(typeInfo);

				TextView tvNation = (TextView) mView.findViewById(R.id.national_psi);
				tvNation.setText(psi);
			}
		}
	}
}
