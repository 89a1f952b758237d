package com.valvarel.feature.yabe.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A city with its districts/counties
 */
public class CityModel {
	private String name;
	private List<DistrictModel> districtList = new ArrayList<DistrictModel>();

	public CityModel(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public List<DistrictModel> getDistrictList() {
		return districtList;
	}
}
