// Stand-in for the Unity engine's activity (the engine is not part of this project): an Activity
// whose content is the empty FrameLayout where Unity would draw the game.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * No UnityPlayer view is created here, unlike Unity's activity, so nothing renders and no
 * lifecycle event reaches an engine.
 */
public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }
}
