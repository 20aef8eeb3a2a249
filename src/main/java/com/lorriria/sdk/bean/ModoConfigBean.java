/*
 * Answer type of queryConfig; only inherits code, msg and data.
 */
package com.lorriria.sdk.bean;

public class ModoConfigBean extends ModoBaseJson<Object> {
}
