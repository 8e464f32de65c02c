package com.mivaria.operate.recharge;

/**
 * The status of the current payment: the last code and message heard, -1 before any.
 */
public class PayStatus {

    private int code = -1;
    private String message;

    public PayStatus code(int code) {
        this.code = code;
        return this;
    }

    public PayStatus message(String message) {
        this.message = message;
        return this;
    }

    public int code() {
        return code;
    }
}
