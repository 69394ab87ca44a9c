/*
 * Adds nothing to BaseActivity and inherits all of its behaviour.
 */
package com.ixbetro.push;

import com.ixbetro.shell.BaseActivity;

public class BasePushActivity extends BaseActivity {
}
