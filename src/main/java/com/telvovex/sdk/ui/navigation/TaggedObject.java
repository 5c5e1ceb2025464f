/*
 * Pairs an int tag with any value; both are fixed at construction, and ScreenStack.onResult
 * receives it.
 */
package com.telvovex.sdk.ui.navigation;

public final class TaggedObject
{
    private int tag;
    private Object value;
    
    public TaggedObject(int tag, Object value)
    {
        this.tag = tag;
        this.value = value;
    }
    
    public final int getTag()
    {
        return tag;
    }
    
    public final Object getValue()
    {
        return value;
    }
}
