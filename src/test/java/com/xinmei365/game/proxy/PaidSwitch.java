/*
 * Lives in GameProxy's package only so that test code can reach its package-private paid field.
 */
package com.xinmei365.game.proxy;

/**
 * Test-tree only: makes the SDK stand-in answer payments as paid.
 */
public final class PaidSwitch {
    private PaidSwitch() {
    }

    public static void setPaid(boolean paid) {
        GameProxy.getInstance().paid = paid;
    }
}
