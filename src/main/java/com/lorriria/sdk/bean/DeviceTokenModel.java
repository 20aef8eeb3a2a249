/*
 * Answer type of updateDeviceToken; only inherits code, msg and data.
 */
package com.lorriria.sdk.bean;

public class DeviceTokenModel extends ModoBaseJson<Object> {
}
