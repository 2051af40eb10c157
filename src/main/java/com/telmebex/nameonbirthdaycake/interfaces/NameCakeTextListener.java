/*
 * The same one-method String callback shape as InputTextListener, declared as a separate type.
 */
package com.telmebex.nameonbirthdaycake.interfaces;

public interface NameCakeTextListener {
    public void inputText(String text);
}
