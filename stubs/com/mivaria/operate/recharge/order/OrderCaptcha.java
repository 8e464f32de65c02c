package com.mivaria.operate.recharge.order;

import android.app.Activity;

/**
 * Stand-in for the outside captcha service that guards an order. It asks no one: its result is
 * {@link #verdict}, 0 (exempt) unless a test sets another, e.g. 1 (evaded).
 */
public abstract class OrderCaptcha {

    public static int verdict;

    public OrderCaptcha(Activity host) {
    }

    public void verify() {
        onCaptchaResult(verdict);
    }

    public abstract void onCaptchaResult(int result);
}
