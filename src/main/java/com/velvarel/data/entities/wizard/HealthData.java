/*
 * Holds a user's health answers: an Avdl level, two flags, a list of pathologies and a nested
 * FemaleSituation. It is a Model whose toString renders these fields as JSON.
 */
package com.velvarel.data.entities.wizard;

import com.velvarel.data.common.Model;
import com.velvarel.data.enums.Avdl;

import java.util.ArrayList;
import java.util.List;

public class HealthData extends Model{
	/**
	 * Defaults to AVDL_1 instead of null, so an unset value still has a level.
	 */
	private Avdl avdl = Avdl.AVDL_1;
	private boolean cardiovascularSuddenDeath=false;
	
	private boolean smoker=false;	
	/**
	 * Starts empty. The getter hands out this same list, so a caller's changes alter this object.
	 */
	private List<Pathology> pathologies=new ArrayList<Pathology>();
	
	private FemaleSituation femaleSituation;

	public HealthData()
	{
		
	}
	
	public Avdl getAvdl() {
		return avdl;
	}

	public void setAvdl(Avdl avdl) {
		this.avdl = avdl;
	}
	
	public boolean isCardiovascularSuddenDeath() {
		return cardiovascularSuddenDeath;
	}
	public void setCardiovascularSuddenDeath(boolean cardiovascularSuddenDeath) {
		this.cardiovascularSuddenDeath = cardiovascularSuddenDeath;
	}
	public boolean isSmoker() {
		return smoker;
	}
	public void setSmoker(boolean smoker) {
		this.smoker = smoker;
	}
	public List<Pathology> getPathologies() {
		return pathologies;
	}
	public void setPathologies(List<Pathology> pathologies) {
		this.pathologies = pathologies;
	}
	/**
	 * Never returns null: the first call creates an empty FemaleSituation, which from then on also
	 * appears in toString's JSON.
	 */
	public FemaleSituation getFemaleSituation() {
		if(femaleSituation==null)
			femaleSituation=new FemaleSituation();
		return femaleSituation;
	}

	public void setFemaleSituation(FemaleSituation mFemaleSituation) {
		this.femaleSituation = mFemaleSituation;
	}
	
	public void removePathologiesDuplicates()
	{
		for(Pathology pathology: pathologies)
		{
			
		}
	}
}
