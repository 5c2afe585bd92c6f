package com.bridavio.meetlib.model;

//带宽模式
public enum NetworkQosParam {
    /**
     * Names are lowercase, so any text mapping through valueOf must match this case exactly.
     */
    fixed,//固定模式
    dynamic//动态模式
}
