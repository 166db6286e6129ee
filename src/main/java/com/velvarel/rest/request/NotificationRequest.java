/*
 * Holds three calls that go through the service from getService(). Weather reads weather data,
 * UpdateLocation sends a Location, and Notifications reads the notifications of one type. The two
 * reads carry cache keys, while the location write returns null.
 */
package com.velvarel.rest.request;

import com.velvarel.data.common.Model;
import com.velvarel.data.pojo.Location;
import com.velvarel.data.pojo.WeatherInfo;
import com.velvarel.data.rest.RestNotification;

/**
 * Notification, weather and location requests.
 *
 */
public class NotificationRequest {

    /**
     * Request for weather information
     */
    public static class Weather extends VelvarelRequest<WeatherInfo.RestResponse> {

        public Weather(){
            super(WeatherInfo.RestResponse.class);
        }

        @Override
        public WeatherInfo.RestResponse loadDataFromNetwork() throws Exception {
            return getService().getWeather();
        }

        @Override
        public String getCacheKey() {
            // Weather takes no inputs, so one fixed key covers every fetch, and the location is
            // not part of it.
            return "notifications.weather";
        }
    }

    /**
     * This request allows the service to adjust their response according to
     * a specific location.
     */
    public static class UpdateLocation extends VelvarelRequest<Model.RestResponse>{

        Location location;

        public UpdateLocation(final Location location){
            super(Model.RestResponse.class);
            this.location = location;
        }

        @Override
        public Model.RestResponse loadDataFromNetwork() throws Exception {
            return getService().updateUserLocation(location);
        }

        @Override
        public String getCacheKey() {
            // The location update changes server state and so offers no cache key.
            return null;
        }
    }

    /**
     * Request for notifications of the given type, such as WELCOME.
     */
    public static class Notifications extends VelvarelRequest<RestNotification.RestResponse> {

        /**
         * A predefined type value; passing it gives the key
         * "notifications.getnotifications.WELCOME".
         */
        public final static String WELCOME = "WELCOME";

        String type;

        public Notifications(final String type){
            super(RestNotification.RestResponse.class);
            this.type = type;
        }

        @Override
        public RestNotification.RestResponse loadDataFromNetwork() throws Exception {
            return getService().getNotifications(type);
        }

        @Override
        public String getCacheKey() {
            // The type is appended after the last dot, so each type gets its own key. A null type
            // yields the suffix "null".
            return "notifications.getnotifications."+type;
        }
    }
}
