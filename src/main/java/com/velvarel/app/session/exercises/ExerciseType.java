/*
 * Maps an exercise type name to one of four types, each holding the drawable resource for its
 * icon. getFromName compares names without regard to case, so "CORE" and "core" both give CORE. A
 * null name matches no type and also reaches the fallback.
 */
package com.velvarel.app.session.exercises;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.velvarel.app.R;

public enum ExerciseType {

	 ADM("adm", R.drawable.exercise_ic_adm),
	 CORE("core", R.drawable.exercise_ic_core),
	 CV("cv", R.drawable.exercise_ic_cv),
	 NM("nm", R.drawable.exercise_ic_nm);
	
	
	String name;
	int drawable;
	
	private ExerciseType(String name, int drawable) {
		this.name = name;
		this.drawable = drawable;
	}
	
	public Drawable getDrawable(Context context) {
		return context.getResources().getDrawable(drawable);
	}
	
	public String getName() {
		return name;
	}
	
	public static ExerciseType getFromName(String name) {
		for(ExerciseType t : ExerciseType.values()){
			if(t.name.equalsIgnoreCase(name)) {
				return t;
			}
			
		}
		// Unknown names fall back to ADM
		return ADM;
	}
}
