// Stand-in for the launch-starter library (not served): a task that runs on the main thread.
package org.jay.launchstarter;

public abstract class c_2 extends d_2 {
    @Override
    public boolean k() {
        return true;
    }
}
