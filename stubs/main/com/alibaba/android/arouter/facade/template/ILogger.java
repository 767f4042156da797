package com.alibaba.android.arouter.facade.template;

/** Stand-in for ARouter's logger interface. */
public interface ILogger {
    void showLog(boolean enabled);

    void debug(String tag, String message);

    void info(String tag, String message);

    void warning(String tag, String message);

    void error(String tag, String message);
}
