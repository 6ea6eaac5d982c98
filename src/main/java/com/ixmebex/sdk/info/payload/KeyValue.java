/*
 * A plain pair of public string fields, key and value.
 */
package com.ixmebex.sdk.info.payload;

public class KeyValue {
    public String key;
    public String value;
}
