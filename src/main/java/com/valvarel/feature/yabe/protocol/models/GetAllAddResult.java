/*
 * Response model whose data holds an array of AddressInfo read from the key list.
 */
package com.valvarel.feature.yabe.protocol.models;

import com.valvarel.feature.yabe.model.AddressInfo;

public class GetAllAddResult extends BaseResult {
    public DataType data;

    public class DataType {
        public AddressInfo[] list;
    }
}
