/*
 * Request fields for accepting an offered price, which Gson writes under the public fields' own
 * names.
 */
package com.valvarel.feature.yabe.protocol.models;

import com.google.gson.annotations.Expose;

/**
 * json 请求参数
 * */
public class AcceptOfferPriceRequestParam extends RequestParam {

	public String item_id;
	@Expose(serialize = false)
	public String item_id_s;

	public String seller_remark;

	public String id;
	
}
