/*
 * Integer codes for a wizard step's state: completed 1, not done 0, unknown -1.
 */
package com.velvarel.app.wizard;

public interface WizardConstants {

    public final static int STATE_COMPLETED = 1;

    public final static int STATE_NOT_DONE = 0;

    public final static int STATE_UNKNOWN = -1;

}
