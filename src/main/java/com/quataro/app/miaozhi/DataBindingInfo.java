/*
 * Declares an empty public class with no fields or methods.
 */
package com.quataro.app.miaozhi;

public class DataBindingInfo {
}
