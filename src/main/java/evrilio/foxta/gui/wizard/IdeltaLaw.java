/*
 * Two law choices whose toString returns a localized label, so any display calling toString shows
 * translated text.
 */
package evrilio.foxta.gui.wizard;

import evrilio.common.Resource;

public enum IdeltaLaw
{
    IQ_IC {
        @Override
        public String toString()
        {
            return Resource.getLabel("i_q__i_c");
        }
    },
    IGAMMA {
        @Override
        public String toString()
        {
            return Resource.getLabel("i_gamma");
        }
    };
}
