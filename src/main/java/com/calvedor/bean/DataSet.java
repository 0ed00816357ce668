/*
 * Dataset names and key passed as query parameters when calling the NEA web API.
 */
package com.calvedor.bean;

public class DataSet {
	/*Singapore NEA dataset*/
	public static final String PSI_UPDATE = "psi_update";
	public static final String PM25_UPDATE = "pm2.5_update";
	
	public static final String AUTH_KEY ="YOUR_NEA_API_KEY";
}
