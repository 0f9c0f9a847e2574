/* Stand-in for the Scoreloop SDK: loads, updates and befriends users. */
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Server;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.User;

public class UserController extends RequestController {
	static class Refused extends Exception {
		final int why;

		Refused(int why) {
			super("refused: " + why);
			this.why = why;
		}
	}

	private User user;

	public UserController(RequestControllerObserver observer) {
		super(observer);
	}

	public void setUser(User u) {
		user = u;
	}

	public User getUser() {
		return user != null ? user : Session.getCurrentSession().getUser();
	}

	public void loadUser() {
		send(() -> Server.logIn());
	}

	public void requestUserDetail() {
		final User u = getUser();
		send(() -> Server.refresh(u));
	}

	public void updateUser() {
		final User u = getUser(), me = Session.getCurrentSession().getUser();
		final String login = u.getLogin(), email = u.getEmail();
		send(() -> {
			int why = Server.update(me, login, email);
			Server.refresh(me);
			if (why != Server.OK)
				throw new Refused(why);
		});
	}

	public void addAsBuddy() {
		final User u = getUser(), me = Session.getCurrentSession().getUser();
		send(() -> Server.addBuddy(me, u));
	}

	void fail(Exception e) {
		if (!(e instanceof Refused && observer instanceof UserControllerObserver)) {
			super.fail(e);
			return;
		}
		UserControllerObserver o = (UserControllerObserver) observer;
		int why = ((Refused) e).why;
		if (why == Server.LOGIN_TAKEN)
			o.onUsernameAlreadyTaken(this);
		else if (why == Server.EMAIL_TAKEN)
			o.onEmailAlreadyTaken(this);
		else
			o.onEmailInvalidFormat(this);
	}
}
