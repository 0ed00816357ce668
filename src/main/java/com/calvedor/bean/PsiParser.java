/*
 * Fetches the Singapore NEA PSI and PM2.5 XML feeds over HTTP, folds the readings into one PsiBean
 * per region, and keeps those beans as JSON in the default SharedPreferences keyed by region id.
 * fetchXML runs the PSI pass and then the PM2.5 pass. Each pass first reloads the stored beans
 * through getCurrentPsi, updates them while streaming the XML, and commits once at the end.
 * getCurrentPsi rebuilds the mapPsi field and the display time from preferences, and
 * storeCurrentPsi writes that field back.
 */
package com.calvedor.bean;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class PsiParser {
	/**
	 * Region id to bean, replaced wholesale on each getCurrentPsi call; the parse passes mutate
	 * the beans it holds because they work on the same returned map.
	 */
	private HashMap<String, PsiBean> mapPsi = new HashMap<String, PsiBean>();
	/**
	 * Text shown as the update time; only getCurrentPsi changes it, and only when the national
	 * bean's timestamp parses.
	 */
	private String datatime = "25 Oct 2015 at 10am";

	public PsiParser() {

	}

	/**
	 * Loads up to six beans, one per region key in PsiConst, and also refreshes datatime from the
	 * national bean's timestamp.
	 */
	public HashMap<String, PsiBean> getCurrentPsi(Context context) {
		SharedPreferences mPrefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		
		/*List map data structure and refresh, skip key value compare*/
		mapPsi = new HashMap<String, PsiBean>();

		Gson gson = new Gson();
		Type type = new TypeToken<PsiBean>() {
		}.getType();
		String jsonGet;

		// A missing key yields the JSON literal null, which Gson turns into a null bean, so a
		// region that was never stored is simply absent from the map.
		jsonGet = mPrefs.getString(PsiConst.ID_CENTRAL, "null");
		PsiBean psi = gson.fromJson(jsonGet, PsiBean.class);
		// Entries are keyed by the id inside the bean rather than by the preference key that was
		// read.
		if (null != psi)
			mapPsi.put(psi.getId(), psi);

		jsonGet = mPrefs.getString(PsiConst.ID_EAST, "null");
		psi = gson.fromJson(jsonGet, PsiBean.class);
		if (null != psi)
			mapPsi.put(psi.getId(), psi);

		jsonGet = mPrefs.getString(PsiConst.ID_NATIONAL, "null");
		psi = gson.fromJson(jsonGet, PsiBean.class);
		if (null != psi) {
			mapPsi.put(psi.getId(), psi);
			/* parse the date and time for national psi */
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			Date date = null;
			try {
				// Stored timestamps use the feed's yyyyMMddHHmmss form; on a parse failure date
				// stays null and datatime keeps its previous text.
				date = sdf.parse(psi.getTimestamp());
			} catch (ParseException e) {
				Log.w("Date parser", "Failed");
				e.printStackTrace();
			}
			// Reuses the formatter for output: a stored hour of 14 prints as 02 with its marker,
			// then a comma, then the day, the abbreviated month and the year.
			sdf.applyPattern("hh a', 'dd MMM yyyy");// hh between 1-12
			if (date != null) {
				datatime = sdf.format(date);
				// Forces uppercase markers, since the default locale can render them in lowercase.
				datatime = datatime.replace("am", "AM").replace("pm", "PM");
				Log.i("Updated time", datatime);
			}
		}

		jsonGet = mPrefs.getString(PsiConst.ID_NORTH, "null");
		psi = gson.fromJson(jsonGet, PsiBean.class);
		if (null != psi)
			mapPsi.put(psi.getId(), psi);

		jsonGet = mPrefs.getString(PsiConst.ID_SOUTH, "null");
		psi = gson.fromJson(jsonGet, PsiBean.class);
		if (null != psi)
			mapPsi.put(psi.getId(), psi);

		jsonGet = mPrefs.getString(PsiConst.ID_WEST, "null");
		psi = gson.fromJson(jsonGet, PsiBean.class);
		if (null != psi)
			mapPsi.put(psi.getId(), psi);

		return mapPsi;
	}

	/**
	 * Reflects the last getCurrentPsi call, or the initial text if it has not run.
	 */
	public String getDatetime() {
		return this.datatime;
	}

	/**
	 * Writes mapPsi back as JSON per region only when it holds exactly six entries; any other
	 * size, such as before getCurrentPsi has found every region, just logs the count.
	 */
	public void storeCurrentPsi(Context context) {
		SharedPreferences mPrefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor prefsEditor = mPrefs.edit();
		Gson gson = new Gson();
		String jsonSet;

		if (mapPsi.size() != 6) {
			Log.w("PSI data",
					"Number of PSI is " + String.valueOf(mapPsi.size()));
		} else {
			if (mapPsi.containsKey(PsiConst.ID_WEST)) {
				jsonSet = gson.toJson(mapPsi.get(PsiConst.ID_WEST));
				prefsEditor.putString(PsiConst.ID_WEST, jsonSet);
			}
			if (mapPsi.containsKey(PsiConst.ID_SOUTH)) {
				jsonSet = gson.toJson(mapPsi.get(PsiConst.ID_SOUTH));
				prefsEditor.putString(PsiConst.ID_SOUTH, jsonSet);
			}
			if (mapPsi.containsKey(PsiConst.ID_NORTH)) {
				jsonSet = gson.toJson(mapPsi.get(PsiConst.ID_NORTH));
				prefsEditor.putString(PsiConst.ID_NORTH, jsonSet);
			}
			if (mapPsi.containsKey(PsiConst.ID_CENTRAL)) {
				jsonSet = gson.toJson(mapPsi.get(PsiConst.ID_CENTRAL));
				prefsEditor.putString(PsiConst.ID_CENTRAL, jsonSet);
			}
			if (mapPsi.containsKey(PsiConst.ID_EAST)) {
				jsonSet = gson.toJson(mapPsi.get(PsiConst.ID_EAST));
				prefsEditor.putString(PsiConst.ID_EAST, jsonSet);
			}
			if (mapPsi.containsKey(PsiConst.ID_NATIONAL)) {
				jsonSet = gson.toJson(mapPsi.get(PsiConst.ID_NATIONAL));
				prefsEditor.putString(PsiConst.ID_NATIONAL, jsonSet);
			}
			// commit writes synchronously; nothing is saved when the size check fails.
			prefsEditor.commit();
		}

	}

	/**
	 * fetch the PSI and PM2.5 data from Singapore NEA dataset
	 **/
	public void fetchXML(Context context) {
		// Both fetches share one try, so a network or parser error in the PSI step skips the PM2.5
		// step, and errors are only printed.
		try {
			// create the factory class for Pull Parser
			XmlPullParserFactory xmlFactoryObject = XmlPullParserFactory
					.newInstance();

			// create the Pull Parser for PSI
			XmlPullParser psiparser = xmlFactoryObject.newPullParser();
			// With namespace processing off, getName returns tag names as written, which the
			// parsers compare against plain strings such as reading.
			psiparser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES,
					false);
			// get the inputstream psi xml file from the url
			InputStream stream = callWebAPI(DataSet.PSI_UPDATE, DataSet.AUTH_KEY);
			if (stream != null) {
				psiparser.setInput(stream, null);
				// parse the XML file
				parserPsiXML(psiparser, context);
				// The parse methods catch their own exceptions, so the stream is closed even when
				// parsing fails.
				stream.close();
			}

			// get the inputstream pm2.5 xml file from the url
			stream = callWebAPI(DataSet.PM25_UPDATE, DataSet.AUTH_KEY);
			if (stream != null) {
				// setInput resets the same parser for the second document; the PM2.5 pass must
				// follow the PSI pass because it reloads what that pass committed.
				psiparser.setInput(stream, null);
				// parse the XML file
				parserPm25XML(psiparser, context);
				stream.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * parser the result in XML format by XmlPullParser. The parts read from
	 * the PSI result look like:
	 * 
	 * <region>
	 * <id>rCE</id>
	 * ...
	 * </region>
	 * <record timestamp="yyyyMMddHHmmss">
	 * ...
	 * <reading type="NPSI" value="56" />
	 * </record>
	 * 
	 * The PM2.5 result has the same layout with readings of type
	 * PM25_RGN_1HR.
	 **/
	private boolean parserPsiXML(XmlPullParser parser, Context context) {
		// type is 0 until an id element names a known region and returns to 0 for an unknown one;
		// its nonzero value only gates the reading and saving branches.
		int event, type = 0;
		boolean success = true;
		// Last text node seen; at the end of an id element it holds that element's content.
		String text = null;
		PsiBean psiBean = null;
		SharedPreferences mPrefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor prefsEditor = mPrefs.edit();
		// Starts from the stored beans so fields this feed does not carry, such as PM2.5, survive
		// the rewrite.
		HashMap<String, PsiBean> psiMap = getCurrentPsi(context);
		try {
			event = parser.getEventType();

			while (event != XmlPullParser.END_DOCUMENT) {

				// getName is null for text events, but name is only used in the tag branches.
				String name = parser.getName();
				switch (event) {
				case XmlPullParser.START_TAG:
					if (type != 0) {
						if (name.equals("record")) {
							// get the PSI timestamp for the notification
							if (null != psiBean) {
								Log.i("PSI",
										parser.getAttributeValue(null,
												"timestamp"));
								// A record's timestamp attribute becomes the current region's
								// timestamp; a later record for the same region overwrites it.
								psiBean.setTimestamp(parser.getAttributeValue(
										null, "timestamp"));
							}
						} else {
							// <reading type="NPSI" value="56" />
							if (name.equals("reading")) {
								// Checking for an empty type first avoids calling equals on a
								// missing attribute.
								if (!TextUtils.isEmpty(parser.getAttributeValue(
										null, "type"))) {
									// For example, a reading with type NPSI and value 56 sets
									// psi24hr to "56", while NPSI_PM25_3HR sets psi3hr; other
									// types are ignored.
									if (parser.getAttributeValue(null, "type")
											.equals(PsiConst.TYPE_PSI_24H)) {
										if (null != psiBean) {
											Log.i("PSI", "24H: "
													+ parser.getAttributeValue(
															null, "value"));
											psiBean.setPsi24hr(parser
													.getAttributeValue(null,
															"value"));
										}
									} else if (parser.getAttributeValue(null,
											"type").equals(
											PsiConst.TYPE_PSI_3H)) {
										if (null != psiBean) {
											Log.i("PSI", "3H: "
													+ parser.getAttributeValue(
															null, "value"));
											psiBean.setPsi3hr(parser
													.getAttributeValue(null,
															"value"));
										}
									}
								}
							}
						}
					}
					break;
				case XmlPullParser.END_TAG:
					// Closing an id tag picks the region: text rCE selects type 2 and the central
					// bean from psiMap, or a new bean when none was stored; unknown ids reset type
					// to 0.
					if (name.equals("id")) {
						Log.i("PSI", text);

						if (text.equals(PsiConst.ID_NATIONAL)) {
							type = 1;
							psiBean = psiMap.get(PsiConst.ID_NATIONAL);
							if (psiBean == null)
								psiBean = new PsiBean(PsiConst.ID_NATIONAL);
						} else if (text.equals(PsiConst.ID_CENTRAL)) {
							type = 2;
							psiBean = psiMap.get(PsiConst.ID_CENTRAL);
							if (psiBean == null)
								psiBean = new PsiBean(PsiConst.ID_CENTRAL);
						} else if (text.equals(PsiConst.ID_EAST)) {
							type = 3;
							psiBean = psiMap.get(PsiConst.ID_EAST);
							if (psiBean == null)
								psiBean = new PsiBean(PsiConst.ID_EAST);
						} else if (text.equals(PsiConst.ID_NORTH)) {
							type = 4;
							psiBean = psiMap.get(PsiConst.ID_NORTH);
							if (psiBean == null)
								psiBean = new PsiBean(PsiConst.ID_NORTH);
						} else if (text.equals(PsiConst.ID_SOUTH)) {
							type = 5;
							psiBean = psiMap.get(PsiConst.ID_SOUTH);
							if (psiBean == null)
								psiBean = new PsiBean(PsiConst.ID_SOUTH);
						} else if (text.equals(PsiConst.ID_WEST)) {
							type = 6;
							psiBean = psiMap.get(PsiConst.ID_WEST);
							if (psiBean == null)
								psiBean = new PsiBean(PsiConst.ID_WEST);
						} else
							type = 0;
					}
					// save the PSI
					if (type != 0) {
						// Each closing record tag queues the bean's JSON under its id, so later
						// records for the same region replace earlier ones in the editor.
						if (name.equals("record")) {
							Gson gson = new Gson();
							String jsonSet = gson.toJson(psiBean);
							prefsEditor.putString(psiBean.getId(), jsonSet);
							Log.i("PSI",
									"Put PSI data to map " + psiBean.getId());
						}
					}

					break;
				case XmlPullParser.TEXT:
					text = parser.getText();
					break;
				}

				event = parser.next();
			}
			// One commit after the whole document; an exception anywhere jumps past it, so none of
			// this pass's edits are saved and false is returned.
			prefsEditor.commit();
		} catch (Exception e) {
			success = false;
			e.printStackTrace();
		}

		return success;
	}

	/**
	 * parser the result in XML format by XmlPullParser
	 **/
	private boolean parserPm25XML(XmlPullParser parser, Context context) {
		// Mirrors parserPsiXML but has no national branch, so the national region leaves type at 0
		// and its readings are skipped; only PM25_RGN_1HR values are taken.
		int event, type = 0;
		boolean success = true;
		String text = null;
		PsiBean psiBean = null;
		SharedPreferences mPrefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor prefsEditor = mPrefs.edit();
		// Reloads preferences, so it sees the PSI values committed by the preceding pass and keeps
		// them.
		HashMap<String, PsiBean> psiMap = getCurrentPsi(context);
		try {
			event = parser.getEventType();

			while (event != XmlPullParser.END_DOCUMENT) {

				String name = parser.getName();
				switch (event) {
				case XmlPullParser.START_TAG:
					if (type != 0) {
						if (name.equals("record")) {
							// get the PM2.5 timestamp for the notification
							if (null != psiBean) {
								Log.i("PM2.5",
										parser.getAttributeValue(null,
												"timestamp"));
								// This overwrites any timestamp the PSI pass stored for the
								// region.
								psiBean.setTimestamp(parser.getAttributeValue(
										null, "timestamp"));
							}
						} else {
							// <reading type="PM25_RGN_1HR" value="31" />
							if (name.equals("reading")) {
								if (!TextUtils.isEmpty(parser.getAttributeValue(
										null, "type"))) {
									if (parser.getAttributeValue(null, "type")
											.equals(PsiConst.TYPE_PM_25)) {
										if (null != psiBean) {
											Log.i("PM2.5", "1H: "
													+ parser.getAttributeValue(
															null, "value"));
											// For example, type PM25_RGN_1HR with value 31 sets
											// pm25 to "31".
											psiBean.setPm25(parser
													.getAttributeValue(null,
															"value"));
										}
									}
								}
							}
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if (name.equals("id")) {
						if (text.equals(PsiConst.ID_CENTRAL)) {
							type = 2;
							psiBean = psiMap.get(PsiConst.ID_CENTRAL);
							if (psiBean == null)
								psiBean = new PsiBean(PsiConst.ID_CENTRAL);
						} else if (text.equals(PsiConst.ID_EAST)) {
							type = 3;
							psiBean = psiMap.get(PsiConst.ID_EAST);
							if (psiBean == null)
								psiBean = new PsiBean(PsiConst.ID_EAST);
						} else if (text.equals(PsiConst.ID_NORTH)) {
							type = 4;
							psiBean = psiMap.get(PsiConst.ID_NORTH);
							if (psiBean == null)
								psiBean = new PsiBean(PsiConst.ID_NORTH);
						} else if (text.equals(PsiConst.ID_SOUTH)) {
							type = 5;
							psiBean = psiMap.get(PsiConst.ID_SOUTH);
							if (psiBean == null)
								psiBean = new PsiBean(PsiConst.ID_SOUTH);
						} else if (text.equals(PsiConst.ID_WEST)) {
							type = 6;
							psiBean = psiMap.get(PsiConst.ID_WEST);
							if (psiBean == null)
								psiBean = new PsiBean(PsiConst.ID_WEST);
						} else
							type = 0;
					}
					// save the PSI
					if (type != 0) {
						if (name.equals("record")) {
							Gson gson = new Gson();
							String jsonSet = gson.toJson(psiBean);
							prefsEditor.putString(psiBean.getId(), jsonSet);
							Log.i("PM2.5", "Put PSI data to map "
									+ psiBean.getId());
						}
					}
					break;
				case XmlPullParser.TEXT:
					text = parser.getText();
					break;
				}

				event = parser.next();
			}
			// As in the PSI pass, an exception skips this commit and returns false.
			prefsEditor.commit();
		} catch (Exception e) {
			success = false;
			e.printStackTrace();
		}

		return success;
	}

	/***
	 * call WebAPI to get and return the XML inputstream
	 *****/
	private InputStream callWebAPI(String datasetName, String keyref)
			throws Exception {
		// The dataset name and key are appended as query parameters to the NEA web API address.
		String url = "http://api.nea.gov.sg/api/WebAPI/?dataset="
				+ datasetName + "&keyref=" + keyref;

		InputStream in_stream = null;

		// Apache lets you request the connection
		DefaultHttpClient httpclient = new DefaultHttpClient();
		// Prepare a request object
		HttpGet httpget = new HttpGet(url);
		// Execute the request
		HttpResponse response = httpclient.execute(httpget);
		// Get hold of the response entity (-> the data):
		HttpEntity entity = response.getEntity();

		// Get an InputStream for reading data from the entity
		in_stream = entity.getContent();

		// Returns the open response body stream; the caller parses and closes it.
		return in_stream;
	}
}
