/* Stand-in for the Scoreloop SDK: also gets the server's refusals of a user update. */
package com.scoreloop.client.android.core.controller;

public interface UserControllerObserver extends RequestControllerObserver {
	void onUsernameAlreadyTaken(UserController controller);

	void onEmailAlreadyTaken(UserController controller);

	void onEmailInvalidFormat(UserController controller);
}
