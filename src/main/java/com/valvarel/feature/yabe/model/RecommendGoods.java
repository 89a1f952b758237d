/*
 * Plain holder for one recommended goods entry: title, picture, price and target link.
 */
package com.valvarel.feature.yabe.model;

public class RecommendGoods {
	public String title;
	public String pic_url;
	public int price;
	public String target_url;
}
