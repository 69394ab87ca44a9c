/*
 * Holds no behaviour; MofangAPI stores an instance as the pay delegate.
 */
package com.ixbetro.shell.delegate;

public class PayDelegate {
}
