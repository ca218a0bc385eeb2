/*
 * Application contract holding an optional listener that receives onAppInitialised.
 */
package com.valvara.internal.application

public interface AsyncInitApplication {

  public var listener: Listener?

  public interface Listener {
    public fun onAppInitialised()
  }
}
