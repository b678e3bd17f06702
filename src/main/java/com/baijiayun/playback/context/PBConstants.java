/*
 * Enums shared by the playback room: deploy environments that each carry a fixed int, screen
 * templates and user roles.
 */
package com.baijiayun.playback.context;

/** Constants of the playback room. */
public class PBConstants {
    /** The API environment; its type indexes the hosts. */
    public enum LPDeployType {
        Test(0), Beta(1), Product(2);

        private final int type;

        /**
         * getType returns the number given here, 0 to 2, whatever the declaration order.
         */
        LPDeployType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /** A playback's screen template. */
    public enum TemplateType {
        DOUBLE_CAMERA, SINGLE_VIDEO, TRIPLE_CAMERA
    }

    public enum LPUserType {
        Student, Teacher, Assistant
    }
}
