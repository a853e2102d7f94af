package com.dormelor.sdk.library;

public interface PlayerListener {

}
