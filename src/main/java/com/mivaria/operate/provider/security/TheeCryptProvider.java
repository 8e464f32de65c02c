package com.mivaria.operate.provider.security;

public class TheeCryptProvider {

    private Object initArg;

    public void prepare(Object initArg) {
        this.initArg = initArg;
    }
}
