/* Stand-in for the Scoreloop SDK: a user as the client sees it; the server's id is its identity. */
package com.scoreloop.client.android.core.model;

public class User {
	final int id;
	String login, email;
	UserDetail detail;

	User(int id) {
		this.id = id;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getDisplayName() {
		return login;
	}

	public UserDetail getDetail() {
		return detail;
	}

	public boolean equals(Object o) {
		return o instanceof User && ((User) o).id == id;
	}

	public int hashCode() {
		return id;
	}
}
