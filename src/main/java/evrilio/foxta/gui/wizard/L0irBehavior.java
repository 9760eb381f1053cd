/*
 * Two behaviour options whose displayed names come from localized resource labels, so lists show
 * translated text.
 */
package evrilio.foxta.gui.wizard;

import evrilio.common.Resource;

public enum L0irBehavior
{
	LONG_TERM
	{
		@Override
		public String toString()
		{
			return Resource.getLabel( "long_terme" );
		}
	},
	SHORT_TERM
	{
		@Override
		public String toString()
		{
			return Resource.getLabel( "court_terme" );
		}
	}
}
