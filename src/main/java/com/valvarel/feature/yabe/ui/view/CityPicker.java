/*
 * Loads a province, city and district hierarchy with postal codes from an XML asset into lookup
 * maps, then drives three linked wheel widgets from it. The constructor inflates the layout, binds
 * the wheels, registers this object as their change listener and then loads data; the wheels must
 * exist before data is loaded into them. A province change refills the city wheel and then the
 * district wheel, a city change refills only the district wheel, and a district change only
 * updates the chosen district and zip. The current choice lives in four string fields that
 * getSelectedRegion copies out.
 */
package com.valvarel.feature.yabe.ui.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.view.LayoutInflater;
import android.view.View;

import com.valvarel.feature.yabe.model.CityModel;
import com.valvarel.feature.yabe.model.DistrictModel;
import com.valvarel.feature.yabe.model.ProvinceModel;
import com.valvarel.feature.yabe.utils.EasyMap;
import com.valvarel.feature.yabe.utils.RegionXmlHandler;
import com.google.wheel.OnWheelChangedListener;
import com.google.wheel.WheelView;
import com.google.wheel.adapters.ArrayWheelAdapter;

import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class CityPicker implements OnWheelChangedListener {
	/**
	 * 所有省
	 */
	protected String[] provinces; // 所有省

	/**
	 * 所有的城市列表
	 */
	protected Map<String, String[]> cityMap = new HashMap<String, String[]>();

	/**
	 * 所有的区县列表
	 */
	protected Map<String, String[]> districtMap = new HashMap<String, String[]>();

	/**
	 * 所有的邮编
	 */
	protected Map<String, String> zipMap = new HashMap<String, String>();

	/**
	 * Current choice, updated by updateCities, updateAreas and onChanged.
	 */
	protected String province = "";

	protected String city = "";

	protected String district = "";

	protected String zip = "";

	private WheelView provinceWheel;
	private WheelView cityWheel;
	private WheelView districtWheel;

	private Context context;
	private View view;
	/**
	 * Read as province, city and district wheel ids, in that order.
	 */
	private int[] wheelIds;

	public CityPicker(Context context, int layoutId, int[] wheelIds) {
		this.context = context;
		view = LayoutInflater.from(context).inflate(layoutId, null);
		this.wheelIds = wheelIds;
		initViews();
		initListeners();
		// Runs last because it fills the wheels bound and listened to by the two calls above.
		initData();
	}
	
	private void initViews(){
		provinceWheel = (WheelView) view
				.findViewById(wheelIds[0]);
		cityWheel = (WheelView) view.findViewById(wheelIds[1]);
		districtWheel = (WheelView) view.findViewById(wheelIds[2]);
	}
	
	private void initListeners(){
		provinceWheel.addChangingListener(this);
		cityWheel.addChangingListener(this);
		districtWheel.addChangingListener(this);
	}
	
	private void initData(){
		initProvinceData();
		
		provinceWheel.setViewAdapter(new ArrayWheelAdapter<String>(context, provinces));
		// 设置可见条目数量
		provinceWheel.setVisibleItems(7);
		cityWheel.setVisibleItems(7);
		districtWheel.setVisibleItems(7);
		// The province wheel starts at item 0, so this shows the first province's cities, then its
		// districts.
		updateCities();
		updateAreas();
	}
	
	
	private void updateAreas() {
		int cityIndex = cityWheel.getCurrentItem();
		// The city index is taken within the current province's array, so province must already be
		// set.
		city = cityMap.get(province)[cityIndex];
		String[] areas = districtMap.get(city);

		// A one-blank-item list keeps the wheel showing something when the city has no district
		// entry.
		if (areas == null) {
			areas = new String[] { "" };
		}
		districtWheel.setViewAdapter(new ArrayWheelAdapter<String>(context, areas));
		// Resets to the first district so the old index cannot point past the new, possibly
		// shorter, list.
		districtWheel.setCurrentItem(0);
		district = districtMap.get(city)[0];
		// Yields null when the district name has no zip entry.
		zip = zipMap.get(district);
	}
	
	private void updateCities() {
		int provinceIndex = provinceWheel.getCurrentItem();
		province = provinces[provinceIndex];
		String[] cities = cityMap.get(province);
		if (cities == null) {
			cities = new String[] { "" };
		}
		cityWheel.setViewAdapter(new ArrayWheelAdapter<String>(context, cities));
		// Resets to the first city so the index stays valid for the new province.
		cityWheel.setCurrentItem(0);
		// Cascades so the district wheel and zip follow the new city.
		updateAreas();
	}

	
	public View getView() {
		return view;
	}
	

	/**
	 * Level 0 picks a province, 1 a city and 2 a district; levels 1 and 2 search the lists of the
	 * currently stored province and city, so set them in order 0, 1, 2.
	 */
	public void setCurrentRegion(int level, String currentRegion) {
		switch (level) {
		case 0:
			// 初始化省
			provinceWheel.setCurrentItem(Arrays.asList(provinces).indexOf(
					currentRegion));
			break;
		case 1:
			// 根据省份得到城市列表
			List<String> cityList = Arrays.asList(cityMap.get(province));
			cityWheel.setCurrentItem(cityList.indexOf(currentRegion));
			break;
		case 2:
			// 根据城市得到相应的县
			List<String> districtList = Arrays.asList(districtMap.get(city));
			districtWheel.setCurrentItem(districtList.indexOf(currentRegion));
			break;
		}
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Wheels are matched by identity, as one listener serves all three.
		if (wheel == provinceWheel) {
			updateCities();
		} else if (wheel == cityWheel) {
			updateAreas();
		} else if (wheel == districtWheel) {
			// newValue is the district's index within the current city's list.
			district = districtMap.get(city)[newValue];
			zip = zipMap.get(district);
		}
	}

	/**
	 * 返回当前选中的省、市、区及邮编
	 * 
	 * @return
	 */
	public EasyMap getSelectedRegion() {
		// Keys are province, city, district and zip; any value may be the empty string set at
		// startup.
		EasyMap region = new EasyMap();
		region.put("province", province);
		region.put("city", city);
		region.put("district", district);
		region.put("zip", zip);
		return region;
	}



	/**
	 * 解析原始数据xml
	 */
	protected void initProvinceData()  {
		// 解析省市区XML数据
		List<ProvinceModel> provinceList = null;
		AssetManager asset = context.getAssets();
		try {
			InputStream input = asset.open("province_data.xml");
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser parser = spf.newSAXParser();
			RegionXmlHandler handler = new RegionXmlHandler();
			// The SAX handler builds the province list while the stream is read.
			parser.parse(input, handler);
			input.close();
			// 获取解析出来的数据
			provinceList = handler.getProvinceList();
			// 初始化默认选中的省、市、区
			if (provinceList != null && !provinceList.isEmpty()) {
				province = provinceList.get(0).getName();
				List<CityModel> cityList = provinceList.get(0).getCityList();
				if (cityList != null && !cityList.isEmpty()) {
					city = cityList.get(0).getName();
					List<DistrictModel> districtList = cityList.get(0)
							.getDistrictList();
					district = districtList.get(0).getName();
					zip = districtList.get(0).getZipcode();
				}
			}

			// Flattens the model tree into the name arrays and maps used by the wheels.
			provinces = new String[provinceList.size()];
			for (int i = 0; i < provinceList.size(); i++) {
				// 遍历所有省的数据
				provinces[i] = provinceList.get(i).getName();
				List<CityModel> cityList = provinceList.get(i).getCityList();
				String[] cities = new String[cityList.size()];
				for (int j = 0; j < cityList.size(); j++) {
					// 遍历省下面的所有市的数据
					cities[j] = cityList.get(j).getName();
					List<DistrictModel> districtList = cityList.get(j)
							.getDistrictList();
					String[] districtArray = new String[districtList.size()];
					DistrictModel[] districtModels = new DistrictModel[districtList
							.size()];
					for (int k = 0; k < districtList.size(); k++) {
						// 遍历市下面所有区/县的数据
						DistrictModel districtModel = new DistrictModel(
								districtList.get(k).getName(), districtList
										.get(k).getZipcode());
						// 区/县对于的邮编，保存到zipMap
						zipMap.put(districtList.get(k).getName(),
								districtList.get(k).getZipcode());
						districtModels[k] = districtModel;
						districtArray[k] = districtModel.getName();
					}
					// 市-区/县的数据，保存到districtMap
					districtMap.put(cities[j], districtArray);
				}
				// 省-市的数据，保存到cityMap
				cityMap.put(provinceList.get(i).getName(), cities);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

}
