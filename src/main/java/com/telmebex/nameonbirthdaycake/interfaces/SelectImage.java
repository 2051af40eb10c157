/*
 * Declares two parameterless void callbacks, selectFromGallery and selectFromCamera, for an
 * implementer to supply.
 */
package com.telmebex.nameonbirthdaycake.interfaces;

public interface SelectImage {
    void selectFromGallery();
    void selectFromCamera();
}
