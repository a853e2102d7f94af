/*
 * Empty base class for data beans such as AdBean, with no members.
 */
package com.dormelor.sdk.library;

public class BaseBean {
}
