/*
 * Holds one process-wide ToastHelper, created when this class is first loaded.
 */
package app.listeners;

import app.toast.ToastHelper;

public final class SharedInstanceHolder {

  public final static ToastHelper sharedInstance = new ToastHelper();

}
