/*
 * Contract reporting two separate states: whether a component is enabled and whether it is ready.
 */
package symevik;

public interface Toggleable {
    boolean isEnabled();
    boolean isReady();
}
