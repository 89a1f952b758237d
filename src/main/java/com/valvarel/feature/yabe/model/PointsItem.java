package com.valvarel.feature.yabe.model;

import java.io.Serializable;

/**
 * One entry of the points bill: score is the points gained or spent
 */
public class PointsItem implements Serializable {
	public String user_id;
	public int action_id;
	public String action_name;
	public String score;
	public String create_time;
}
