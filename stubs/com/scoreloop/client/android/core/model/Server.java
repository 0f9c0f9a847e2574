/*
 * Stand-in for the Scoreloop server: users, balances, buddies, scores, challenges and messages,
 * kept in memory for the life of the process. The controllers call it when a request "arrives".
 */
package com.scoreloop.client.android.core.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Server {
	public static final int OK = 0, LOGIN_TAKEN = 1, EMAIL_TAKEN = 2, EMAIL_INVALID = 3;

	static class Acct {
		int id, balance = 1000, won, lost;
		String login, email;
		final Set<Integer> buddies = new HashSet<Integer>();
	}

	private static final List<Acct> accts = new ArrayList<Acct>();
	private static final List<Score> scores = new ArrayList<Score>();
	private static final List<Challenge> challenges = new ArrayList<Challenge>();
	private static final List<Object[]> messages = new ArrayList<Object[]>();

	private Server() {
	}

	/* The user of that login, made on first use. */
	static User login(String login) {
		for (Acct a : accts)
			if (a.login.equals(login))
				return refresh(new User(a.id));
		Acct a = new Acct();
		a.id = accts.size() + 1;
		a.login = login;
		accts.add(a);
		return refresh(new User(a.id));
	}

	static Acct acct(User u) {
		return accts.get(u.id - 1);
	}

	private static User fresh(User u) {
		return u == null ? null : refresh(new User(u.id));
	}

	/* Copies the server's login, email and record into the client's user. */
	public static User refresh(User u) {
		Acct a = acct(u);
		u.login = a.login;
		u.email = a.email;
		u.detail = new UserDetail(a.won, a.lost);
		return u;
	}

	public static void logIn() {
		Session.current.authenticated = true;
		refresh(Session.current.getUser());
	}

	private static boolean held(User me, String login, String email) {
		for (Acct a : accts)
			if (a.id != me.id && (login != null && login.equals(a.login) || email != null && email.equals(a.email)))
				return true;
		return false;
	}

	public static int update(User me, String login, String email) {
		if (email != null && email.length() == 0)
			email = null;
		if (held(me, login, null))
			return LOGIN_TAKEN;
		if (held(me, null, email))
			return EMAIL_TAKEN;
		if (email != null && email.indexOf('@') < 0)
			return EMAIL_INVALID;
		acct(me).login = login;
		acct(me).email = email;
		return OK;
	}

	public static void addBuddy(User me, User buddy) {
		acct(me).buddies.add(buddy.id);
	}

	private static int mode(Score s) {
		return s.getMode() == null ? 0 : s.getMode();
	}

	public static void submit(User me, Score s) {
		s.user = fresh(me);
		scores.add(s);
	}

	/* Best score per user of that mode and list, best first. */
	public static List<Score> scores(Integer mode, SearchList list, User me) {
		Set<Integer> buddies = acct(me).buddies;
		Map<Integer, Score> best = new HashMap<Integer, Score>();
		for (Score s : scores) {
			int id = s.user.id;
			if (mode(s) == mode && (list != SearchList.BUDDIES || id == me.id || buddies.contains(id))) {
				Score b = best.get(id);
				if (b == null || s.getResult() > b.getResult())
					best.put(id, s);
			}
		}
		List<Score> out = new ArrayList<Score>();
		for (Score s : best.values()) {
			Score c = new Score(s.getResult(), s.context);
			c.setMode(s.getMode());
			c.user = fresh(s.user);
			out.add(c);
		}
		out.sort((a, b) -> b.getResult().compareTo(a.getResult()));
		return out;
	}

	private static Challenge copy(Challenge f, Challenge t) {
		t.id = f.id;
		t.stake = f.stake;
		t.contender = fresh(f.contender);
		t.contestant = fresh(f.contestant);
		t.winner = fresh(f.winner);
		t.contenderScore = f.contenderScore;
		t.contestantScore = f.contestantScore;
		t.mode = f.mode;
		t.direct = f.direct;
		t.accepted = f.accepted;
		t.rejected = f.rejected;
		t.complete = f.complete;
		return t;
	}

	private static Challenge held(Challenge c) throws Exception {
		if (c.id < 1 || c.id > challenges.size())
			throw new Exception("no such challenge");
		return challenges.get(c.id - 1);
	}

	/* Open challenges of others and direct ones waiting for me. */
	public static List<Challenge> open(User me) {
		List<Challenge> out = new ArrayList<Challenge>();
		for (Challenge h : challenges)
			if (h.isOpen() && h.contender.id != me.id || h.isAssigned() && h.contestant.id == me.id)
				out.add(copy(h, new Challenge(h.stake)));
		return out;
	}

	public static void accept(Challenge c, User me) throws Exception {
		Challenge h = held(c);
		if (h.accepted || h.rejected)
			throw new Exception("challenge taken");
		if (acct(me).balance < h.stake.getAmount())
			throw new Exception("balance too low");
		h.contestant = fresh(me);
		h.accepted = true;
		copy(h, c);
	}

	public static void reject(Challenge c) throws Exception {
		held(c).rejected = true;
		copy(held(c), c);
	}

	/* A new challenge is made with my score; an accepted one is completed by it. */
	public static void submit(Challenge c, Score s, User me) throws Exception {
		s.user = fresh(me);
		if (c.id == 0) {
			Challenge h = copy(c, new Challenge(c.stake));
			h.id = challenges.size() + 1;
			h.contender = s.user;
			h.contenderScore = s;
			h.mode = s.getMode();
			h.direct = c.contestant != null;
			challenges.add(h);
			copy(h, c);
			return;
		}
		Challenge h = held(c);
		if (!h.accepted || h.complete || h.contestant.id != me.id)
			throw new Exception("challenge not accepted");
		h.contestantScore = s;
		h.complete = true;
		boolean beaten = s.getResult() > h.contenderScore.getResult();
		Acct w = acct(beaten ? h.contestant : h.contender), l = acct(beaten ? h.contender : h.contestant);
		w.balance += h.stake.getAmount();
		l.balance -= h.stake.getAmount();
		w.won++;
		l.lost++;
		h.winner = fresh(beaten ? h.contestant : h.contender);
		copy(h, c);
	}

	public static void post(User me, String text) throws Exception {
		if (text == null || text.trim().length() == 0)
			throw new Exception("empty message");
		messages.add(new Object[] { me.id, text });
	}
}
