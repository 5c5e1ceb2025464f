package com.telvovex.sdk.ui.common;

public final class TextPair
{
    public String label;
    public String hint;
}
