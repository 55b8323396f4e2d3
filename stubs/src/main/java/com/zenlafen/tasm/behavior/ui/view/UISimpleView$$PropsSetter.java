// Stand-in for the template engine's generated prop setter of UISimpleView (com.zenlafen.tasm.behavior.ui.view): the base of element setters; it keeps no common props.
package com.zenlafen.tasm.behavior.ui.view;

import com.zenlafen.tasm.behavior.StylesDiffMap;
import com.zenlafen.tasm.behavior.ui.LynxBaseUI;

public class UISimpleView$$PropsSetter {
  public UISimpleView$$PropsSetter() {}

  public void setProperty(LynxBaseUI ui, String key, StylesDiffMap props) {}
}
