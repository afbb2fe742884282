/* Stand-in for the engine's player interface: only the page-call callback that the app implements. */
package org.egret.runtime.launcherInterface;

public interface INativePlayer {
    interface INativeInterface {
        void callback(String message);
    }
}
