// Stand-in for the 2D engine the wallpapers run on (not the real engine): BaseWallpaperService, the short name
// that the Clover and Rain wallpapers use.
package unnamed;

import android.content.Context;

public abstract class i extends BaseWallpaperService {

    /** The engine, under its short name. */
    protected ni a;

    public abstract nt n();

    public abstract void a(st.a callback);

    public abstract ni a(nt options);

    public abstract void a(st.b callback);

    public abstract void a(pk scene, st.c callback);

    @Override
    public EngineOptions onCreateEngineOptions() {
        return n();
    }

    @Override
    public unnamed.Engine onCreateEngine(EngineOptions options) {
        return a = a((nt) options);
    }

    @Override
    public void onCreateResources(GameLifecycle.OnCreateResourcesCallback callback) {
        a((st.a) callback::onCreateResourcesFinished);
    }

    @Override
    public void onCreateScene(GameLifecycle.OnCreateSceneCallback callback) {
        a((st.b) callback::onCreateSceneFinished);
    }

    @Override
    public void onPopulateScene(Scene scene, GameLifecycle.OnPopulateSceneCallback callback) {
        a((pk) scene, (st.c) callback::onPopulateSceneFinished);
    }

    @Override
    public void onResumeGame() {
        d();
    }

    public void d() {
        super.onResumeGame();
    }

    @Override
    public void onPauseGame() {
        g();
    }

    public void g() {
        super.onPauseGame();
    }

    public TextureManager l() {
        return getTextureManager();
    }

    public VertexBufferObjectManager k() {
        return getVertexBufferObjectManager();
    }

    public boolean a(qe listener) {
        return enableAccelerationSensor(listener);
    }
}
