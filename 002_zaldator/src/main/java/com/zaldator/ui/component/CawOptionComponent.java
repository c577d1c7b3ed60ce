package com.zaldator.ui.component;

/**
 * Interface to be implemented by any component that need to processing Option (e.g. selections)
 *
 *
 */
public interface CawOptionComponent {
}
