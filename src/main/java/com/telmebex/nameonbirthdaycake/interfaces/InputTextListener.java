/*
 * Callback that hands a single String to its implementer through inputText.
 */
package com.telmebex.nameonbirthdaycake.interfaces;

public interface InputTextListener {
        public void inputText(String text);
    }
