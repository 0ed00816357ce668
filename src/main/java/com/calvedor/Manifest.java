/*
 * Holds the application's custom C2D_MESSAGE permission name as a constant.
 */
package com.calvedor;

public final class Manifest 
{
	public static final class permission 
	{
		public static final java.lang.String C2D_MESSAGE = "com.topnewssg.permission.C2D_MESSAGE";
	}
}
