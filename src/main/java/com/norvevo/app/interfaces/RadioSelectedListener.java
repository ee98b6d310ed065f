/*
 * Callback reporting a clicked radio entry by its position.
 */
package com.norvevo.app.interfaces;

public interface RadioSelectedListener {

  void onClick(int position);
}
