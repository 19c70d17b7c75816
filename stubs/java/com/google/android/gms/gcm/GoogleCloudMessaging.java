/*
 * Stand-in for the push service, which cannot be had here: register hands out a new registration
 * id for the sender, and no message is ever pushed.
 */
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging();
	}

	public String register(String senderId) throws IOException {
		return senderId + ":" + UUID.randomUUID();
	}
}
