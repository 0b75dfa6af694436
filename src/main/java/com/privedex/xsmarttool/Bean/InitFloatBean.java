package com.privedex.xsmarttool.Bean;

/**
 * Event: build the float of this type.
 */
public class InitFloatBean {
    public enum FloatType {
        handPlus, hand, menu, pause, actionView, track, record
    }

    private FloatType floatType;

    public InitFloatBean(FloatType floatType) { this.floatType = floatType; }

    public FloatType getFloatType() { return floatType; }
}
