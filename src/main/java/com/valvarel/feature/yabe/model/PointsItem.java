package com.valvarel.feature.yabe.model;

import java.io.Serializable;

/**
 * 积分账单中的一条记录：score 为本次增减的积分
 */
public class PointsItem implements Serializable {
	public String user_id;
	public int action_id;
	public String action_name;
	public String score;
	public String create_time;
}
