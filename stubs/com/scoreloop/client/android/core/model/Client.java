/* Stand-in for the Scoreloop SDK: opens the session of the user named by -Dscoreloop.user. */
package com.scoreloop.client.android.core.model;

import android.content.Context;

public class Client {
	public Client(Context context, String gameId, String secret) {
		Session.current = new Session(Server.login(System.getProperty("scoreloop.user", "player")));
	}
}
