package com.dalnezo.gp.listenerCallback;

/**
 * Marks the view services' binders; DalnezoSDK keeps the binder that connected last.
 */
public interface OnFloatLintener {
}
