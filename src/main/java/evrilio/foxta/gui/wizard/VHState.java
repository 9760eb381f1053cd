/*
 * Three-valued status whose display text is a localized label, looked up again on each toString
 * call.
 */
package evrilio.foxta.gui.wizard;

import evrilio.common.Resource;

public enum VHState
{
  OK
  {
    @Override
    public String toString()
    {
      return Resource.getLabel("ok");
    }
  },
  NOK
  {
    @Override
    public String toString()
    {
      return Resource.getLabel("nok");
    }
  },
  UNDEFINED
  {
    @Override
    public String toString()
    {
      // Unlike the other constants, this label key differs from the constant's name.
      return Resource.getLabel("indefini");
    }
  };
}
