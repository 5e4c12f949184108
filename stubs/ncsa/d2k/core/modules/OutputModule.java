/*
 * Stand-in for the workflow host framework: a module whose results leave the itinerary.
 */
package ncsa.d2k.core.modules;

public abstract class OutputModule extends ComputeModule {
}
