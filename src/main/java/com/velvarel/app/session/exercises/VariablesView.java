/*
 * Renders an exercise's prescribed variables as text rows, each of which opens a help dialog with
 * a description string when tapped. setup picks one of two formats by the variables' type: "NM"
 * builds sets-and-repetitions, effort, rest and execution rows, while any other type adds time,
 * heart-rate and effort rows as well. From Honeycomb on the values go into a table layout inflated
 * inside this vertical layout; on older platforms each value becomes its own stub text view on a
 * white background. setVariable is the one place that places a value and attaches its help click.
 */
package com.velvarel.app.session.exercises;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvarel.app.R;
import com.velvarel.core.activities.BaseActivity;
import com.velvarel.core.dialogs.WFragmentDialog;
import com.velvarel.core.utils.DateUtils;
import com.velvarel.core.utils.ImageUtils;
import com.velvarel.core.utils.TextInjector;
import com.velvarel.core.views.widget.WTextView;
import com.velvarel.data.pojo.Variables;

public class VariablesView extends LinearLayout {

	public VariablesView(Context context) {
		super(context);
	}

	public VariablesView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public VariablesView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setup(Variables vars) {
		this.setOrientation(LinearLayout.VERTICAL);
		// A null argument is replaced by a default Variables, so the sets row still appears with
		// its default of one set.
		if (vars == null) {
			vars = new Variables();
		}
		String variable = "";
		
		// Stays null before Honeycomb; setVariable only uses it on the table path.
		TextInjector injector = null;
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Each call inflates and adds one more table.
			View table = inflate(getContext(), R.layout.session_exercise_variables_table, null);
			table.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			this.addView(table);
			injector = new TextInjector(table);
		} else {
			this.setBackgroundDrawable(getResources().getDrawable(R.color.white));
		}
		
		if (vars.getType().equals("NM")) {
			
			// Example: sets "3" and reps "10" give "3 SERIES DE 10 REPETICIONES"; no sets and reps
			// "1" give "1 SERIE DE 1 REPETICIÓN"; without reps only the sets part is shown.
			variable = vars.hasSets() ? vars.getSets() : "1";
			variable += variable.equals("1") ? " SERIE" : " SERIES";
			String reps = vars.getRepetitions();
			if (reps != null) {
				variable += " DE " + reps + (reps.equals("1") ? " REPETICIÓN" : " REPETICIONES");
			}

			setVariable(injector, R.id.series, variable, R.string.session_exercise_number_of_sets_description);

			// The effort row shows reps with the maximum in brackets, for example "10 (12)", and is
			// left out when either is missing.
			if (reps != null && vars.getMaxRepetitions() != null) {
				variable = reps + " (" + vars.getMaxRepetitions() + ")";
				setVariable(injector, R.id.effort, variable, R.string.session_exercise_effort_description);
			}

			if (vars.hasSetRest()) {
				String setRest = DateUtils.formatTime(vars.getSetRest());
				setVariable(injector, R.id.setRest, setRest + " de descanso entre series", R.string.session_exercise_rest_between_sets_description);
			}

			if (vars.hasExerciseRest()) {
				String exerciseRest = DateUtils.formatTime(vars.getExerciseRest());
				// An empty formatted rest switches to the no-rest text and its own help
				// description.
				if (!exerciseRest.isEmpty()) {
					setVariable(injector, R.id.exerciseRest, exerciseRest + " de descanso después del ejercicio",
							R.string.session_exercise_rest_post_exercise_description);
				} else {
					setVariable(injector, R.id.exerciseRest, "Sin descanso después del ejercicio",
							R.string.session_exercise_zero_rest_post_exercise_description);
				}
			}

			if (vars.getExecution() != null) {
				setVariable(injector, R.id.execution, vars.getExecution(), R.string.session_exercise_execution_times_description);
			}

			invalidate();
		} else {

			// Example: sets "2" and reps "12" give "2 SERIES / 12 REPETICIONES", but with a
			// maximum of "15" the row becomes just "12 (15)"; with no reps and a time, it reads "2
			// SERIES DE " plus the formatted time.
			variable = vars.hasSets() ? vars.getSets() : "1";
			variable += variable.equals("1") ? " SERIE" : " SERIES";
			if (vars.hasRepetititons()) {
				String reps = vars.getRepetitions();
				if (vars.getMaxRepetitions() == null) {
					variable += " / " + reps + (reps.equals("1") ? " REPETICIÓN" : " REPETICIONES");
				} else {
					variable = reps + " (" + vars.getMaxRepetitions() + ")";
				}
			} else if (vars.hasTime()) {
				variable += " DE " + DateUtils.formatTime(vars.getTime());
			}

			setVariable(injector, R.id.series, variable, R.string.session_exercise_number_of_sets_description);

			if (vars.hasSetRest()) {
				String setRest = DateUtils.formatTime(vars.getSetRest());
				setVariable(injector, R.id.setRest, setRest + " de descanso entre series", R.string.session_exercise_rest_between_sets_description);
			}

			if (vars.hasExerciseRest()) {
				String exerciseRest = DateUtils.formatTime(vars.getExerciseRest());
				if (!exerciseRest.isEmpty()) {
					setVariable(injector, R.id.exerciseRest, exerciseRest + " de descanso después del ejercicio",
							R.string.session_exercise_rest_post_exercise_description);
				} else {
					setVariable(injector, R.id.exerciseRest, "Sin descanso después del ejercicio",
							R.string.session_exercise_zero_rest_post_exercise_description);
				}
			}

			// time1, time2 and execution share the execution-times help text.
			if (vars.getTime1() != null) {
				setVariable(injector, R.id.time1, DateUtils.formatTime(vars.getTime1()), R.string.session_exercise_execution_times_description);
			}

			if (vars.getTime2() != null) {
				setVariable(injector, R.id.time2, DateUtils.formatTime(vars.getTime2()), R.string.session_exercise_execution_times_description);
			}

			// A min and max pair wins over the single frequency: min "120" and max "140" show "120
			// - 140 ppm"; a pair with one side missing falls back to the single value.
			if (vars.getFrequency1max() != null && vars.getFrequency1min() != null) {
				setVariable(injector, R.id.frecuency1, vars.getFrequency1min() + " - " + vars.getFrequency1max() + " ppm",
						R.string.minutes_to_heart_rate_unit_description);
			} else if (vars.getFrecuency1() != null) {
				setVariable(injector, R.id.frecuency1, vars.getFrecuency1() + " ppm", R.string.minutes_to_heart_rate_unit_description);
			}

			if (vars.getFrequency2max() != null && vars.getFrequency2min() != null) {
				setVariable(injector, R.id.frecuency2, vars.getFrequency2min() + " - " + vars.getFrequency2max() + " ppm",
						R.string.minutes_to_heart_rate_unit_description);
			} else if (vars.getFrecuency2() != null) {
				setVariable(injector, R.id.frecuency2, vars.getFrecuency2() + " ppm", R.string.minutes_to_heart_rate_unit_description);
			}

			if (vars.getEffort() != null) {
				setVariable(injector, R.id.effort, vars.getEffort(), R.string.session_exercise_effort_description);
			}
			if (vars.getExecution() != null) {
				setVariable(injector, R.id.execution, vars.getExecution(), R.string.session_exercise_execution_times_description);
			}
			invalidate();
		}
	}
	
	/**
	 * From Honeycomb on, the injector writes the value into the table view with this id and makes
	 * it visible, so rows never set keep whatever the inflated table gives them; before that, a
	 * stub text view with equal margins on all sides is appended, so rows appear in the order
	 * setup calls this.
	 */
	public void setVariable(TextInjector injector, int id, String value, final int textResource) {
		TextView text;
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			text = injector.injectText(id, value);
			text.setVisibility(VISIBLE);
		} else { // Without the table layout, each value gets its own view
			text = (WTextView) inflate(getContext(), R.layout.session_exercise_variable_stub, null);
			text.setText(value);
			text.setVisibility(VISIBLE);
			LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			int padding = ImageUtils.toPixels(5, getContext());
			params.topMargin = padding;
			params.bottomMargin = padding;
			params.leftMargin = padding;
			params.rightMargin = padding;
			text.setLayoutParams(params);
			addView(text);
		} 
		
		// Tapping a row shows its help text in a dialog tagged "help"; the context must be a
		// BaseActivity, and any failure, including a wrong context type, is swallowed so the tap
		// does nothing.
		text.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					BaseActivity context = (BaseActivity) getContext();
					WFragmentDialog dialog = new WFragmentDialog
							.Builder()
							.message(getResources().getString(textResource))
							.create();
					dialog.show(context.getSupportFragmentManager(), "help");
				} catch (Exception e) {
					// Nothing
				}
			}
		});
	}
}
