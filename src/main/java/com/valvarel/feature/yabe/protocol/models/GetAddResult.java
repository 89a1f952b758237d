/*
 * Response model whose data wraps a single AddressInfo read from the key addr.
 */
package com.valvarel.feature.yabe.protocol.models;

import com.valvarel.feature.yabe.model.AddressInfo;

public class GetAddResult extends BaseResult {
    public DataType data;

    public class DataType {
        public AddressInfo addr;
    }
}
