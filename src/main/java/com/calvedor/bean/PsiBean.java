/*
 * Holds one region's readings as strings, just as they were received, with no parsing or checks.
 */
package com.calvedor.bean;

/**
 * One region's air-quality readings, as the service gives them, stored with Gson.
 */
public class PsiBean {
	private String id;
	private String timestamp;
	private String psi24hr;
	private String psi3hr;
	private String pm25;

	/**
	 * The region id is fixed here and has no setter; the readings stay null until they are set.
	 */
	public PsiBean(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getPsi24hr() {
		return psi24hr;
	}

	public void setPsi24hr(String psi24hr) {
		this.psi24hr = psi24hr;
	}

	public String getPsi3hr() {
		return psi3hr;
	}

	public void setPsi3hr(String psi3hr) {
		this.psi3hr = psi3hr;
	}

	public String getPm25() {
		return pm25;
	}

	public void setPm25(String pm25) {
		this.pm25 = pm25;
	}
}
