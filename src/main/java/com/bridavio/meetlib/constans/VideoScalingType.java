/*
 * Carries no values, so callers switch on the constant itself.
 */
package com.bridavio.meetlib.constans;

public enum VideoScalingType {
    FIT,FULL//正常显示/占满全屏（多数情况下会裁剪）
}
