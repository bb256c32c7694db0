package app.toast;

/**
 * ToastUtil under the name of its shared instance (app.listeners.SharedInstanceHolder).
 */
public class ToastHelper extends ToastUtil {
}
