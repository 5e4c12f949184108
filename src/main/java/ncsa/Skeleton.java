/*
 * Empty D2K compute module meant as a template: it declares no inputs, outputs or described
 * properties, its doit and lifecycle hooks do nothing, and it carries two bean-style settings,
 * interval and verbose, that nothing here reads.
 */
package ncsa;

import ncsa.d2k.core.modules.ComputeModule;
import ncsa.d2k.core.modules.PropertyDescription;

/**
 * This is a skeleton for D2K components.  Paste in the required methods that
 * are not given default implementations from ComputeModule.
 */
public class Skeleton extends ComputeModule
{
  private int interval = 0;
  private boolean verbose;
  public void beginExecution () {}
  protected void doit() {
  }
  public void endExecution () {}
  public String getInputInfo(int index) {
    switch (index) {
    default:
      return "no such input";
    }
  }
  public String getInputName(int index) {
    switch (index) {
    default:
      return "no such input";
    }
  }
  public String[] getInputTypes() { 
    String[] types = {
    };
    return types;
  }
  public int getInterval() { return interval; }
  public String getModuleInfo() {
    return "";
  }
  public String getModuleName() {
    return "";
  }
  public String getOutputInfo(int index) {
    switch (index) {
    default:
      return "no such output";
    }
  }
  public String getOutputName(int index) {
    switch (index) {
    default:
      return "no such output";
    }
  }
  public String[] getOutputTypes() { 
    String[] types = {
    };
    return types;
  }
  /**
   * Returns an empty array, so neither interval nor verbose is described to the framework here,
   * even though both have getter and setter pairs.
   */
  public PropertyDescription[] getPropertiesDescriptions() {
    PropertyDescription[] pds = {
    };
    return pds;
  }
  public boolean getVerbose() { return verbose; }
  /**
   * Reports readiness unconditionally, since there are no inputs to wait for.
   */
  public boolean isReady () {
    return true;   
  }
  public void setInterval(int val)  { interval = val; }
  public void setVerbose(boolean value) { verbose = value; }
}
