// Stand-in for Unity's UnityPlayerProxyActivity, the activity that starts the game: a plain Activity.
package com.unity3d.player;

public class UnityPlayerProxyActivity extends android.app.Activity {
}
