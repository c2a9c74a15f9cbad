/*
 * Lazily created singleton whose exit ends the current process at once with killProcess on its own
 * pid, so no further activity callbacks run.
 */
package com.brirelio.util;

/**
 * 游戏进程的退出
 */
public class SysApplication {

    public static SysApplication instance;

    public static SysApplication getInstance() {
        if (instance == null) {
            instance = new SysApplication();
        }
        return instance;
    }

    /**
     * 结束游戏进程
     */
    public void exit() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
