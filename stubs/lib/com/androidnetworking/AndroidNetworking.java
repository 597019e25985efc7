/*
 * Stand-in for AndroidNetworking of Fast Android Networking (com.amitshekhar.android:android-networking),
 * which no registry here serves. Only what the app calls: a POST request builder.
 */
package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

public class AndroidNetworking {

    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }
}
