/*
 * Gathers static helpers for the app's REST calls and input checks. newUser checks connectivity
 * through isConnected, turns the User into a JSON body with toJsonObject and posts it with a Basic
 * authorization header from encoding; a failed reply becomes an exception carrying the server's
 * message. toJsonObject, getQueryString and getFields read an object's declared fields by
 * reflection, so they see only fields declared in its own class. No method keeps state between
 * calls.
 */
package com.rennerel.mobile.rest;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANResponse;
import com.androidnetworking.common.Priority;
import com.google.gson.Gson;
import com.rennerel.mobile.R;
import com.rennerel.mobile.model.Result;
import com.rennerel.mobile.model.User;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.Base64;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public class Api {

    /**
     * executeForObject waits for the reply on the calling thread, so the caller blocks for the
     * whole round trip.
     */
    public static User newUser(Activity activity, User client) throws Exception {
        User data = new User();
        // Fails before any body is built when neither mobile data nor Wi-Fi reports a connected
        // state.
        if (!isConnected(activity))
            throw new Exception("Kindly connect to the internet to continue using this application!");

        JSONObject body = Api.toJsonObject(client);

        ANResponse<User> response =  AndroidNetworking.post(activity.getResources().getString(R.string.url_new_user))
                .addJSONObjectBody(body)
                .addHeaders("Authorization", "Basic " + encoding(activity))
                .setPriority(Priority.HIGH)
                .build()
                .executeForObject(User.class);

        if (response.isSuccess())
            data = response.getResult();
        else
        {
            // On failure the error body is read as a Result, and the server's message becomes the
            // exception text. With no body, as after a connection error, the error's own text does.
            Result result = new Gson().fromJson(response.getError().getErrorBody(), Result.class);
            throw new Exception(result != null ? result.getMessage() : response.getError().getMessage());
        }
        return data;
    }

    private static String encoding(Context context) {
        // java.util.Base64 exists only from Android 8.0 (API 26), so older releases get an empty
        // string instead of encoded credentials.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                Base64.getEncoder().encodeToString(context.getResources().getString(R.string.auth_credentials).getBytes(StandardCharsets.UTF_8))
                : "";
    }


    /**
     * Adds one key per declared field, static ones included. A null value removes the key under
     * org.json, and a value that put rejects, such as a NaN double, is printed and skipped on its
     * own. A private field throws IllegalAccessException out of the method, and a null argument
     * gives an empty object.
     */
    public static JSONObject toJsonObject(Object data) throws IllegalAccessException {
        JSONObject result = new JSONObject();

        if (data != null) {
            Field[] fields = Objects.requireNonNull(data).getClass().getDeclaredFields();

            for (Field field : fields) {
                try {
                    result.put(field.getName(), field.get(data));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Unlike toJsonObject, Gson also writes inherited fields and nested objects, and by default
     * leaves out null and static fields.
     */
    public static String toJsonString(Object data){
        return new Gson().toJson(data);
    }

    /**
     * Starts with "?v=1" so every field can be appended with "&". Fields that are null or print as
     * empty are skipped; values are URL-encoded. For example, name="a", age=3 and city=null give
     * "?v=1&name=a&age=3", in getDeclaredFields order.
     */
    public static String getQueryString(Object data) throws NullPointerException, IllegalAccessException {

        String result = "?v=1";

        if (data != null) {

            Field[] fields = Objects.requireNonNull(data).getClass().getDeclaredFields();

            for (Field field : fields) {

                if (field.get(data) != null)
                    if (!field.get(data).toString().isEmpty())
                        result += "&" + field.getName() + "=" + Uri.encode(field.get(data).toString());

            }
        }
        return result;
    }

    /**
     * A null field value makes requireNonNull throw, which fails the whole call rather than
     * skipping that field; a null table gives an empty map.
     */
    public static HashMap<String, String> getFields(Object table) throws NullPointerException, IllegalAccessException {
        HashMap<String, String> keyValue = new HashMap<String, String>();

        if (table != null) {
            Field[] fields = Objects.requireNonNull(table).getClass().getDeclaredFields();

            for (Field field : fields) {
                keyValue.put(field.getName(), Objects.requireNonNull(field.get(table)).toString());
            }
        }
        return keyValue;
    }

    @SuppressWarnings("deprecation")
    public static boolean isConnected(Context context){
        ConnectivityManager connectivityManager =  (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Either network type may be missing on the device (e.g. no mobile radio)
        NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Only mobile and Wi-Fi count, so a device online through another network type, such as
        // Ethernet, reads as disconnected.
        return
                ((mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED) ||
                (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED));
    }

    /**
     * Accepts whatever Double.parseDouble does: "12.5", "1e3", "NaN" and " 7 " give true, while
     * "abc" and "" give false.
     */
    public static boolean isNumeric(String str) {
        if (str == null)
            return false;

        try {
            Double.parseDouble(str);
        }
        catch(NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    /**
     * Haversine distance in metres on a 6371 km sphere; both latitudes come before both
     * longitudes. For lat 0,0 and lon 0,1: diffLngRadian is 0.017453, val is 7.615e-5, c is
     * 0.017453, and the result is about 111,195 m.
     */
    public static double getDistance(double lat1, double lat2, double lon1, double lon2) {
        int earthRadius = 6371;

        // Difference in latitude in radians
        double diffLatRadian = Math.toRadians(lat2-lat1);

        // Difference in longitude in radians
        double diffLngRadian = Math.toRadians(lon2-lon1);

        double val = Math.sin(diffLatRadian/2)
                * Math.sin(diffLatRadian/2)
                + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2))
                * Math.sin(diffLngRadian/2)
                * Math.sin(diffLngRadian/2);
        double c = 2 * Math.atan2(Math.sqrt(val), Math.sqrt(1-val));

        double distance =  (earthRadius * c) * 1000;

        distance = Math.pow(distance, 2);

        return Math.sqrt(distance);
    }

    /**
     * From Android 8.0 parsing is strict, so "31-02-2021" fails. Older releases use
     * SimpleDateFormat, which is lenient by default and accepts that date by rolling it into
     * March. Null or unparsable input is printed and gives false.
     */
    public static boolean isDate(String date) {

        DateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                LocalDate.parse(date, DateTimeFormatter.ofPattern("dd-MM-uuuu", Locale.US).withResolverStyle(ResolverStyle.STRICT));

            } else {
                sdf.parse(date);
            }
            return true;
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
