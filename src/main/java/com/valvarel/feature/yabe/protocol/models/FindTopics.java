/*
 * Uses Integer fields, so a default Gson leaves a null argument out of the JSON instead of sending
 * 0.
 */
package com.valvarel.feature.yabe.protocol.models;

public class FindTopics extends RequestParam{

	public Integer start_row;
	public Integer page_size;
	public Integer id;
	
	public FindTopics(Integer start_row,Integer page_size,Integer id){
		this.start_row = start_row;
		this.page_size = page_size;
		this.id = id;
	}
}
