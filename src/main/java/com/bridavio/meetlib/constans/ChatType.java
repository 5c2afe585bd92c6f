/*
 * Carries no values, so callers compare the constants or use name().
 */
package com.bridavio.meetlib.constans;

public enum ChatType {//发言范围:ALL所有人/Me个人可见
    ALL,
    Me
}
