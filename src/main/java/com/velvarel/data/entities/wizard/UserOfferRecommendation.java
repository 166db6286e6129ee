/*
 * Empty Model subclass with only a no-argument constructor; it carries no data of its own.
 */
package com.velvarel.data.entities.wizard;

import com.velvarel.data.common.Model;

/**
 * Offer recommendation part of the profile. No fields are read by the app.
 */
public class UserOfferRecommendation extends Model{

	public UserOfferRecommendation()
	{
		
	}
}
