/*
 * Holds a user's answers about past training, four enum choices and three yes/no flags, as a Model
 * whose toString gives JSON. It exposes only plain getters and setters, with no checks.
 */
package com.velvarel.data.entities.wizard;

import com.velvarel.data.common.Model;
import com.velvarel.data.enums.DaysAWeek;
import com.velvarel.data.enums.ExerciseDuration;
import com.velvarel.data.enums.PrevExperience;
import com.velvarel.data.enums.UsualLocation;

public class Experience extends Model{

	/**
	 * The enum fields stay null until set, and a default Gson leaves null fields out of toString's
	 * JSON. The field names are the JSON keys, so renaming a field changes the output.
	 */
	private PrevExperience previousExperience;	
	private DaysAWeek previousWeekPeriodicity;		
	private ExerciseDuration previousTimePerSession;	
	private UsualLocation previousLocation;
	
	/**
	 * The flags start false, so a question left unanswered and one answered no give the same
	 * value.
	 */
	private boolean bodyBuldingMachineExperience;
	private boolean cardiovascularMachineExperience;
	private boolean groupLessonsExperience;
	
	public Experience()
	{
	}
	
	public PrevExperience getPreviousExperience() {
		return previousExperience;
	}

	public void setPreviousExperience(PrevExperience previousExperience) {
		this.previousExperience = previousExperience;
	}

	public DaysAWeek getPreviousWeekPeriodicity() {
		return previousWeekPeriodicity;
	}

	public void setPreviousWeekPeriodicity(DaysAWeek previousWeekPeriodicity) {
		this.previousWeekPeriodicity = previousWeekPeriodicity;
	}

	public ExerciseDuration getPreviousTimePerSession() {
		return previousTimePerSession;
	}

	public void setPreviousTimePerSession(ExerciseDuration previousTimePerSession) {
		this.previousTimePerSession = previousTimePerSession;
	}

	public UsualLocation getPreviousLocation() {
		return previousLocation;
	}

	public void setPreviousLocation(UsualLocation previousLocation) {
		this.previousLocation = previousLocation;
	}
	
	public boolean isBodyBuldingMachineExperience() {
		return bodyBuldingMachineExperience;
	}

	public void setBodyBuldingMachineExperience(boolean bodyBuldingMachineExperience) {
		this.bodyBuldingMachineExperience = bodyBuldingMachineExperience;
	}

	public boolean isCardiovascularMachineExperience() {
		return cardiovascularMachineExperience;
	}

	public void setCardiovascularMachineExperience(boolean cardiovascularMachineExperience) {
		this.cardiovascularMachineExperience = cardiovascularMachineExperience;
	}

	public boolean isGroupLessonsExperience() {
		return groupLessonsExperience;
	}

	public void setGroupLessonsExperience(boolean groupLessonsExperience) {
		this.groupLessonsExperience = groupLessonsExperience;
	}
	
	
}
