/* Stand-in for the Scoreloop SDK: loads pages of the best scores. */
package com.scoreloop.client.android.core.controller;

import java.util.ArrayList;
import java.util.List;

import com.scoreloop.client.android.core.model.Range;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.SearchList;
import com.scoreloop.client.android.core.model.Server;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.User;

public class ScoresController extends RequestController {
	private SearchList searchList;
	private Integer mode = 0;
	private Range range = new Range(0, 25), loaded;
	private List<Score> scores = new ArrayList<Score>();
	private int total;

	public ScoresController(RequestControllerObserver observer) {
		super(observer);
	}

	public void setSearchList(SearchList l) {
		searchList = l;
	}

	public SearchList getSearchList() {
		return searchList != null ? searchList : Session.getCurrentSession().getScoreSearchLists().get(0);
	}

	public void setMode(Integer mode) {
		this.mode = mode;
	}

	public Integer getMode() {
		return mode;
	}

	public void setRange(Range r) {
		range = r;
	}

	public Range getLoadedRange() {
		return loaded;
	}

	public void loadRange() {
		load(range, null);
	}

	public void loadPreviousRange() {
		load(new Range(Math.max(0, range.getLocation() - range.getLength()), range.getLength()), null);
	}

	public void loadNextRange() {
		load(new Range(range.getLocation() + range.getLength(), range.getLength()), null);
	}

	/* The page that holds the user's score, or the first page. */
	public void loadRangeForUser(User u) {
		load(range, u);
	}

	private void load(final Range r, final User u) {
		final Integer m = mode;
		final SearchList l = getSearchList();
		final User me = Session.getCurrentSession().getUser();
		send(() -> {
			List<Score> all = Server.scores(m, l, me);
			int len = r.getLength(), at = u == null ? r.getLocation() : 0;
			for (int i = 0; u != null && i < all.size(); i++)
				if (u.equals(all.get(i).getUser()))
					at = i / len * len;
			range = loaded = new Range(at, len);
			total = all.size();
			scores = new ArrayList<Score>(all.subList(Math.min(at, total), Math.min(at + len, total)));
		});
	}

	public List<Score> getScores() {
		return scores;
	}

	public boolean hasPreviousRange() {
		return loaded != null && loaded.getLocation() > 0;
	}

	public boolean hasNextRange() {
		return loaded != null && loaded.getLocation() + loaded.getLength() < total;
	}
}
