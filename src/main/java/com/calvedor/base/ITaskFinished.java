/*
 * One-method callback interface; implementers supply updateTextViewHeight for callers to invoke.
 */
package com.calvedor.base;

public interface ITaskFinished {
	public void updateTextViewHeight();
}
