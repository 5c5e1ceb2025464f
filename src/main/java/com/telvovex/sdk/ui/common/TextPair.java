/*
 * Mutable holder for a package name string and a class name string.
 */
package com.telvovex.sdk.ui.common;

public final class TextPair
{
    public String packageName;
    public String className;
}
