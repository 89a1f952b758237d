/*
 * Gson target for a response whose data.nums object carries three integer counters; any counter
 * missing from the JSON stays 0.
 */
package com.valvarel.feature.yabe.protocol.models;

import java.io.Serializable;

public class CornerResult extends BaseResult {
	public CData data;

	public static class NumsItem implements Serializable {
		private static final long serialVersionUID = -1234150436065903553L;
		public int my_sell_num;
		public int my_buy_num;
		public int my_has_bid_num;
	}

	public static class CData {
		public NumsItem nums;
	}
}
