// Stand-in for the 2D engine the wallpapers run on (not the real engine): GameLifecycle, the short name
// that the Clover and Rain wallpapers use.
package unnamed;

public interface st {

    interface a extends GameLifecycle.OnCreateResourcesCallback {
        default void a() {
            onCreateResourcesFinished();
        }
    }

    interface b extends GameLifecycle.OnCreateSceneCallback {
        default void a(pk scene) {
            onCreateSceneFinished(scene);
        }
    }

    interface c extends GameLifecycle.OnPopulateSceneCallback {
        default void a() {
            onPopulateSceneFinished();
        }
    }
}
