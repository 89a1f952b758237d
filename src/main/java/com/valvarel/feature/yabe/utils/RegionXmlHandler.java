package com.valvarel.feature.yabe.utils;

import com.valvarel.feature.yabe.model.CityModel;
import com.valvarel.feature.yabe.model.DistrictModel;
import com.valvarel.feature.yabe.model.ProvinceModel;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses assets/province_data.xml:
 * &lt;province name=".."&gt;&lt;city name=".."&gt;&lt;district name=".." zipcode=".."/&gt;&lt;/city&gt;&lt;/province&gt;
 */
public class RegionXmlHandler extends DefaultHandler {
	private List<ProvinceModel> provinceList = new ArrayList<ProvinceModel>();
	private ProvinceModel province;
	private CityModel city;

	public List<ProvinceModel> getProvinceList() {
		return provinceList;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		String name = attributes.getValue("name");
		if (qName.equals("province")) {
			province = new ProvinceModel(name);
			provinceList.add(province);
		} else if (qName.equals("city")) {
			city = new CityModel(name);
			province.getCityList().add(city);
		} else if (qName.equals("district")) {
			city.getDistrictList().add(new DistrictModel(name, attributes.getValue("zipcode")));
		}
	}
}
