/*
 * Answer type of tokenCheck; only inherits code, msg and data.
 */
package com.lorriria.sdk.bean;

public class TokenCheckModel extends ModoBaseJson<Object> {
}
