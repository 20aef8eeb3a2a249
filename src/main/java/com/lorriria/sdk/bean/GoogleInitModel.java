/*
 * Data type of the googleInit answer; it declares no fields.
 */
package com.lorriria.sdk.bean;

public class GoogleInitModel {
}
