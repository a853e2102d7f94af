/*
 * Holds the link that AdLoader opens with a view intent.
 */
package com.dormelor.sdk.library;

public class UrlRequest {
    public String url;
}
