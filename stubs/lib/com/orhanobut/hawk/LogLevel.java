// Stands in for Hawk 1.x's LogLevel (accepted, nothing is logged).
package com.orhanobut.hawk;

public enum LogLevel {
    FULL
}
