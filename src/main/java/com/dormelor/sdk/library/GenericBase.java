/*
 * Empty abstract generic base with type parameter T and no members.
 */
package com.dormelor.sdk.library;

public abstract class GenericBase<T> {
}
