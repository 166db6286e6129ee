/*
 * Holds a woman's health situation: pregnancy, number of children, menopause, caesarean and
 * postpartum flags, plus a list of medicines. It is a Model whose toString renders these fields as
 * JSON.
 */
package com.velvarel.data.entities.wizard;

import com.velvarel.data.common.Model;

import java.util.ArrayList;
import java.util.List;

public class FemaleSituation extends Model{
	private boolean pregnant=false;	
	/**
	 * Starts at 0 and is stored as given, with no range check.
	 */
	private int childNumber=0;	
	private boolean menopause=false;	
	private boolean caesarean=false;
	private boolean postpartum=false;	
	/**
	 * Starts as an empty list. The getter returns this same list, so a caller's edits change this
	 * object, and setMedicines may replace it with null.
	 */
	private List<String> medicines=new ArrayList<String>();
	public FemaleSituation()
	{
		
	}
	public boolean getPregnant() {
		return pregnant;
	}
	public void setPregnant(boolean pregnant) {
		this.pregnant = pregnant;
	}

	public int getChildNumber() {
		return childNumber;
	}
	public void setChildNumber(int childNumber) {
		this.childNumber = childNumber;
	}
	public boolean getMenopause() {
		return menopause;
	}
	public void setMenopause(boolean menopause) {
		this.menopause = menopause;
	}
	public boolean getCaesarean() {
		return caesarean;
	}
	public void setCaesarean(boolean caesarean) {
		this.caesarean = caesarean;
	}
	public boolean getPostpartum() {
		return postpartum;
	}
	public void setPostpartum(boolean postpartum) {
		this.postpartum = postpartum;
	}
	public List<String> getMedicines() {
		return medicines;
	}
	public void setMedicines(List<String> medicines) {
		this.medicines = medicines;
	}
}
