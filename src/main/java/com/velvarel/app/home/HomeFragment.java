/*
 * Drives the home screen. It picks one of two backgrounds at random, fetches a greeting, reports
 * the last known location and then shows the weather, and lets the user resume a session or open
 * the rating screen. All server calls go through the activity's spice manager. The greeting,
 * location and weather requests pass a cache key and a duration, so repeats within that window may
 * be answered from cache. Weather is requested only from the location callback, so with no last
 * known location no weather appears.
 */
package com.velvarel.app.home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Views;

import com.octo.android.robospice.request.SpiceRequest;

import com.velvarel.app.R;
import com.velvarel.app.session.SessionConstants;
import com.velvarel.app.session.exercises.SessionExercisesActivity;
import com.velvarel.app.session.summary.SessionSummaryActivity;
import com.velvarel.app.tour.TourActivity;
import com.velvarel.core.dialogs.WFragmentDialog;
import com.velvarel.core.enums.Weather;
import com.velvarel.core.fragments.BaseFragment;
import com.velvarel.core.rest.RequestHandler;
import com.velvarel.core.rest.impl.BasicErrorHandler;
import com.velvarel.core.utils.ViewUtils;
import com.velvarel.core.views.widget.WImageView;
import com.velvarel.core.views.widget.WTextView;
import com.velvarel.data.common.Model;
import com.velvarel.data.pojo.Session;
import com.velvarel.data.pojo.WeatherInfo;
import com.velvarel.data.rest.RestNotification;
import com.velvarel.rest.request.NotificationRequest;
import com.velvarel.rest.request.SessionRequest;

import java.util.Random;

public class HomeFragment extends BaseFragment implements SessionConstants
{
	/**
	 * These fields are set by Views.inject in onCreateView and are read later by the asynchronous
	 * request callbacks.
	 */
	@InjectView(R.id.home_imageViewTemp) ImageView mTempIcon;
	@InjectView(R.id.home_textViewTemp) WTextView mTempText;
	@InjectView(R.id.home_textViewGreeting) WTextView mGreetingText;
	@InjectView(R.id.home_weatherFrame) View mWeatherFrame;
	@InjectView(R.id.home_bg_imageView) ImageView mBackground;
	@InjectView(R.id.buttonFeel) WImageView mFeelButton;

	@Override
	public void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView (LayoutInflater inflater,
	                          ViewGroup container,
	                          Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.home_fragment, container, false);
		Views.inject(this, rootView);
		// A new Random on each inflation gives an even chance of either background, so the picture
		// can change each time the view is rebuilt, for example on return from the back stack.
		Random random = new Random();
		if (random.nextBoolean())
		{
			mBackground.setImageResource(R.drawable.home_bg_him);
		}
		else
		{
			mBackground.setImageResource(R.drawable.home_bg_her);
		}
		return rootView;
	}

	@Override
	public void onActivityCreated (Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Runs once the activity exists. Both methods use getBaseActivity() or getActivity(), and
		// they fill views that were already injected in onCreateView.
		showGreeting();
		updateLocation();
	}

	@OnClick(R.id.home_buttonGoToSession)
	public void retrieveCurrentSession (WTextView textView)
	{
		// No cache key or duration is passed to execute, so each tap asks the server again.
		SessionRequest.Current currentSessionRequest = new SessionRequest.Current();
		RequestHandler<Session.RestResponse> requestHandler = new RequestHandler.Builder<Session.RestResponse>().activity(getBaseActivity())
																								 .ignoreNotifications(true)
																								 .request(currentSessionRequest)
																								 .listener(
																									 new RequestHandler.RestListener<Session.RestResponse>() {
																										 @Override
																										 public void onSuccess (Session.RestResponse data)
																										 {
																											 // Status 203 is treated as an expired session and
																											 // 200 as a session still in progress. Any other
																											 // successful status does nothing.
																											 if (data.getRestInfo().getStatus() == 203) { sessionFound(data, true); }
																											 else if (data.getRestInfo().getStatus() == 200) { sessionFound(data, false); }
																										 }
																									 })
																								 .errorHandler(new BasicErrorHandler(getBaseActivity(), currentSessionRequest) {
																									 // A not-found reply means there is no current
																									 // session, so the user is sent to the tour.
																									 @Override
																									 public void handleNotFoundError ()
																									 {
																										 noSession();
																									 }
																								 })
																								 .create();
		getBaseActivity().getSpiceManager().execute(currentSessionRequest, requestHandler);
	}

	@OnClick(R.id.buttonFeel)
	void tellMeHowYouFeel (View vFeelButton)
	{
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		// The order is enter, exit, popEnter, popExit: the first two animate this replace, and the
		// last two animate the back-stack pop.
		ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_out_left);
		// addToBackStack lets FeelFragment's popBackStack and the back button restore this
		// fragment.
		ft.replace(R.id.w_fragment_container, new FeelFragment()).addToBackStack(null).commit();
	}

	@Override
	public void onResume ()
	{
		// A session dialog left over from an earlier visit is found by the "home_dialog" tag that
		// sessionFound uses and is dismissed when the fragment resumes, for example after
		// returning from the tour or a session activity.
		DialogFragment dialogFragment = (DialogFragment) getFragmentManager().findFragmentByTag("home_dialog");
		if (dialogFragment != null) { dialogFragment.dismiss(); }
		super.onResume();
	}

	private void noSession ()
	{
		Intent intent = new Intent(getActivity(), TourActivity.class);
		getActivity().startActivity(intent);
	}

	private void sessionFound (final Session.RestResponse data, boolean bExpired)
	{
		// Holds the settings shared by both dialogs: cancelable, an alert icon, and a negative
		// button that opens the tour through noSession.
		WFragmentDialog.Builder dialogBuilder = new WFragmentDialog.Builder().cancelable(true)
																			  .cancelableOnTouchOutside(true)
																			  .icon(R.drawable.w_dialog_ic_alert)
																			  .negativeClickListener(
																				   new android.content.DialogInterface.OnClickListener() {
																					   @Override
																					   public void onClick (DialogInterface dialog, int which)
																					   {
																						   noSession();
																					   }
																				   });
		WFragmentDialog dialog;
		// For an expired session, the positive button opens the exercises with VALUATING true.
		// Otherwise it opens the summary with VALUATING false.
		if (bExpired)
		{
			dialog = dialogBuilder.title("Ha pasado mucho tiempo")
								  .message("Los ejercicios que tienes han sido diseñados hace demasiado tiempo.\nTe recomendamos que pidas unos nuevos adaptados para este momento. \nValórala si la hiciste y quieres que la tengamos en cuenta.")
								  .postivetext("Valorar")
								  .negativeText("Pedir nueva")
								  .positiveClickListener(new android.content.DialogInterface.OnClickListener() {
									  @Override
									  public void onClick (DialogInterface dialog, int which)
									  {
										  dialog.cancel();
										  Intent intent = new Intent(getBaseActivity(), SessionExercisesActivity.class);
										  intent.putExtra(VALUATING, true);
										  // The session payload is passed to the next activity as
										  // its toString() text under SESSION_KEY.
										  intent.putExtra(SESSION_KEY, data.getPayLoad().toString());
										  getBaseActivity().startActivity(intent);
									  }
								  })
								  .create();
		}
		else
		{
			dialog = dialogBuilder.title("Ya has empezado")
								  .message("Aún no has acabado tus ejercicios, ¿Quieres continuar con ellos? ")
								  .postivetext("Continuar")
								  .negativeText("Pedir nuevos")
								  .positiveClickListener(new android.content.DialogInterface.OnClickListener() {
									  @Override
									  public void onClick (DialogInterface dialog, int which)
									  {
										  dialog.cancel();
										  Intent intent = new Intent(getBaseActivity(), SessionSummaryActivity.class);
										  intent.putExtra(VALUATING, false);
										  intent.putExtra(SESSION_KEY, data.getPayLoad().toString());
										  getBaseActivity().startActivity(intent);
									  }
								  })
								  .create();
		}
		// This tag is the one onResume looks up to dismiss the dialog.
		dialog.show(getFragmentManager(), "home_dialog");
	}

	private void showGreeting ()
	{
		// Normal priority, above the version check in HomeActivity.
		NotificationRequest.Notifications notificationsRequest = new NotificationRequest.Notifications("WELCOME");
		notificationsRequest.setPriority(SpiceRequest.PRIORITY_NORMAL);
		RequestHandler<RestNotification.RestResponse> notificationsHandler = new RequestHandler.Builder<RestNotification.RestResponse>().activity(
																																			 getBaseActivity())
																																	 .request(notificationsRequest)
																																	 .ignoreLoading(true)
																																	 .listener(
																																		 new RequestHandler.RestListener<RestNotification.RestResponse>() {
																																			 @Override
																																			 public void onSuccess (RestNotification.RestResponse data)
																																			 {
																																				 // Shows the text of the first notification in the
																																				 // payload and fades the greeting in over 1000 ms.
																																				 mGreetingText.setText(data.getPayLoad().get(0).getText());
																																				 ViewUtils.animateVisible(mGreetingText, 1000);
																																			 }
																																		 })
																																	 .create();
		// Passing the cache key with HOUR_IN_MILLIS lets a greeting up to one hour old be reused
		// instead of fetched again.
		getBaseActivity().getSpiceManager().execute(notificationsRequest, notificationsRequest.getCacheKey(), DateUtils.HOUR_IN_MILLIS, notificationsHandler);
	}

	private void updateLocation ()
	{
		LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
		// Providers are tried in the order network, GPS, passive, and the first non-null last
		// known fix is used. No fresh fix is requested.
		Location androidLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (androidLocation == null) { androidLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER); }
		if (androidLocation == null) { androidLocation = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER); }
		if (androidLocation != null)
		{
			com.velvarel.data.pojo.Location location = new com.velvarel.data.pojo.Location();
			location.setLatitude(androidLocation.getLatitude());
			location.setLongitude(androidLocation.getLongitude());
			NotificationRequest.UpdateLocation updateLocationRequest = new NotificationRequest.UpdateLocation(location);
			RequestHandler<Model.RestResponse> updateLocationHandler = new RequestHandler.Builder<Model.RestResponse>().activity(getBaseActivity())
																														.request(updateLocationRequest)
																														.ignoreLoading(true)
																														.listener(
																															new RequestHandler.RestListener<Model.RestResponse>() {
																																@Override
																																public void onSuccess (Model.RestResponse data)
																																{
																																	// The reply can arrive after the fragment has been
																																	// detached. In that case getWeather is skipped,
																																	// since it needs getBaseActivity().
																																	if (getActivity() != null) { getWeather(); }
																																}
																															})
																														.create();
			// The location update is cached for four hours under the request's own cache key.
			getBaseActivity().getSpiceManager().execute(updateLocationRequest, updateLocationRequest.getCacheKey(), DateUtils.HOUR_IN_MILLIS * 4, updateLocationHandler);
		}
	}

	/**
	 * Called only from the location callback in this class. It fills in the temperature and icon
	 * and fades the weather frame in over 1000 ms.
	 */
	public void getWeather ()
	{
		NotificationRequest.Weather weatherRequest = new NotificationRequest.Weather();
		RequestHandler<WeatherInfo.RestResponse> weatherRequestHandler = new RequestHandler.Builder<WeatherInfo.RestResponse>().activity(getBaseActivity())
																																.request(weatherRequest)
																																.ignoreLoading(true)
																																.listener(
																																		new RequestHandler.RestListener<WeatherInfo.RestResponse>() {
																																			@Override
																																			public void onSuccess (WeatherInfo.RestResponse data)
																																			{
																																				// A null payload leaves the weather frame untouched.
																																				if (data.getPayLoad() != null)
																																				{
																																					Weather velvarelWeather = Weather.fromString(data.getPayLoad().getStatus());
																																					// Formats to one decimal in the default locale. For
																																					// example, 21.46 shows as "21.5º" where the locale
																																					// uses a dot.
																																					mTempText.setText(String.format("%.1fº", data.getPayLoad().getTemperature()));
																																					// The icon's drawable comes from the Weather value
																																					// parsed from the payload's status text.
																																					mTempIcon.setImageDrawable(getBaseActivity().getResources().getDrawable(velvarelWeather.getDrawableId()));
																																					ViewUtils.animateVisible(mWeatherFrame, 1000);
																																				}
																																			}
																																		})
																																.create();
		// Weather results can be served from cache for up to four hours.
		getBaseActivity().getSpiceManager().execute(weatherRequest, weatherRequest.getCacheKey(), DateUtils.HOUR_IN_MILLIS * 4, weatherRequestHandler);
	}

}
