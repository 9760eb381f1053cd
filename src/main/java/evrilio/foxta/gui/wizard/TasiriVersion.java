/*
 * Offers two choices whose toString returns label text looked up by key instead of the constant
 * name.
 */
package evrilio.foxta.gui.wizard;

import evrilio.common.Resource;

public enum TasiriVersion {

    DISPLACEMENT_APPROACH {
        @Override
        public String toString() {
            return Resource.getLabel("approche_deplacements");
        }
    },
    FORCE_APPROACH {
        @Override
        public String toString() {
            return Resource.getLabel("approche_forces");
        }
    }
}
