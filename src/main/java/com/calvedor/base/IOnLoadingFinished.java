/*
 * One-method callback interface; callers invoke fireOnLoadingFinished on whatever implements it.
 */
package com.calvedor.base;

public interface IOnLoadingFinished {
	public void fireOnLoadingFinished();
}
