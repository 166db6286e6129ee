/*
 * Plain bean with a getter and a setter for each field and an empty public constructor; numbers
 * stay 0, and gender and birthDate stay null until set.
 */
package com.velvarel.data.entities.wizard;

import com.velvarel.data.common.Model;
import com.velvarel.data.enums.Gender;

/**
 * Body measures of the user. birthDate is in DateUtils.DATE_FORMATER form; weight is in kg,
 * height in cm.
 */
public class MeasuresData extends Model{
	private Gender gender;
	private String birthDate;
	/**
	 * A double, so fractions such as 72.5 kg are kept.
	 */
	private double weight;
	/**
	 * Whole centimetres, such as 178.
	 */
	private int height;
	private int heartRate;

	public MeasuresData()
	{
		
	}

	public Gender getGender() {
		return gender;
	}
	public void setGender(Gender gender) {
		this.gender = gender;
	}
	public String getBirthDate() {
		return birthDate;
	}
	public void setBirthDate(String birthDate) {
		this.birthDate = birthDate;
	}
	public double getWeight() {
		return weight;
	}
	public void setWeight(double weight) {
		this.weight = weight;
	}
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public int getHeartRate() {
		return heartRate;
	}
	public void setHeartRate(int heartRate) {
		this.heartRate = heartRate;
	}
}
