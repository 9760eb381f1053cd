/*
 * Four soil categories, each carrying a fixed beta coefficient and a localized display name. Sands
 * and marls both give 2.0, so beta alone cannot tell them apart.
 */
package evrilio.foxta.gui.wizard;

import evrilio.common.Resource;

public enum L0irSoilType
{
	SANDS
	{
		@Override
		public double getBeta()
		{
			return 2.0;
		}

		@Override
		public String toString()
		{
			return Resource.getLabel( "sables" );
		}
	},
	INTERMEDIATE
	{
		@Override
		public double getBeta()
		{
			return 4.0;
		}

		@Override
		public String toString()
		{
			return Resource.getLabel( "intermediaire" );
		}
	},
	CLAYS
	{
		@Override
		public double getBeta()
		{
			return 6.0;
		}

		@Override
		public String toString()
		{
			return Resource.getLabel( "argiles" );
		}
	},
	MARLS
	{
		@Override
		public double getBeta()
		{
			return 2.0;
		}

		@Override
		public String toString()
		{
			return Resource.getLabel( "marnes" );
		}
	};

	/**
	 * Abstract, so every constant must define its own value.
	 */
	public abstract double getBeta();
}
