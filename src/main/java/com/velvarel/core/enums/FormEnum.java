/*
 * Contract for form choices that supply their own row and header views.
 */
package com.velvarel.core.enums;

import android.content.Context;
import android.view.View;

public interface FormEnum {

	public View getView(Context context);
	public View getHeader(Context context);
	
}
