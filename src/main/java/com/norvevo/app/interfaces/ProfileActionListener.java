/*
 * Callback that receives a changed Profile.
 */
package com.norvevo.app.interfaces;

import com.norvevo.app.communication.data.Profile;

public interface ProfileActionListener {

  void onProfileChanged(Profile profile);
}
