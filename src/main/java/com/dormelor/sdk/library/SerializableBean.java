/*
 * Serializable bean with a title, duration and content, and no behavior.
 */
package com.dormelor.sdk.library;

import java.io.Serializable;

public class SerializableBean  implements Serializable {
    public String title;
    public int duration;
    public String content;
}
