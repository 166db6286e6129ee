/*
 * Declares the Retrofit endpoint contract: each method pairs an HTTP verb and path with a request
 * body, form fields, path or query values, and a RestResponse wrapper type that the converter
 * fills from the reply. The calls block until the reply arrives. VelvarelRestService registers
 * this interface, and RoboSpice requests invoke it on that service's single worker thread instead
 * of calling it from the UI. Non-2xx replies and network failures reach callers as a
 * SpiceException whose cause is a RetrofitError, which RestUtils turns into an ErrorCode or a
 * RestInfo.
 */
package com.velvarel.rest.service;

import com.velvarel.data.common.Model;
import com.velvarel.data.entities.CollectiveFeedbackEntity;
import com.velvarel.data.entities.RegisterExtraEntity;
import com.velvarel.data.entities.RegisterUserEntity;
import com.velvarel.data.entities.SessionFeedbackEntity;
import com.velvarel.data.entities.SessionGenerateEntity;
import com.velvarel.data.entities.TrackingEntity;
import com.velvarel.data.entities.wizard.UserProfile;
import com.velvarel.data.pojo.CollectiveClass;
import com.velvarel.data.pojo.Location;
import com.velvarel.data.pojo.MoreInfo;
import com.velvarel.data.pojo.Partner;
import com.velvarel.data.pojo.Session;
import com.velvarel.data.pojo.User;
import com.velvarel.data.pojo.UserMood;
import com.velvarel.data.pojo.VideoInfo;
import com.velvarel.data.pojo.WeatherInfo;
import com.velvarel.data.rest.RestNotification;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * Retrofit endpoints of the service, relative to the server URL in VelvarelRestService. On this
 * server PUT creates and POST updates, as with /account and /userprofile.
 */
public interface VelvarelRest {


	/**************************************************/
	/*                    ACCOUNT                     */
	/**************************************************/

	@POST("/account")
	Model.RestResponse updateAccount(@Body User user);

	/**
	 * Same path as updateAccount and createAccount; only the verb selects read, update or create.
	 */
	@GET("/account")
	User.RestResponse getAccount();

	/**
	 * Takes the registration entity rather than User and returns the created account as a User
	 * wrapper.
	 */
	@PUT("/account")
	User.RestResponse createAccount(@Body RegisterUserEntity user);

	/**
	 * With the Gson converter a String body is written as a JSON string literal, so the address
	 * goes out in quotes, not as raw text.
	 */
	@PUT("/account/validation")
	Model.RestResponse registerValidatedEmail(@Body String email);

	/**
	 * Same path as registerValidatedEmail, read with GET.
	 */
	@GET("/account/validation")
	Model.RestResponse getValidationEmail();

	/**************************************************/
	/*                     LOGIN                      */
	/**************************************************/

	@GET("/account/logout")
	Model.RestResponse logout();

	/**
	 * Sent as an application/x-www-form-urlencoded body, so the server receives these exact field
	 * names; remember is sent as the int's decimal text.
	 */
	@FormUrlEncoded
	@POST("/account/login")
	User.RestResponse login(@Field("j_username") String j_username,
                            @Field("j_password") String j_password,
                            @Field("remember") int remember,
                            @Field("clientType") String clientType,
                            @Field("clientVersion") String clientVersion, @Field("app") String appName);

	/**************************************************/
	/*                 ACCOUNT INFO                   */
	/**************************************************/

	@PUT("/userextrasportactivities")
	Model.RestResponse putExtraActivity(@Body RegisterExtraEntity extraActivity);

	/**
	 * Takes no location parameter; any location used must come from the server side, such as the
	 * one stored through updateUserLocation.
	 */
	@GET("/userweather")
	WeatherInfo.RestResponse getWeather();

	/**
	 * The id is placed into the {id} segment of the path, URL-encoded by default.
	 */
	@GET("/videos/{id}")
	VideoInfo.RestResponse getVideo(@Path("id") String videoId);

	/**
	 * Tracking events are created with PUT like other creations here.
	 */
	@PUT("/tracks")
	Model.RestResponse putTrackingFeedback(@Body TrackingEntity entity);


	/**************************************************/
	/*                    PROFILE                     */
	/**************************************************/

	@GET("/userprofile")
	UserProfile.RestResponse getProfile();
	
	/**
	 * Update and create share /userprofile and the same body type; the verb alone tells them
	 * apart.
	 */
	@POST("/userprofile")
	Model.RestResponse updateProfile(@Body UserProfile userProfile);

	@PUT("/userprofile")
	Model.RestResponse createProfile(@Body UserProfile userProfile);
	
	/**
	 * The three values go out as query parameters; the app name is sent under the key application,
	 * not app.
	 */
	@GET("/clientstatusversion")
	Model.RestResponse getVersionStatus(@Query("clientType") String clientType, @Query("clientVersion") String clientVersion, @Query("application") String app);

	/**************************************************/
	/*                   INFO ABOUT US                */
	/**************************************************/
	@GET("/statics/aboutus")
	MoreInfo.RestResponse getAboutUs();

    /**
     * The id selects which terms document the server returns through the {id} path segment.
     */
    @GET("/statics/conditionsofuse/{id}")
	MoreInfo.RestResponse getTermsOfUse(@Path("id") String id);

	@GET("/statics/help_mobile")
	MoreInfo.RestResponse getHelp();

	/**********************************************************/
	/*                        CLASSES                         */
	/**********************************************************/
	@GET("/collectiveclasses")
	CollectiveClass.RestResponse getCollectiveClasses();

	/**
	 * Class feedback is posted to /userclasses, not under /collectiveclasses.
	 */
	@PUT("/userclasses")
	Model.RestResponse putCollectiveFeedback(
			@Body CollectiveFeedbackEntity collectiveFeedbackEntity);

	/**********************************************************/
	/*                       PARTNERS                         */
	/**********************************************************/
	@GET("/partners")
	Partner.RestResponse getPartners();

    /**************************************************/
    /*                 SESSION                   */
    /**************************************************/
    
    @POST("/sessions")
    Session.RestResponse postSessionsCreate(@Body SessionGenerateEntity generateEntity);

	/**
	 * Reads the session on the server's current path; putSessionsFeedback writes beneath the same
	 * path.
	 */
	@GET("/sessions/current")
	Session.RestResponse getSessionsCurrent();

    @PUT("/sessions/current/feedback")
    Model.RestResponse putSessionsFeedback(@Body SessionFeedbackEntity feedbackEntity);

	@PUT("/userlocation")
	Model.RestResponse updateUserLocation(@Body Location location);

	/**************************************************/
	/*                   NOTIFICATIONS                */
	/**************************************************/
	@GET("/notifications")
	RestNotification.RestResponse getNotifications(@Query("type") String type);


	/**********************************************************/
	/*                    USER MOOD FEEDBACK                  */
	/**********************************************************/
	@PUT("/usermood")
	Model.RestResponse updateUserMood(@Body UserMood userMood);

	/**
	 * Returns the raw Response, so the caller reads and maps the body itself, for example with
	 * RestUtils.mapResponse and a TypeToken.
	 */
	@GET("/usermood/context")
	Response getUserMood();

}
