/*
 * Answer type of googlePaySuccess; only inherits code, msg and data.
 */
package com.lorriria.sdk.bean;

public class GooglePayModel extends ModoBaseJson<Object> {
}
