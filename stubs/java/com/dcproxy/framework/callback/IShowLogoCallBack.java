package com.dcproxy.framework.callback;

/** Stand-in for the SDK's callback at the end of the logo. */
public interface IShowLogoCallBack {
    void onFinished(String msg, int code);
}
