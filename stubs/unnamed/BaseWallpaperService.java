// Stand-in for the 2D engine the wallpapers run on (not the real engine): it keeps what the
// wallpapers hand it and logs what it would show; it draws nothing.
package unnamed;

import android.service.wallpaper.WallpaperService;
import android.util.Log;

/** The wallpaper service the engine runs in: builds the engine, its resources and its scene. */
public abstract class BaseWallpaperService extends WallpaperService {

    protected unnamed.Engine engine;

    private final TextureManager textureManager = new TextureManager();

    private final VertexBufferObjectManager vertexBufferObjectManager = new VertexBufferObjectManager();

    public abstract EngineOptions onCreateEngineOptions();

    public abstract unnamed.Engine onCreateEngine(EngineOptions options);

    public abstract void onCreateResources(GameLifecycle.OnCreateResourcesCallback callback);

    public abstract void onCreateScene(GameLifecycle.OnCreateSceneCallback callback);

    public abstract void onPopulateScene(Scene scene, GameLifecycle.OnPopulateSceneCallback callback);

    @Override
    public void onCreate() {
        super.onCreate();
        engine = onCreateEngine(onCreateEngineOptions());
        onCreateResources(() -> onCreateScene(scene -> {
            engine.setScene(scene);
            onPopulateScene(scene, () -> { });
        }));
    }

    /** The Android engine: showing the wallpaper resumes the game, hiding it pauses the game. */
    @Override
    public WallpaperService.Engine onCreateEngine() {
        return new WallpaperService.Engine() {
            @Override
            public void onVisibilityChanged(boolean visible) {
                if (visible) {
                    onResumeGame();
                } else {
                    onPauseGame();
                }
            }
        };
    }

    public void onResumeGame() {
        Log.i(unnamed.Engine.TAG, "game resumed");
    }

    public void onPauseGame() {
        Log.i(unnamed.Engine.TAG, "game paused");
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public VertexBufferObjectManager getVertexBufferObjectManager() {
        return vertexBufferObjectManager;
    }

    public boolean enableAccelerationSensor(AccelerationListener listener) {
        return engine.enableAccelerationSensor(this, listener);
    }
}
