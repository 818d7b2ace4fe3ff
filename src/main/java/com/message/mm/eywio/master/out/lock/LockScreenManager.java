/*
 * Holds a single static flag shared by the lock screen and the unlock result screen.
 */
package com.message.mm.eywio.master.out.lock;

public class LockScreenManager {

    /**
     * True while a lock screen of this app covers the phone; the unlock result screen stays away
     * then.
     */
    public static boolean isShowing;
}
