/*
 * Holds the game's shared constants: board counts, state, message and dialog codes, screen layout
 * positions, timings, menu button label lists, pattern grids and score-server addresses. The
 * non-final statics are gamePos and the three CAGE y fields. initData rewrites gamePos in place
 * using the display's horizontal scale. Code that reads gamePos after that call sees screen-scaled
 * coordinates, and a second call would scale the already-scaled values again.
 */
package engine.data;

import engine.frame.info.CDisplay;

import jalratec.pair.free.cn.R;

public class CData {
	public static final int	H_COUNT	= 8;
	public static final int	V_COUNT	= 8;

	public static final int	COUNT_INIT_STYLE	= 4;
	public static final int	COUNT_CAN_DIS		= 2;

	public static final int	RANDOM_TOTAL	= 700;

	public static final int	TIME_NUM	= 10;
	public static final int	SPD_TIME	= 10;
	public static final int	SPD			= 10;

	public static final int	FULL_TIME		= 412;
	public static final int	SCORE_GET_X		= 10;
	public static final int	SCORE_GET_Y		= 120;
	public static final int	SCORE_GET_SUMX	= 54;
	public static final int	NUM_LEVEL_SUMX	= 100;
	public static final int	TIME_BAR_X		= 33;
	public static final int	TIME_BAR_Y		= 174;

	/**
	 * State codes run from 200 to 218, with 206 unused. The SWITCH (100s), MSG (300s), NEED
	 * (400s), DIALOG (500s) and GM (600s) groups each keep to their own hundred-range, so a code
	 * from one of these groups never equals a code from another.
	 */
	public static final int	GS_GAME			= 200;
	public static final int	GS_INIT			= 201;
	public static final int	GS_LOGO			= 202;
	public static final int	GS_PAUSE		= 203;
	public static final int	GS_OVER			= 204;
	public static final int	GS_MENU			= 205;
	public static final int	GS_LOGO_WAIT	= 207;
	public static final int	GS_MOVE			= 208;
	public static final int	GS_CHECK		= 209;
	public static final int	GS_BOOM			= 210;
	public static final int	GS_MOVE_BACK	= 211;
	public static final int	GS_RESET_BOARD	= 212;
	public static final int	GS_RECHECK		= 213;
	public static final int	GS_CHECK_DIS	= 214;
	public static final int	GS_CLEAR_ALL	= 215;
	public static final int	GS_SHOWCHOOSE	= 216;
	public static final int	GS_LEVELUP		= 217;
	public static final int	GS_SHOW_FIRSTHINT	= 218;

	public static final int	CUR_ROLE_RECTW		= 285;
	public static final int	CUR_ROLE_RECTH		= 240;
	public static final int	CUR_ROLE_RECTX		= 194;
	public static final int	CUR_ROLE_RECTY		= 17;
	public static final int	CUR_ROLE_CENTERX	= 401;
	public static final int	CUR_ROLE_CENTERY	= 120;

	public static final int		READY_GO_TIME	= 500;
	public static final long	TIME_SHOT_WAIT	= 1000L;
	public static final long	TIME_LOGO_SHOW	= 1000L;
	public static final int		ROLE_STAY_TIME	= 2500;

	/**
	 * CURRENT_HEI, 854, is also the value of MENU_END_BTN_Y, CAGE_Y and CAGE_HIDE_Y, so those
	 * positions start level with the layout height.
	 */
	public static final int	CURRENT_WID			= 480;
	public static final int	CURRENT_HEI			= 854;
	public static final int	GM_MARATHON			= 600;
	public static final int	GM_CLASSIC			= 601;
	public static final int	GM_MISSION			= 602;
	public static final int	SPD_X				= 10;
	public static final int	SPD_Y				= 10;
	/** 方向：左 */
	public static final int	DIRECT_LEFT			= 0;
	/** 方向：上 */
	public static final int	DIRECT_UP			= 1;
	/** 方向：右 */
	public static final int	DIRECT_RIGHT		= 2;
	/** 方向：下 */
	public static final int	DIRECT_DOWN			= 3;
	public static final int	BESTSCORE_X			= 8;
	public static final int	BESTSCORE_Y			= 118;
	public static final int	CURSCORE_X			= 100;
	public static final int	CURSCORE_Y			= 118;
	public static final int	ONE_SEC				= 1000;
	public static final int	MENU_BTN_SUMX		= 0;
	public static final int	MENU_BTN_SUMY		= 15;
	public static final int	MENU_BTN_X			= 120;
	public static final int	MENU_BTN_Y			= 285;
	public static final int	MENU_PAD_X			= 84;
	public static final int	MENU_PAD_Y			= 139;
	public static final int	MENU_HEAD_BTN_X		= 168;
	/**
	 * MENU_HEAD_BTN_Y and MENU_TITLE_SUM2PADY are both -139, the negation of MENU_PAD_Y; added to
	 * the pad's y of 139, they give 0.
	 */
	public static final int	MENU_HEAD_BTN_Y		= -139;
	public static final int	MENU_TITLE_SUM2PADX	= 0;
	public static final int	MENU_TITLE_SUM2PADY	= -139;
	public static final int	MENU_END_BTN_X		= 168;
	public static final int	MENU_END_BTN_Y		= 854;
	public static final int	PAUSE2HEAD_X		= 267;
	public static final int	PAUSE2HEAD_Y		= 70;

	public static final int	TIME_VIBRATE		= 30;

	public static final int	SWITCH_CLOSE		= 100;
	public static final int	SWITCH_OPEN			= 101;

	public static final int	CAGE_X				= 20;
	/**
	 * These three are not final, so CAGE_Y can be moved at run time; it starts at CAGE_HIDE_Y, and
	 * CAGE_SHOW_Y of 700 sits 154 above that.
	 */
	public static int		CAGE_Y				= 854;
	public static int		CAGE_SHOW_Y			= 700;
	public static int		CAGE_HIDE_Y			= 854;
	public static final int	CAGE_SPDY			= 10;
	public static final int	CAGE_SHOW_TIME		= 1000;

	public static final int	NEED_SHOW_LOGO		= 400;
	public static final int	NEED_MENU			= 401;
	public static final int	NEED_GAME			= 402;
	public static final int	NEED_EXIT			= 403;

	public static final int	DIALOG_EXIT			= 500;
	public static final int	DIALOG_ID_OPTION	= 501;
	public static final int	DIALOG_ID_BACKMENU	= 502;

	public static final int	TOUCH_OFFSET		= 15;

	/**
	 * Item style codes span 7 to 12 and are declared out of order; EMPTY at 5000 lies far outside
	 * that span, so it cannot match an item style code.
	 */
	public static final int	ITEM_STYLE_QINGWA	= 8;
	public static final int	ITEM_STYLE_ZUANSHI	= 9;
	public static final int	ITEM_STYLE_CHUTOU1	= 10;
	public static final int	ITEM_STYLE_CHUTOU2	= 11;
	public static final int	ITEM_STYLE_MIFENG	= 7;
	public static final int	ITEM_STYLE_CHUTOU3	= 12;
	public static final int	ITEM_STYLE_COUNT	= 7;

	public static final int	EMPTY				= 5000;

	public static final int	LOSS_COUNT			= 3;

	/**
	 * The POS_GAME_ indices 0 to 9 select rows of gamePos, whose rows are listed in the same
	 * order; adding a position means adding both a constant and a row at that index.
	 */
	public static final int	POS_GAME_BGU		= 0;
	public static final int	POS_GAME_BGD		= 1;
	public static final int	POS_GAME_PAUSE		= 2;
	public static final int	POS_GAME_FLOOR		= 3;
	public static final int	POS_GAME_TIME		= 4;
	public static final int	POS_GAME_LEVEL		= 5;
	public static final int	POS_GAME_SCORE		= 6;
	public static final int	POS_GAME_ITEM_MISSION	= 7;
	public static final int	POS_GAME_IM_TXT			= 8;
	public static final int	POS_GAME_ADDSCORE	= 9;

	/**
	 * Base coordinates for the 480-wide layout, overwritten by initData. Most rows hold two
	 * values, but the POS_GAME_TIME row holds three, and initData scales the third as well. Every
	 * value, y included, is multiplied by the horizontal scale.
	 */
	public static int[][]	gamePos = {
		// POS_GAME_BGU
		{
			0, 0
		},
		// POS_GAME_BGD
		{
			0, 695
		},
		// POS_GAME_PAUSE
		{
			7, 72
		},
		// POS_GAME_FLOOR
		{
			0, 211
		},
		// POS_GAME_TIME
		{
			74, 9, 406
		},
		// POS_GAME_LEVEL
		{
			119, 185
		},
		// POS_GAME_SCORE
		{
			328, 120
		},
		// POS_GAME_ITEM_MISSION
		{
			154, 140
		},
		// POS_GAME_IM_TXT
		{
			154, 150
		},
		// POS_GAME_ADDSCORE
		{
			400, 138
		}
		};

	public static final int[][]	timeArr = {
		{
			100
		}
		};

	public static final String	RANK_URL_HEAD	= "http://www.score-board.example:8080/webgame/rank.php";
	/**
	 * Computed once at class initialisation from the head string's length, so it stays in step if
	 * RANK_URL_HEAD is edited.
	 */
	public static final int		RANK_URL_HEAD_COUNT	= RANK_URL_HEAD.length();
	/**
	 * Ends in an open mid= parameter, so a value appended directly to this string becomes that
	 * parameter's value.
	 */
	public static final String	RANK_URL		= RANK_URL_HEAD + "?gid=5&ttt=self&mid=";
	public static final String	SUBMIT_URL		= "http://www.score-board.example:8080/webgame/score_up.php?gid=5";

	public static final String MORE_URL			= "http://www.studio-portal.example:8080/en/m/";
	public static final String MORE_SITE_URL	= "http://www.score-board.example:8080/en/m/";
	
	/**
	 * Kept as one comma-separated string, not an array.
	 */
	public static final String  AD_KEY_WORDS    = "android,game,movie,mp3,sound,music,download,soft,app";

	/**
	 * Menu style codes 0 to 5 overlap the DIRECT_ values 0 to 3, so a bare int cannot tell the two
	 * groups apart without context.
	 */
	public static final int		MENU_STYLE_PASS			= 0;
	public static final int		MENU_STYLE_START		= 1;
	public static final int		MENU_STYLE_PAUSE		= 2;
	public static final int		MENU_STYLE_LOSS			= 3;
	public static final int		MENU_STYLE_OVER			= 4;
	public static final int		MENU_STYLE_MODE			= 5;

	/**
	 * Message codes run without gaps from 300 to 317, eighteen in all.
	 */
	public static final int		MSG_FINISH				= 300;
	public static final int		MSG_PAUSE				= 301;
	public static final int		MSG_INIT_LOGO			= 302;
	public static final int		MSG_INIT_MENU			= 303;
	public static final int		MSG_INIT_GAME			= 304;
	public static final int		MSG_START_RANK			= 305;
	public static final int		MSG_START_SET			= 306;
	public static final int		MSG_START_ABOUT			= 307;
	public static final int		MSG_START_HELP			= 308;
	public static final int		MSG_START_MORE			= 309;
	public static final int		MSG_START_EXIT			= 310;
	public static final int		MSG_SUBMIT				= 311;
	public static final int		MSG_START_CHALLENGE		= 312;
	public static final int		MSG_START_PROFILE		= 313;
	public static final int		MSG_START_POST			= 314;
	public static final int		MSG_EXIT_GAME			= 315;
	public static final int		MSG_HIDEADS             = 316;
	public static final int     MSG_SHOWADS             = 317;

	/**
	 * Android string resource ids for every menu label, eighteen in all; each BTN_ list below
	 * takes a subset of these same ids.
	 */
	public static final int[]	BTN_ALL_STR	= { R.string.menu_start,R.string.menu_rank,R.string.menu_option,R.string.menu_help,
            R.string.menu_about,R.string.menu_more,R.string.menu_exit,R.string.menu_continue,R.string.menu_restart,
            R.string.menu_submit,R.string.menu_resume,R.string.menu_menu,R.string.menu_challenge,R.string.menu_profile,
            R.string.menu_post,R.string.menu_limit,R.string.menu_level,R.string.menu_mission
	};

	/**
	 * List lengths differ, from six ids in BTN_START to two in BTN_PASS and BTN_OVER, so a loop
	 * laying out buttons has to be bounded by each array's own length.
	 */
	public static final int[]	BTN_START	= {
			R.string.menu_start, R.string.menu_rank, R.string.menu_challenge, R.string.menu_profile, R.string.menu_post
					, R.string.menu_option
			};
	public static final int[]	BTN_PASS	= {
			R.string.menu_continue,
					R.string.menu_menu
			};
	public static final int[]	BTN_LOSS	= {
			R.string.menu_restart, R.string.menu_submit,
					R.string.menu_menu
			};
	public static final int[]	BTN_OVER	= {
			R.string.menu_restart,
					R.string.menu_menu
			};
	public static final int[]	BTN_PAUSE	= {
			R.string.menu_resume, R.string.menu_option,
					R.string.menu_menu
			};
	public static final int[]	BTN_MODE	= {
			R.string.menu_limit, R.string.menu_level, R.string.menu_mission, R.string.menu_menu
			};

	/**
	 * Four pattern grids, matching COUNT_INIT_STYLE, each cell holding 0, 1 or 2. style1 is style0
	 * transposed, turning 3 by 6 into 6 by 3, and style3 is style2 transposed, turning 3 by 5 into
	 * 5 by 3. For example, style0 row 1, {1,0,2,2,0,1}, reappears as column 1 of style1.
	 */
	public static final int[][]	style0	= { { 0, 1, 0, 0, 1, 0 }, { 1, 0, 2, 2, 0, 1 }, { 0, 1, 0, 0, 1, 0 } };

	public static final int[][]	style1	= { { 0, 1, 0 }, { 1, 0, 1 }, { 0, 2, 0 }, { 0, 2, 0 }, { 1, 0, 1 }, { 0, 1, 0 } };

	public static final int[][]	style2	= { { 0, 0, 1, 0, 0 }, { 1, 2, 0, 2, 1 }, { 0, 0, 1, 0, 0 } };

	public static final int[][]	style3	= { { 0, 1, 0 }, { 0, 2, 0 }, { 1, 0, 1 }, { 0, 2, 0 }, { 0, 1, 0 } };

	/**
	 * Ten targets, each three times its position counted from one: mission[0] is 3 and mission[9]
	 * is 30.
	 */
	public static final int[]	mission	= { 3, 6, 9, 12, 15, 18, 21, 24, 27, 30 };

	// Scales the base layout positions to the current screen width
	public static void initData() {
		// The inner loop is bounded by each row's own length, so the three-value POS_GAME_TIME row
		// is scaled in full.
		for (int i = 0; i < gamePos.length; i++) {
			for (int j = 0; j < gamePos[i].length; j++) {
				// The cast truncates toward zero: with a scale of 0.75, the POS_GAME_BGD y of 695
				// becomes 521.25 and is stored as 521. Because the result overwrites the base
				// value, a second call would scale 521 again instead of starting from 695.
				gamePos[i][j] = (int) (gamePos[i][j] * CDisplay.getScaleX());
			}
		}
	}

}
