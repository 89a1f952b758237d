package com.valvarel.feature.yabe.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A province with its cities
 */
public class ProvinceModel {
	private String name;
	private List<CityModel> cityList = new ArrayList<CityModel>();

	public ProvinceModel(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public List<CityModel> getCityList() {
		return cityList;
	}
}
