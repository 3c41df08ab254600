/*
 * An unchecked exception that carries only a message, so it can be thrown without a throws clause.
 */
package com.galtenor.lbsdk.e;

public class i extends RuntimeException {

    public i(String message) {
        super(message);
    }
}
