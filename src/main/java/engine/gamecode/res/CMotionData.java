/*
 * Fixed animation tables, each row three ints, plus constants that name role states and title
 * screens; callers read the arrays directly.
 */
package engine.gamecode.res;

public class CMotionData {
	public static final int ROLE_STAY_L=0;
	public static final int ROLE_WALK_L=1;
	public static final int ROLE_STAY_R=2;
	public static final int ROLE_WALK_R=3;
	public static final int ROLE_WALK_D=4;//向下走
	public static final int ROLE_WALK_U=5;//向上走
	/**
	 * In each row the third value equals the ROLE_ constant of that row's index, so row
	 * ROLE_WALK_R reads {16, 14, 3}.
	 */
	public static final int[][] mo_role= {
			{ 0, 2, ROLE_STAY_L },{ 1, 14, ROLE_WALK_L },{ 15, 2, ROLE_STAY_R },{ 16, 14, ROLE_WALK_R },{ 30, 10, ROLE_WALK_D },{ 40, 10, ROLE_WALK_U } 
			};
	public static final int[][] mo_roleCatch= {
			{ 0, 1, 0 },{ 1, 1, 1 } 
		};
	public static final int[][] mo_hint= {
			{ 0, 1, 0 },{ 1, 1, 1 },{ 2, 1, 2 } 
		};
	public static final int[][] mo_map= {
			{ 0, 1, 0 },{ 1, 1, 1 },{ 2, 1, 2 },{ 3, 1, 3 },{ 4, 1, 4 },
			{ 5, 1, 5 },{ 6, 1, 6 },{ 7, 1, 7 },{ 8, 1, 8 },{ 9, 1, 9 } 
		}; 
	/**
	 * The first value advances by the second in every row, so the thirteen rows cover 0 to 25
	 * without gaps, matching the 26 bitmaps CResources.item holds.
	 */
	public static final int[][] mo_item= {
			{ 0, 2, 0 },{ 2, 2, 1 },{ 4, 2, 2 },{ 6, 2, 3 },{ 8, 2, 4 },
			{ 10, 2, 5 },{ 12, 2, 6 },{ 14, 2, 7 },{ 16, 2, 8 },{ 18, 2, 9 },
			{ 20, 2, 10 },{ 22, 2, 11 },{ 24, 2, 12 } 
		};	
	public static final int[][] mo_itemMission= {
			{ 0, 1, 0 },{ 1, 1, 1 },{ 2, 1, 2 },{ 3, 1, 3 },{ 4, 1, 4 },
			{ 5, 1, 5 },{ 6, 1, 6 },{ 7, 1, 7 },{ 8, 1, 8 },{ 9, 1, 9 },
			{ 10, 1, 10 },{ 11, 1, 11 },{ 12, 1, 12 },{ 13, 1, 13 } 
		};	
	public static final int TITLE_ZH_NAME=0;
	public static final int TITLE_LEVEL_UP=1;
	public static final int TITLE_PAUSE=2;	
	public static final int TITLE_EN_NAME=3;	
	public static final int TITLE_OVER=4;	
	/**
	 * Unlike the other tables this one is not final, so code may replace its rows at run time.
	 */
	public static int[][] mo_btn= {
			{ 0, 1, 0 },{ 1, 1, 1 }
		};	
	
	public static final int[][] mo_num= {
			{ 0, 1, 0 },{ 1, 1, 1 },{ 2, 1, 2 },{ 3, 1, 3 },{ 4, 1, 4 },
			{ 5, 1, 5 },{ 6, 1, 6 },{ 7, 1, 7 },{ 8, 1, 8 },{ 9, 1, 9 }
		};
	
}
