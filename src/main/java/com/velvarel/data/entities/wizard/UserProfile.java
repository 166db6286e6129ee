/*
 * Root of the user's wizard answers. It holds an id, a level, a target and the measures, health,
 * experience and offer-recommendation sections. The section getters create an empty section the
 * first time they find it null, so callers can chain calls such as getHealthData().setSmoker(true)
 * without null checks. RestResponse wraps a profile in a RestModel.
 */
package com.velvarel.data.entities.wizard;

import com.google.gson.annotations.Expose;
import com.velvarel.data.common.Model;
import com.velvarel.data.enums.Level;
import com.velvarel.data.enums.Target;
import com.velvarel.data.rest.RestModel;

public class UserProfile extends Model{
	private String userId;
	
	@Expose(serialize=false)
	private Level level;
	private MeasuresData measuresData;
	private HealthData healthData;
	private Experience experience;
	private Target target;	
	private String runningTarget;	
	private UserOfferRecommendation userOfferRecommendation;
	
	
	public UserProfile()
	{
		
	}
	
	public String getUserId() {
		return userId;
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}
	/**
	 * This class has no setter for level, so its methods leave it null.
	 */
	public Level getLevel() {
		return level;
	}
	/**
	 * Each section getter creates the section on first access. After that the section is no longer
	 * null and shows up in the serialised JSON.
	 */
	public MeasuresData getMeasuresData() {
		if(measuresData==null)
			measuresData=new MeasuresData();
		return measuresData;
	}
	public void setMeasuresData(MeasuresData measuresData) {
		this.measuresData = measuresData;
	}
	public HealthData getHealthData() {
		if(healthData==null)
			healthData=new HealthData();
		return healthData;
	}
	public void setHealthData(HealthData healthData) {
		this.healthData = healthData;
	}
	public Experience getExperience() {
		if(experience==null)
			experience=new Experience();
		return experience;
	}
	public void setExperience(Experience experience) {
		this.experience = experience;
	}
	public UserOfferRecommendation getUserOfferRecommendation() {
		if(userOfferRecommendation==null)
			userOfferRecommendation = new UserOfferRecommendation(); 	
		return userOfferRecommendation;
	}
	public void setUserOfferRecommendation(
			UserOfferRecommendation userOfferRecommendation) {
		this.userOfferRecommendation = userOfferRecommendation;
	}

	public Target getTarget() {
		return target;
	}

	public void setTarget(Target target) {
		this.target = target;
	}

	public String getRunningTarget() {
		return runningTarget;
	}

	public void setRunningTarget(String runningTarget) {
		this.runningTarget = runningTarget;
	}
	
	/**
	 * A RestModel typed to carry a UserProfile.
	 */
	public static class RestResponse extends RestModel<UserProfile>{}
}
